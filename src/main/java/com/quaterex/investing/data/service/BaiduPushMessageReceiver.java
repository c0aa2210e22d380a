/*
 * Receives Baidu push callbacks and turns them into app work. On a successful bind it builds a
 * JSON registration string from the user and channel ids, then either stores it and requests an
 * endpoint refresh or subscribes with it. Messages carrying the marker are read for a time value
 * that sets a dialog preference and a result intent. Other messages are parsed with Gson and
 * forwarded field by field to PushHandlerService. A successful unbind is forwarded there as a
 * registration intent.
 */
package com.quaterex.investing.data.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import android.support.v4.app.WakefulIntentService;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.BaiduPush;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;

import java.util.List;

import timber.log.Timber;

/**
 * Baidu Push message receiver
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {

    /**
     * Points the intent explicitly at PushHandlerService, keeping its action and extras, then
     * hands it off through sendWakefulWork.
     */
    private void redirectIntent(Intent intent, Context context) {

        intent.setClassName(context, PushHandlerService.class.getName());

        WakefulIntentService.sendWakefulWork(context, intent);
    }


    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appId + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId;
        // Only errorCode 0 is acted on; any other code leaves prefs and subscriptions untouched.
        if (errorCode == 0) {
            InvestingApplication application = (InvestingApplication) context.getApplicationContext();

            // Example: userId u1 and channelId c1 give {"userId": "u1", "channelId": "c1"}.
            String registrationString = "{" + "\"userId\": \"" + userId + "\", " + "\"channelId\": " + "\"" + channelId + "\"}";
            String oldRegistrationString = application.getPrefString(R.string.pref_registration_string, "");

            // A stored string that differs is replaced and flagged for an update, and the endpoint
            // refresh runs in the background. An empty stored string or an identical one instead
            // subscribes with the current string, without storing it.
            if (!TextUtils.isEmpty(oldRegistrationString) && !registrationString.equals(oldRegistrationString)) {
                application.setStringPrefRes(R.string.pref_registration_string, registrationString);
                application.setBoolPref(R.string.pref_should_send_update_registration, true);

                Intent intent = new Intent("com.quaterex.investing.ACTION_REFRESH_ENDPOINT");
                WakefulIntentService.sendWakefulWork(application, intent);
            } else {
                NetworkUtil.subscribeToNotifications(application, registrationString, null);
            }
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "onMessage=\"" + message
                + "\" customContentString=" + customContentString;

        // Any exception, including JSON or time parsing failures, is caught and logged, so a bad
        // message is dropped without crashing the receiver.
        try {
            if (message.contains("MMT\":888")) {
                InvestingApplication application = (InvestingApplication) context.getApplicationContext();
                // get the timestamp from message
                String timeStampString = System.currentTimeMillis() - application.getPrefLong(R.string.pref_time_of_app_creation, Long.MAX_VALUE) + "";
                // Adds 7, the length of "time": including its quotes and colon, so the substring
                // starts at the first digit; for example, ..."time":1234,"ALERT... yields 1234.
                int startIndex = message.indexOf("\"time\":") + 7;
                int endIndex = message.indexOf(",\"ALERT");
                // Bad markers or a non-number make parsing throw, and the catch logs and drops the
                // message.
                long timeStamp = Long.parseLong(message.substring(startIndex, endIndex));

                // The time value is compared in seconds, so the current milliseconds are divided
                // by 1000. Example: a time of 1234 against a current 1200 gives a true result
                // extra and a false dialog pref; against 1300 it gives the reverse.
                long timeStampInSeconds = System.currentTimeMillis() / 1000;

                String dialogString = "should show dialog: " + (timeStamp < timeStampInSeconds);

                Intent intent = new Intent("ACTION_BAIDU_PUSH_PERMISSION");
                intent.putExtra("INTENT_BAIDU_PUSH_RESULT", timeStamp >= timeStampInSeconds);
                WakefulIntentService.sendWakefulWork(context, intent);

                application.setBoolPref(R.string.pref_should_show_chinese_dialog, timeStamp < timeStampInSeconds);
            } else {
                Gson gson = new Gson();
                // A null result from Gson, as for empty input, makes the field reads below throw,
                // and the catch logs that.
                BaiduPush push = gson.fromJson(message, BaiduPush.class);

                // Uses the c2dm receive action, with each BaiduPush field copied as an extra of
                // the same name.
                Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");

                intent.putExtra("MMT", push.MMT);
                intent.putExtra("ID", push.ID);
                intent.putExtra("screen_ID", push.screen_ID);
                intent.putExtra("lang_ID", push.lang_ID);
                intent.putExtra("display_message", push.display_message);
                intent.putExtra("message_url", push.message_url);
                intent.putExtra("importance", push.importance);
                intent.putExtra("ci", push.ci);
                intent.putExtra("gcm_image", push.gcm_image);
                intent.putExtra("ALERT", push.ALERT);
                intent.putExtra("uri", push.uri);
                intent.putExtra("event_attr_id", push.event_attr_id);

                redirectIntent(intent, context);
            }
        } catch (Exception e) {
            Timber.tag("BaiduPushMessageReceiver").e(e, "Failed to handle push message");
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        // On a successful unbind, sends a registration intent whose unregistered extra holds the
        // requestId, routed to PushHandlerService like the other forwarded intents.
        if (errorCode == 0) {
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
            intent.putExtra("unregistered", requestId);
            redirectIntent(intent, context);
        }
    }
}

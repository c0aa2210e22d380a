/*
 * Handles Baidu push callbacks and feeds them into GcmService, the same service the Firebase path
 * targets. A successful bind turns userId and channelId into a JSON token that is saved and handed
 * to the application. Incoming messages are either an MMT 888 timing message, which sets a dialog
 * flag and broadcasts a permission result, or a normal push that Gson unpacks and forwards as a
 * c2dm RECEIVE intent. A successful unbind reaches GcmService as a REGISTRATION intent.
 */
package com.quaterex.investing_base.controller.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import android.support.v4.app.WakefulIntentService;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.model.entities.BaiduPush;
import com.google.gson.Gson;

import java.util.List;

public class BaiduReceiver extends PushMessageReceiver {

	/**
	 * Points the intent at GcmService by class name and delivers it through
	 * WakefulIntentService.sendWakefulWork.
	 */
	private void sendToService(Intent push, Context context) {
		push.setClassName(context, GcmService.class.getName());
		WakefulIntentService.sendWakefulWork(context, push);
	}

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode
				+ " appid=" + appid
				+ " userId=" + userId
				+ " channelId=" + channelId
				+ " requestId=" + requestId;
		if (errorCode == 0) {
			BaseInvestingApplication appState = (BaseInvestingApplication) context.getApplicationContext();
			// Only reached when errorCode is 0. For example, userId "u1" and channelId "c9" give
			// {"userId": "u1", "channelId": "c9"}, and this exact text is compared with the stored
			// preference.
			String pushtoken = "{\"userId\": \"" + userId + "\", \"channelId\": \"" + channelId + "\"}";
			String connectionString = appState.getPrefString(R.string.pref_registration_string, "");
			// onRegistrationChanged runs only when the token text differs from the saved one, so
			// repeated binds with the same ids do not re-register; the token is still handed to
			// the application on every successful bind.
			if (!pushtoken.equals(connectionString)){
				appState.setStringPrefRes(R.string.pref_registration_string, pushtoken);
				appState.onRegistrationChanged();
			}
			appState.setPushToken(pushtoken);
		}
	}


	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags,
	                      List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode + " successTags=" + sucessTags
				+ " failTags=" + failTags + " requestId="
				+ requestId;

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
	}

	@Override
	public void onMessage(Context context, String message,
	                      String customContentString) {
		String messageString = "onMessage=\"" + message
				+ "\" customContentString=" + customContentString;
		try {
			// A message containing MMT":888 is a timing check, not a displayable push.
			if (message.contains("MMT\":888")){
				BaseInvestingApplication appState = (BaseInvestingApplication) context.getApplicationContext();
				String difference = "" + (System.currentTimeMillis() - appState.getPrefLong(R.string.pref_time_of_app_creation, Long.MAX_VALUE));
				// If either marker is missing or the text is not a number, this throws and the
				// catch below logs and drops the message.
				long timeFromNotification = Long.parseLong(message.substring(message.indexOf("\"time\":") + 7, message.indexOf(",\"ALERT")));
				// The offset 7 is the length of "time": so the substring starts at the first
				// digit; for example, ..."time":1500,"ALERT... yields 1500, which is compared
				// against the current time in epoch seconds.
				long nowInSeconds = System.currentTimeMillis() / 1000L;
				boolean bb = timeFromNotification < nowInSeconds;
				new StringBuilder().append("should show dialog: ").append(bb).toString();
				Intent r = new Intent("ACTION_BAIDU_PUSH_PERMISSION");

				// The extra is true when the notification time is now or later, while the
				// preference is true only when it is strictly earlier, so the two are always
				// opposite for the same message.
				r.putExtra("INTENT_BAIDU_PUSH_RESULT", nowInSeconds <= timeFromNotification);
				WakefulIntentService.sendWakefulWork(context, r);
				appState.setBoolPref(R.string.pref_should_show_chinese_dialog, timeFromNotification < nowInSeconds);
			} else {
				// Any other message is parsed into BaiduPush, and its fields are copied one by one
				// into a c2dm RECEIVE intent so GcmService can handle it like a GCM push.
				Gson gson = new Gson();
				BaiduPush push = gson.fromJson(message, BaiduPush.class);
				Intent r = new Intent("com.google.android.c2dm.intent.RECEIVE");
				r.putExtra("MMT", push.MMT);
				r.putExtra("ID", push.ID);
				r.putExtra("screen_ID", push.screen_ID);
				r.putExtra("lang_ID", push.lang_ID);
				r.putExtra("display_message", push.display_message);
				r.putExtra("message_url", push.message_url);
				r.putExtra("importance", push.importance);
				r.putExtra("ci", push.ci);
				r.putExtra("gcm_image", push.gcm_image);
				r.putExtra("ALERT", push.ALERT);
				r.putExtra("uri", push.uri);
				r.putExtra("event_attr_id", push.event_attr_id);
				sendToService(r, context);
			}
		} catch (Exception e) {
			Log.e("BaiduReceiver", "Failed to handle push message", e);

		}
	}


	@Override
	public void onNotificationArrived(Context context, String title,
	                                  String description, String customContentString) {
	}

	@Override
	public void onNotificationClicked(Context context, String title,
	                                  String description, String customContentString) {
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
	                      List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " successTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
		// On a successful unbind, the "unregistered" extra carries the request id to GcmService.
		if (errorCode == 0) {
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
			intent.putExtra("unregistered", requestId);
			sendToService(intent, context);
		}
	}
}

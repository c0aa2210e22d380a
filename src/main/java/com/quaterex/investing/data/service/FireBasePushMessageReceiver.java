/*
 * Firebase messaging service that routes each incoming data message. A non-empty action value is
 * handled as a command; otherwise all data pairs become string extras on an intent sent wakefully
 * to PushHandlerService. Each new token goes to AppsFlyer's uninstall tracking and to the app's
 * notification subscription.
 */
package com.quaterex.investing.data.service;

import android.content.Intent;
import android.text.TextUtils;

import android.support.v4.app.WakefulIntentService;

import com.appsflyer.AppsFlyerLib;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investingCN.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

import java.util.Map;

public class FireBasePushMessageReceiver extends FirebaseMessagingService {

    private final String TAG = "FireBasePushMessageReceiver";
    private final String UPDATE_REMOTE_CONFIG = "Update remote config";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("From: %s", remoteMessage.getFrom());
        Timber.d("Data: %s", remoteMessage.getData());
        Map<String, String> data = remoteMessage.getData();
        // TextUtils.isEmpty covers both a missing and an empty action, so the switch below never
        // sees null.
        if (!TextUtils.isEmpty(data.get("action"))) {
            handleDataNotification(data.get("action"));
        } else {
            Intent intent = new Intent(this, PushHandlerService.class);
            intent.setPackage("com.quaterex.investingCN");
            intent.setAction("PUSH_NOTIFICATION_RECEIVED");

            // An empty data map still sends the intent, only with no extras.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                intent.putExtra(key, value);
            }
            WakefulIntentService.sendWakefulWork(this, intent);
        }
    }


    /**
     * Called when a new registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Timber.d("Token: %s", token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        NetworkUtil.subscribeToNotifications((InvestingApplication) getApplicationContext(), token, null);
    }


    private void handleDataNotification(String action) {
        Timber.d("action received from data notification: " + action);
        // Matching is exact and case-sensitive: only "Update remote config" sets the pref that
        // invalidates the remote config cache, and every other action is ignored.
        switch (action) {
            case UPDATE_REMOTE_CONFIG:
                ((InvestingApplication) getApplication()).setBoolPref(R.string.pref_should_invalidate_remote_config_cache, true);
                break;
            default:
                break;
        }
    }
}

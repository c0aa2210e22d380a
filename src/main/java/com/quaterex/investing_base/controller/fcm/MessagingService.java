/*
 * Relays Firebase Cloud Messaging callbacks into the app: each data message becomes a
 * PUSH_NOTIFICATION_RECEIVED intent for GcmService, sent through
 * WakefulIntentService.sendWakefulWork, and each new registration token is stored on the
 * application object.
 */
package com.quaterex.investing_base.controller.fcm;

import android.content.Intent;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.gcm.GcmService;
import app.log.AppLogger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		AppLogger.tag("MessagingService").debug("From: " + remoteMessage.getFrom());
		AppLogger.tag("MessagingService").debug("Data: " + remoteMessage.getData());

		Map<String, String> data = remoteMessage.getData();

		Intent push = new Intent(this, GcmService.class);
		push.setPackage("com.quaterex.investingCN");
		push.setAction("PUSH_NOTIFICATION_RECEIVED");
		// Each data key becomes a string extra of the same name, so GcmService reads the payload
		// as it arrived; an empty payload still sends the intent.
		for (Map.Entry<String, String> entry : data.entrySet()) {
			push.putExtra(entry.getKey(), entry.getValue());
		}
		WakefulIntentService.sendWakefulWork(this, push);
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		AppLogger.tag("MessagingService").debug("Token: " + token);
		((BaseInvestingApplication) getApplicationContext()).setPushToken(token);
	}
}

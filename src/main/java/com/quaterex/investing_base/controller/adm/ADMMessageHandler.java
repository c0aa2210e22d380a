/*
 * Receives Amazon Device Messaging callbacks and rewrites each one as a GCM-style intent addressed
 * to GcmService. Incoming messages keep their extras but get the RECEIVE action. Registration,
 * error and unregistration events become REGISTRATION intents carrying a registration_id, error or
 * unregistered extra. Every intent goes through redirectIntent, which retargets it and hands it to
 * WakefulIntentService.
 */
package com.quaterex.investing_base.controller.adm;

import android.content.Context;
import android.content.Intent;

import android.support.v4.app.WakefulIntentService;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.quaterex.investing_base.controller.gcm.GcmService;

public class ADMMessageHandler extends ADMMessageHandlerBase {
	/**
	 * Broadcast receiver that the superclass constructor binds to ADMMessageHandler as the handler
	 * for incoming ADM events.
	 */
	public static class MessageAlertReceiver extends ADMMessageReceiver {

		public MessageAlertReceiver() {
			super(ADMMessageHandler.class);
		}
	}

	public ADMMessageHandler() {
		super(ADMMessageHandler.class.getName());
	}

	private void redirectIntent(Intent intent) {
		final Context context = getApplicationContext();
		intent.setClassName(context, GcmService.class.getName());
		WakefulIntentService.sendWakefulWork(context, intent);
	}

	@Override
	protected void onMessage(Intent intent) {
		// Overwriting the action lets the ADM message pass as a GCM receive intent, with its
		// payload extras untouched.
		intent.setAction("com.google.android.c2dm.intent.RECEIVE");
		redirectIntent(intent);
	}

	@Override
	protected void onRegistered(String registrationId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.putExtra("registration_id", registrationId);
		redirectIntent(intent);
	}

	@Override
	protected void onRegistrationError(String error) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.putExtra("error", error);
		redirectIntent(intent);
	}

	@Override
	protected void onUnregistered(String registrationId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.putExtra("unregistered", registrationId);
		redirectIntent(intent);
	}
}

// Stand-in for Amazon Device Messaging's handler base (com.amazon.device.messaging.ADMMessageHandlerBase; the ADM
// library is not on any registry here). An IntentService: an intent with action
// "com.amazon.device.messaging.intent.RECEIVE" is a message (onMessage); action
// "com.amazon.device.messaging.intent.REGISTRATION" carries extra "error" (onRegistrationError), "unregistered"
// (onUnregistered) or "registration_id" (onRegistered).
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

@SuppressWarnings("deprecation")
public abstract class ADMMessageHandlerBase extends IntentService {

    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";

    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onRegistrationError(String error);

    protected abstract void onUnregistered(String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(intent);
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra("error")) {
                onRegistrationError(intent.getStringExtra("error"));
            } else if (intent.hasExtra("unregistered")) {
                onUnregistered(intent.getStringExtra("unregistered"));
            } else if (intent.hasExtra("registration_id")) {
                onRegistered(intent.getStringExtra("registration_id"));
            }
        }
    }
}

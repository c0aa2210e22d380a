package com.quaterex.investing.data.service;

import android.content.Context;
import android.content.Intent;

import android.support.v4.app.WakefulIntentService;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.network.NetworkUtil;

/*
 * Handler service for messages received from the ADM. ADM is Amazons equivilent of GCM.
 */
public class ADMMessageHandler extends ADMMessageHandlerBase {

    public ADMMessageHandler() {
        super(ADMMessageHandler.class.getName());
    }

    /**
     * Redirects the received intent to "PushHandlerService" after adjusting its
     * action, target class and package.
     */
    private void redirectIntent(Intent intent) {
        // The application context is used so the forwarded work does not hold this service.
        Context context = getApplicationContext();

        // set the intent so that we can forward it to
        // PushHandlerService.class
        intent.setAction("PUSH_NOTIFICATION_RECEIVED");
        // Class name and package are pinned so the intent reaches only PushHandlerService in this
        // package.
        intent.setClassName(context, PushHandlerService.class.getName());
        intent.setPackage("com.quaterex.investingCN");

        // forward notification to handler
        WakefulIntentService.sendWakefulWork(context, intent);

    }


    @Override
    protected void onMessage(Intent intent) {
        redirectIntent(intent);

    }

    @Override
    protected void onRegistered(String newRegistrationId) {
        // A new ADM registration id is sent to the server as the push subscription.
        NetworkUtil.subscribeToNotifications((InvestingApplication) getApplication(), newRegistrationId, null);
    }

    /**
     * Errors and unregistration are ignored.
     */
    @Override
    protected void onRegistrationError(String error) {
    }

    @Override
    protected void onUnregistered(String registrationId) {
    }


    /**
     * ADM also need to know the class on the receiver
     */
    public static class MessageAlertReceiver extends ADMMessageReceiver {
        /**
         * The receiver must name the handler class so ADM can route messages to it.
         */
        public MessageAlertReceiver() {
            super(ADMMessageHandler.class);
        }
    }
}

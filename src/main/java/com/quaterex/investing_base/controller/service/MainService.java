package com.quaterex.investing_base.controller.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.google.gson.Gson;

public class MainService extends WakefulIntentService {

    private ApiClient apiClient;
    private Gson gson;
    private BaseInvestingApplication mApp;

    /**
     * Builds an intent for this service with the given action. setPackage makes it explicit, so
     * only the app package "com.quaterex.investing" can receive it, as implicit service intents
     * are refused on newer Android.
     */
    public static Intent newIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage("com.quaterex.investing");

        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cast assumes the application class extends BaseInvestingApplication; otherwise onCreate
        // throws ClassCastException.
        mApp = (BaseInvestingApplication) getApplication();
        apiClient = new ApiClient(getApplicationContext());
        gson = new Gson();
    }

    private void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels only the notification posted with id 111. Exceptions are logged and
            // swallowed.
            notificationManager.cancel(111);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

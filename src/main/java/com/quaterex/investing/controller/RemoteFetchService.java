/*
 * Supplies the widget's remote views factory, first copying the application's paid, offline and
 * notification settings into public static flags that can be read without an instance of this
 * service.
 */
package com.quaterex.investing.controller;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.quaterex.investing.InvestingApplication;

public class RemoteFetchService extends RemoteViewsService {
    /**
     * These defaults hold until the first factory request overwrites all three flags.
     */
    public static boolean isNotificationsEnabled = true;
    public static boolean isPremium = false;
    public static boolean isOfflineMode = false;

    InvestingApplication investingApp;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        investingApp = (InvestingApplication) getApplication();
        isPremium = investingApp.isPaidUser();
        isOfflineMode = investingApp.isOfflineMode();
        isNotificationsEnabled = investingApp.isNotificationsEnabled();
        return (new WidgetRemoteViewsFactory(this.getApplicationContext()));
    }
}

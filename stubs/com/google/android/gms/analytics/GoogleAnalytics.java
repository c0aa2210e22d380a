// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.GoogleAnalytics; play-services-analytics is
// refused by the registry). One instance per process; it makes Trackers, keeps the settings the app gives it, and
// gives every tracker the app's client id ("&cid"): a random UUID made once and kept in the app's
// SharedPreferences. Nothing is dispatched to a network; the dispatch settings are taken and not used.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GoogleAnalytics {

    private static final String PREFS = "gaClientId";
    private static GoogleAnalytics instance;

    private final String clientId;

    private GoogleAnalytics(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("cid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("cid", id).apply();
        }
        clientId = id;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker();
        tracker.set("&tid", trackingId);
        tracker.set("&cid", clientId);
        return tracker;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public void setDryRun(boolean dryRun) {
    }
}

// Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib; af-android-sdk is refused by the registry).
// One instance per process. The AppsFlyer id is a random id made on first use and kept in the app's
// SharedPreferences. Nothing is sent anywhere: events and the uninstall token are taken and dropped.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class AppsFlyerLib {

    private static final String PREFS = "appsflyer-data";
    private static AppsFlyerLib instance;

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new java.security.SecureRandom().nextLong());
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public synchronized void updateServerUninstallToken(Context context, String token) {
    }
}

// Stand-in for Google Analytics v4's Tracker (com.google.android.gms.analytics.Tracker; play-services-analytics is
// refused). Keeps the parameters set on it ("&tid", "&cid", "&cd" screen name, custom dimension keys ...) and, for
// nothing is dispatched: a sent hit is dropped.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();

    Tracker() {
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public synchronized void send(Map<String, String> hit) {
    }
}

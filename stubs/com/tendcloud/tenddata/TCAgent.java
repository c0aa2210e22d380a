// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent; not on any registry here).
// Keeps what the app reports in memory, in order: events (id, label, attributes) and page start/end records.
// LOG_ON is the SDK's logging switch, kept as the app sets it. Nothing is sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TCAgent {

    public static boolean LOG_ON = true;

    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static boolean initialized;

    private TCAgent() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> attributes) {
        RECORDS.add("event " + eventId + " / " + eventLabel + " " + (attributes == null ? "{}" : new HashMap<>(attributes)));
    }

    public static void onPageStart(Context context, String pageName) {
        RECORDS.add("pageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        RECORDS.add("pageEnd " + pageName);
    }
}

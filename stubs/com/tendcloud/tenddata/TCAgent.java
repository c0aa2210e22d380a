// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent; not on any registry here).
// Nothing is sent anywhere, and nothing reads reports back: the events and page records are taken and dropped.
// LOG_ON is the SDK's logging switch, as the app sets it.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TCAgent {

    public static boolean LOG_ON = true;

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> attributes) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}

// Stand-in for the Crashlytics crash reporter (com.crashlytics.android.Crashlytics), which the registry refuses.
// Nothing is sent anywhere: keys, log lines and logged exceptions are kept in memory (static, in call order)
// (the program only writes them; nothing reads them back).
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {

    private static final Map<String, Object> KEYS = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    private static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<>());

    public static void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    public static void log(String msg) {
        LOG.add(msg);
    }

    public static void log(int priority, String tag, String msg) {
        LOG.add(priority + "/" + tag + ": " + msg);
    }

    public static void setString(String key, String value) {
        KEYS.put(key, value);
    }

    public static void setBool(String key, boolean value) {
        KEYS.put(key, value);
    }

    public static void setInt(String key, int value) {
        KEYS.put(key, value);
    }

    public static void setLong(String key, long value) {
        KEYS.put(key, value);
    }

    public static void setFloat(String key, float value) {
        KEYS.put(key, value);
    }
}

// Stand-in for the Crashlytics crash reporter (com.crashlytics.android.Crashlytics), which the registry refuses.
// Nothing is sent anywhere, and nothing reads reports back: the calls the program makes are taken and dropped.
package com.crashlytics.android;

public class Crashlytics {

    public static void logException(Throwable throwable) {
    }

    public static void log(String msg) {
    }

    public static void log(int priority, String tag, String msg) {
    }

    public static void setString(String key, String value) {
    }

    public static void setBool(String key, boolean value) {
    }

    public static void setInt(String key, int value) {
    }

    public static void setLong(String key, long value) {
    }

    public static void setFloat(String key, float value) {
    }
}

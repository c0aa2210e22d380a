package com.quaterex.investing.data;

/**
 * Values of the app's stored settings.
 */
public class Meta {

    /** The time zone setting while the user chose none: quotes show in the device's zone. */
    public static final int PREFERENCE_TIMEZONE_DEFAULT_VALUE = -1;
}

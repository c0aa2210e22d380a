/*
 * Holds string constants in two groups, parameter names and event keys, plus two provider labels.
 * There are no methods or state, and each value is inlined into its callers at compile time.
 */
package com.quaterex.investing.utilities.consts;

public class CrashlyticsConsts {

    // parameters
    public final static String CLASS_NAME = "class name";
    public final static String FUNCTION   = "function";
    public final static String CALLBACK   = "callback";
    public final static String RES        = "res";
    public final static String PAIR_ID    = "pair_id";
    public final static String DATA_SET_SIZE = "data_set_size";
    public final static String USER_TOKEN = "user_token";
    public final static String USER_STATUS = "user_status";

    //Keys
    public final static String REGISTER_APP_FAILURE = "register_app_failed";
    public final static String SUBSCRIBE_TO_NOTIFICATIONS_FAILURE = "subscribe_to_notifications_failed";
    public final static String LOGIN_FAILED = "login_failed";
    public final static String UDID_CHANGED = "udid_changed";
    public final static String UNHANDLED    = "unHandled_scenario";

    /**
     * Lowercase provider labels; GOOGLE is equal as a string to AppConsts.GCM_TYPE_GOOGLE, so the
     * two compare equal.
     */
    public final static String FACEBOOK = "facebook";
    public final static String GOOGLE =  "google";
}

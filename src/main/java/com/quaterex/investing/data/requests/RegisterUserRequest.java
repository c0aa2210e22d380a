/*
 * Collects everything the server needs to register this install, reading it all from the
 * application object in the constructor. It covers the three notification toggles, language,
 * device info, push registration id, device id, emails, referrer, installer package, advertising
 * and AppsFlyer ids, and a push provider type. The fields are public and nothing else in the class
 * changes them after construction.
 */
package com.quaterex.investing.data.requests;

import android.os.Build;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;

import java.util.ArrayList;
import com.quaterex.investing.data.requests.DeviceInfo;

/**
 * Holds fields that must sent to the server on register user
 */
public class RegisterUserRequest {

    /**
     * These three flags come from indexes 0, 1 and 2 of the array returned by
     * getNotificationSettings, so that array needs at least three entries or the constructor
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean show_breaking_news;
    public boolean show_economic_events;
    public boolean show_earnings_events;
    /**
     * Set by the initializer and left unchanged by the constructor, so every instance carries "2".
     */
    public String v = "2";

    public DeviceInfo device_info;
    public String gcm_registration_id;
    public String unique_device_id;
    public ArrayList<String> emails;
    public String lang_iso_name;
    public String referrer_udid;
    public String registration_source;

    public String google_advertising_id;
    public String appsflyer_id;
    public String gcmType;

    public RegisterUserRequest(BaseInvestingApplication app) {
        boolean[] user_prefs = app.getNotificationSettings();
        // fill show_breaking_news
        show_breaking_news = user_prefs[0];

        // fill show_economic_events
        show_economic_events = user_prefs[1];

        // fill show_earnings_events
        show_earnings_events = user_prefs[2];

        // fill lang_iso_name
        lang_iso_name =  app.getLanguageKey();

        // fill device_info
        device_info = app.getDeviceInfo();

        // fill gcm_registration_id
        String registerationID;
        // The preference key read depends on isAmazon(), with null passed as the fallback value.
        if (app.isAmazon())
            registerationID = app.getPrefString(R.string.amazon_registration_id, null);
        else
            registerationID =  app.getPrefString(R.string.pref_notification_reg_id, null);

        gcm_registration_id = registerationID;

        // fill unique_device_id
        unique_device_id = app.getAndroidId();

        emails = app.getUserEmails();

        referrer_udid = app.getPrefString(R.string.referrer_udid, null);

        // PackageManager.getInstallerPackageName returns the installing app's package name, or
        // null when no installer is recorded.
        registration_source = app.getApplicationContext().getPackageManager().
                getInstallerPackageName(app.getApplicationContext().getPackageName());
        google_advertising_id = app.getPrefString(R.string.google_advertising_id, null);
        appsflyer_id = app.getPrefString(R.string.appsflyer_id, null);

        // The manufacturer test runs first and ignores case, so any device reporting "amazon" or
        // "Amazon" gets "amazon" even when Baidu push is on. This check is separate from
        // app.isAmazon() above, and "google" is used only when neither test matches.
        if (Build.MANUFACTURER.equalsIgnoreCase("amazon")){
            gcmType = "amazon";
        }
        else if(AppUtils.isBaiduPush())
        {
            gcmType="baidu";
        }
        else {
            gcmType = "google";
        }


    }


}

/*
 * Builds a registration request like the device-registration one, but also carries prev_udid read
 * from the old-udid preference. It has no version field and no AppsFlyer id, and chooses only
 * between the "amazon" and "google" push types. All fields are filled once in the constructor from
 * the application object.
 */
package com.quaterex.investing_base.model.requests;

import android.os.Build;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;

import java.util.ArrayList;

/**
 * Holds fields that must sent to the server on register user
 */
public class RegisterUserRequestIfUdidChanged {

    public boolean show_breaking_news;
    public boolean show_economic_events;
    public boolean show_earnings_events;

    /**
     * The three show_ flags above come from indexes 0 to 2 of getNotificationSettings(), so that
     * array needs at least three entries.
     */
    public DeviceInfo device_info;
    public String gcm_registration_id;
    public String unique_device_id;
    public String prev_udid;
    public ArrayList<String> emails;
    public String lang_iso_name;
    public String referrer_udid;
    public String registration_source;

    public String google_advertising_id;
    public String gcmType;

    private static final String GCM_TYPE_AMAZON = "amazon";
    private static final String GCM_TYPE_GOOGLE = "google";

    public RegisterUserRequestIfUdidChanged(BaseInvestingApplication app) {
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
        String registrationID = app.isAmazon() ? app.getPrefString(R.string.amazon_registration_id, null) : app.getPrefString(R.string.pref_notification_reg_id, null);

        // The id comes from the Amazon preference key when isAmazon() is true and from the general
        // notification key otherwise, with null as the fallback.
        gcm_registration_id = registrationID;

        // fill unique_device_id
        unique_device_id = app.getAndroidId();

        // Read from the device_udid_old preference, with null passed as the fallback.
        prev_udid = app.getPrefString(R.string.device_udid_old, null);

        emails = app.getUserEmails();

        referrer_udid = app.getPrefString(R.string.referrer_udid, null);

        registration_source = app.getApplicationContext().getPackageManager().
                getInstallerPackageName(app.getApplicationContext().getPackageName());
        google_advertising_id = app.getPrefString(R.string.google_advertising_id, null);

        // A case-sensitive equals, so only a manufacturer string of exactly "Amazon" selects the
        // Amazon type. Any other value, including "amazon", gives "google", and there is no Baidu
        // branch.
        if (Build.MANUFACTURER.equals("Amazon")){
            gcmType = GCM_TYPE_AMAZON;
        }
        else {
            gcmType = GCM_TYPE_GOOGLE;
        }
    }
}

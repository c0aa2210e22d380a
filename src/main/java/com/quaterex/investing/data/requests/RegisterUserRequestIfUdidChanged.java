/*
 * Collects notification flags, language, device info, push token, current and previous device id,
 * installer and advertising id in one constructor, choosing the push type from the device
 * manufacturer. All values are read from the application and preferences at construction and never
 * refreshed.
 */
package com.quaterex.investing.data.requests;

import android.os.Build;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;

public class RegisterUserRequestIfUdidChanged {

	private static final String GCM_TYPE_AMAZON = "amazon";
	private static final String GCM_TYPE_GOOGLE = "google";

	public boolean show_breaking_news;
	public boolean show_economic_events;
	public boolean show_earnings_events;
	public boolean allow_watchlist_push;
	public String lang_iso_name;
	public DeviceInfo device_info;
	public String gcm_registration_id;
	public String gcmType;
	public String unique_device_id;
	public String prev_udid;
	public String registration_source;
	public String google_advertising_id;

	public RegisterUserRequestIfUdidChanged(InvestingApplication application) {
		// The array needs at least four entries, read in the order breaking news, economic events,
		// earnings events, watchlist push.
		boolean[] notificationSettings = application.getNotificationSettings();
		show_breaking_news = notificationSettings[0];
		show_economic_events = notificationSettings[1];
		show_earnings_events = notificationSettings[2];
		allow_watchlist_push = notificationSettings[3];
		// Writes the same array straight back, so constructing this request also stores the
		// settings through the application.
		application.setNotificationSettings(notificationSettings);
		lang_iso_name = application.getLanguageKey();
		device_info = application.getDeviceInfo();
		// isAmazon picks which preference key holds the token; the field is null when that key has
		// no value.
		gcm_registration_id = application.getPrefString(application.isAmazon() ? R.string.amazon_registration_id : R.string.pref_notification_reg_id, null);
		unique_device_id = application.getAndroidId();
		// Null when no earlier device id was stored.
		prev_udid = application.getPrefString(R.string.device_udid_old, null);
		registration_source = application.getApplicationContext().getPackageManager().
				getInstallerPackageName(application.getApplicationContext().getPackageName());
		google_advertising_id = application.getPrefString(R.string.google_advertising_id, "");

		// Case-sensitive match on "Amazon"; any other manufacturer string, including other
		// casings, yields the google type.
		if(Build.MANUFACTURER.equals("Amazon")){
			gcmType = GCM_TYPE_AMAZON;
		}
		else{
			gcmType = GCM_TYPE_GOOGLE;
		}
	}
}

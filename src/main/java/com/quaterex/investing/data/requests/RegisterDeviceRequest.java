/*
 * Gathers device registration data from the application at construction: language, device info,
 * device id, installer, the AppsFlyer id and the stored advertising id. Fields v and
 * gcm_registration_id are fixed values rather than read from the application.
 */
package com.quaterex.investing.data.requests;

import com.appsflyer.AppsFlyerLib;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;

public class RegisterDeviceRequest {


	public String lang_iso_name;
	public DeviceInfo device_info;
	public String unique_device_id;
	public String registration_source;
	public String v = "2";
	public String appsflyer_id;
	public String google_advertising_id;
	public String gcm_registration_id;

	public RegisterDeviceRequest(InvestingApplication application) {
		lang_iso_name = application.getLanguageKey();
		device_info = application.getDeviceInfo();
		unique_device_id = application.getAndroidId();
		// getInstallerPackageName returns the package of the store that installed this app, or
		// null when the installer is unknown, as for sideloaded builds.
		registration_source = application.getApplicationContext().getPackageManager().
				getInstallerPackageName(application.getApplicationContext().getPackageName());
		appsflyer_id = AppsFlyerLib.getInstance().getAppsFlyerUID(application);
		// Falls back to an empty string when no advertising id has been stored.
		google_advertising_id = application.getPrefString(R.string.google_advertising_id, "");
		gcm_registration_id = "no_data";
	}
}

/*
 * Builds the notifications request from the device id, the given push token and the four
 * notification flags read from the application. The push type is picked in order: amazon, then
 * baidu, then google.
 */
package com.quaterex.investing.data.requests;

import android.os.Build;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.helpers.AppUtils;

public class SubscribeToPushRequest {

	public String action = "notifications";
	public String unique_device_id;
	public boolean show_breaking_news;
	public boolean show_economic_events;
	public boolean allow_watchlist_push;
	public String gcm_registration_id;
	public boolean show_earnings_events;
	public String gcmType;

	public SubscribeToPushRequest(InvestingApplication application, String gcm_registration_id) {
		unique_device_id = application.getAndroidId();
		this.gcm_registration_id = gcm_registration_id;
		// Indices 0 to 3 hold breaking news, economic events, earnings events and watchlist push;
		// the array is written back, so construction also stores it.
		boolean[] notificationSettings = application.getNotificationSettings();
		show_breaking_news = notificationSettings[0];
		show_economic_events = notificationSettings[1];
		show_earnings_events = notificationSettings[2];
		allow_watchlist_push = notificationSettings[3];
		application.setNotificationSettings(notificationSettings);

		// Checked first and case-insensitively, so an Amazon device reports amazon even when
		// isBaiduPush would be true.
		if(Build.MANUFACTURER.equalsIgnoreCase("amazon")){
			gcmType = "amazon";
		}
		else if(AppUtils.isBaiduPush()){
			gcmType = "baidu";
		}
		else{
			gcmType = "google";
		}

	}
}

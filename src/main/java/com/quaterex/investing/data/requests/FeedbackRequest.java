package com.quaterex.investing.data.requests;

import com.quaterex.investing_base.BaseInvestingApplication;

/**
 * The user's feedback text, sent to the user api with the device it came from.
 */
public class FeedbackRequest {

	public String action = "send_feedback";
	public String feedback;
	public String unique_device_id;
	public String lang_iso_name;
	public DeviceInfo device_info;

	public FeedbackRequest(BaseInvestingApplication app, String feedback) {
		this.feedback = feedback;
		unique_device_id = app.getAndroidId();
		lang_iso_name = app.getLanguageKey();
		device_info = app.getDeviceInfo();
	}
}

/*
 * Pairs each alert feed filter with a short string value, returned by getShortVal, such as "ec"
 * for EVENT_ALERT.
 */
package com.quaterex.investing.data.enums;

public enum AlertFeedFilterEnum {
	INSTRUMENT_ALERT("quotes"),
	EVENT_ALERT("ec"),
	ANALYSIS_EVENT("articles"),
	EARNINGS_EVENT("earnings"),
	WEBINARS_ALERT("webinars");

	private String mShortVal;

	AlertFeedFilterEnum(String shortVal) {
		mShortVal = shortVal;
	}

	public String getShortVal() {
		return mShortVal;
	}
}

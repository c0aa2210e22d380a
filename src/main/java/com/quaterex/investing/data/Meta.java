package com.quaterex.investing.data;

/**
 * Values of the app's meta preferences.
 */
public class Meta {

	/**
	 * Time zone preference value meaning "no zone chosen": the device zone is used, the value
	 * InvestingApplication.mTimeZoneID starts with.
	 */
	public static final int PREFERENCE_TIMEZONE_DEFAULT_VALUE = -1;
}

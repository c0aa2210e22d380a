/*
 * Holds the display string for each analytics custom dimension value.
 */
package com.quaterex.investing.data.enums;

/**
 * Values of the Analytics custom dimension
 */
public enum AnalyticsCustomDimensionValuesEnum {
	Side_Menu("Side Menu"),
	Push_Notification("Push Notification"),
	Footer_Banner("Footer Banner"),
	Interstitial("Interstitial"),
	Email("Email"),
	Settings("Settings");

	/**
	 * Label returned by getValue, which differs from the constant name, e.g. Side_Menu gives "Side
	 * Menu".
	 */
	private String value;

	AnalyticsCustomDimensionValuesEnum(String val) {
		value = val;
	}

	public String getValue() {
		return value;
	}
}

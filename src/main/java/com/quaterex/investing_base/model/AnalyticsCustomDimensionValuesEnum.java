/*
 * Holds the display string for each analytics custom dimension value, returned unchanged by
 * getValue.
 */
package com.quaterex.investing_base.model;

public enum AnalyticsCustomDimensionValuesEnum {
	Side_Menu("Side Menu"),
	Push_Notification("Push Notification"),
	Footer_Banner("Footer Banner"),
	Interstitial("Interstitial"),
	Email("Email"),
	Settings("Settings");

	private String value;

	AnalyticsCustomDimensionValuesEnum(String value){
		this.value=value;
	}

	public String getValue(){
		return value;
	}
}

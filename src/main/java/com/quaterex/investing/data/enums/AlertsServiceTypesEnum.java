/*
 * Assigns each alert service type an integer code and resolves a code back to its constant.
 */
package com.quaterex.investing.data.enums;

public enum AlertsServiceTypesEnum {
	ANALYSIS(0),
	ECONOMIC_CALENDAR(1),
	INSTRUMENT(2);

	private int mValue;

	AlertsServiceTypesEnum(int val){
		mValue = val;
	}

	public int getCode() {
		return mValue;
	}

	/**
	 * Scans values() in order and returns null for any code other than 0, 1 or 2, so callers must
	 * check for null.
	 */
	public static AlertsServiceTypesEnum getByCode(int code) {
		for (AlertsServiceTypesEnum rt : AlertsServiceTypesEnum.values()) {
			if (rt.getCode() == code) {
				return rt;
			}
		}
		return null;
	}
}

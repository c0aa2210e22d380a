/*
 * Maps each section header to two strings: a code and a server value. Two linear lookups turn
 * either string back into a constant. Both lookups fall back to WEEKS_LOW instead of null, so a
 * caller can't tell a real WEEKS_LOW match from an unknown string.
 */
package com.quaterex.investing_base.model;

public enum SectionHeaderTypesEnum {

	MOST_ACTIVE("most_active", "MOSTACTIVE"),
	TOP_GAINERS("top_gainers_stocks", "TOPGAINERS"),
	TOP_LOSERS("top_loosers_stocks", "TOPLOSERS"),
	WEEKS_HIGH("weeks_high_stocks", "WEEKS_HIGH52"),
	WEEKS_LOW("weeks_low_stocks", "WEEKS_LOW52");

	private String mValue;
	private String serverValue;

	SectionHeaderTypesEnum(String mValue, String serverValue) {
		this.mValue = mValue;
		this.serverValue = serverValue;
	}


	public String getCode() {
		return mValue;
	}

	/**
	 * A null code matches nothing, because equals(null) is false, so it also returns WEEKS_LOW.
	 * For example, getByCode("top_gainers_stocks") gives TOP_GAINERS, while getByCode("abc") gives
	 * WEEKS_LOW.
	 */
	public static SectionHeaderTypesEnum getByCode(String code) {
		for (SectionHeaderTypesEnum shte : SectionHeaderTypesEnum.values()) {
			if (shte.getCode().equals(code)) {
				return shte;
			}
		}
		return WEEKS_LOW;
	}

	/**
	 * Works like getByCode but compares against the second constructor argument, so "TOPLOSERS"
	 * gives TOP_LOSERS.
	 */
	public static SectionHeaderTypesEnum getByServerValue(String serverValue) {
		for (SectionHeaderTypesEnum shte : SectionHeaderTypesEnum.values()) {
			if (shte.getServerValue().equals(serverValue)) {
				return shte;
			}
		}
		return WEEKS_LOW;
	}
	public String getServerValue() {
		return serverValue;
	}



}

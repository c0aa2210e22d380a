/*
 * Stock list sections, each with a local code and a server code. Both lookups scan the constants
 * and return WEEKS_LOW when nothing matches.
 */
package com.quaterex.investing.data.enums;

public enum SectionHeaderTypesEnum {

	MOST_ACTIVE("most_active", "MOSTACTIVE"),
	TOP_GAINERS("top_gainers_stocks", "TOPGAINERS"),
	TOP_LOSERS("top_loosers_stocks", "TOPLOSERS"),
	WEEKS_HIGH("weeks_high_stocks", "WEEKS_HIGH52"),
	WEEKS_LOW("weeks_low_stocks", "WEEKS_LOW52");

	private String mValue;
	private String serverValue;

	SectionHeaderTypesEnum(String code, String serverCode) {
		this.mValue = code;
		this.serverValue = serverCode;
	}

	/**
	 * Calls equals on the constant's code, so a null argument simply fails to match and yields
	 * WEEKS_LOW instead of throwing.
	 */
	public static SectionHeaderTypesEnum getByCode(String code) {
		for (SectionHeaderTypesEnum o : values()) {
			if (o.getCode().equals(code)) {
				return o;
			}
		}
		return WEEKS_LOW;
	}

	public static SectionHeaderTypesEnum getByServerValue(String code) {
		for (SectionHeaderTypesEnum o : values()) {
			if (o.getServerValue().equals(code)) {
				return o;
			}
		}
		return WEEKS_LOW;
	}

	public String getCode() {
		return mValue;
	}

	public String getServerValue() {
		return serverValue;
	}
}

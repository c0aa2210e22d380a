/*
 * Maps historical data intervals to the server strings "day", "week" and "month".
 */
package com.quaterex.investing.data.enums;

public enum HistoricalDataDpTypeEnum {
	DAILY("day"),
	WEEKLY("week"),
	MONTHLY("month");

	private String serverName;

	HistoricalDataDpTypeEnum(String val) {
		serverName = val;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * Matches exactly and case-sensitively, and returns null for anything else, e.g. "Day".
	 */
	public static HistoricalDataDpTypeEnum getTagByServerName(String termId) {
		for (HistoricalDataDpTypeEnum state : HistoricalDataDpTypeEnum.values()) {
			if (state.getServerName().equals(termId)) {
				return state;
			}
		}
		return null;
	}
}

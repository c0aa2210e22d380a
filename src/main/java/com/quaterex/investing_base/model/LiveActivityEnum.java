package com.quaterex.investing_base.model;

public enum LiveActivityEnum {
	MARKETS(0),
	NEWS(1),
	CALENDAR(2),
	PORTFOLIO(3),
	WATCHLIST(4),
	HOLDINGS(5),
	NONE(6);

	private int mCode;
	
	LiveActivityEnum(int loaderCode) {
		mCode = loaderCode;
	}
	
	public int getCode() {
		return mCode;
	}
	
	/**
	 * Unknown codes fall back to NONE instead of null, so callers need no null check.
	 */
	public static LiveActivityEnum getByCode(int code) {
		for (LiveActivityEnum item : LiveActivityEnum.values()) {
			if (item.getCode() == code) {
				return item;
			}
		}
		
		return NONE;
	}
	
	/**
	 * Gets the Live Activity Enum by name.
	 * @param name the name
	 * @return the matching value, or NONE
	 */
	public static LiveActivityEnum getTagByName(String name) {
		// Like getByCode, unmatched or null names give NONE rather than null.
		for (LiveActivityEnum val : LiveActivityEnum.values()) {
			if (val.name().equals(name)) {
				return val;
			}
		}
		
		return NONE;
	}

}

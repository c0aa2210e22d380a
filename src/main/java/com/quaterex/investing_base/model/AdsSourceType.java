package com.quaterex.investing_base.model;

/**
 * Ad placements in the app, each with a display name.
 */

public enum AdsSourceType {
	FOOTER("Footer Banner"),
	TRADE_NOW_BUTTON_INSTRUMENT("TNB - Instrument"),
	OTHER("Other");

	/**
	 * The display name is fixed per constant by its constructor and has no setter.
	 */
	private String sourceName;

	AdsSourceType(String sourceName) {
		this.sourceName=sourceName;
	}

	public String getSourceName() {
		return sourceName;
	}
}

/*
 * Maps each ad source constant to a fixed display label, which getSourceName returns unchanged.
 */
package com.quaterex.investing.data.enums;

public enum AdsSourceType {
	FOOTER("Footer Banner"),
	TRADE_NOW_BUTTON_INSTRUMENT("TNB - Instrument"),
	OTHER("Other");

	private String sourceName;

	AdsSourceType(String sourceId) {
		this.sourceName = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}
}

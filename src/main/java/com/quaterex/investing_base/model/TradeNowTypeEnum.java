/*
 * Five plain constants with no fields or lookups; callers compare them directly.
 */
package com.quaterex.investing_base.model;

public enum TradeNowTypeEnum {
	INSTRUMENT_OVERVIEW,
	INSTRUMENT_TECHNICAL,
	PORTFOLIO,
	ECONOMIC_CALENDAR,
	CURRENCY_CONVERTER
}

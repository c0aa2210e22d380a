/*
 * Declares eight constants with no data, naming calendar row layouts from time stamps and day
 * headers to a footer.
 */
package com.quaterex.investing_base.model;

public enum CalendarLayoutTypesEnum {
	TIME_STAMP,
	DAY_HEADER,
	ECONOMIC_EVENT,
	EARNINGS_EVENT,
	IPO_EVENT,
	DIVIDEND_EVENT,
	HOLIDAY,
	FOOTER
}

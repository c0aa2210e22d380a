/*
 * Enumerates calendar row kinds: timestamps, day headers, several event kinds, holidays and a
 * footer.
 */
package com.quaterex.investing.data.enums;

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

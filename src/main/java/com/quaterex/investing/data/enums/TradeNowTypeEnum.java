/*
 * Plain constants naming five contexts, with no attached codes or lookup.
 */
package com.quaterex.investing.data.enums;

public enum TradeNowTypeEnum {

    INSTRUMENT_OVERVIEW,
    INSTRUMENT_TECHNICAL,
    PORTFOLIO,
    ECONOMIC_CALENDAR,
    CURRENCY_CONVERTER

}

/*
 * Lists the places where a search can be started; the constants carry no data.
 */
package com.quaterex.investing.data.enums;

public enum SearchOrigin {
    REGULAR,
    AUTHOR,
    PORTFOLIO,
    SPECIFIC_PORTFOLIO,
    NOTIFICATION_CENTER,
    ADD_POSITION,
    EARNINGS
}

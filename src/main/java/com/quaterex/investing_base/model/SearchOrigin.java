/*
 * Names seven places a search can start from, as plain constants.
 */
package com.quaterex.investing_base.model;

public enum SearchOrigin {
    REGULAR,
    AUTHOR,
    PORTFOLIO,
    SPECIFIC_PORTFOLIO,
    NOTIFICATION_CENTER,
    ADD_POSITION,
    EARNINGS
}

/*
 * Eight bare constants without fields or methods; only names and ordinals distinguish them.
 */
package com.quaterex.investing.data.enums;

public enum MetaDataLoadingType {

    SCREENS,
    TERMS,
    MMTS,
    SETTINGS,
    LANGUAGES,
    COUNTRIES,
    CALENDAR_IMPORTANCES,
    BOTTOM_TABS
}

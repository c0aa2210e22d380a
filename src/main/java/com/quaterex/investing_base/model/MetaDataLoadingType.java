/*
 * Names eight kinds of metadata as plain constants without fields or behavior.
 */
package com.quaterex.investing_base.model;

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

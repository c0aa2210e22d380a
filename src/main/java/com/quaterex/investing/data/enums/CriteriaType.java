/*
 * Names screener criteria kinds, and some of them also carry an analytics label.
 */
package com.quaterex.investing.data.enums;

public enum CriteriaType {
    REGULAR("REGULAR"),
    COUNTRY("COUNTRY", "Country"),
    EXCHANGES("EXCHANGES", "Exchange"),
    SECTORS("SECTORS", "Sector"),
    INDUSTRIES("INDUSTRIES", "Industry"),
    INDUSTRIES_ITEM("INDUSTRIES_ITEM"),
    EQUITY_ITEM("EQUITY_ITEM"),
    EQUITY("EQUITY"),
    RANGE("RANGE"),
    SELECTED_RANGE("SELECTED_RANGE"),
    RATIOS("RATIOS"),
    PRICE("PRICE"),
    VOLUME("VOLUME"),
    FUNDS("FUNDS"),
    DIV("DIV"),
    TECH("TECH");

    /**
     * In every constant this holds the same text as the constant's name, and it is read as a
     * field, separately from Enum.name().
     */
    public final String name;
    /**
     * Stays empty for constants built with the one-argument constructor, e.g. RANGE, and callers
     * can overwrite it because it is public and not final.
     */
    public String analyticsName = "";

    CriteriaType(final String name, final String analyticsName) {
        this.name = name;
        this.analyticsName = analyticsName;
    }

    /**
     * Leaves analyticsName at its empty default.
     */
    CriteriaType(final String name) {
        this.name = name;
    }
}

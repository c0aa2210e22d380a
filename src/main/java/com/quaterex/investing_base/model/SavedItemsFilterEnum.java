/*
 * Ties each saved-item category to a numeric server code and a short text value, with reverse
 * lookups from either one.
 */
package com.quaterex.investing_base.model;

public enum SavedItemsFilterEnum {
    NEWS(1, "news"),
    COMMENTS(2, "comments"),
    ANALYSIS(3, "analysis");

    private int mCode;
    private String mShortVal;

    SavedItemsFilterEnum(int mCode, String shortVal) {
        this.mCode = mCode;
        mShortVal = shortVal;
    }

    /**
     * Returns null for any code other than 1, 2 or 3.
     */
    public static SavedItemsFilterEnum getByServerCode(int code) {
        for (SavedItemsFilterEnum fte : SavedItemsFilterEnum.values()) {
            if (fte.getCode() == code) {
                return fte;
            }
        }

        return null;
    }

    /**
     * Matching is exact and case-sensitive, so "News" or a null argument both return null.
     */
    public static SavedItemsFilterEnum getByShortVal(String shortVal) {
        for (SavedItemsFilterEnum fte : SavedItemsFilterEnum.values()) {
            if (fte.getShortVal().equals(shortVal)) {
                return fte;
            }
        }

        return null;
    }

    public int getCode() {
        return mCode;
    }

    public String getShortVal() {
        return mShortVal;
    }
}

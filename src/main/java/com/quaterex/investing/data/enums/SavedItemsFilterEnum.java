/*
 * Ties each saved-item category to a numeric server code and a short string, with lookups by
 * either that return null when nothing matches.
 */
package com.quaterex.investing.data.enums;

public enum SavedItemsFilterEnum {

    NEWS(1, "news"),
    COMMENTS(2, "comments"),
    ANALYSIS(3, "analysis");

    private int mCode;
    private String mShortVal;

    SavedItemsFilterEnum(int code, String shortVal) {
        mCode = code;
        mShortVal = shortVal;
    }

    public int getCode() {
        return mCode;
    }

    public String getShortVal() {
        return mShortVal;
    }

    public static SavedItemsFilterEnum getByServerCode(int serverCode) {

        for (SavedItemsFilterEnum sife :
                SavedItemsFilterEnum.values()) {
            if (sife.getCode() == serverCode)
                return sife;
        }
        return null; // Value not found
    }

    /**
     * Comparison is case-sensitive, so "News" or a null argument returns null; only the exact
     * lowercase values match.
     */
    public static SavedItemsFilterEnum getByShortVal(String shortVal) {
        for (SavedItemsFilterEnum sife :
                SavedItemsFilterEnum.values()) {
            if (sife.getShortVal().equals(shortVal))
                return sife;
        }
        return null; // Value not found
    }
}

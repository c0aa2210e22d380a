/*
 * Maps portfolio kinds to integer codes and to the text names returned by getName.
 */
package com.quaterex.investing_base.model;

public enum PortfolioTypesEnum {
    HOLDINGS(0),
    WATCHLIST(1),
    ALL(2);

    private int mValue;

    PortfolioTypesEnum(int mValue) {
        this.mValue = mValue;
    }

    /**
     * Returns null for any code other than 0, 1 or 2.
     */
    public static PortfolioTypesEnum getByCode(int code) {
        for (PortfolioTypesEnum tp : values()) {
            if (tp.getCode() == code) {
                return tp;
            }
        }

        return null;
    }

    /**
     * HOLDINGS is named "position"; ALL, and also a null argument, fall through to "all".
     */
    public static String getName(PortfolioTypesEnum tp) {
        if (tp == HOLDINGS) {
            return "position";
        } else if (tp == WATCHLIST) {
            return "watchlist";
        } else {
            return "all";
        }
    }

    public int getCode() {
        return mValue;
    }
}

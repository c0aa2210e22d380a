/*
 * Numbers the portfolio kinds 0 to 2 and converts between code, constant and a lowercase name
 * string.
 */
package com.quaterex.investing.data.enums;

public enum PortfolioTypesEnum {

    HOLDINGS(0),
    WATCHLIST(1),
    ALL(2);

    private int mValue;

    PortfolioTypesEnum(int value) {
        mValue = value;
    }

    public int getCode() {
        return mValue;
    }

    /**
     * An unknown code returns null rather than a default constant, so callers must check the
     * result.
     */
    public static PortfolioTypesEnum getByCode(int code){
        for (PortfolioTypesEnum pte :
                PortfolioTypesEnum.values()) {
            if(pte.getCode() == code)
                return pte;
        }

        return null;
    }

    /**
     * HOLDINGS maps to "position", not to its own name; ALL, null and anything else yield "all".
     */
    public static String getName(PortfolioTypesEnum portfolioTypesEnum){
        if(portfolioTypesEnum == PortfolioTypesEnum.HOLDINGS){
            return "position";
        } else if(portfolioTypesEnum == PortfolioTypesEnum.WATCHLIST){
            return "watchlist";
        }
        return "all";
    }
}

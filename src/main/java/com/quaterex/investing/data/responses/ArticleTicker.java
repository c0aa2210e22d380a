/*
 * Plain holder for one instrument ticker: symbol, pair ID, change text and change colour, filled
 * by Gson from the chg, chg_color, symbol and pairID keys or through the constructor.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

public class ArticleTicker {
    @SerializedName("chg")
    private String change;
    @SerializedName("chg_color")
    private String changeColor;
    private String symbol;
    @SerializedName("pairID")
    private String pairId;

    /**
     * Arguments are taken in the order change, colour, symbol, pair ID.
     */
    public ArticleTicker(String change, String changeColor, String symbol, String pairId) {
        this.change = change;
        this.changeColor = changeColor;
        this.symbol = symbol;
        this.pairId = pairId;
    }

    public String getChange() {
        return change;
    }

    public String getChangeColor() {
        return changeColor;
    }

    public String getPairId() {
        return pairId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangeColor(String changeColor) {
        this.changeColor = changeColor;
    }

    public void setPairId(String pairId) {
        this.pairId = pairId;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}

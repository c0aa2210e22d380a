/*
 * Holds one portfolio's values as strings and formats the money figures for display. The market
 * value and P/L getters prefix the currency sign, which getCurrencySign decodes from HTML through
 * Html.fromHtml on every call, so an entity such as &euro; shows as €. The P/L getters move a
 * minus sign ahead of the currency and append the percentage in parentheses. The three-argument
 * constructor leaves the P/L fields null, and getDailyPl and getOpenPl call startsWith on them, so
 * they throw NullPointerException unless the setters have filled those fields first.
 */
package com.quaterex.investing.data.enums;

import android.text.Html;

public class PortfolioObject {
    private String name;
    private String id;
    private String order;
    private String lastUpdated;
    private String type;
    private String selectedForWidget;
    private String marketValue;
    private String dailyPl;
    private String dailyPlPercentage;
    private String dailyPlColor;
    private String openPl;
    private String openPlColor;
    private String currencySign;
    private String openPlPercentage;

    public PortfolioObject(String name, String id, String type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    /**
     * Parameter order does not follow field order: the open percentage comes before the daily
     * percentage at the end, and these two percentages can be set only here.
     */
    public PortfolioObject(String name, String id, String order, String lastUpdated, String type, String selectedForWidget, String marketValue, String dailyPl, String dailyPlColor, String openPl, String openPlColor, String currencySign, String openPlPercentage, String dailyPlPercentage) {
        this.name = name;
        this.id = id;
        this.order = order;
        this.lastUpdated = lastUpdated;
        this.type = type;
        this.selectedForWidget = selectedForWidget;
        this.marketValue = marketValue;
        this.dailyPl = dailyPl;
        this.dailyPlColor = dailyPlColor;
        this.openPl = openPl;
        this.openPlColor = openPlColor;
        this.currencySign = currencySign;
        this.openPlPercentage = openPlPercentage;
        this.dailyPlPercentage = dailyPlPercentage;
    }

    public String getCurrencySign() {
        return Html.fromHtml(currencySign).toString();
    }

    public String getDailyPl() {
        // Example: dailyPl "-12.5", sign "$" and percentage "-1.2%" give "-$12.5 (-1.2%)"; replace
        // strips every '-', not only the leading one, and the percentage is appended untouched.
        if (dailyPl.startsWith("-")) {
            return "-".concat(getCurrencySign().concat(dailyPl.replace("-", "")).concat( " (" + dailyPlPercentage +  ")"));
        } else {
            return getCurrencySign().concat(dailyPl).concat( " (" + dailyPlPercentage +  ")");
        }
    }

    public String getDailyPlColor() {
        return dailyPlColor;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getMarketValue() {
        // Unlike the P/L getters there is no sign handling, so "-100" with "$" reads "$-100".
        return getCurrencySign() + marketValue;
    }

    public String getName() {
        return name;
    }

    public String getOpenPl() {
        // Same formatting as getDailyPl, using openPl and openPlPercentage.
        if(openPl.startsWith("-")){
            return "-".concat(getCurrencySign().concat(openPl.replace("-","")).concat( " (" + openPlPercentage +  ")"));
        }else{
            return getCurrencySign().concat(openPl).concat( " (" + openPlPercentage +  ")");
        }
    }

    public String getOpenPlColor() {
        return openPlColor;
    }

    public String getOrder() {
        return order;
    }

    public String getSelectedForWidget() {
        return selectedForWidget;
    }

    public String getType() {
        return type;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    public void setDailyPl(String dailyPl) {
        this.dailyPl = dailyPl;
    }

    public void setDailyPlColor(String dailyPlColor) {
        this.dailyPlColor = dailyPlColor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenPl(String openPl) {
        this.openPl = openPl;
    }

    public void setOpenPlColor(String openPlColor) {
        this.openPlColor = openPlColor;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSelectedForWidget(String selectedForWidget) {
        this.selectedForWidget = selectedForWidget;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Defines a Realm-stored record for one earnings entry, keyed by pair_ID. It holds display strings
 * such as symbol, company and the actual, forecast and previous figures, along with numeric
 * screen, importance and market phase values. Each field is reached only through a plain getter
 * and setter pair with no checks or conversion, so whatever a caller sets is stored as given.
 * Fields that are never set keep Java defaults: null for strings and 0 for numbers.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmEarning extends RealmObject {
    /**
     * pair_ID is the Realm primary key, so two objects with the same value cannot both be stored.
     * Writing one whose key already exists either fails or replaces the stored row, depending on
     * which Realm insert call the caller uses.
     */
    @InvestingPrimaryKey
    @PrimaryKey
    private int pair_ID;

    private int screenId;
    private String flag;
    private String flag_mobile;
    private String symbol;
    private int importance;
    private String company;
    /**
     * actual, forecast and previouse are kept as strings, so their text is stored unchanged and no
     * numeric parsing or comparison happens here.
     */
    private String actual;
    private String forecast;
    private String previouse;
    private String reportDate;
    /**
     * eventDate is a long while reportDate is a String. The two are set independently, and nothing
     * here keeps them consistent.
     */
    private long eventDate;
    private String color;
    private String countryID;

    private int market_phase;

    /**
     * Realm creates instances through this public no-argument constructor, so it must stay even
     * though its body is empty.
     */
    public RealmEarning() {

    }

    @SuppressWarnings("unused")
    public int getPair_ID() {
        return pair_ID;
    }

    @SuppressWarnings("unused")
    public void setPair_ID(int pair_ID) {
        this.pair_ID = pair_ID;
    }

    @SuppressWarnings("unused")
    public int getScreenId() {
        return screenId;
    }

    @SuppressWarnings("unused")
    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    @SuppressWarnings("unused")
    public String getFlag() {
        return flag;
    }

    @SuppressWarnings("unused")
    public void setFlag(String flag) {
        this.flag = flag;
    }

    @SuppressWarnings("unused")
    public String getFlag_mobile() {
        return flag_mobile;
    }

    @SuppressWarnings("unused")
    public void setFlag_mobile(String flag_mobile) {
        this.flag_mobile = flag_mobile;
    }

    @SuppressWarnings("unused")
    public String getSymbol() {
        return symbol;
    }

    @SuppressWarnings("unused")
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    @SuppressWarnings("unused")
    public int getImportance() {
        return importance;
    }

    @SuppressWarnings("unused")
    public void setImportance(int importance) {
        this.importance = importance;
    }

    @SuppressWarnings("unused")
    public String getCompany() {
        return company;
    }

    @SuppressWarnings("unused")
    public void setCompany(String company) {
        this.company = company;
    }

    @SuppressWarnings("unused")
    public String getActual() {
        return actual;
    }

    @SuppressWarnings("unused")
    public void setActual(String actual) {
        this.actual = actual;
    }

    @SuppressWarnings("unused")
    public String getForecast() {
        return forecast;
    }

    @SuppressWarnings("unused")
    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    @SuppressWarnings("unused")
    public String getPreviouse() {
        return previouse;
    }

    @SuppressWarnings("unused")
    public void setPreviouse(String previouse) {
        this.previouse = previouse;
    }

    @SuppressWarnings("unused")
    public String getReportDate() {
        return reportDate;
    }

    @SuppressWarnings("unused")
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    @SuppressWarnings("unused")
    public long getEventDate() {
        return eventDate;
    }

    @SuppressWarnings("unused")
    public void setEventDate(long eventDate) {
        this.eventDate = eventDate;
    }

    @SuppressWarnings("unused")
    public String getColor() {
        return color;
    }

    @SuppressWarnings("unused")
    public void setColor(String color) {
        this.color = color;
    }

    @SuppressWarnings("unused")
    public int getMarket_phase() {
        return market_phase;
    }

    @SuppressWarnings("unused")
    public void setMarket_phase(int market_phase) {
        this.market_phase = market_phase;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }
}

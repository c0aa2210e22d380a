/*
 * Describes one historical earnings row as plain Realm-stored fields behind getters and setters. A
 * row holds release and period dates, revenue and EPS with their forecasts, colour strings and two
 * flags. The class declares no primary key, so Realm keeps rows with identical contents as
 * separate objects and cannot update one in place by key.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import io.realm.RealmObject;

public class RealmEarningsHistorycalData extends RealmObject {
    private String release_date_ts;
    /**
     * pairID is a String here, while RealmInstrumentEarnings keys by a long pairID, so the caller
     * must convert between them to match the two.
     */
    private String pairID;
    private boolean isLastEarning;
    private String revenue_color;
    private String color;
    private String revenue;
    private String revenue_forecast;
    private String eps;
    private String eps_forecast;
    private String period_date;
    /**
     * needToDelete is only a stored flag: setting it removes nothing, and new rows default to
     * false.
     */
    private boolean needToDelete;

    public RealmEarningsHistorycalData() {

    }

    public String getRelease_date_ts() {
        return release_date_ts;
    }

    public void setRelease_date_ts(String release_date_ts) {
        this.release_date_ts = release_date_ts;
    }

    public String getPairID() {
        return pairID;
    }

    public void setPairID(String pairID) {
        this.pairID = pairID;
    }

    /**
     * The stored field keeps the name isLastEarning, while the accessors drop the prefix on the
     * setter as setLastEarning.
     */
    public boolean isLastEarning() {
        return isLastEarning;
    }

    public void setLastEarning(boolean lastEarning) {
        isLastEarning = lastEarning;
    }

    public String getRevenue_color() {
        return revenue_color;
    }

    public void setRevenue_color(String revenue_color) {
        this.revenue_color = revenue_color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getRevenue_forecast() {
        return revenue_forecast;
    }

    public void setRevenue_forecast(String revenue_forecast) {
        this.revenue_forecast = revenue_forecast;
    }

    public String getEps() {
        return eps;
    }

    public void setEps(String eps) {
        this.eps = eps;
    }

    public String getEps_forecast() {
        return eps_forecast;
    }

    public void setEps_forecast(String eps_forecast) {
        this.eps_forecast = eps_forecast;
    }

    public String getPeriod_date() {
        return period_date;
    }

    public void setPeriod_date(String period_date) {
        this.period_date = period_date;
    }

    public boolean isNeedToDelete() {
        return needToDelete;
    }

    public void setNeedToDelete(boolean needToDelete) {
        this.needToDelete = needToDelete;
    }
}

/*
 * Stores one worldwide trending quote in Realm, keeping the values in private fields exposed
 * through getters and setters. The fields match TrendingPair one for one, with the same names and
 * types, so a stored quote can be filled field by field from a fetched pair.
 */
package com.quaterex.investing.data.realm.realm_objects;

import io.realm.RealmObject;

/**
 * A trending quote of the worldwide list (the edition list is EditionTrendingQuoteObject), with the
 * fields of the trending pair it was stored from.
 */
public class WorldwideTrendingQuoteObject extends RealmObject {

    private long pair_ID;
    private String pair_name;
    /**
     * Prices and changes are kept as strings, so Realm stores the text exactly as it is set, and
     * any arithmetic on them needs the reader to parse it first.
     */
    private String last;
    private String change;
    private String pair_change_color;
    private String change_precent;
    private long last_timestamp;
    private boolean exchange_is_open;
    private String change_val;
    private String change_percent_val;
    private String exchange_symbol;
    private String exchange_country_ID;

    public long getPair_ID() {
        return pair_ID;
    }

    public void setPair_ID(long pair_ID) {
        this.pair_ID = pair_ID;
    }

    public String getPair_name() {
        return pair_name;
    }

    public void setPair_name(String pair_name) {
        this.pair_name = pair_name;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getPair_change_color() {
        return pair_change_color;
    }

    public void setPair_change_color(String pair_change_color) {
        this.pair_change_color = pair_change_color;
    }

    public String getChange_precent() {
        return change_precent;
    }

    public void setChange_precent(String change_precent) {
        this.change_precent = change_precent;
    }

    public long getLast_timestamp() {
        return last_timestamp;
    }

    public void setLast_timestamp(long last_timestamp) {
        this.last_timestamp = last_timestamp;
    }

    public boolean isExchange_is_open() {
        return exchange_is_open;
    }

    public void setExchange_is_open(boolean exchange_is_open) {
        this.exchange_is_open = exchange_is_open;
    }

    /**
     * change_val, change_percent_val and exchange_country_ID have setters in this class but no
     * getters, so these values can be written here but not read back through its methods.
     */
    public void setChange_val(String change_val) {
        this.change_val = change_val;
    }

    public void setChange_percent_val(String change_percent_val) {
        this.change_percent_val = change_percent_val;
    }

    public String getExchange_symbol() {
        return exchange_symbol;
    }

    public void setExchange_symbol(String exchange_symbol) {
        this.exchange_symbol = exchange_symbol;
    }

    public void setExchange_country_ID(String exchange_country_ID) {
        this.exchange_country_ID = exchange_country_ID;
    }
}

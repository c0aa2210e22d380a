package com.quaterex.investing_base.model.entities;

import com.google.gson.n.c_2;

/**
 * The annotations map JSON keys to fields, so the Java names differ from the wire names, for
 * example "name" fills symbol.
 */
public class IndexCurrency {

    @c_2("cur_id")
    public int id;
    @c_2("short_name")
    public String currencyCode;
    @c_2("name")
    public String symbol;
    @c_2("fullname")
    public String fullName;
    @c_2("country_id")
    public String countryId;


    public String getCountryId() {
        return countryId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }


    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }
}

package com.quaterex.investing.data.entities;

import com.google.gson.n.c_2;

/**
 * JSON keys differ from field names: "name" fills symbol and "short_name" fills currencyCode, so
 * renaming the Java fields does not affect parsing.
 */
public class IndexCurrency {

    @c_2("cur_id")
    public int id;
    @c_2("name")
    public String symbol;
    @c_2("fullname")
    public String fullName;
    @c_2("short_name")
    public String currencyCode;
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

/*
 * Describes a currency read from JSON by Gson, which fills the fields from the SerializedName
 * keys; the getters only return those fields.
 */
package com.quaterex.investing_base.model.entities;

import com.google.gson.annotations.SerializedName;

public class IndexCurrency {

    @SerializedName("cur_id")
    public int id;
    /**
     * The JSON key short_name fills currencyCode, while name fills symbol, so the Java names don't
     * match the keys one to one.
     */
    @SerializedName("short_name")
    public String currencyCode;
    @SerializedName("name")
    public String symbol;
    @SerializedName("fullname")
    public String fullName;
    @SerializedName("country_id")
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

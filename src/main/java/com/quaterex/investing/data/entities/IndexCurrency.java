/*
 * Currency record read by Gson, with a getter per field. SerializedName maps JSON keys to fields:
 * cur_id to id, name to symbol, fullname to fullName, short_name to currencyCode, country_id to
 * countryId.
 */
package com.quaterex.investing.data.entities;

import com.google.gson.annotations.SerializedName;

public class IndexCurrency {

    @SerializedName("cur_id")
    public int id;
    @SerializedName("name")
    public String symbol;
    @SerializedName("fullname")
    public String fullName;
    @SerializedName("short_name")
    public String currencyCode;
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

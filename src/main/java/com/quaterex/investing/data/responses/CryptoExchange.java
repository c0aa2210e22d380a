/*
 * Gson model of one crypto pair quote on an exchange. The serialized names map pair ID, pair name,
 * exchange name, change colour and percent, change value and last timestamp to these fields, while
 * last, color and volume use their own names.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

public class CryptoExchange {

    @SerializedName("pair_ID")
    public long pairId;

    @SerializedName("pair_name")
    public String name;


    @SerializedName("exchange_name")
    public String exchange;

    @SerializedName("pair_change_color")
    public String changeColor;


    @SerializedName("pair_change_percent")
    public String changePercent;


    @SerializedName("change_val")
    public String change;


    @SerializedName("last_timestamp")
    public String lastUpdated;

    public String last;


    public String color;


    public String volume;
}

/*
 * Models one exchange's quote for a crypto pair, with Gson renaming keys such as pair_ID and
 * exchange_name. Every value is a string except the long pair ID.
 */
package com.quaterex.investing_base.model.responses;

import com.google.gson.annotations.SerializedName;

public class CryptoExchange {
    public String color;
    public String last;
    public String volume;

    @SerializedName("change_val")
    public String change;

    @SerializedName("exchange_name")
    public String exchange;

    @SerializedName("pair_name")
    public String name;

    @SerializedName("pair_change_color")
    public String changeColor;

    @SerializedName("pair_change_percent")
    public String changePercent;

    @SerializedName("last_timestamp")
    public String lastUpdated;

    @SerializedName("pair_ID")
    public long pairId;
}

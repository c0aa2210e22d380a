package com.quaterex.investing.data.responses;

import com.google.gson.n.c_2;

/**
 * Most numbers arrive as preformatted strings, including the timestamp and volume.
 */
public class CryptoExchange {

    @c_2("pair_ID")
    public long pairId;

    @c_2("pair_name")
    public String name;


    @c_2("exchange_name")
    public String exchange;

    @c_2("pair_change_color")
    public String changeColor;


    @c_2("pair_change_percent")
    public String changePercent;


    @c_2("change_val")
    public String change;


    @c_2("last_timestamp")
    public String lastUpdated;

    public String last;


    public String color;


    public String volume;
}

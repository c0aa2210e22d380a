/*
 * Models a crypto screen reply as a list of screens. Each bundles the crypto rows, a market
 * header, major currencies reused from AllCurrenciesResponse, conversion rates, filter ranges and
 * a next page number.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing_base.model.entities.Currency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CryptoResponses extends BaseResponse<ArrayList<CryptoResponses.Data>> implements Serializable {

    public class Data {
        public String screen_ID;
        public ScreenData screen_data;
    }

    public class ScreenData {
        /**
         * Each row keeps prices, volumes, market cap and 1-day and 7-day changes with their colors
         * as strings, as sent.
         */
        public ArrayList<CryptoItem> crypto_data;
        @SerializedName("crypto_header_info")
        public HeaderInfo header;
        public ArrayList<AllCurrenciesResponse.CurrenciesInfo> majorCurrencies;
        public ArrayList<Currency> convertionRates;
        public FilterRanges rangeFilters;
        /**
         * Next page value as sent by the server.
         */
        public int next_page;
    }

    public class CryptoItem implements Serializable {
        public String pair_id;
        public String id;
        public String name;
        public String cross_rates_name;
        public String country_id;
        public String flag_url;
        public String volume_24h_usd;
        public String inst_price_usd;
        public String inst_price_btc;
        public String total_volume;
        public String inst_market_cap;
        public String change_percent_1d;
        public String change_percent_1d_color;
        public String change_percent_7d;
        public String change_percent_7d_color;
    }

    public class HeaderInfo implements Serializable {
        @SerializedName("market_cap")
        public String marketCap;
        public String dominance;
        @SerializedName("vol_24H")
        public String volume24;
    }

    /**
     * Holds a Filter for each of five columns: market cap, 7-day change, 24-hour volume, 24-hour
     * change and total volume.
     */
    public class FilterRanges implements Serializable {
        public Filter market_cap;
        public Filter chg_7d;
        public Filter volume_24h;
        public Filter chg_24h;
        public Filter total_volume;
    }

    /**
     * Bounds and steps are strings, so callers must parse them before any numeric comparison.
     */
    public class Filter implements Serializable {
        public String min;
        public String max;
        public List<String> steps;
    }

}

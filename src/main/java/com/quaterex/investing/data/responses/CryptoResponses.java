/*
 * Response model for a crypto listing: the payload is a list of screens. Each screen holds a next
 * page number, crypto rows, major currencies, conversion rates, filter ranges and header totals.
 * Almost every figure arrives as a string, so parsing and formatting are left to the caller.
 */
package com.quaterex.investing.data.responses;

import com.quaterex.investing.data.entities.Currency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CryptoResponses extends BaseResponse<ArrayList<CryptoResponses.Data>> implements Serializable {

    public class ScreenData {
        public int next_page;
        public ArrayList<CryptoItem> crypto_data;
        /**
         * Reuses the currency description type of AllCurrenciesResponse.
         */
        public ArrayList<AllCurrenciesResponse.CurrenciesInfo> majorCurrencies;
        public ArrayList<Currency> convertionRates;
        public FilterRanges rangeFilters;
        /**
         * Filled from the crypto_header_info key: market cap, dominance and 24-hour volume as
         * text.
         */
        @SerializedName("crypto_header_info")
        public HeaderInfo header;
    }

    public class HeaderInfo implements Serializable {
        @SerializedName("market_cap")
        public String marketCap;
        public String dominance;
        @SerializedName("vol_24H")
        public String volume24;
    }

    /**
     * One crypto row: prices in USD and BTC, 1-day and 7-day changes with their colours, volumes
     * and market cap, all as strings.
     */
    public class CryptoItem implements Serializable {
        public String name;
        public String id;
        public String pair_id;
        public String country_id;
        public String flag_url;
        public String inst_price_usd;
        public String inst_price_btc;
        public String change_percent_1d;
        public String change_percent_7d;
        public String volume_24h_usd;
        public String change_percent_7d_color;
        public String change_percent_1d_color;
        public String total_volume;
        public String inst_market_cap;
        public String cross_rates_name;
    }

    public class FilterRanges implements Serializable {
        public Filter chg_24h;
        public Filter chg_7d;
        public Filter market_cap;
        public Filter total_volume;
        public Filter volume_24h;
    }

    /**
     * One filter range: min and max as text, plus a list of step values.
     */
    public class Filter implements Serializable {
        public String min;
        public String max;
        public List<String> steps;
    }

    public class Data {
        public String screen_ID;
        public ScreenData screen_data;
    }
}

/*
 * Models a currencies reply whose data is a list of lists of named, ordered currency groups. Each
 * group carries CurrenciesInfo rows, each with its own list of CurrenciesData entries, plus a
 * screen block holding a TradeNow object.
 */
package com.quaterex.investing_base.model.responses;

import com.quaterex.investing.data.entities.TradeNow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllCurrenciesResponse extends BaseResponse<List<List<AllCurrenciesResponse.CurrenciesList>>> implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 5201535597770962323L;

    public static class ScreenDataTNow {
        public TradeNow tradenow;
    }

    public static class CurrenciesInfo {
        public String country_id;
        public String currency_ID;

        public String currency_short_name;

        public String flag_image_32x32;
        public String flag_image_32x32_flat;

        public String fullname;
        public String currency_symbol;

        public String major;
        /**
         * Each entry pairs a currency_ID with basic and reverse values and a digits count.
         */
        public ArrayList<CurrenciesData> basicRates;

        public String countryId;
    }

    public static class CurrenciesData {
        public int currency_ID;
        public double basic;
        public double reverse;
        public int digits;

        /**
         * Sets all four fields at once; with no no-arg constructor declared, building one needs
         * every value.
         */
        public CurrenciesData(int currency_ID, double basic, double reverse, int digits) {
            this.currency_ID = currency_ID;
            this.basic = basic;
            this.reverse = reverse;
            this.digits = digits;
        }
    }


    public class CurrenciesList {
        public String name;
        public int order;
        public List<CurrenciesInfo> data;
        public ScreenDataTNow screen_data;
    }
}

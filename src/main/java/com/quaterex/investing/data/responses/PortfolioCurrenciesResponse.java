/*
 * Portfolio currencies payload: screen entries, each with an imp string and screen data listing
 * currencies by ID, short name, full name and country ID.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;
import java.util.ArrayList;

public class PortfolioCurrenciesResponse extends BaseResponse<ArrayList<PortfolioCurrenciesResponse.data>> implements Serializable {
    private static final long  serialVersionUID = 5201535597770962323L;

    public static class data {

        public String                   screen_ID;
        public PortfolioCurrenciesData     screen_data;
        public String imp;
    }

    public static class PortfolioCurrenciesData {

        public ArrayList<PortfolioCurrenciesInfo> currencies;
    }

    public static class PortfolioCurrenciesInfo {

        /**
         * All currency fields, IDs included, are strings.
         */
        public String currency_ID;
        public String currency_short_name;
        public String fullName;
        public String countryId;
    }
}

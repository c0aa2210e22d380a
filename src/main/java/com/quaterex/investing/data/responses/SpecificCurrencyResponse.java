/*
 * Response whose payload is a list of lists of currency entries, each with basic and reverse
 * strings, a currency_ID and digits.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecificCurrencyResponse extends BaseResponse<ArrayList<ArrayList<SpecificCurrencyResponse.CurrenciesData2>>> implements Serializable {
    private static final long serialVersionUID = 5201535597770962323L;

    /**
     * Wraps the same entry type under basicRates, while the payload itself is the nested list.
     */
    public static class data {
        public List<CurrenciesData2> basicRates;
    }

    public static class CurrenciesData2 {
        public String basic;
        public String reverse;
        public int currency_ID;
        public int digits;
    }

}

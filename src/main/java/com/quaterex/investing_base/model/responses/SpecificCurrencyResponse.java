/*
 * Describes a currency-rate response whose payload, passed to BaseResponse, is a list of lists of
 * CurrenciesData2 records, each holding basic and reverse rate text, a currency ID and a digits
 * value.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecificCurrencyResponse extends BaseResponse<ArrayList<ArrayList<SpecificCurrencyResponse.CurrenciesData2>>> implements Serializable {

    /**
     * Need this only for serialization purpose
     */
    private static final long serialVersionUID = 5201535597770962323L;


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

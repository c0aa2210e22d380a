/*
 * Country choices: forCountry, a list of country strings and a defaultCountryID.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import java.util.ArrayList;

public class ScreenerCountries {
    public String forCountry;
    public ArrayList<String> countryList;
    public String defaultCountryID;
}

/*
 * Country filter data: a default country ID, a forCountry value and a list of country strings.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import java.util.ArrayList;

public class ScreenerCountries {
    public String defaultCountryID;
    public String forCountry;
    public ArrayList<String> countryList;
}

/*
 * Main screener filter options: a ScreenerCountries block plus KeyValue lists of equity types,
 * exchanges, industries and sectors.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import java.util.ArrayList;

public class PrimaryFilters {
    public ScreenerCountries countries;
    public ArrayList<KeyValue> equityTypes;
    public ArrayList<KeyValue> exchanges;
    public ArrayList<KeyValue> industries;
    public ArrayList<KeyValue> sectors;

}

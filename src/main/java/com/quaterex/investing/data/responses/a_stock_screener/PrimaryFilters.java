/*
 * Top-level filter choices: a country block plus key/name lists of equity types, exchanges,
 * sectors and industries, matching the Aggregators categories.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import java.util.ArrayList;

public class PrimaryFilters {
    public ScreenerCountries countries;
    public ArrayList<KeyValue> equityTypes;
    public ArrayList<KeyValue> exchanges;
    public ArrayList<KeyValue> sectors;
    public ArrayList<KeyValue> industries;

}

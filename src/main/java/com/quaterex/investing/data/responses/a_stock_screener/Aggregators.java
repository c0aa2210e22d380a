/*
 * Groups counts by category; equity types carry keynames, while exchanges, sectors and industries
 * carry only keys and counts.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import java.util.ArrayList;

public class Aggregators {

    public ArrayList<Aggregator> equityTypes;
    public ArrayList<AggregatorWithKeyValue> exchanges;
    public ArrayList<AggregatorWithKeyValue> sectors;
    public ArrayList<AggregatorWithKeyValue> industries;
}

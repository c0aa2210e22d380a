/*
 * Groups aggregation buckets for the screener: equity types use Aggregator, which has a keyname,
 * while exchanges, industries and sectors use AggregatorWithKeyValue.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import java.util.ArrayList;

public class Aggregators {
    public ArrayList<Aggregator> equityTypes;
    public ArrayList<AggregatorWithKeyValue> exchanges;
    public ArrayList<AggregatorWithKeyValue> industries;
    public ArrayList<AggregatorWithKeyValue> sectors;

    public Aggregators() {
    }
}

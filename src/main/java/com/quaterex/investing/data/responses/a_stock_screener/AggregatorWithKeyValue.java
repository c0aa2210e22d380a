/*
 * Like Aggregator but without keyname: a key and its doc_count.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

public class AggregatorWithKeyValue {

    public int doc_count;
    public String key;

}

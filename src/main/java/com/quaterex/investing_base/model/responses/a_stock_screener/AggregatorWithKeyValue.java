/*
 * Aggregation bucket like Aggregator but without keyname: just a key and a document count.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

public class AggregatorWithKeyValue {
    public int doc_count;
    public String key;
}

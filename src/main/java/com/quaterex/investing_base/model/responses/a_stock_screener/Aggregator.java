/*
 * One aggregation bucket holding a key, a keyname and its document count.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

public class Aggregator {
    public int doc_count;
    public String key;
    public String keyname;
}

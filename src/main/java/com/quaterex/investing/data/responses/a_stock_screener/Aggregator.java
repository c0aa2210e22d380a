/*
 * A key, its keyname and a doc_count for that key.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

public class Aggregator {
    public int doc_count;
    public String key;
    public String keyname;
}

package com.quaterex.investing.data.responses.a_stock_screener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One screener result: totalHits, the matched pair ids, per-category aggregators, an ordering,
 * default columns and sort columns, and the primary and secondary filter options.
 */
public class StockScreenerData implements Serializable {

    public long totalHits;
    public ArrayList<Long> pairList;
    public Aggregators aggregators;
    public KeyValue ordering;
    public ArrayList<KeyValue> defaultColumns;
    public ArrayList<SecondaryFilters> secondaryFilters;
    public PrimaryFilters primaryFilters;
    public ArrayList<KeyValue> defaultSortColumns;

}

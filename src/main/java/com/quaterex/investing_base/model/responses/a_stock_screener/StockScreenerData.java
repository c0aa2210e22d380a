/*
 * Screen data of a stock screener result: the hit total, the matched pairs, primary and secondary
 * filters, the current ordering, aggregations, and the default sort and display columns.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import java.io.Serializable;
import java.util.ArrayList;

public class StockScreenerData implements  Serializable{
    public long totalHits;
    public ArrayList<Long> pairList; // ArrayList of pair id's
    public PrimaryFilters primaryFilters;
    public ArrayList<SecondaryFilters> secondaryFilters;
    public KeyValue ordering;
    public Aggregators aggregators;
    public ArrayList<KeyValue> defaultSortColumns;
    public ArrayList<KeyValue> defaultColumns;

}

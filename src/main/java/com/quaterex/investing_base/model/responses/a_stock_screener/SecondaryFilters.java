/*
 * One filter category: a key, a category name and its KeyValue fields.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import java.util.ArrayList;

public class SecondaryFilters {
    public String key;
    public String categoryName;
    public ArrayList<KeyValue> fields;

}

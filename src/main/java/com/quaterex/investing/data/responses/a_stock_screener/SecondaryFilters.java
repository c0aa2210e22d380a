/*
 * A named category of key/name fields, identified by its own key.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import java.util.ArrayList;

public class SecondaryFilters {
    public String categoryName;
    public ArrayList<KeyValue> fields;
    public String key;
}

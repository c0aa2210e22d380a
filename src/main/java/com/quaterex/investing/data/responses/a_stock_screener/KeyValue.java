/*
 * Serializable pair of a key and its name, shared across the screener lists.
 */
package com.quaterex.investing.data.responses.a_stock_screener;

import java.io.Serializable;

public class KeyValue implements Serializable {


    public String key;
    public String name;
}

/*
 * Serializable pair of a key and a name, used across the screener models.
 */
package com.quaterex.investing_base.model.responses.a_stock_screener;

import java.io.Serializable;

public class KeyValue implements Serializable {
    public String key;
    public String name;

}

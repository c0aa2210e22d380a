/*
 * Describes one broker section by a numeric type, two names and an insertion order.
 */
package com.quaterex.investing.data.entities;

public class BrokerSection {

    public long type;
    public String ga_name;
    public String name;
    public int insert_order;
}

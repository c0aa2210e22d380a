/*
 * Holds a section name, insert order, ga_name and long type, with no behavior.
 */
package com.quaterex.investing_base.model.entities;

public class BrokerSection {
	public String name;
	public int insert_order;
	public String ga_name;
	public long type;
}

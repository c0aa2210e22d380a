package com.quaterex.investing.data.entities;

/**
 * An entry of a calendar filter list (for example an importance level): its id and shown name.
 */
public class CalendarFilterItem {
	private int id;
	private String name;

	public CalendarFilterItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

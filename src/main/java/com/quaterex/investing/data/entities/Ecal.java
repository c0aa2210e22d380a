/*
 * Describes one calendar event row. getTimeStamp scales event_timestamp by
 * BaseEntity.DATE_MULTIPLIER.
 */
package com.quaterex.investing.data.entities;

public class Ecal {

	public long row_ID;
	public long event_timestamp;

	public int event_attr_ID;

	public String event_ref;
	public String event_time;
	public String event_previous;
	public String event_forecast;
	public String event_actual;
	public String event_actual_color;
	public String event_revised_from;
	public String event_revised_color;
	public String event_update_time;
	public String tentative;
	public String name;
	public String perliminary;

	public boolean sandclock;

	/**
	 * The multiplication is done in long arithmetic, so for example 1700 becomes 1,700,000 with no
	 * int overflow.
	 */
	public long getTimeStamp() {
		return event_timestamp * BaseEntity.DATE_MULTIPLIER;
	}
}

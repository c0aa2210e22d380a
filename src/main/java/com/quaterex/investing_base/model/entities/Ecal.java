/*
 * A calendar event record with no persistence; getTimeStamp scales event_timestamp by the shared
 * BaseEntity.DATE_MULTIPLIER.
 */
package com.quaterex.investing_base.model.entities;

public class Ecal {
	public long row_ID;
	public String event_update_time;
	public int event_attr_ID;
	public String event_previous;
	public String event_forecast;
	public String event_actual_color;
	public String event_time;
	public String event_revised_color;
	public String event_actual;
	public long event_timestamp;
	public String event_ref;

	public String name;
	public String event_revised_from;
	public String perliminary;
	public String tentative;
	public boolean sandclock;

	public long getTimeStamp() {
		// A long times an int stays long, so 1700000000 becomes 1700000000000 without overflow.
		return event_timestamp * BaseEntity.DATE_MULTIPLIER;
	}

}

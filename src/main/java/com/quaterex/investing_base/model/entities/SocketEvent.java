/*
 * Plain holder of string values for one event, identified by event_ID, with no logic.
 */
package com.quaterex.investing_base.model.entities;

public class SocketEvent {
	public String event_ID;
	public String actual;
	public String actual_color;
	public String forecast;
	public String previous;
	public String rev_from_col;
	public String rev_from;
}

/*
 * Holds one socket event update keyed by event_ID, with every value kept as a string.
 */
package com.quaterex.investing.data.entities;

public class SocketEvent {

	public String	event_ID;
	public String	actual;
	public String	actual_color;
	public String	rev_from;
	public String	rev_from_col;
	public String	forecast;
	public String	previous;
}

/*
 * Carries a list of quote id strings and one open flag shared by all of them.
 */
package com.quaterex.investing.data.events;

import java.util.ArrayList;

public class QuoteClockEvent {

	public ArrayList<String> quoteIds;
	public boolean isOpen;

	public QuoteClockEvent(ArrayList<String> quoteIds, boolean isOpen) {
		this.quoteIds = quoteIds;
		this.isOpen = isOpen;
	}
}

/*
 * Event carrying a single int, calledFrom, which the constructor sets.
 */
package com.quaterex.investing.data.events;

public class ShowPromotionEvent {
	public int calledFrom;

	public ShowPromotionEvent(int calledFrom) {
		this.calledFrom = calledFrom;
	}
}

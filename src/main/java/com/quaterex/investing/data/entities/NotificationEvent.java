/*
 * Carries a single int visibility value, set by the constructor.
 */
package com.quaterex.investing.data.entities;

public class NotificationEvent {

	public int visibility;

	public NotificationEvent(int visibility) {
		this.visibility = visibility;
	}
}

package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.List;

/**
 * Entity represents webinars list and registrations list
 * <br/>
 * {@link #webinarsList}
 * <br/>
 * {@link #userRegistrations}
 */

public class Webinars extends BaseEntity {

	/**
	 * Either list may be null if it was never assigned.
	 */
	public List<Webinar> webinarsList;
	public List<Integer> userRegistrations;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

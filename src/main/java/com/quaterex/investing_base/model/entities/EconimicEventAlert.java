/*
 * An economic event alert; toContentValues stores six of its fields under column keys equal to
 * their names.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class EconimicEventAlert extends BaseEntity {
	public String row_ID;
	public String event_ID;
	public String frequency;
	public String preference;
	public String active;
	public String pre_reminder_time;
	public String name;
	public String currency;
	public String countryId;
	/**
	 * name, currency, countryId, order and imgUrl are not put into the ContentValues, so
	 * toContentValues never saves them.
	 */
	public Integer order;
	public String imgUrl;

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("row_ID", row_ID);
		cv.put("event_ID", event_ID);
		cv.put("frequency", frequency);
		cv.put("preference", preference);
		cv.put("active", active);
		cv.put("pre_reminder_time", pre_reminder_time);
		return cv;
	}
}

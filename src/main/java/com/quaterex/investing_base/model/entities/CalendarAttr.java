/*
 * Describes a calendar event and maps most of its fields to database columns in toContentValues.
 * Most column keys equal their field names, but event_ID is written as event_attr_ID and flag_link
 * as event_flag. The color, path and country fields below the marker comment are left out of the
 * map.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class CalendarAttr extends BaseEntity {

	public String event_ID;
	public String event_mark;
	public String event_is_speech;
	public String event_name;
	public String event_currency;
	public String event_importance;
	public String event_cycle_suffix;
	public String flag_link;
	public String source_of_report;
	public String chart_link;
	public boolean event_has_no_numbers;
	public String event_country_ID;
	// dont save to DB
	public String event_revised_color;
	public String event_forecast_color;
	public String event_actual_color;
	public String event_path;
	public String country;

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("event_attr_ID", event_ID);
		cv.put("event_currency", event_currency);
		cv.put("event_cycle_suffix", event_cycle_suffix);
		cv.put("event_importance", event_importance);
		cv.put("event_is_speech", event_is_speech);
		cv.put("event_mark", event_mark);
		cv.put("event_name", event_name);
		cv.put("event_flag", flag_link);
		cv.put("source_of_report", source_of_report);
		cv.put("chart_link", chart_link);
		// The flag is stored as the integer 1 for true or 0 for false rather than as a Boolean, so
		// readers of that column must compare against 1.
		cv.put("event_has_no_numbers", event_has_no_numbers ? 1 : 0);
		cv.put("event_country_ID", event_country_ID);
		return cv;
	}
}

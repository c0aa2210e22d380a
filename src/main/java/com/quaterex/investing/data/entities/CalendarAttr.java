/*
 * Holds the attributes of one calendar event and turns them into a database row through
 * toContentValues. Only some fields reach the row, and a few are stored under different key names.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class CalendarAttr extends BaseEntity {

    public String event_ID;
    public String country;
    public String event_actual_color;
    public String event_forecast_color;
    public String event_revised_color;
    public String event_cycle_suffix;
    public String event_importance;
    public String event_is_speech;
    public String event_mark;
    public String event_name;
    public String event_currency;
    // icon url
    public String flag_link;
    public String source_of_report;
    public String chart_link;
    public boolean event_has_no_numbers;
    public String event_country_ID;
    public String event_path;

    public CalendarAttr() {
    }

    /**
     * event_ID is stored as event_attr_ID and flag_link as event_flag. The boolean
     * event_has_no_numbers is written as 1 or 0, so true becomes 1. country, the three color
     * fields and event_path are not written.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("event_attr_ID", event_ID);
        values.put("event_currency", event_currency);
        values.put("event_cycle_suffix", event_cycle_suffix);
        values.put("event_importance", event_importance);
        values.put("event_is_speech", event_is_speech);
        values.put("event_mark", event_mark);
        values.put("event_name", event_name);
        values.put("event_flag", flag_link);
        values.put("source_of_report", source_of_report);
        values.put("chart_link", chart_link);
        values.put("event_has_no_numbers", event_has_no_numbers ? 1 : 0);
        values.put("event_country_ID", event_country_ID);
        return values;
    }
}

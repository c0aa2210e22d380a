/*
 * Holds one economic event alert. toContentValues writes only its identifying and scheduling
 * fields to a database row.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class EconimicEventAlert extends BaseEntity {

    public String row_ID;
    public String event_ID;
    public String frequency;
    public String active;
    public String preference;
    public String pre_reminder_time;
    public String countryId;
    public String name;
    public String imgUrl;
    public String currency;
    public Integer order;

    public EconimicEventAlert() {
    }

    /**
     * Only row_ID, event_ID, frequency, preference, active and pre_reminder_time are written.
     * countryId, name, imgUrl, currency and order never reach the row.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("row_ID", row_ID);
        values.put("event_ID", event_ID);
        values.put("frequency", frequency);
        values.put("preference", preference);
        values.put("active", active);
        values.put("pre_reminder_time", pre_reminder_time);
        return values;
    }
}

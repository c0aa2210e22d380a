/*
 * Represents one alert on an instrument: pair, frequency, trigger, threshold, value, activity
 * flags, order and email setting. toContentValues writes it as a row whose columns are prefixed
 * with alert_.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class InstrumentEventAlert extends BaseEntity {

	public String row_ID;
	public String pair_ID;
	public String frequency;
	public String active;
	public String alert_trigger;
	public String threshold;
	public String value;
	public String name;
	public String backend_active;
	public Integer order;
	public String email_alert;
	public String numberOfDigits;

	/**
	 * Writes ten of the fields; name and numberOfDigits are not stored. Because order is an
	 * Integer, a null order is put as null.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("alert_row_id", this.row_ID);
		values.put("alert_pairID", this.pair_ID);
		values.put("alert_frequency", this.frequency);
		values.put("alert_active", this.active);
		values.put("alert_trigger", this.alert_trigger);
		values.put("alert_threshold", this.threshold);
		values.put("alert_value", this.value);
		values.put("alert_backend_active", this.backend_active);
		values.put("alert_order", this.order);
		values.put("alert_email", this.email_alert);
		return values;
	}
}

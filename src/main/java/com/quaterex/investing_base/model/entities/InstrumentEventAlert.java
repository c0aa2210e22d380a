/*
 * Turns one instrument alert into a ContentValues row whose column keys all carry an alert_
 * prefix.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class InstrumentEventAlert extends BaseEntity {

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		
		// Ten fields are stored; name and numberOfDigits are not put into the row. The order field
		// is an Integer, so alert_order is stored as null when it was never set.
		cv.put("alert_row_id", row_ID);
		cv.put("alert_pairID", pair_ID);
		cv.put("alert_frequency", frequency);
		cv.put("alert_active", active);
		cv.put("alert_trigger", alert_trigger);
		cv.put("alert_threshold", threshold);
		cv.put("alert_value", value);
		cv.put("alert_backend_active", backend_active);
		cv.put("alert_order", order);
		cv.put("alert_email", email_alert);
		
		return cv;
	}
	
	public String name;
	public String row_ID;
	public String pair_ID;
	public String frequency;
	public String active;
	public String backend_active;
	public String email_alert;
	public String value;
	public String numberOfDigits;
	public String alert_trigger;
	public String threshold;
	public Integer order;
	
}

/*
 * An earnings alert whose toContentValues maps its fields to lowercase column keys, renaming
 * several of them.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class EarningsEventAlert extends BaseEntity {
	public String row_ID;
	public String pair_ID;
	public String frequency;
	public String active;
	public String pre_reminder_time;

	public String flag;
	public String company;
	public String currency;
	public String country_ID;
	public String flag_mobile;


	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("row_id", row_ID);
		cv.put("pair_id", pair_ID);
		cv.put("frequency", frequency);
		cv.put("active", active);
		// The column keys differ from the field names: pre_reminder_time goes to pre_reminder,
		// company to company_name, flag to flag_name and flag_mobile to flag_url.
		cv.put("pre_reminder", pre_reminder_time);
		cv.put("company_name", company);
		cv.put("currency", currency);
		cv.put("country_id", country_ID);
		cv.put("flag_name", flag);
		cv.put("flag_url", flag_mobile);
		return cv;
	}
}

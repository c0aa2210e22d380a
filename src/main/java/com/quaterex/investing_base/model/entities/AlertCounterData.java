/*
 * Maps one alert counter item to ContentValues under column keys such as _id, alert_type and
 * alert_timestamp, and scales the timestamp by appending text.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import com.quaterex.investing.data.entities.BaseEntity;

public class AlertCounterData extends BaseEntity {

	public String oid;
	public String type;
	public int mmt;
	public String title;
	public String txt;
	public String ts;
	public String lang_id;
	public int screen_id;

	@Override
	public ContentValues toContentValues() {

		ContentValues cv = new ContentValues();
		cv.put("_id", oid);
		cv.put("alert_type", type);
		cv.put("mmt", mmt);
		cv.put("alert_title", title);
		cv.put("alert_text", txt);
		// seconds to milliseconds
		cv.put("alert_timestamp", ts + "000");
		cv.put("alert_lang_id", lang_id);
		cv.put("screen_id", screen_id);

		return cv;
	}

}

/*
 * One language entry saved through ContentValues, with lang_ID written as the _id column.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class LangaugeData extends BaseEntity {
	public long lang_ID;
	public String lang_foreign;
	public String lang_dir;
	public String iso_639_lang_code;
	public int order_index;

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("_id", this.lang_ID);
		values.put("lang_dir", this.lang_dir);
		values.put("iso_639_lang_code", this.iso_639_lang_code);
		values.put("lang_foreign", this.lang_foreign);
		return values;
	}

	/**
	 * Adds lang_order_index to the base row. The order_index field is never written, so callers
	 * must pass the order here.
	 */
	public ContentValues toContentValues(int lang_order_index) {
		ContentValues values = toContentValues();
		values.put("lang_order_index", lang_order_index);
		return values;
	}
}

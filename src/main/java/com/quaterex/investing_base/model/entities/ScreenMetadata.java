/*
 * Screen entry whose toContentValues flattens its fields into ContentValues keyed by column name.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class ScreenMetadata extends BaseEntity {
	public int screen_ID;
	public int screen_order;
	public String display_text;
	public int app_mmt_ID;
	public boolean screen_is_default;
	public String sml_link;

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// screen_ID becomes the row key "_id", and screen_order is stored under "entity_order".
		cv.put("_id", screen_ID);
		cv.put("entity_order", screen_order);
		cv.put("display_text", display_text);
		cv.put("app_mmt_ID", app_mmt_ID);
    	// The boolean is stored as the integer 1 or 0.
    	cv.put("screen_is_default", screen_is_default ? 1 : 0);
    	cv.put("sml_link", sml_link);
		return cv;
	}
}

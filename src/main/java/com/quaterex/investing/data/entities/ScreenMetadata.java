/*
 * Screen metadata record that turns itself into ContentValues for a database row.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class ScreenMetadata extends BaseEntity {
	public int		screen_ID;
	public int		screen_order;
	public String	display_text;
	public int		app_mmt_ID;
	public boolean	screen_is_default;
	public String	sml_link;

	public ContentValues toContentValues()
	{
		ContentValues data = new ContentValues();

		// screen_ID fills the _id column and screen_order fills entity_order.
		data.put("_id", screen_ID);
		data.put("entity_order", screen_order);
		data.put("display_text", display_text);
		data.put("app_mmt_ID", app_mmt_ID);
		// The boolean is stored as the integer 1 or 0.
		data.put("screen_is_default", screen_is_default ? 1 : 0);
		data.put("sml_link", sml_link);

		return data;
	}
}

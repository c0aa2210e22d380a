/*
 * Holds a country id and three flag image strings; toContentValues returns null.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class DefaultCountryData extends BaseEntity {

	public int country_ID;
	public String flag;
	public String flag_image_32x32;
	public String flag_image_32x32_flat;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

/*
 * Holds a status and a boolean data result; toContentValues returns an empty ContentValues with no
 * columns.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class InstrumentDelete extends BaseEntity {

	public String status;
	public boolean data;

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		return values;
	}
}

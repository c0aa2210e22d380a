/*
 * Holds a status and a long data value; toContentValues returns an empty ContentValues.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class AlertRegister extends BaseEntity {

	public String status;
	public long data;

	@Override
	public ContentValues toContentValues() {
		return new ContentValues();
	}
}

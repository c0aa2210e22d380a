/*
 * Holds a status and a string data payload; toContentValues returns null instead of a row.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class AlertCounterValue extends BaseEntity {

	public String status;
	public String data;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

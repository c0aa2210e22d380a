/*
 * Wraps an alert registration response: a status string and the list of alerts it returned.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import java.util.List;

public class InstrumentAlertRegister extends BaseEntity {

	/**
	 * Returns null rather than a row. Each InstrumentEventAlert in data has its own
	 * toContentValues.
	 */
	@Override
	public ContentValues toContentValues() {
		return null;
	}

	public String status;

	public List<InstrumentEventAlert> data;
	
}

/*
 * Holds a status and a list of InstrumentEventAlert entries; toContentValues returns null and
 * produces no row.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.List;

public class InstrumentAlertRegister extends BaseEntity {
	public String status;
	public List<InstrumentEventAlert> data;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

/*
 * Holds a status and a List of EconimicEventAlert items; toContentValues returns null.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import java.util.List;

public class EconomicAlertRegister extends BaseEntity {

	public String status;
	public List<EconimicEventAlert> data;


	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

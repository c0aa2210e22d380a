/*
 * Holds a status and a list of EarningsEventAlert items; toContentValues returns null.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class EarningsAlertRegister extends BaseEntity {
	public String status;
	public ArrayList<EarningsEventAlert> data;


	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

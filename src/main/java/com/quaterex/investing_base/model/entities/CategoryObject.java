/*
 * Holds a name, define_name, a more flag and two string id lists; toContentValues returns null.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class CategoryObject extends BaseEntity {

	public String name;
	public String define_name;
	public boolean more;
	public ArrayList<String> pairids;
	/**
	 * pairids and pairIds are separate fields, so filling one leaves the other null.
	 */
	public ArrayList<String> pairIds;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

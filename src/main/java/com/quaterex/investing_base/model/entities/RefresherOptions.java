/*
 * Holds a def string and a time string as public fields, and returns null from toContentValues.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import com.quaterex.investing.data.entities.BaseEntity;

public class RefresherOptions extends BaseEntity {

	public String def;
	public String time;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

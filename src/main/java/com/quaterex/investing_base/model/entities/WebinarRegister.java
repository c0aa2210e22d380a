/*
 * Holds a single webinar_registration string, and returns null from toContentValues, so it gives
 * no content values.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import com.quaterex.investing.data.entities.BaseEntity;

public class WebinarRegister extends BaseEntity {

	public String webinar_registration;

	@Override
	public ContentValues toContentValues() {
		return null;
	}

}

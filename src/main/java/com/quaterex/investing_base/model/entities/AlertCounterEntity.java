/*
 * Wraps a status string with a list of AlertCounterData items. The wrapper itself returns null
 * content values, while each item builds its own.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import com.quaterex.investing.data.entities.BaseEntity;
import com.quaterex.investing.data.entities.EntitiesList;

public class AlertCounterEntity extends BaseEntity {

	public String status;
	public EntitiesList<AlertCounterData> data;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

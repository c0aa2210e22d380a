/*
 * Maps one portfolio entry to a content row whose only column, quote_id, holds pair_ID.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class PortfolioQuotes extends BaseEntity{
	public long pair_ID;

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();

		values.put( "quote_id", pair_ID );

		return values;
	}
}

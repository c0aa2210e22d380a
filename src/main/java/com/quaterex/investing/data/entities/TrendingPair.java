/*
 * Holds one trending pair's quote values as public fields, and returns null from toContentValues,
 * so it yields no content values for storage.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class TrendingPair extends BaseEntity {

	public long pair_ID;
	public String pair_name;
	public String last;
	public String change;
	public String pair_change_color;
	public String change_precent;
	public long last_timestamp;
	public boolean exchange_is_open;
	public String change_val;
	public String change_percent_val;
	public String exchange_symbol;
	public String exchange_country_ID;

	@Override
	public ContentValues toContentValues() {
		return null;
	}
}

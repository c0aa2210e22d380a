/*
 * Holds portfolio holding totals as display strings: market value, open and daily profit/loss with
 * short forms, percentages and colors, plus a currency sign. toContentValues turns them into one
 * row for a ContentValues-based store.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

public class HoldingsSums extends BaseEntity {
	public String MarketValue;
	public String MarketValueShort;
	public String OpenPL;
	public String OpenPLShort;
	public String OpenPLPerc;
	public String OpenPLColor;
	public String DailyPL;
	public String DailyPLShort;
	public String DailyPLPerc;
	public String DailyPLColor;
	public String CurrSign;


	/**
	 * Maps each field to its column name; all eleven values are stored as strings, with nulls put
	 * as null.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("market_value",this.MarketValue);
		values.put("market_value_short",this.MarketValueShort);
		values.put("open_pl",this.OpenPL);
		values.put("open_pl_short",this.OpenPLShort);
		values.put("open_pl_percentage",this.OpenPLPerc);
		values.put("open_pl_color",this.OpenPLColor);
		values.put("daily_pl",this.DailyPL);
		values.put("daily_pl_short",this.DailyPLShort);
		values.put("daily_pl_percentage",this.DailyPLPerc);
		values.put("daily_pl_color",this.DailyPLColor);
		values.put("currency_sign",this.CurrSign);
		return values;
	}
}

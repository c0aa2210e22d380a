/*
 * Converts portfolio holding totals into one ContentValues row under snake_case column names.
 * Market value comes as a full and a short string. Open and daily profit/loss each add a
 * percentage and a color. The currency sign is stored last.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class HoldingsSums extends BaseEntity {
	
	public String MarketValue;
	public String MarketValueShort;
	public String OpenPL;
	public String OpenPLShort;
	public String OpenPLPerc;
	public String OpenPLColor;
	public String	DailyPL;
	public String	DailyPLShort;
	public String	DailyPLPerc;
	public String	DailyPLColor;
	public String CurrSign;

	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();

		cv.put("market_value", MarketValue);
		cv.put("market_value_short", MarketValueShort);
		cv.put("open_pl", OpenPL);
		cv.put("open_pl_short", OpenPLShort);
		cv.put("open_pl_percentage", OpenPLPerc);
		cv.put("open_pl_color", OpenPLColor);

		cv.put("daily_pl", DailyPL);
		cv.put("daily_pl_short", DailyPLShort);
		cv.put("daily_pl_percentage", DailyPLPerc);
		cv.put("daily_pl_color", DailyPLColor);

		cv.put("currency_sign", CurrSign);

		return cv;
	}

}

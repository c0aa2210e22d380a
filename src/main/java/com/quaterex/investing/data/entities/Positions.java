/*
 * Holds one portfolio position with the server's field names; toContentValues renames each field
 * into a snake_case column. Most values are strings passed through unchanged, while commission,
 * AvgPrice and isCurrency are read but not written by toContentValues.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class Positions extends BaseEntity{
	public String StockSymbol;
	public String Name;
	public String ExchangeName;
	public String type;
	public String Amount;
	public String AmountShort;
	public String AvgPrice;
	public String PositionMarketValue;
	public String PositionMarketValueShort;
	public String PositionCurrencySign;
	public String row_id;
	public String positionId;
	public String pair_id;
	public String OpenTime;
	public String OpenPrice;
	public String PositionDailyPL;
	public String PositionDailyPLShort;
	public String PositionDailyPLColor;
	public String PositionDailyPLPerc;
	public String OpenPL;
	public String OpenPLShort;
	public String OpenPLColor;
	public String OpenPLPerc;
	public String CloseDate;
	public String ClosePrice;
	public String NetPL;
	public String NetPLCnvShort;
	public String NetPLCurrencySign;
	public String NetPLColor;
	public String PLpercent;
	public String PLpercentColor;
	/**
	 * Gson reads this from the JSON key spelled Comission.
	 */
	@SerializedName("Comission")
	public double commission;
	public long NumberOfPositions;
	public String leverage;
	public String Cost;
	public String CostShort;
	public String point_value;
	public String point_value_raw;
	public boolean isCurrency;


	/**
	 * Every *_short column falls back to its full value when the short form is null, so a short
	 * column is filled whenever the full value is. For example, AmountShort null with Amount
	 * "1250" writes amount_short "1250". Several fields are renamed: positionId becomes
	 * list_position, CloseDate becomes close_time and PLpercent becomes net_pl_percentage.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues positions = new ContentValues();
		positions.put("stock_symbol", StockSymbol);
		positions.put("name", Name);
		positions.put("exchange_name", ExchangeName);
		positions.put("type", type);
		positions.put("amount", Amount);
		positions.put("amount_short", AmountShort == null ? Amount : AmountShort);
		positions.put("market_value", PositionMarketValue);
		positions.put("market_value_short", PositionMarketValueShort == null ? PositionMarketValue : PositionMarketValueShort);
		positions.put("currency_sign", PositionCurrencySign);
		positions.put("row_id", row_id);
		positions.put("list_position", positionId);
		positions.put("pair_id", pair_id);
		positions.put("open_time", OpenTime);
		positions.put("open_price", OpenPrice);
		positions.put("daily_pl", PositionDailyPL);
		positions.put("daily_pl_short", PositionDailyPLShort == null ? PositionDailyPL : PositionDailyPLShort);
		positions.put("daily_pl_percentage", PositionDailyPLPerc);
		positions.put("daily_pl_color", PositionDailyPLColor);
		positions.put("open_pl", OpenPL);
		positions.put("open_pl_short", OpenPLShort == null ? OpenPL : OpenPLShort);
		positions.put("open_pl_percentage", OpenPLPerc);
		positions.put("open_pl_color", OpenPLColor);
		positions.put("close_time", CloseDate);
		positions.put("close_price", ClosePrice);
		positions.put("net_pl", NetPL);
		positions.put("net_pl_short", NetPLCnvShort == null ? NetPL : NetPLCnvShort);
		positions.put("net_pl_currency", NetPLCurrencySign);
		positions.put("net_pl_percentage", PLpercent);
		positions.put("net_pl_color", NetPLColor);
		positions.put("net_pl_percentage_color", PLpercentColor);
		positions.put("leverage", leverage);
		positions.put("point_value", point_value);
		// number_of_positions is written as a long; most other columns carry strings.
		positions.put("number_of_positions", NumberOfPositions);
		positions.put("cost", Cost);
		positions.put("cost_short", CostShort == null ? Cost : CostShort);
		positions.put("point_value_raw", point_value_raw);

		return positions;
	}
}

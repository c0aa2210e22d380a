/*
 * Holds one portfolio position as deserialized and flattens it into a single content row. Column
 * names are lowercased and renamed from the mixed-case JSON fields, and each short display value
 * falls back to its full counterpart when the response omitted it.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

public class Positions extends BaseEntity{
	public String Amount;
	public String AmountShort;
	public String AvgPrice;
	/**
	 * Gson binds the JSON key Comission to commission, so the wire spelling must stay as written.
	 */
	@SerializedName("Comission")
	public double commission;
	public String Cost;
	public String CostShort;
	public String ClosePrice;
	public String StockSymbol;
	public String Name;
	public String ExchangeName;
	public String type;
	public String PositionMarketValue;
	public String PositionMarketValueShort;
	public String PositionCurrencySign;
	public String PositionDailyPL;
	public String PositionDailyPLShort;
	public String PositionDailyPLPerc;
	public String PositionDailyPLColor;
	public String OpenTime;
	public String OpenPrice;
	public String OpenPL;
	public String OpenPLShort;
	public String OpenPLPerc;
	public String OpenPLColor;
	public String CloseDate;
	public String NetPL;
	public String NetPLCnvShort;
	public String NetPLCurrencySign;
	public String PLpercent;
	public String pair_id;
	public String positionId;
	public String PLpercentColor;
	public String NetPLColor;
	public String leverage;
	public String point_value;
	public String point_value_raw;
	public long NumberOfPositions;
	public boolean isCurrency;
	public String row_id;

	public Positions()
	{
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("stock_symbol", StockSymbol);
		values.put("name", Name);
		values.put("exchange_name", ExchangeName);
		values.put("type", type);
		values.put("amount", Amount);
		// A short variant falls back to the full value only when it is null; an empty short string
		// is kept as is. Example: AmountShort null and Amount 1,000 store 1,000 in both columns.
		// The same rule applies to market value, daily, open and net P/L, and cost.
		values.put("amount_short", AmountShort == null ? Amount : AmountShort);
		values.put("market_value", PositionMarketValue);
		values.put("market_value_short", PositionMarketValueShort == null ? PositionMarketValue : PositionMarketValueShort);
		values.put("currency_sign", PositionCurrencySign);
		values.put("row_id", row_id);
		// positionId is stored under list_position, while row_id keeps its own column.
		values.put("list_position", positionId);
		values.put("pair_id", pair_id);
		values.put("open_time", OpenTime);
		values.put("open_price", OpenPrice);
		values.put("daily_pl", PositionDailyPL);
		values.put("daily_pl_short", PositionDailyPLShort == null ? PositionDailyPL : PositionDailyPLShort);
		values.put("daily_pl_percentage", PositionDailyPLPerc);
		values.put("daily_pl_color", PositionDailyPLColor);
		values.put("open_pl", OpenPL);
		values.put("open_pl_short", OpenPLShort == null ? OpenPL : OpenPLShort);
		values.put("open_pl_percentage", OpenPLPerc);
		values.put("open_pl_color", OpenPLColor);
		values.put("close_time", CloseDate);
		values.put("close_price", ClosePrice);
		values.put("net_pl", NetPL);
		// The net P/L short column reads NetPLCnvShort; no NetPLShort field exists.
		values.put("net_pl_short", NetPLCnvShort == null ? NetPL : NetPLCnvShort);
		values.put("net_pl_currency", NetPLCurrencySign);
		values.put("net_pl_percentage", PLpercent);
		values.put("net_pl_color", NetPLColor);
		values.put("net_pl_percentage_color", PLpercentColor);
		values.put("leverage", leverage);
		values.put("point_value", point_value);
		// NumberOfPositions is stored as a number, unlike the text columns around it.
		values.put("number_of_positions", NumberOfPositions);
		values.put("cost", Cost);
		values.put("cost_short", CostShort == null ? Cost : CostShort);
		values.put("point_value_raw", point_value_raw);

		return values;
	}
}

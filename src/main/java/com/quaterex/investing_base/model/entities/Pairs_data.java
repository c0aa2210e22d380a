/*
 * Holds one instrument's quote and overview data as deserialized from a response, and turns it
 * into content-provider rows. The headline price fields can arrive either at the top level or
 * inside the nested info_header. migrateData fills info_header from the top-level copies when it
 * is absent, and toContentValues calls it first so that every later read of info_header finds an
 * object. toContentValues then builds a single quotes row that mixes header and top-level values,
 * while setSiblings appends one insert operation per sibling id to a batch the caller owns.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.model.responses.CryptoExchange;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Pairs_data extends BaseEntity implements Serializable
{
	public long pair_ID;
	public String last;
	public String pair_change_color;
	public String change;
	public String change_val;
	public String change_precent;
	public String change_percent_val;
	public String volume;
	public String turnover_volume;
	public boolean is_cfd;
	public String asset_type;
	public String base_symbol;
	public String underlying;
	public String high;
	public String low;
	public String last_step_direction;
	public String localized_last_step_arrow;
	public String ask;
	public String bid;
	public String exchange_name;
	public String exchange_symbol;
	public String exchange_country_ID;
	public String currency_in;
	public String last_trading_day;
	public String day_range;
	public String a52_week_range;
	public String a52_week_high;
	public String a52_week_low;
	public String open;
	public String bond_price_range;
	public String bond_price;
	public ArrayList<TechnicalData.TechnicalSummary> technical_summary;
	public String one_year_return;
	public String avg_volume;
	public String bond_coupon;
	public String maturity_date;
	public String issuer;
	public String last_close_value;
	public String month;
	public String technical_summary_text;
	public String technical_summary_color;
	public String formatted_volume;
	/**
	 * Gson's SerializedName binds the JSON key related_index_exists to this field, so the Java
	 * name differs from the wire name.
	 */
	@SerializedName( "related_index_exists" )
	public boolean isIndexInstrument;
	public String decimal_precision;
	public String group;
	public String point_value;

	public Pairs_data()
	{
	}

	public String zmqIsOpen;
	public InstrumentCommentContainer comments;

	public List<String> siblings_dropdown_menu;
	public boolean pair_innerpage_header_subtext_is_dropdown;
	public String pair_innerpage_header_subtext;
	public String pair_innerpage_quote_subtext;
	public String pair_table_row_main_subtext;
	public String pair_name;

	public List<CryptoExchange> crypto_market_data;

	public ArrayList<RelatedArticle> related_article;

	public ArrayList<RelatedArticle> overview_news_new;

	public ArrayList<RelatedArticle> overview_analysis_new;

	public ArrayList<OverviewTableValue> overview_table;

	public SentimentsOverview sentiments;

	public String eq_dividend;

	public String eq_dividend_yield;

	public String eq_market_cap;

	public String eq_beta;

	public String eq_pe_ratio;

	public String eq_revenue;

	public int totalComments;

	public String eq_eps;

	public String next_earnings_date;

	public String earning_alert;

	public String number_of_components;

	public String fund_dividend12MYield;

	public String fund_expenses;

	public String fund_total_assets;

	public String fund_category;

	public String future_leading_contract_exp_shortdate;

	/**
	 * Nested header that toContentValues and getTimeStamp read for price, change, open-state and
	 * extended-hours values; it may be null after deserialization until migrateData runs.
	 */
	public InstrumentOverviewInfo info_header;

	public String extended_hours_show_data;

	public String extended_price;

	public String extended_change;

	public String extended_change_percent;

	public String extended_shown_datetime;

	public String extended_shown_unixtime;

	public String extended_change_color;

	public String extended_localized_last_step_arrow;

	public boolean exchange_is_open;

	public long last_timestamp;

	public String fund_min_investment;

	public String fund_morningstar_rating;

	public String fund_turnover;

	/**
	 * Returns the header's last_timestamp scaled by DATE_MULTIPLIER from BaseEntity, not the
	 * top-level last_timestamp; info_header must be non-null, which toContentValues ensures by
	 * calling migrateData before it gets here.
	 */
	public long getTimeStamp()
	{
		return info_header.last_timestamp * DATE_MULTIPLIER;
	}

	public boolean isEarningsAlertAvailable()
	{
		// Only the exact lowercase string yes counts, and null or any other casing gives false;
		// calling equals on the literal keeps a null field from throwing.
		return "yes".equals( earning_alert );
	}

	// Builds the header from the top-level fields when the response carried none
	public void migrateData()
	{
		// An existing header is left untouched, so values sent inside info_header win over the
		// top-level copies, and repeated calls are harmless.
		if( info_header == null )
		{
			info_header = new InstrumentOverviewInfo( this );
		}
	}

	@Override
	public ContentValues toContentValues()
	{
		// Must run before any info_header read below, including getTimeStamp, because a response
		// without a header would otherwise leave it null.
		migrateData();

		Gson gson = new Gson();

		ContentValues quotes_values = new ContentValues();
		quotes_values.put( "ask", ask );
		quotes_values.put( "bid", bid );
		// Change, last price, colour, arrow, open-state and extended-hours columns come from
		// info_header, while ask, bid and the rest come from top-level fields, so when a response
		// carries both, the header's copies are the ones stored.
		quotes_values.put( "change_precent", info_header.change_precent );
		quotes_values.put( "change", info_header.change );
		quotes_values.put( "exchange_is_open", info_header.exchange_is_open ? 1 : 0 );
		quotes_values.put( "last_step_direction", last_step_direction );
		quotes_values.put( "localized_last_step_arrow", info_header.localized_last_step_arrow );
		quotes_values.put( "last_timestamp", getTimeStamp() );
		quotes_values.put( "last", info_header.last );
		quotes_values.put( "turnover_volume", turnover_volume );
		quotes_values.put( "pair_change_color", info_header.pair_change_color );
		quotes_values.put( "technical_summary_text", technical_summary_text );
		quotes_values.put( "technical_summary_color", technical_summary_color );
		quotes_values.put( "last_close_value", last_close_value );
		quotes_values.put( "open", open );
		quotes_values.put( "bond_coupon", bond_coupon );
		quotes_values.put( "day_range", day_range );
		quotes_values.put( "a52_week_range", a52_week_range );
		quotes_values.put( "month", month );
		quotes_values.put( "bond_price_range", bond_price_range );
		quotes_values.put( "bond_price", bond_price );
		quotes_values.put( "avg_volume", avg_volume );
		quotes_values.put( "volume", volume );
		// The technical summary list is stored as one JSON string; a null list becomes the text
		// null through Gson.
		quotes_values.put( "technical_summary", gson.toJson( technical_summary ) );
		// The row key is the top-level pair_ID, whereas setSiblings falls back to the header's id
		// when this is 0.
		quotes_values.put( "_id", pair_ID );
		quotes_values.put( "underlying", underlying );
		quotes_values.put( "last_trading_day", last_trading_day );
		quotes_values.put( "one_year_return", one_year_return );
		// Several columns are named differently from their fields, such as _group_ for group,
		// instr_instrument_components for number_of_components and earnings_revenue for
		// eq_revenue, so renaming a field does not rename its column.
		quotes_values.put( "_group_", group );
		quotes_values.put( "instr_instrument_components", number_of_components );
		quotes_values.put( "extended_hours_show_data", info_header.extended_hours_show_data );
		quotes_values.put( "extended_price", info_header.extended_price );
		quotes_values.put( "extended_change", info_header.extended_change );
		quotes_values.put( "extended_change_percent", info_header.extended_change_percent );
		quotes_values.put( "extended_shown_datetime", info_header.extended_shown_datetime );
		quotes_values.put( "extended_localized_last_step_arrow", info_header.extended_localized_last_step_arrow );
		quotes_values.put( "extended_change_color", info_header.extended_change_color );
		quotes_values.put( "extended_shown_unixtime", info_header.extended_shown_unixtime );
		quotes_values.put( "earnings_revenue", eq_revenue );
		quotes_values.put( "eq_beta", eq_beta );
		quotes_values.put( "eq_pe_ratio", eq_pe_ratio );
		quotes_values.put( "eq_dividend", eq_dividend );
		quotes_values.put( "eq_market_cap", eq_market_cap );
		quotes_values.put( "low", low );
		quotes_values.put( "high", high );
		quotes_values.put( "a52_week_low", a52_week_low );
		quotes_values.put( "a52_week_high", a52_week_high );
		quotes_values.put( "future_leading_contract_exp_shortdate", future_leading_contract_exp_shortdate );
		quotes_values.put( "total_comments", totalComments );
		quotes_values.put( "earnings_eps", eq_eps );
		quotes_values.put( "instr_next_earning_date", next_earnings_date );
		quotes_values.put( "maturity_date", maturity_date );
		quotes_values.put( "base_symbol", base_symbol );
		quotes_values.put( "asset_type", asset_type );
		quotes_values.put( "formatted_volume", formatted_volume );
		quotes_values.put( "eq_dividend_yield", eq_dividend_yield );
		quotes_values.put( "point_value", point_value );

		// Only the first related article is stored, as its article_ID and mmt; a null or empty
		// list writes empty strings to both columns, so the columns are always present.
		if( related_article != null && !related_article.isEmpty() )
		{
			quotes_values.put( "related_article", related_article.get( 0 ).article_ID );
			quotes_values.put( "related_article_entity", related_article.get( 0 ).mmt );
		}
		else
		{
			quotes_values.put( "related_article", "" );
			quotes_values.put( "related_article_entity", "" );
		}

		return quotes_values;
	}

	/**
	 * Appends, without clearing, one insert into the siblings table for each entry of
	 * siblings_dropdown_menu, keyed by this instrument's id and the entry's position in the list.
	 * siblings_dropdown_menu must be non-null, and every entry must parse as a long, or
	 * Long.valueOf throws NumberFormatException and ops keeps the inserts already added.
	 */
	public void setSiblings( ArrayList<ContentProviderOperation> ops )
	{
		// Uses the top-level pair_ID unless it is 0, then the header's; with a top-level 0 and a
		// null info_header this throws, so a header must exist first. Example: top-level 0 and
		// header 55 give "55".
		String pairId = String.valueOf( pair_ID != 0 ? pair_ID : info_header.pair_ID );
		for( int i = 0; i < siblings_dropdown_menu.size(); i++ )
		{
			ContentValues siblings = new ContentValues();
			siblings.put( "_id", pairId );
			siblings.put( "sibling_id", Long.valueOf( siblings_dropdown_menu.get( i ) ) );
			// The loop index records menu order, so a menu of three ids yields sibling_order 0, 1
			// and 2.
			siblings.put( "sibling_order", i );

			ops.add( ContentProviderOperation.newInsert( InvestingContract.SiblingsDict.CONTENT_URI ).withValues( siblings ).build() );
		}
	}

	/**
	 * As a non-static inner class, each instance holds a reference to its enclosing Pairs_data,
	 * which Java serialization writes along with it.
	 */
	public class InstrumentOverviewInfo implements Serializable
	{
		public String extended_hours_show_data;

		public String extended_price;

		public String extended_change;

		public String extended_change_color;

		public String extended_change_percent;

		public String extended_shown_datetime;

		public String extended_shown_unixtime;

		public String extended_localized_last_step_arrow;

		public String change_precent;

		public String pair_change_color;

		public String change;

		public long pair_ID;

		public boolean exchange_is_open;

		public String last;

		public String localized_last_step_arrow;

		public long last_timestamp;

		public String decimal_precision;

		public boolean pair_innerpage_header_subtext_is_dropdown;

		/**
		 * Copies the top-level fields of data one by one, so later changes to data are not
		 * reflected, and a field added to this class stays at its default unless it is copied here
		 * too.
		 */
		public InstrumentOverviewInfo( Pairs_data data )
		{
			extended_hours_show_data = data.extended_hours_show_data;
			extended_price = data.extended_price;
			extended_change = data.extended_change;
			extended_change_color = data.extended_change_color;
			extended_change_percent = data.extended_change_percent;
			extended_shown_datetime = data.extended_shown_datetime;
			extended_shown_unixtime = data.extended_shown_unixtime;
			extended_localized_last_step_arrow = data.extended_localized_last_step_arrow;
			change_precent = data.change_precent;
			pair_change_color = data.pair_change_color;
			change = data.change;
			exchange_is_open = data.exchange_is_open;
			last = data.last;
			localized_last_step_arrow = data.localized_last_step_arrow;
			last_timestamp = data.last_timestamp;
			pair_innerpage_header_subtext_is_dropdown = data.pair_innerpage_header_subtext_is_dropdown;
			decimal_precision = data.decimal_precision;
			pair_ID = data.pair_ID;
		}
	}

	public class InstrumentCommentContainer implements Serializable
	{
		public String type;
		public ArrayList<InstrumentComment> data;
	}

	public class SentimentsOverview implements Serializable
	{
		public int bearish;

		public int bullish;
	}

}

/*
 * Holds one instrument's quote and overview data as Gson deserializes it, and turns it into rows
 * for the app's content provider. The live quote fields exist both at the top level and inside the
 * info_header object. migrateData builds info_header from the top-level copies when the response
 * had none, and toContentValues calls it first and then reads the live fields from info_header.
 * setSiblings adds one insert operation per sibling id to a batch the caller owns. The nested
 * classes carry the earnings-alert prompt logic, sentiment counts and the comment list.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentProviderOperation;
import android.content.ContentValues;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote;
import com.quaterex.investing.data.responses.CryptoExchange;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Pairs_data extends BaseEntity implements Serializable {
	public String ask;
	public String bid;
	public String exchange_symbol;
	public String exchange_name;
	public String last;
	public String high;
	public String low;
	public String pair_change_color;
	public String change_percent_val;
	public String change_val;
	public String last_close_value;
	public String open;
	public String change;
	public String change_precent;
	public String day_range;
	public String volume;
	public String avg_volume;
	public String a52_week_range;
	public String bond_price;
	public String bond_price_range;
	public String bond_coupon;
	public String technical_summary_color;
	public String decimal_precision;
	public String exchange_country_ID;
	public String eq_revenue;
	public String eq_pe_ratio;
	public String eq_eps;
	public String eq_beta;
	public String eq_dividend;
	public String eq_market_cap;
	public String eq_dividend_yield;
	public String month;
	public String one_year_return;
	public String a52_week_high;
	public String a52_week_low;
	public String underlying;
	public String technical_summary_text;
	public String future_leading_contract_exp_shortdate;
	/**
	 * Gson fills this from the JSON key pair_type_section, not from the field name.
	 */
	@SerializedName("pair_type_section")
	public String firebaseAnalyticsSection;
	public String group;
	public String asset_type;
	public String base_symbol;
	public String localized_last_step_arrow;
	public long last_timestamp;
	public String maturity_date;
	public String last_trading_day;
	public String turnover_volume;
	public String extended_localized_last_step_arrow;
	public String extended_change_color;
	public String extended_price;
	public String extended_change;
	public String extended_change_percent;
	public String pair_innerpage_quote_subtext;
	public String pair_name;
	public long pair_ID;
	public String currency_in;
	public String number_of_components;
	public String fund_total_assets;
	public String fund_category;
	public String fund_min_investment;
	public String fund_expenses;
	public String fund_turnover;
	public String fund_dividend12MYield;
	public String fund_morningstar_rating;
	public boolean pair_innerpage_header_subtext_is_dropdown;
	public String pair_table_row_main_subtext;
	@SerializedName("next_earn_data")
	public EarningNotification earningNotification;
	public String formatted_volume;
	public String point_value;
	public String extended_hours_show_data;
	public String extended_shown_unixtime;
	public String extended_shown_datetime;
	public boolean exchange_is_open;
	public List<String> siblings_dropdown_menu;
	public String next_earnings_date;
	public String pair_innerpage_header_subtext;
	public SentimentsOverview sentiments;
	public String issuer;
	public String last_step_direction;
	public boolean is_cfd;

	@SerializedName("related_index_exists")
	public boolean isIndexInstrument;


	// Items not saved to DB

	public String earning_alert;
	public String zmqIsOpen;


	// Array lists //

	@SerializedName("holdings_info")
	public ArrayList<InstrumentHoldings.Holdings> holdingsInfo;

	public List<CryptoExchange> crypto_market_data;

	public ArrayList<RelatedArticle> overview_news_new;

	public ArrayList<RelatedArticle> overview_analysis_new;

	public ArrayList<RelatedArticle> related_article;

	public ArrayList<Contract> contracts;

	public ArrayList<OverviewTableValue> overview_table;

	public InstrumentOverviewInfo info_header;

	public int totalComments;

	public ArrayList<TechnicalData.TechnicalSummary> technical_summary;

	@SerializedName("additional_market_data")
	public PremarketQuote premarketData;

	public InstrumentCommentContainer comments;


	/**
	 * Decides which action the earnings prompt offers and which analytics strings it reports;
	 * isCreateAlertAction drives both the button text and the event action, so the two always
	 * agree.
	 */
	public class EarningNotification implements Serializable {
		@SerializedName("is_alert_exist")
		public String isAlertExist;

		@SerializedName("next_earning_day_string")
		public String message;

		@SerializedName("is_us_stock")
		private String isUsStock;

		private String days;

		/**
		 * Defaults to false, so before setUserSignedIn runs, isCreateAlertAction treats the user
		 * as signed out.
		 */
		private boolean isUserSignedIn;

		public void setUserSignedIn(boolean userSignedIn) {
			this.isUserSignedIn = userSignedIn;
		}

		public int getActionTextResourceId() {
			return  isCreateAlertAction() ? R.string.create_alert :  R.string.view_details;
		}

		public String getAnalyticsEventAction() {
			return  isCreateAlertAction() ? "Tap On Create Alert" :  "Tap On Show More";
		}

		public String getAnalyticsEventLabel() {
			// A missing day count is replaced by "0" and kept in the field, so later calls also
			// see "0"; e.g. days "3" yields "3 Days left", and null yields "0 Days left".
			days = days == null ? "0" : days;

			return String.format(Locale.US, "%s %s",days ,"Days left");
		}

		/**
		 * True only for US stocks (is_us_stock equal to "Yes" in any case) where either no alert
		 * exists yet (is_alert_exist "No") or the user is signed out; e.g. "yes", "No" and signed
		 * in gives true, while "Yes", "Yes" and signed in gives false, and a non-US stock is
		 * always false.
		 */
		public boolean isCreateAlertAction() {
			boolean isUsStock = "Yes".equalsIgnoreCase(this.isUsStock);
			return ("No".equalsIgnoreCase(this.isAlertExist) || !isUserSignedIn) && isUsStock;
		}
	}

	public class SentimentsOverview implements Serializable {
		public int bearish;
		public int bullish;
	}


	/**
	 * Snapshot of the frequently refreshed quote fields; toContentValues reads these from here
	 * rather than from the top-level duplicates.
	 */
	public class InstrumentOverviewInfo implements Serializable {
		public String decimal_precision;
		public String localized_last_step_arrow;
		public String last;
		public long last_timestamp;
		public String extended_hours_show_data;
		public String extended_price;
		public String extended_change;
		public String extended_change_percent;
		public String extended_localized_last_step_arrow;
		public String extended_change_color;
		public String extended_shown_unixtime;
		public boolean exchange_is_open;
		public String pair_change_color;
		public String change_precent;
		public String change;
		public boolean pair_innerpage_header_subtext_is_dropdown;
		public long pair_ID;
		public String extended_shown_datetime;
		@SerializedName("pair_type_section")
		public String firebaseAnalyticsSection;

		/**
		 * Copies the matching top-level fields from data; migrateData uses this when the response
		 * had no info_header.
		 */
		public InstrumentOverviewInfo(Pairs_data data){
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
			firebaseAnalyticsSection = data.firebaseAnalyticsSection;
			if (data.pair_ID != 0)
				pair_ID = data.pair_ID;
		}
	}

	public class InstrumentCommentContainer implements Serializable {
		public String type;
		public ArrayList<InstrumentComment> data;
	}

	/**
	 * Scales the stored last_timestamp by the inherited DATE_MULTIPLIER. info_header must be
	 * non-null here, which toContentValues ensures by calling migrateData first.
	 */
	public long getTimeStamp(){
		return info_header.last_timestamp * DATE_MULTIPLIER;
	}

	/**
	 * Case-sensitive: only the exact string "yes" counts, so "Yes" returns false.
	 */
	public boolean isEarningsAlertAvailable(){
		return "yes".equals(earning_alert);
	}

	/**
	 * An info_header that is already present, for example one delivered in the JSON, is kept, and
	 * the top-level fields are not copied over it.
	 */
	public void migrateData(){
		if (info_header == null){
			info_header = new InstrumentOverviewInfo(this);
		}
	}

	/**
	 * Appends one insert per entry of siblings_dropdown_menu to the caller's batch, all keyed by
	 * this pair's id as a string; nothing is applied here. siblings_dropdown_menu must be non-null
	 * and each entry numeric, or Long.valueOf throws NumberFormatException. Example: menu
	 * ["12","7"] for pair 5 adds rows (5, 12, order 0) and (5, 7, order 1).
	 */
	public void setSiblings(ArrayList<ContentProviderOperation> operations) {
		// Falls back to info_header's id when the top-level pair_ID is 0; in that case info_header
		// must already exist.
		String pairId = String.valueOf(pair_ID != 0 ? pair_ID : info_header.pair_ID);
		for (int i = 0; i < siblings_dropdown_menu.size(); i++) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", pairId);
			contentValues.put("sibling_id", Long.valueOf(siblings_dropdown_menu.get(i)));
			// The list index records the menu position, since the rows carry no other ordering.
			contentValues.put("sibling_order", i);

			operations.add(ContentProviderOperation.newInsert(InvestingContract.SiblingsDict.CONTENT_URI)
					.withValues(contentValues)
					.build());
		}
	}

	/**
	 * Flattens the entity into one quotes row. migrateData runs first, so every info_header read
	 * below is non-null.
	 */
	@Override
	public ContentValues toContentValues(){

		migrateData();
		Gson gson = new Gson();

		ContentValues quotes = new ContentValues();
		quotes.put("ask", ask);
		quotes.put("bid", bid);
		// Live quote values come from info_header, so a top-level change or last value in the same
		// response is not the one written.
		quotes.put("change_precent", info_header.change_precent);
		quotes.put("change", info_header.change);
		quotes.put("exchange_is_open", info_header.exchange_is_open ? 1 : 0);
		quotes.put("last_step_direction", last_step_direction);
		quotes.put("localized_last_step_arrow", info_header.localized_last_step_arrow);
		quotes.put("last_timestamp", getTimeStamp());
		quotes.put("last", info_header.last);
		quotes.put("turnover_volume", turnover_volume);
		quotes.put("pair_change_color", info_header.pair_change_color);
		quotes.put("technical_summary_text", technical_summary_text);
		quotes.put("technical_summary_color", technical_summary_color);
		quotes.put("last_close_value", last_close_value);
		quotes.put("open", open);
		quotes.put("bond_coupon", bond_coupon);
		quotes.put("day_range", day_range);
		quotes.put("a52_week_range", a52_week_range);
		quotes.put("month", month);
		quotes.put("bond_price_range", bond_price_range);
		quotes.put("bond_price", bond_price);
		quotes.put("avg_volume", avg_volume);
		quotes.put("volume", volume);
		// The list is stored as a single JSON string; for a null list, Gson writes the text
		// "null".
		quotes.put("technical_summary", gson.toJson(technical_summary));

		//Common
		quotes.put("_id", pair_ID != 0 ? pair_ID : info_header.pair_ID);
		quotes.put("underlying", underlying);
		quotes.put("last_trading_day", last_trading_day);
		quotes.put("one_year_return", one_year_return);
		quotes.put("_group_", group);
		quotes.put("instr_instrument_components", number_of_components);
		//Prepost
		quotes.put("extended_hours_show_data", info_header.extended_hours_show_data);
		quotes.put("extended_price", info_header.extended_price);
		quotes.put("extended_change", info_header.extended_change);
		quotes.put("extended_change_percent", info_header.extended_change_percent);
		quotes.put("extended_shown_datetime", info_header.extended_shown_datetime);
		quotes.put("extended_localized_last_step_arrow", info_header.extended_localized_last_step_arrow);
		quotes.put("extended_change_color", info_header.extended_change_color);
		quotes.put("extended_shown_unixtime", info_header.extended_shown_unixtime);
		//Equity
		quotes.put("earnings_revenue", eq_revenue);
		quotes.put("eq_beta", eq_beta);
		quotes.put("eq_pe_ratio", eq_pe_ratio);
		quotes.put("eq_dividend", eq_dividend);
		quotes.put("eq_market_cap", eq_market_cap);
		//Commodity
		quotes.put("low", low);
		quotes.put("high", high);
		quotes.put("a52_week_low", a52_week_low);
		quotes.put("a52_week_high", a52_week_high);
		//Commodities and Indices
		quotes.put("future_leading_contract_exp_shortdate", future_leading_contract_exp_shortdate);
		quotes.put("total_comments", totalComments);
		//Equity
		quotes.put("earnings_eps", eq_eps);
		quotes.put("instr_next_earning_date", next_earnings_date);
		//Bond
		quotes.put("maturity_date", maturity_date);
		//Unsorted
		quotes.put("base_symbol", base_symbol);
		quotes.put("asset_type", asset_type);
		quotes.put("formatted_volume", formatted_volume);
		quotes.put("eq_dividend_yield", eq_dividend_yield);
		quotes.put("point_value", point_value);

		// Only the first related article is kept, as its id and mmt type. With no articles, both
		// keys get empty strings rather than being left out, so the row always carries them.
		if (related_article != null && !related_article.isEmpty())
		{
			quotes.put("related_article", related_article.get(0).article_ID);
			quotes.put("related_article_entity", related_article.get(0).mmt);
		}
		else{
			quotes.put("related_article", "");
			quotes.put("related_article_entity", "");
		}

		return quotes;
	}

}

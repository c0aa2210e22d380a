/*
 * Holds one instrument's attributes (names, type, exchange, display texts for tables, inner pages
 * and search, chart settings, screen ids and sibling ids) and turns them into database rows.
 * toContentValues builds the main row, keyed by pair_ID in _id, and uses parseScreens to flatten
 * list fields into comma-separated text. getSiblings builds one extra row per sibling id. Both
 * read the fields directly, so the lists they touch must be set before either is called.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Pairs_attr extends BaseEntity implements Serializable {

	public long pair_ID;
	public String pair_ai_url;
	public String pair_ai_uri;
	public String pair_ai_url_cid;
	public String pair_ai_overview;
	public String pair_ai_news;
	public String pair_ai_analysis;
	public String pair_ai_technical;
	public String pair_ai_components;
	public String pair_ai_comments;
	public String pair_ai_chart;
	public String pair_ai_earning;
	public String currency_in;
	public String zmqIsOpen;
	public String exchange_ID;
	public String dfp_Section;
	public String dfp_SectionInstrument;
	public String exchange_flag_ci;
	public String bond_group;
	public String currency_sym;
	public String excludeFromHoldings;
	public String point_value_num;
	public String point_value_cur;
	public String exp_t;
	public String earning_alert;

	/**
	 * Stored by toContentValues as one comma-separated string, not as separate rows.
	 */
	public List<Integer> instrument_screens;

	public String pair_name;
	public String pair_tradenow_name;
	public String pair_type;
	public boolean is_cfd;
	public String chart_link;
	public String exchange_name;
	public String exchange_flag;
	public String internal_pair_type_code;
	public String pair_session_type;
	public String eq_market_cap;
	public String pair_symbol;
	public long underlying_pair_ID;
	public String underlying_pair_name_text;
	public String month;
	public String commodity_group;
	public boolean pair_innerpage_header_subtext_is_dropdown = false;
	public String pair_table_row_main_text;
	public String pair_table_row_main_subtext;
	public String pair_innerpage_header_text;
	public String pair_innerpage_header_subtext;
	public String pair_innerpage_quote_subtext;
	public String decimal_precision;
	public String rf_reporting_currency;
	public String search_main_text;
	public String search_main_subtext;
	public String search_main_longtext;
	public List<String> chart_timeframes;
	public String chart_default_timeframe;
	/**
	 * Order matters here: getSiblings saves each id's list position as sibling_order.
	 */
	public List<Long> siblings_dropdown_menu;//ids only!
	public String chart_tfs;
	/**
	 * Filled from the JSON key related_index_exists. Being a Boolean, it stays null when the key
	 * is missing.
	 */
	@SerializedName("related_index_exists")
	public Boolean isIndexInstrument;

	// joins the list elements into a comma separated string
	private <T> String parseScreens(List<T> list_screens) {
		StringBuilder screens_builder = new StringBuilder();
		int index = 0;
		for (T el : list_screens) {
			screens_builder.append(el);
			// The index check skips the comma after the last element, so there is no trailing
			// separator.
			if (index < list_screens.size() - 1)
				screens_builder.append(",");

			index++;
		}
		return screens_builder.toString();
	}

	/**
	 * Builds one row per sibling id: this pair's id in _id, the sibling in sibling_id and its list
	 * position in sibling_order. With pair_ID 5 and siblings [8, 9], it returns (5, 8, 0) and (5,
	 * 9, 1). An empty list gives an empty array; a null list throws NullPointerException.
	 */
	public ContentValues[] getSiblings() {
		ContentValues[] siblingsValues = new ContentValues[siblings_dropdown_menu.size()];
		for (int i = 0; i < siblings_dropdown_menu.size(); i++) {
			ContentValues siblingValues = new ContentValues();
			siblingValues.put("_id", this.pair_ID);
			siblingValues.put("sibling_id", this.siblings_dropdown_menu.get(i));
			siblingValues.put("sibling_order", i);
			siblingsValues[i] = siblingValues;
		}
		return siblingsValues;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("pair_name", this.pair_name);
		values.put("pair_tradenow_name", this.pair_tradenow_name);
		values.put("pair_type", this.pair_type);
		values.put("chart_link", this.chart_link);
		values.put("exchange_name", this.exchange_name);
		values.put("exchange_falg", this.exchange_flag);
		values.put("internal_pair_type_code", this.internal_pair_type_code);
		values.put("eq_market_cap", this.eq_market_cap);
		values.put("pair_symbol", this.pair_symbol);
		values.put("pair_session_type", this.pair_session_type);
		values.put("underlying_pair_text", this.underlying_pair_name_text);
		values.put("month", this.month);
		values.put("commodity_group", this.commodity_group);
		// The boolean is stored as the integer 1 or 0.
		values.put("pair_innerpage_header_subtext_is_dropdown", this.pair_innerpage_header_subtext_is_dropdown ? 1 : 0);
		values.put("pair_table_row_main_text", this.pair_table_row_main_text);
		values.put("pair_table_row_main_subtext", this.pair_table_row_main_subtext);
		values.put("pair_innerpage_header_text", this.pair_innerpage_header_text);
		values.put("pair_innerpage_header_subtext", this.pair_innerpage_header_subtext);
		values.put("pair_innerpage_quote_subtext", this.pair_innerpage_quote_subtext);
		// Both lists are flattened by parseScreens, so each must be non-null here or the call
		// throws.
		values.put("instrument_screens", parseScreens(this.instrument_screens));
		values.put("chart_timeframes", parseScreens(this.chart_timeframes));
		values.put("chart_default_timeframe", this.chart_default_timeframe);
		values.put("decimal_precision", this.decimal_precision);
		values.put("underlying_pair_ID", this.underlying_pair_ID);
		values.put("search_main_text", this.search_main_text);
		values.put("search_main_subtext", this.search_main_subtext);
		values.put("search_main_longtext", this.search_main_longtext);
		// Unlike the dropdown flag above, is_cfd is put as a Boolean value.
		values.put("is_cfd", this.is_cfd);
		// pair_ID becomes the row key _id, the same value getSiblings puts in each sibling row.
		values.put("_id", this.pair_ID);
		values.put("pair_ai_url", this.pair_ai_url);
		values.put("pair_ai_uri", this.pair_ai_uri);
		values.put("pair_ai_url_cid", this.pair_ai_url_cid);
		values.put("pair_ai_overview", this.pair_ai_overview);
		values.put("pair_ai_news", this.pair_ai_news);
		values.put("pair_ai_analysis", this.pair_ai_analysis);
		values.put("pair_ai_technical", this.pair_ai_technical);
		values.put("pair_ai_components", this.pair_ai_components);
		values.put("pair_ai_comments", this.pair_ai_comments);
		values.put("pair_ai_chart", this.pair_ai_chart);
		values.put("currency_in", this.currency_in);
		// Some column names differ from their fields: zmqIsOpen goes to is_open_exch_socket and
		// point_value_cur to point_value_sign.
		values.put("is_open_exch_socket", this.zmqIsOpen);
		values.put("exchange_id", this.exchange_ID);
		values.put("dfp_Section", this.dfp_Section);
		values.put("dfp_SectionInstrument", this.dfp_SectionInstrument);
		values.put("exchange_flag_ci", this.exchange_flag_ci);
		values.put("bond_group", this.bond_group);
		values.put("pair_ai_earning", this.pair_ai_earning);
		values.put("currency_sym", this.currency_sym);
		values.put("exclude_from_holdings", this.excludeFromHoldings);
		values.put("point_value_num", this.point_value_num);
		values.put("point_value_sign", this.point_value_cur);
		values.put("exp_t", this.exp_t);
		values.put("earning_alert", this.earning_alert);
		values.put("chart_tfs", this.chart_tfs);
		values.put("rf_reporting_currency", this.rf_reporting_currency);
		// String concatenation turns the Boolean into "true" or "false", or into "null" when the
		// JSON key was absent.
		values.put("is_index", this.isIndexInstrument + "");
		return values;
	}
}

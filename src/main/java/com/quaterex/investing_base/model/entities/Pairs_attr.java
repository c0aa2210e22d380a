/*
 * Describes a tradable instrument pair and writes it to local storage as ContentValues rows.
 * toContentValues builds the main row keyed by pair_ID under _id, and flattens the screen and
 * timeframe lists to comma-separated text through parseScreens. getSiblings yields one extra row
 * per sibling pair, in dropdown order, linked by the same _id. Several column names differ from
 * the field names, so any rename has to be checked against the stored keys. Gson fills
 * isIndexInstrument from the related_index_exists key.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Pairs_attr extends BaseEntity implements Serializable {

    public long pair_ID;
    public String pair_name;
    public String pair_tradenow_name;
    public String pair_type;
    public String chart_link;
    public String exchange_name;
    public String exchange_flag;
    public String internal_pair_type_code;
    public String eq_market_cap;
    public String pair_symbol;
    public String pair_session_type;
    public String underlying_pair_name_text;
    public String month;
    public String commodity_group;
    public boolean pair_innerpage_header_subtext_is_dropdown;
    /**
     * Sibling pair IDs in display order; getSiblings turns each list index into sibling_order.
     */
    public List<Long> siblings_dropdown_menu;
    public String pair_table_row_main_text;
    public String pair_table_row_main_subtext;
    public String pair_innerpage_header_text;
    public String pair_innerpage_header_subtext;
    public String pair_innerpage_quote_subtext;
    /**
     * Stored as one comma-joined string by parseScreens, as is chart_timeframes.
     */
    public List<Integer> instrument_screens;
    public List<String> chart_timeframes;
    public String chart_default_timeframe;
    public String decimal_precision;
    public long underlying_pair_ID;
    public String search_main_text;
    public String search_main_subtext;
    public String search_main_longtext;
    public boolean is_cfd;
    public String pair_ai_url;
    public String pair_ai_uri;
    public String pair_ai_url_cid;
    public String pair_ai_overview;
    public String pair_ai_news;
    public String pair_ai_analysis;
    public String pair_ai_technical;
    public String pair_ai_components;
    public String pair_ai_earning;
    public String pair_ai_comments;
    public String pair_ai_chart;
    public String pair_ai_title;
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
	public String rf_reporting_currency;
    public String chart_tfs;
    /**
     * This is a boxed Boolean, so it stays null when the JSON has no related_index_exists key.
     */
    @SerializedName ("related_index_exists")
    public Boolean isIndexInstrument;


    /**
     * Joins the elements' String forms with commas and no trailing comma: the counter lets every
     * element except the last append a separator. For [1, 4, 9] the result is "1,4,9"; a
     * one-element list gives just that element, and an empty list gives an empty string.
     */
    private <T> String parseScreens(List<T> list) {

            int counter = 0;
            StringBuilder sb = new StringBuilder();
            for (T screen: list) {
                sb.append(screen);
                if (counter < list.size() -1)
                    sb.append(",");
                counter++;
            }

            return sb.toString();

    }


    /**
     * Makes one row per sibling, each repeating this pair's ID as _id. With pair_ID 5 and siblings
     * [11, 12] it returns {_id 5, sibling_id 11, sibling_order 0} and {_id 5, sibling_id 12,
     * sibling_order 1}. An empty list gives an empty array.
     */
    public ContentValues[] getSiblings() {

        ContentValues[] contentValuesArray = new ContentValues[siblings_dropdown_menu.size()];

        for (int i = 0; i < siblings_dropdown_menu.size(); i++) {

            ContentValues cv = new ContentValues();

            cv.put("_id", pair_ID);
            cv.put("sibling_id", siblings_dropdown_menu.get(i));
            cv.put("sibling_order", i);

            contentValuesArray[i] = cv;
        }

        return contentValuesArray;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("pair_name", pair_name);
        cv.put("pair_tradenow_name", pair_tradenow_name);
        cv.put("pair_type", pair_type);
        cv.put("chart_link", chart_link);
        cv.put("exchange_name", exchange_name);
        cv.put("exchange_falg", exchange_flag);
        cv.put("internal_pair_type_code", internal_pair_type_code);
        cv.put("eq_market_cap", eq_market_cap);
        cv.put("pair_symbol", pair_symbol);
        cv.put("pair_session_type", pair_session_type);
        // Column keys don't always match the fields. underlying_pair_name_text goes to
        // underlying_pair_text, and further down zmqIsOpen goes to is_open_exch_socket,
        // excludeFromHoldings to exclude_from_holdings and point_value_cur to point_value_sign.
        cv.put("underlying_pair_text", underlying_pair_name_text);
        cv.put("month", month);
        cv.put("commodity_group", commodity_group);
        // This flag is stored as the integer 1 or 0, while is_cfd below is put as a Boolean.
        cv.put("pair_innerpage_header_subtext_is_dropdown", pair_innerpage_header_subtext_is_dropdown ? 1 : 0);
        cv.put("pair_table_row_main_text", pair_table_row_main_text);
        cv.put("pair_table_row_main_subtext", pair_table_row_main_subtext);
        cv.put("pair_innerpage_header_text", pair_innerpage_header_text);
        cv.put("pair_innerpage_header_subtext", pair_innerpage_header_subtext);
        cv.put("pair_innerpage_quote_subtext", pair_innerpage_quote_subtext);
        // Both lists go through the same joiner. For example, timeframes ["1", "5", "60"] are
        // stored as "1,5,60".
        cv.put("instrument_screens", parseScreens(instrument_screens));
        cv.put("chart_timeframes", parseScreens(chart_timeframes));
        cv.put("chart_default_timeframe", chart_default_timeframe);
        cv.put("decimal_precision", decimal_precision);
        cv.put("underlying_pair_ID", underlying_pair_ID);
        cv.put("search_main_text", search_main_text);
        cv.put("search_main_subtext", search_main_subtext);
        cv.put("search_main_longtext", search_main_longtext);
        cv.put("is_cfd", is_cfd);
        // pair_ID becomes the row key _id, the same key that getSiblings writes into each sibling
        // row.
        cv.put("_id", pair_ID);
        cv.put("pair_ai_url", pair_ai_url);
        cv.put("pair_ai_uri", pair_ai_uri);
        cv.put("pair_ai_url_cid", pair_ai_url_cid);
        cv.put("pair_ai_overview", pair_ai_overview);
        cv.put("pair_ai_news", pair_ai_news);
        cv.put("pair_ai_analysis", pair_ai_analysis);
        cv.put("pair_ai_technical", pair_ai_technical);
        cv.put("pair_ai_components", pair_ai_components);
        cv.put("pair_ai_comments", pair_ai_comments);
        cv.put("pair_ai_chart", pair_ai_chart);
        cv.put("currency_in", currency_in);
        cv.put("is_open_exch_socket", zmqIsOpen);
        cv.put("exchange_id", exchange_ID);
        cv.put("dfp_Section", dfp_Section);
        cv.put("dfp_SectionInstrument", dfp_SectionInstrument);
        cv.put("exchange_flag_ci", exchange_flag_ci);
        cv.put("bond_group", bond_group);
        cv.put("pair_ai_earning", pair_ai_earning);
        cv.put("currency_sym", currency_sym);
        cv.put("exclude_from_holdings", excludeFromHoldings);
        cv.put("point_value_num", point_value_num);
        cv.put("point_value_sign", point_value_cur);
        cv.put("exp_t", exp_t);
        cv.put("earning_alert", earning_alert);
		cv.put("chart_tfs", chart_tfs);
        cv.put("rf_reporting_currency", rf_reporting_currency);
        // Concatenating with an empty string stores the text "true" or "false", or "null" when the
        // boxed field was never set.
        cv.put("is_index", isIndexInstrument+"");

        return cv;
    }


}

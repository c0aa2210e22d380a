/*
 * Declares the getter and setter pairs through which Realm reads and writes each persisted field
 * of a quote component. The fields cover instrument and exchange identity, pair labels, prices and
 * ranges, fund and bond figures, extended-hours values, list layout data and a link to a premarket
 * quote. Each field has one realmGet$ and one realmSet$ of the same type. Most price-like values
 * are declared as String rather than as numbers, so a caller must parse them before doing any
 * arithmetic. For an object managed by a Realm, Realm requires setters to run inside a write
 * transaction.
 */
package io.realm;

import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote;

/**
 * Each method name is realmGet$ or realmSet$ followed by the field name exactly as stored,
 * including spellings such as change_precent, so each getter and its setter share that suffix and
 * its type.
 */
public interface com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxyInterface {
    /**
     * bullish and bearish are primitive ints, so they cannot report a missing value as null, and a
     * caller cannot tell an absent count from zero.
     */
    public int realmGet$bullish();
    public void realmSet$bullish(int value);
    public int realmGet$bearish();
    public void realmSet$bearish(int value);
    /**
     * Realm stores lists of Integer or String values directly in the object, without a separate
     * model class for each element.
     */
    public RealmList<Integer> realmGet$instrument_screens();
    public void realmSet$instrument_screens(RealmList<Integer> value);
    /**
     * Timeframes appear both as this list and as the single String chart_tfs below; they are
     * separate fields with separate setters, so updating one leaves the other as it was.
     */
    public RealmList<String> realmGet$chart_timeframes();
    public void realmSet$chart_timeframes(RealmList<String> value);
    public String realmGet$chart_tfs();
    public void realmSet$chart_tfs(String value);
    public String realmGet$chart_default_timeframe();
    public void realmSet$chart_default_timeframe(String value);
    public String realmGet$search_main_text();
    public void realmSet$search_main_text(String value);
    public String realmGet$search_main_subtext();
    public void realmSet$search_main_subtext(String value);
    public String realmGet$search_main_longtext();
    public void realmSet$search_main_longtext(String value);
    /**
     * From open through the range and change fields, numeric quantities are typed as String, so
     * comparing them directly gives text order, not numeric order: "9.5" sorts after "10.2". These
     * fields can also hold null, where an int field would hold 0.
     */
    public String realmGet$open();
    public void realmSet$open(String value);
    public String realmGet$eq_dividend();
    public void realmSet$eq_dividend(String value);
    public String realmGet$eq_market_cap();
    public void realmSet$eq_market_cap(String value);
    public String realmGet$eq_pe_ratio();
    public void realmSet$eq_pe_ratio(String value);
    public String realmGet$a52_week_range();
    public void realmSet$a52_week_range(String value);
    public String realmGet$day_range();
    public void realmSet$day_range(String value);
    public String realmGet$change_precent();
    public void realmSet$change_precent(String value);
    /**
     * pair_ID is an int while exchange_ID below is a String, so comparing or joining the two
     * identifiers needs a conversion first.
     */
    public int realmGet$pair_ID();
    public void realmSet$pair_ID(int value);
    public boolean realmGet$is_cfd();
    public void realmSet$is_cfd(boolean value);
    public String realmGet$lang_id();
    public void realmSet$lang_id(String value);
    public String realmGet$currency_sym();
    public void realmSet$currency_sym(String value);
    public String realmGet$currency_in();
    public void realmSet$currency_in(String value);
    /**
     * decimal_precision is a String, so using it as a number needs a conversion first, for example
     * Integer.parseInt("2") gives 2.
     */
    public String realmGet$decimal_precision();
    public void realmSet$decimal_precision(String value);
    public String realmGet$exchange_ID();
    public void realmSet$exchange_ID(String value);
    public String realmGet$exchange_name();
    public void realmSet$exchange_name(String value);
    public String realmGet$exchange_flag();
    public void realmSet$exchange_flag(String value);
    public String realmGet$exchange_flag_flat();
    public void realmSet$exchange_flag_flat(String value);
    public String realmGet$exchange_flag_ci();
    public void realmSet$exchange_flag_ci(String value);
    public String realmGet$point_value_num();
    public void realmSet$point_value_num(String value);
    public String realmGet$point_value_cur();
    public void realmSet$point_value_cur(String value);
    public String realmGet$point_value();
    public void realmSet$point_value(String value);
    public String realmGet$pair_tradenow_name();
    public void realmSet$pair_tradenow_name(String value);
    public String realmGet$pair_name();
    public void realmSet$pair_name(String value);
    public String realmGet$pair_symbol();
    public void realmSet$pair_symbol(String value);
    public String realmGet$pair_type();
    public void realmSet$pair_type(String value);
    public String realmGet$pair_session_type();
    public void realmSet$pair_session_type(String value);
    public String realmGet$internal_pair_type_code();
    public void realmSet$internal_pair_type_code(String value);
    public String realmGet$underlying_pair_name_text();
    public void realmSet$underlying_pair_name_text(String value);
    /**
     * This flag sits among String header fields, but as a primitive boolean it reads false when
     * unset, never null.
     */
    public boolean realmGet$pair_innerpage_header_subtext_is_dropdown();
    public void realmSet$pair_innerpage_header_subtext_is_dropdown(boolean value);
    public String realmGet$pair_innerpage_header_text();
    public void realmSet$pair_innerpage_header_text(String value);
    public String realmGet$pair_innerpage_header_subtext();
    public void realmSet$pair_innerpage_header_subtext(String value);
    public String realmGet$pair_innerpage_quote_subtext();
    public void realmSet$pair_innerpage_quote_subtext(String value);
    public String realmGet$pair_table_row_main_text();
    public void realmSet$pair_table_row_main_text(String value);
    public String realmGet$pair_table_row_main_subtext();
    public void realmSet$pair_table_row_main_subtext(String value);
    public String realmGet$chart_link();
    public void realmSet$chart_link(String value);
    public String realmGet$a52_week_high();
    public void realmSet$a52_week_high(String value);
    public String realmGet$a52_week_low();
    public void realmSet$a52_week_low(String value);
    public String realmGet$pair_ai_analysis();
    public void realmSet$pair_ai_analysis(String value);
    public String realmGet$pair_ai_comments();
    public void realmSet$pair_ai_comments(String value);
    public String realmGet$pair_ai_chart();
    public void realmSet$pair_ai_chart(String value);
    public String realmGet$pair_ai_earning();
    public void realmSet$pair_ai_earning(String value);
    public String realmGet$pair_ai_overview();
    public void realmSet$pair_ai_overview(String value);
    public String realmGet$pair_ai_technical();
    public void realmSet$pair_ai_technical(String value);
    public String realmGet$pair_ai_news();
    public void realmSet$pair_ai_news(String value);
    public String realmGet$technical_summary_text();
    public void realmSet$technical_summary_text(String value);
    public String realmGet$technical_summary_color();
    public void realmSet$technical_summary_color(String value);
    public String realmGet$exp_t();
    public void realmSet$exp_t(String value);
    public String realmGet$fund_category();
    public void realmSet$fund_category(String value);
    public String realmGet$fund_morningstar_rating();
    public void realmSet$fund_morningstar_rating(String value);
    public String realmGet$fund_expenses();
    public void realmSet$fund_expenses(String value);
    public String realmGet$fund_min_investment();
    public void realmSet$fund_min_investment(String value);
    public String realmGet$fund_turnover();
    public void realmSet$fund_turnover(String value);
    public String realmGet$fund_dividend12MYield();
    public void realmSet$fund_dividend12MYield(String value);
    public String realmGet$fund_total_assets();
    public void realmSet$fund_total_assets(String value);
    public String realmGet$rf_reporting_currency();
    public void realmSet$rf_reporting_currency(String value);
    public String realmGet$attr_eq_market_cap();
    public void realmSet$attr_eq_market_cap(String value);
    public String realmGet$eq_beta();
    public void realmSet$eq_beta(String value);
    public String realmGet$bond_price_range();
    public void realmSet$bond_price_range(String value);
    public String realmGet$bond_price();
    public void realmSet$bond_price(String value);
    public String realmGet$bond_coupon();
    public void realmSet$bond_coupon(String value);
    public String realmGet$issuer();
    public void realmSet$issuer(String value);
    /**
     * show_chart_volume, isViewed and the other boolean flags in this interface have no null
     * state.
     */
    public boolean realmGet$show_chart_volume();
    public void realmSet$show_chart_volume(boolean value);
    public boolean realmGet$isViewed();
    public void realmSet$isViewed(boolean value);
    /**
     * componentId is a long, wider than the int pair_ID, so a value such as 3000000000 fits here
     * but would overflow if copied into pair_ID.
     */
    public long realmGet$componentId();
    public void realmSet$componentId(long value);
    public String realmGet$relatedType();
    public void realmSet$relatedType(String value);
    /**
     * last_timestamp is a long, whereas extended_shown_unixtime further down is a String, so the
     * two times need different handling before they can be compared.
     */
    public long realmGet$last_timestamp();
    public void realmSet$last_timestamp(long value);
    public String realmGet$last();
    public void realmSet$last(String value);
    public String realmGet$high();
    public void realmSet$high(String value);
    public String realmGet$low();
    public void realmSet$low(String value);
    public String realmGet$change();
    public void realmSet$change(String value);
    public String realmGet$localized_last_step_arrow();
    public void realmSet$localized_last_step_arrow(String value);
    public String realmGet$pair_change_color();
    public void realmSet$pair_change_color(String value);
    /**
     * exchange_is_open is a boolean but zmqIsOpen below is a String, so an open state can exist in
     * two forms, and nothing in this interface keeps them in step.
     */
    public boolean realmGet$exchange_is_open();
    public void realmSet$exchange_is_open(boolean value);
    public boolean realmGet$isIndexInstrument();
    public void realmSet$isIndexInstrument(boolean value);
    public String realmGet$zmqIsOpen();
    public void realmSet$zmqIsOpen(String value);
    public String realmGet$last_close_value();
    public void realmSet$last_close_value(String value);
    public String realmGet$extended_price();
    public void realmSet$extended_price(String value);
    public String realmGet$extended_change();
    public void realmSet$extended_change(String value);
    public String realmGet$extended_change_percent();
    public void realmSet$extended_change_percent(String value);
    public String realmGet$extended_change_color();
    public void realmSet$extended_change_color(String value);
    public String realmGet$extended_localized_last_step_arrow();
    public void realmSet$extended_localized_last_step_arrow(String value);
    public String realmGet$extended_shown_datetime();
    public void realmSet$extended_shown_datetime(String value);
    public String realmGet$extended_shown_unixtime();
    public void realmSet$extended_shown_unixtime(String value);
    public String realmGet$extended_hours_show_data();
    public void realmSet$extended_hours_show_data(String value);
    public String realmGet$pair_ai_uri();
    public void realmSet$pair_ai_uri(String value);
    public String realmGet$pair_ai_url();
    public void realmSet$pair_ai_url(String value);
    public String realmGet$pair_ai_url_cid();
    public void realmSet$pair_ai_url_cid(String value);
    public String realmGet$earning_alert();
    public void realmSet$earning_alert(String value);
    /**
     * excludeFromHoldings is a String rather than a boolean, so reading it as yes or no depends on
     * which text the caller compares it against.
     */
    public String realmGet$excludeFromHoldings();
    public void realmSet$excludeFromHoldings(String value);
    /**
     * headerType is an int and headerText is a String; each has its own setter, independent of the
     * isHeader flag declared after them.
     */
    public int realmGet$headerType();
    public void realmSet$headerType(int value);
    public String realmGet$headerText();
    public void realmSet$headerText(String value);
    public boolean realmGet$isHeader();
    public void realmSet$isHeader(boolean value);
    /**
     * sectionOrder and order are both ints, so sorting on them is numeric, and two objects that
     * never had a value set both hold 0 and tie.
     */
    public int realmGet$sectionOrder();
    public void realmSet$sectionOrder(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public String realmGet$dfpSection();
    public void realmSet$dfpSection(String value);
    public String realmGet$dfp_SectionInstrument();
    public void realmSet$dfp_SectionInstrument(String value);
    public String realmGet$firebaseAnalyticsSection();
    public void realmSet$firebaseAnalyticsSection(String value);
    /**
     * premarketData links to a separate PremarketQuote object instead of holding its values
     * inline. The getter returns null when no link is set, and the setter replaces the link.
     */
    public PremarketQuote realmGet$premarketData();
    public void realmSet$premarketData(PremarketQuote value);
    public boolean realmGet$isEnterable();
    public void realmSet$isEnterable(boolean value);
    /**
     * earningsNotificationLastDismissed is a long, and a value that was never set reads 0.
     */
    public long realmGet$earningsNotificationLastDismissed();
    public void realmSet$earningsNotificationLastDismissed(long value);
    /**
     * isEmpty is stored as its own boolean field; this interface does not derive it from the other
     * fields.
     */
    public boolean realmGet$isEmpty();
    public void realmSet$isEmpty(boolean value);
}

/*
 * Stores one instrument quote row as a Realm persistent object keyed by componentId. The row holds
 * market values, display texts, per-tab screen names and listing flags. Every public getter and
 * setter goes through the matching realmGet$/realmSet$ accessor of the Realm proxy interface
 * instead of touching the field. That lets Realm's generated proxy subclass send reads and writes
 * to the database for managed instances, while unmanaged instances use the plain Java fields. Both
 * constructors inject the Realm object context when the instance is a proxy and then apply the
 * same defaults. The Pairs_data constructor also calls migrateData on its argument before copying
 * part of its values, and getPairAiName picks one stored screen name for a ScreenType.
 */
package com.quaterex.investing.data.realm.realm_objects;

import com.quaterex.investing.data.entities.Pairs_data;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.InvestingPrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Implementing the generated proxy interface forces a realmGet$/realmSet$ pair for each persisted
 * field, and those pairs are the only place the fields are touched. Serializable marks instances
 * as Java-serializable; the RealmList and PremarketQuote fields are part of that object graph.
 */
public class QuoteComponent extends RealmObject implements Serializable,
		com_quaterex_investing_data_realm_realm_objects_QuoteComponentRealmProxyInterface {
	/**
	 * Realm primary key. getId/setId and getComponentId/setComponentId all read and write this one
	 * value, and the Pairs_data constructor fills it from info_header.pair_ID. Realm keeps primary
	 * keys unique within the table, so two rows built with the same pair ID refer to the same
	 * stored object.
	 */
	@PrimaryKey
	@InvestingPrimaryKey
	private long componentId;

	/**
	 * Price-like values from here on are held as strings; nothing in this class parses, rounds or
	 * formats them, so callers receive exactly what was set.
	 */
	private String last_close_value;        //last_close_value field
	private String last;                    //last field
	private String open;                    //open field
	private String high;                    //high field
	private String low;        				//low field
	/**
	 * The Pairs_data constructor fills this from the top-level data.change_val, not from
	 * info_header as it does for last and change_precent.
	 */
	private String change;
	private String change_precent;
	private String pair_change_color;        //pair_change_color field
	/**
	 * Copied from the top level of Pairs_data by the data constructor; the extended-hours arrow
	 * further down is a separate field that constructor never sets.
	 */
	private String localized_last_step_arrow;
	private boolean exchange_is_open; //exchange_is_open field
	private String exchange_flag;    //exchange_flag field
	/**
	 * Only setExchange_ID writes this; the data constructor puts the country ID into
	 * exchange_flag_ci instead, so exchange_ID stays null on rows built from Pairs_data.
	 */
	private String exchange_ID;
	private String exchange_flag_flat;    //exchange_flag_flat field
	private String exchange_flag_ci;    //exchange_flag_ci field
    private String underlying_pair_name_text; // underlying_pair_name_text field
	private String chart_link;                //chart_link field
	/**
	 * The extended-hours fields below are not touched by either constructor, so they stay null
	 * until their setters run.
	 */
	private String extended_hours_show_data;                //"extended_hours_show_data" field
	private String extended_price;                 //"extended_price" field
	private String extended_change_percent;                 //"extended_change_percent" field
	private String extended_change_color;                 //"extended_change_color" field
	private String extended_change;                 //"extended_change" field
	/**
	 * Stored as a long copied from info_header.last_timestamp, unlike the extended-hours times
	 * below, which are strings; 0 on an object built with the no-argument constructor.
	 */
	private long last_timestamp;
	private String extended_shown_datetime;
	/**
	 * Kept as a string even though its name suggests a Unix time; converting it to a number is
	 * left to the caller.
	 */
	private String extended_shown_unixtime;
	private String extended_localized_last_step_arrow;

	private String exp_t; // exp_t field

	private String point_value_num; // point_value_num field
	private String point_value_cur; // point_value_cur field
	private String point_value; // point_value field
	private String decimal_precision; // decimal_precision field
	private String chart_default_timeframe; // chart_default_timeframe field
	/**
	 * A RealmList of timeframe strings, stored next to the single chart_tfs string; neither is
	 * filled by a constructor, so both are null on a fresh unmanaged object.
	 */
	private RealmList<String> chart_timeframes; // chart_timeframes array
	private String chart_tfs;// chart_tfs field

	private String exchange_name;    //exchange_name field
	/**
	 * Separate from componentId. The Pairs_data constructor writes the pair ID only into
	 * componentId, so pair_ID stays 0 there until setPair_ID is called.
	 */
	private int pair_ID;
	private String pair_name;
	private String pair_type;
	private String internal_pair_type_code;
	private boolean is_cfd;
	/**
	 * Explicitly reset to 0 in both constructors; the unrelated order field further down only gets
	 * Java's default 0.
	 */
	private int sectionOrder;
	private String attr_eq_market_cap;
	private String eq_dividend;
	private String eq_beta;
	private String eq_pe_ratio;
	private String eq_market_cap;
	private String a52_week_high;
	private String a52_week_low;
	private String a52_week_range;
	private String earning_alert;
	private String technical_summary_color;
	private String technical_summary_text;
	private String issuer;
	private String bond_coupon;
	private String bond_price;
	private String bond_price_range;

	private String search_main_text;
	private String search_main_longtext;
	private String search_main_subtext;
	private String pair_table_row_main_text;
	private String pair_table_row_main_subtext;
	/**
	 * Both constructors set bearish and bullish to -1 rather than the int default of 0, so a
	 * caller can tell a value never assigned after construction from an assigned count of 0.
	 */
	private int bearish;
	private int bullish;

	private String pair_innerpage_header_text;
	private String pair_innerpage_header_subtext;
	private String pair_innerpage_quote_subtext;
	private String pair_symbol;
	private String rf_reporting_currency;
	private String currency_in;
	private String currency_sym;
	private String fund_total_assets;
	private String fund_expenses;
	private String fund_min_investment;
	private String fund_turnover;
	private String fund_category;
	private String fund_morningstar_rating;
	private String fund_dividend12MYield;

	private String lang_id;
	/**
	 * Held as a string, unlike the boolean exchange_is_open, and copied unchanged from
	 * data.zmqIsOpen.
	 */
	private String zmqIsOpen;

	private String day_range;

	/**
	 * Independent of sectionOrder; getOrder/setOrder touch only this field, and neither
	 * constructor sets it.
	 */
	private int order;

	private boolean isViewed;//false - not viewed | true - viewed
	private boolean isHeader;//true - if it some header of special item that need for instruments listing
	private String headerText;//name of the header
	/**
	 * Starts at 0 in both constructors; only setHeaderType changes it.
	 */
	private int headerType;
	private boolean isEnterable;//true - if you can enter to quote by clinking... like header - false
	/**
	 * Starts false in both constructors; isEmpty() and setEmpty read and write it.
	 */
	private boolean isEmpty;

	private String relatedType;
	/**
	 * A RealmList of integers set only through setInstrument_screens; it is null on an unmanaged
	 * object until then.
	 */
	private RealmList<Integer> instrument_screens;

	/**
	 * Screen names for an instrument's tabs, chosen by getPairAiName. The earnings entry is the
	 * field pair_ai_earning, exposed as getPair_ai_earnings/setPair_ai_earnings with a plural
	 * name.
	 */
	private String pair_ai_overview;
	private String pair_ai_news;
	private String pair_ai_analysis;
	private String pair_ai_technical;
	private String pair_ai_comments;
	private String pair_ai_chart;
	private String pair_ai_earning;

	/**
	 * Exposed under two names: its own realm accessors and hasSiblings/setHasSiblings, which read
	 * and write this same flag.
	 */
	private boolean pair_innerpage_header_subtext_is_dropdown;

	private String pair_ai_uri;
	private String pair_ai_url;
	private String pair_ai_url_cid;

	private String pair_tradenow_name;
	private String pair_session_type;

	private String dfpSection;//DFP section
	private String dfp_SectionInstrument;//DFP instrument
	/**
	 * Public, unlike most fields, but inside this class it is read and written only through
	 * realmGet$/realmSet$firebaseAnalyticsSection; the data constructor copies it from Pairs_data.
	 */
	public String firebaseAnalyticsSection;

	private String excludeFromHoldings;

	private boolean show_chart_volume;
	/**
	 * Public long with no plain getter or setter here; within this class only
	 * realmGet$/realmSet$earningsNotificationLastDismissed touch it, and no constructor sets it,
	 * so it starts at 0.
	 */
	public long earningsNotificationLastDismissed;
	private boolean isIndexInstrument;

	/**
	 * A link to another Realm object; the data constructor stores whatever reference
	 * data.premarketData held, null included.
	 */
	private PremarketQuote premarketData;

	/**
	 * Builds a row from server pair data. The body repeats the no-argument constructor's defaults
	 * and then calls data.migrateData() before reading any field of data, so every copy below sees
	 * migrated values. A null data throws NullPointerException at migrateData, and a null
	 * info_header throws at the first info_header read.
	 */
	public QuoteComponent(Pairs_data data) {
		// For a Realm proxy instance the object context is injected before any realmSet$ call, so
		// the calls below go through a prepared proxy; an unmanaged instance skips the branch and
		// writes its fields directly.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// These defaults must stay in step with the no-argument constructor, which sets the same
		// values in the same order; changing one without the other gives rows that differ by how
		// they were created.
		this.realmSet$isViewed(false);
		this.realmSet$isHeader(false);
		this.realmSet$headerText("");
		this.realmSet$headerType(0);
		this.realmSet$isEnterable(true);
		this.realmSet$relatedType("");
		this.realmSet$sectionOrder(0);
		this.realmSet$isEmpty(false);
		this.realmSet$isIndexInstrument(false);
		// -1 for both sentiment counts, as explained at the field declarations.
		this.realmSet$bearish(-1);
		this.realmSet$bullish(-1);
		// Must run before the copies below. It is called on the caller's own object, so any change
		// it makes is still there in the caller's Pairs_data afterwards.
		data.migrateData();

		// The pair ID becomes the primary key, not pair_ID. For example, an info_header.pair_ID of
		// 1234 gives getId() and getComponentId() 1234, while getPair_ID() still returns 0.
		setId(data.info_header.pair_ID);
		// last, change_precent, pair_change_color, exchange_is_open and last_timestamp come from
		// info_header; every other value copied here comes from a top-level field of data.
		setLast(data.info_header.last);
		setChange(data.change_val);
		setChange_precent(data.info_header.change_precent);
		setPair_change_color(data.info_header.pair_change_color);
		setExchange_is_open(data.info_header.exchange_is_open);
		setLocalized_last_step_arrow(data.localized_last_step_arrow);
		setLast_timestamp(data.info_header.last_timestamp);
		setExchange_name(data.exchange_name);
		setPair_name(data.pair_name);
		// The table-row main text reuses the pair name, so right after construction getPair_name()
		// and getPair_table_row_main_text() return the same string until one is changed.
		setPair_table_row_main_text(data.pair_name);
		setIs_cfd(data.is_cfd);
		setEarning_alert(data.earning_alert);
		setExchange_name(data.exchange_symbol);
		setPair_table_row_main_subtext(data.pair_table_row_main_subtext);
		setZmqIsOpen(data.zmqIsOpen);
		setPair_innerpage_quote_subtext(data.pair_innerpage_quote_subtext);
		setCurrency_in(data.currency_in);
		// The country ID goes into exchange_flag_ci; the flag strings exchange_flag and
		// exchange_flag_flat are left null.
		setExchange_flag_ci(data.exchange_country_ID);
		setFirebaseAnalyticsSection(data.firebaseAnalyticsSection);
		// Stores the reference last, after all scalar fields; the PremarketQuote object itself is
		// shared with data, not rebuilt.
		setPremarketData(data.premarketData);
	}

	/**
	 * Reports the stored dropdown flag for the inner-page header subtext; false unless
	 * setHasSiblings(true) or the realm setter has run.
	 */
	public boolean hasSiblings() {
		return realmGet$pair_innerpage_header_subtext_is_dropdown();
	}

	/**
	 * Writes the same dropdown flag that hasSiblings reads.
	 */
	public void setHasSiblings(boolean hasSiblings) {
		this.realmSet$pair_innerpage_header_subtext_is_dropdown(hasSiblings);
	}

	/**
	 * Realm needs a public no-argument constructor on model classes to build managed proxies. This
	 * one sets the same defaults as the Pairs_data constructor; componentId stays 0 until setId or
	 * setComponentId is called.
	 */
	public QuoteComponent() {
		// Same context injection as in the data constructor, needed before the realmSet$ calls
		// below on a proxy instance.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		this.realmSet$isViewed(false);
		this.realmSet$isHeader(false);
		this.realmSet$headerText("");
		this.realmSet$headerType(0);
		this.realmSet$isEnterable(true);
		this.realmSet$relatedType("");
		this.realmSet$sectionOrder(0);
		this.realmSet$isEmpty(false);
		this.realmSet$isIndexInstrument(false);
		this.realmSet$bearish(-1);
		this.realmSet$bullish(-1);
	}


	/**
	 * Alias of getComponentId; both return the primary key.
	 */
	public long getId() {
		return this.realmGet$componentId();
	}

	/**
	 * Writes the primary key. Realm rejects changing the primary key of an object it already
	 * manages, so call this only on unmanaged instances, before they are copied into Realm.
	 */
	public void setId(long pair_id) {
        this.realmSet$componentId(pair_id);
	}

	public long getComponentId() {
		return this.realmGet$componentId();
	}

	/**
	 * Same field as setId, with the same restriction on managed objects.
	 */
	public void setComponentId(long componentId) {
		this.realmSet$componentId(componentId);
	}

	public String getUnderlying_pair_name_text() {
		return realmGet$underlying_pair_name_text();
	}

	public String getExtended_shown_unixtime() {
		return realmGet$extended_shown_unixtime();
	}

	/**
	 * Reads the isEmpty flag, false by default from both constructors.
	 */
	public boolean isEmpty() { return this.realmGet$isEmpty(); }

	public void setEmpty(boolean isEmpty) { this.realmSet$isEmpty(isEmpty); }

	/**
	 * The search texts are never set by either constructor; they stay null until their setters
	 * run.
	 */
	public String getSearch_main_text() {
		return realmGet$search_main_text();
	}

	public String getSearch_main_longtext() {
		return realmGet$search_main_longtext();
	}

	public String getSearch_main_subtext() {
		return realmGet$search_main_subtext();
	}

	/**
	 * After the Pairs_data constructor this returns the pair name, since that constructor copies
	 * data.pair_name into both fields.
	 */
	public String getPair_table_row_main_text() {
		return realmGet$pair_table_row_main_text();
	}

	public String getPair_table_row_main_subtext() {
		return realmGet$pair_table_row_main_subtext();
	}

	public String getBond_coupon() {
		return realmGet$bond_coupon();
	}

	public String getBond_price() {
		return realmGet$bond_price();
	}

	public String getBond_price_range() {
		return realmGet$bond_price_range();
	}

	public String getA52_week_high() {
		return realmGet$a52_week_high();
	}

	public String getA52_week_low() {
		return realmGet$a52_week_low();
	}

	public String getA52_week_range() {
		return realmGet$a52_week_range();
	}

	public String getAttr_eq_market_cap() {
		return realmGet$attr_eq_market_cap();
	}

	public String getEq_dividend() {
		return realmGet$eq_dividend();
	}

	public String getEq_beta() {
		return realmGet$eq_beta();
	}

	public String getEq_pe_ratio() {
		return realmGet$eq_pe_ratio();
	}

	public String getEq_market_cap() {
		return realmGet$eq_market_cap();
	}

	/**
	 * Returns null unless setInternal_pair_type_code has been called; neither constructor sets it.
	 */
	public String getInternal_pair_type_code() {
		return realmGet$internal_pair_type_code();
	}

	public String getTechnical_summary_color() {
		return realmGet$technical_summary_color();
	}

	public String getTechnical_summary_text() {
		return realmGet$technical_summary_text();
	}

	public String getLang_id() {
		return realmGet$lang_id();
	}

	/**
	 * Returns whatever setExchange_name stored last, including the value written during
	 * construction.
	 */
	public String getExchange_name() {
		return realmGet$exchange_name();
	}

	public String getPair_type() {
		return realmGet$pair_type();
	}

	public String getExp_t() {
		return realmGet$exp_t();
	}

	public String getEarning_alert() {
		return realmGet$earning_alert();
	}

	public String getIssuer() {
		return realmGet$issuer();
	}

	public String getCurrency_sym() {
		return realmGet$currency_sym();
	}

	/**
	 * Filled from data.pair_name by the data constructor; null on a no-argument instance.
	 */
	public String getPair_name() {
		return realmGet$pair_name();
	}

	public String getPair_innerpage_header_text() {
		return realmGet$pair_innerpage_header_text();
	}

	public String getPair_innerpage_header_subtext() {
		return realmGet$pair_innerpage_header_subtext();
	}

	/**
	 * Filled from data.pair_innerpage_quote_subtext by the data constructor.
	 */
	public String getPair_innerpage_quote_subtext() {
		return realmGet$pair_innerpage_quote_subtext();
	}

	public String getPair_symbol() {
		return realmGet$pair_symbol();
	}

	/**
	 * Filled from data.currency_in by the data constructor; currency_sym is separate and never set
	 * there.
	 */
	public String getCurrency_in() {
		return realmGet$currency_in();
	}

	public String getFund_category() {
		return realmGet$fund_category();
	}

	public String getFund_expenses() {
		return realmGet$fund_expenses();
	}

	public String getFund_min_investment() {
		return realmGet$fund_min_investment();
	}

	public String getFund_morningstar_rating() {
		return realmGet$fund_morningstar_rating();
	}

	public String getFund_total_assets() {
		return realmGet$fund_total_assets();
	}

	public String getFund_turnover() {
		return realmGet$fund_turnover();
	}

	public String getFund_dividend12MYield() {
		return realmGet$fund_dividend12MYield();
	}

	/**
	 * Returns the string copied from data.zmqIsOpen, not a boolean; compare it as text.
	 */
	public String getZmqIsOpen() {
		return realmGet$zmqIsOpen();
	}

	public String getDay_range() {
		return realmGet$day_range();
	}

	/**
	 * Returns the last price string taken from info_header.last by the data constructor.
	 */
	public String getLast() {
		return realmGet$last();
	}

	/**
	 * Returns order, not sectionOrder; the two are independent and only sectionOrder is reset in
	 * the constructors.
	 */
	public int getOrder() {
		return realmGet$order();
	}

	public String getOpen() {
		return realmGet$open();
	}

	public String getHigh() {
		return realmGet$high();
	}

	public String getLow() {
		return realmGet$low();
	}

	public String getChange() {
		return realmGet$change();
	}

	public String getChange_precent() {
		return realmGet$change_precent();
	}

	public String getPair_change_color() {
		return realmGet$pair_change_color();
	}

	/**
	 * 0 on objects built from Pairs_data unless setPair_ID ran afterwards, because that
	 * constructor writes the pair ID into componentId; use getId() for the key.
	 */
	public int getPair_ID() {
		return realmGet$pair_ID();
	}

	public String getChart_link() {
		return realmGet$chart_link();
	}

	public String getChart_default_timeframe() {
		return realmGet$chart_default_timeframe();
	}

	public String getChart_tfs() {
		return realmGet$chart_tfs();
	}

	public String getPair_session_type() {
		return realmGet$pair_session_type();
	}

	public String getExchange_ID() {
		return realmGet$exchange_ID();
	}

	public String getExchange_flag() {
		return realmGet$exchange_flag();
	}

	public String getExchange_flag_flat() {
		return realmGet$exchange_flag_flat();
	}

	/**
	 * Holds the country ID copied from data.exchange_country_ID by the data constructor.
	 */
	public String getExchange_flag_ci() {
		return realmGet$exchange_flag_ci();
	}

	public String getPoint_value_cur() {
		return realmGet$point_value_cur();
	}

	public String getPoint_value_num() {
		return realmGet$point_value_num();
	}

	public String getPoint_value() {
		return realmGet$point_value();
	}

	public String getDecimal_precision() {
		return realmGet$decimal_precision();
	}

	public String getRf_reporting_currency() {
		return realmGet$rf_reporting_currency();
	}

	/**
	 * Copied from info_header.exchange_is_open by the data constructor; false on a no-argument
	 * instance.
	 */
	public boolean isExchange_is_open() {
		return realmGet$exchange_is_open();
	}

	public String getPair_tradenow_name() {
		return realmGet$pair_tradenow_name();
	}

	public String getPair_ai_overview() {
		return realmGet$pair_ai_overview();
	}

	public String getPair_ai_news() {
		return realmGet$pair_ai_news();
	}

	public String getPair_ai_analysis() {
		return realmGet$pair_ai_analysis();
	}

	public String getPair_ai_technical() {
		return realmGet$pair_ai_technical();
	}

	public String getPair_ai_comments() {
		return realmGet$pair_ai_comments();
	}

	public String getPair_ai_chart() {
		return realmGet$pair_ai_chart();
	}

	/**
	 * Reads the field pair_ai_earning; the accessor name is plural while the field and its realm
	 * accessors are singular.
	 */
	public String getPair_ai_earnings() {
		return realmGet$pair_ai_earning();
	}

	public String getPair_ai_uri() {
		return realmGet$pair_ai_uri();
	}

	public String getPair_ai_url() {
		return realmGet$pair_ai_url();
	}

	public String getPair_ai_url_cid() {
		return realmGet$pair_ai_url_cid();
	}

	/**
	 * An empty string, not null, on a fresh object, since both constructors set it to "";
	 * setHeaderText can still store null.
	 */
	public String getHeaderText() {
		return realmGet$headerText();
	}

	public String getExtended_hours_show_data() {
		return realmGet$extended_hours_show_data();
	}

	public String getExtended_localized_last_step_arrow() {
        return realmGet$extended_localized_last_step_arrow();
	}

	public String getLast_close_value() {
		return realmGet$last_close_value();
	}

	public String getExtended_price() {
		return realmGet$extended_price();
	}

	public String getExtended_change_percent() {
		return realmGet$extended_change_percent();
	}

	public String getExtended_change_color() {
		return realmGet$extended_change_color();
	}

	public String getExtended_change() {
		return realmGet$extended_change();
	}

	public String getLocalized_last_step_arrow() {
		return realmGet$localized_last_step_arrow();
	}

	/**
	 * 0 until set; the data constructor copies info_header.last_timestamp.
	 */
	public long getLast_timestamp() {
		return realmGet$last_timestamp();
	}

	public String getExtended_shown_datetime() {
		return realmGet$extended_shown_datetime();
	}

	/**
	 * Null on an unmanaged object until setChart_timeframes runs, since nothing here creates the
	 * list.
	 */
	public RealmList<String> getChart_timeframes() {
		return realmGet$chart_timeframes();
	}

	public boolean isShow_chart_volume() {
		return realmGet$show_chart_volume();
	}

    /**
     * False by default from both constructors; only setIndexInstrument changes it.
     */
    public boolean isIndexInstrument() {
        return realmGet$isIndexInstrument();
    }

	/**
	 * Maps a tab to its stored screen name. INSTRUMENTS_COMMENTS and INSTRUMENTS_COMPONENTS both
	 * return the pair_ai_comments value. HISTORICAL_DATA takes its name from the enum, not from
	 * this object's fields. Any ScreenType without a case returns null, and a null type throws
	 * NullPointerException at the switch. For example, with pair_ai_chart set to some value X,
	 * INSTRUMENTS_CHART returns X.
	 */
	public String getPairAiName(ScreenType type) {
		switch (type) {
			case INSTRUMENTS_OVERVIEW:
				return getPair_ai_overview();
			case INSTRUMENTS_NEWS:
				return getPair_ai_news();
			case INSTRUMENTS_ANALYSIS:
				return getPair_ai_analysis();
			case INSTRUMENTS_TECHNICAL:
				return getPair_ai_technical();
			case INSTRUMENTS_COMPONENTS:
				return getPair_ai_comments();
			case INSTRUMENTS_COMMENTS:
				return getPair_ai_comments();
			case INSTRUMENTS_CHART:
				return getPair_ai_chart();
			case INSTRUMENTS_EARNINGS:
				return getPair_ai_earnings();
			// Unlike the other cases, the result here comes from ScreenType.HISTORICAL_DATA
			// itself, so it is the same for every QuoteComponent.
			case HISTORICAL_DATA:
				return ScreenType.HISTORICAL_DATA.getScreenName();
		}

		// Reached for every ScreenType not listed above; callers must handle null.
		return null;
	}

	/**
	 * Copied from data.is_cfd by the data constructor; false on a no-argument instance.
	 */
	public boolean is_cfd() {
		return realmGet$is_cfd();
	}

	/**
	 * 0 from both constructors until setSectionOrder runs.
	 */
	public int getSectionOrder() {
		return realmGet$sectionOrder();
	}

	public void setSectionOrder(int sectionOrder) {
		this.realmSet$sectionOrder(sectionOrder);
	}

	/**
	 * The two ad-section strings are never set by a constructor, so both stay null until their
	 * setters run.
	 */
	public String getDfpSection() {
		return realmGet$dfpSection();
	}

	public void setDfpSection(String dfpSection) {
		this.realmSet$dfpSection(dfpSection);
	}

	public String getDfp_SectionInstrument() {
		return realmGet$dfp_SectionInstrument();
	}

	public void setDfp_SectionInstrument(String dfp_SectionInstrument) {
		this.realmSet$dfp_SectionInstrument(dfp_SectionInstrument);
	}

    /**
     * False from both constructors; setViewed is the only plain way to flip it.
     */
    public boolean isViewed() {
        return realmGet$isViewed();
    }

    public void setViewed(boolean viewed) {
        this.realmSet$isViewed(viewed);
    }

    /**
     * Header and enterable are independent flags: setHeader(true) does not clear isEnterable, so a
     * caller building a header row must set both.
     */
    public boolean isHeader() {
        return realmGet$isHeader();
    }

    public void setHeader(boolean header) {
        this.realmSet$isHeader(header);
    }

    /**
     * Accepts null, which would replace the empty-string default the constructors set.
     */
    public void setHeaderText(String headerText) {
        this.realmSet$headerText(headerText);
    }

    /**
     * 0 from both constructors.
     */
    public int getHeaderType() {
        return realmGet$headerType();
    }

    public void setHeaderType(int headerType) {
        this.realmSet$headerType(headerType);
    }

    /**
     * True from both constructors, so every row is enterable until setEnterable(false) is called.
     */
    public boolean isEnterable() { return this.realmGet$isEnterable(); }

    public void setEnterable(boolean isEnterable) { this.realmSet$isEnterable(isEnterable); }

	public void setIndexInstrument(boolean isIndex) {  this.realmSet$isIndexInstrument(isIndex); }

    /**
     * An empty string from both constructors rather than null.
     */
    public String getRelatedType() {
        return realmGet$relatedType();
    }

    public void setRelatedType(String relatedType) {
        this.realmSet$relatedType(relatedType);
    }

    /**
     * Null until setInstrument_screens has run on an unmanaged object.
     */
    public RealmList<Integer> getInstrument_screens() { return this.realmGet$instrument_screens(); }

    public void setInstrument_screens(RealmList<Integer> instrument_screens) { this.realmSet$instrument_screens(instrument_screens); }

    /**
     * Stored as a string, not a boolean; no constructor sets it, so it stays null until this is
     * called.
     */
    public void setExcludeFromHoldings(String excludeFromHoldings) { this.realmSet$excludeFromHoldings(excludeFromHoldings);}

	public String getFirebaseAnalyticsSection() { return realmGet$firebaseAnalyticsSection(); }

	/**
	 * Same field the data constructor fills from data.firebaseAnalyticsSection.
	 */
	public void setFirebaseAnalyticsSection(String firebaseAnalyticsSection) { this.realmSet$firebaseAnalyticsSection(firebaseAnalyticsSection); }

	//------------------------------------SETTERS AND GETTERS--------------------------------------

	public String getExcludeFromHoldings() { return realmGet$excludeFromHoldings(); }

	/**
	 * Each plain setter below forwards to its realmSet$ accessor. On a managed object that write
	 * goes through Realm, which needs an open write transaction and throws otherwise; unmanaged
	 * objects just update the field.
	 */
	public void setLast_close_value(String last_close_value) {
		this.realmSet$last_close_value(last_close_value);
	}

	/**
	 * Also set by the data constructor from info_header.last.
	 */
	public void setLast(String last) {
		this.realmSet$last(last);
	}

	public void setOpen(String open) {
		this.realmSet$open(open);
	}

	public void setHigh(String high) {
		this.realmSet$high(high);
	}

	public void setLow(String low) {
		this.realmSet$low(low);
	}

	public void setChange(String change) {
		this.realmSet$change(change);
	}

	public void setChange_precent(String change_precent) {
		this.realmSet$change_precent(change_precent);
	}

	public void setPair_change_color(String pair_change_color) {
		this.realmSet$pair_change_color(pair_change_color);
	}

	public void setLocalized_last_step_arrow(String localized_last_step_arrow) {
		this.realmSet$localized_last_step_arrow(localized_last_step_arrow);
	}

	/**
	 * The data constructor copies info_header.exchange_is_open through this setter.
	 */
	public void setExchange_is_open(boolean exchange_is_open) {
		this.realmSet$exchange_is_open(exchange_is_open);
	}

	public void setExchange_flag(String exchange_flag) {
		this.realmSet$exchange_flag(exchange_flag);
	}

	public void setExchange_ID(String exchange_ID) {
		this.realmSet$exchange_ID(exchange_ID);
	}

	public void setExchange_flag_flat(String exchange_flag_flat) {
		this.realmSet$exchange_flag_flat(exchange_flag_flat);
	}

	public void setExchange_flag_ci(String exchange_flag_ci) {
		this.realmSet$exchange_flag_ci(exchange_flag_ci);
	}

    public void setUnderlying_pair_name_text(String underlying_pair_name_text) {
        this.realmSet$underlying_pair_name_text(underlying_pair_name_text);
    }

	public void setChart_link(String chart_link) {
		this.realmSet$chart_link(chart_link);
	}

	public void setExtended_hours_show_data(String extended_hours_show_data) {
		this.realmSet$extended_hours_show_data(extended_hours_show_data);
	}

	public void setExtended_price(String extended_price) {
		this.realmSet$extended_price(extended_price);
	}

	public void setExtended_change_percent(String extended_change_percent) {
		this.realmSet$extended_change_percent(extended_change_percent);
	}

	public void setExtended_change_color(String extended_change_color) {
		this.realmSet$extended_change_color(extended_change_color);
	}

	public void setExtended_change(String extended_change) {
		this.realmSet$extended_change(extended_change);
	}

	/**
	 * Takes a long; the data constructor passes info_header.last_timestamp.
	 */
	public void setLast_timestamp(long last_timestamp) {
		this.realmSet$last_timestamp(last_timestamp);
	}

	public void setExtended_shown_datetime(String extended_shown_datetime) {
		this.realmSet$extended_shown_datetime(extended_shown_datetime);
	}

	public void setExtended_shown_unixtime(String extended_shown_unixtime) {
		this.realmSet$extended_shown_unixtime(extended_shown_unixtime);
	}

	public void setExtended_localized_last_step_arrow(String extended_localized_last_step_arrow) {
		this.realmSet$extended_localized_last_step_arrow(extended_localized_last_step_arrow);
	}

	public void setExp_t(String exp_t) {
		this.realmSet$exp_t(exp_t);
	}

	public void setPoint_value_num(String point_value_num) {
		this.realmSet$point_value_num(point_value_num);
	}

	public void setPoint_value_cur(String point_value_cur) {
		this.realmSet$point_value_cur(point_value_cur);
	}

	public void setPoint_value(String point_value) {
		this.realmSet$point_value(point_value);
	}

	public void setDecimal_precision(String decimal_precision) {
		this.realmSet$decimal_precision(decimal_precision);
	}

	public void setChart_default_timeframe(String chart_default_timeframe) {
		this.realmSet$chart_default_timeframe(chart_default_timeframe);
	}

	/**
	 * Replaces the whole list reference rather than adding to an existing list.
	 */
	public void setChart_timeframes(RealmList<String> chart_timeframes) {
		this.realmSet$chart_timeframes(chart_timeframes);
	}

	public void setChart_tfs(String chart_tfs) {
		this.realmSet$chart_tfs(chart_tfs);
	}

	/**
	 * Writes exchange_name; the data constructor calls this with data.exchange_name and later with
	 * data.exchange_symbol, and only the later value remains.
	 */
	public void setExchange_name(String exchange_name) {
		this.realmSet$exchange_name(exchange_name);
	}

	/**
	 * Writes pair_ID only; the primary key componentId is set through setId or setComponentId.
	 */
	public void setPair_ID(int pair_ID) {
		this.realmSet$pair_ID(pair_ID);
	}

	public void setPair_name(String pair_name) {
		this.realmSet$pair_name(pair_name);
	}

	public void setPair_type(String pair_type) {
		this.realmSet$pair_type(pair_type);
	}

	public void setInternal_pair_type_code(String internal_pair_type_code) {
		this.realmSet$internal_pair_type_code(internal_pair_type_code);
	}

	public void setIs_cfd(boolean is_cfd) {
		this.realmSet$is_cfd(is_cfd);
	}

	public void setAttr_eq_market_cap(String attr_eq_market_cap) {
		this.realmSet$attr_eq_market_cap(attr_eq_market_cap);
	}

	public void setEq_dividend(String eq_dividend) {
		this.realmSet$eq_dividend(eq_dividend);
	}

	public void setEq_beta(String eq_beta) {
		this.realmSet$eq_beta(eq_beta);
	}

	public void setEq_pe_ratio(String eq_pe_ratio) {
		this.realmSet$eq_pe_ratio(eq_pe_ratio);
	}

	public void setEq_market_cap(String eq_market_cap) {
		this.realmSet$eq_market_cap(eq_market_cap);
	}

	public void setA52_week_high(String a52_week_high) {
		this.realmSet$a52_week_high(a52_week_high);
	}

	public void setA52_week_low(String a52_week_low) {
		this.realmSet$a52_week_low(a52_week_low);
	}

	public void setA52_week_range(String a52_week_range) {
		this.realmSet$a52_week_range(a52_week_range);
	}

	public void setEarning_alert(String earning_alert) {
		this.realmSet$earning_alert(earning_alert);
	}

	public void setTechnical_summary_color(String technical_summary_color) {
		this.realmSet$technical_summary_color(technical_summary_color);
	}

	public void setTechnical_summary_text(String technical_summary_text) {
		this.realmSet$technical_summary_text(technical_summary_text);
	}

	public void setIssuer(String issuer) {
		this.realmSet$issuer(issuer);
	}

	public void setBond_coupon(String bond_coupon) {
		this.realmSet$bond_coupon(bond_coupon);
	}

	public void setBond_price(String bond_price) {
		this.realmSet$bond_price(bond_price);
	}

	public void setBond_price_range(String bond_price_range) {
		this.realmSet$bond_price_range(bond_price_range);
	}

	/**
	 * -1 until setBearish runs, from the constructor defaults.
	 */
	public int getBearish() {
		return realmGet$bearish();
	}

	public void setBearish(int bearish) {
		this.realmSet$bearish(bearish);
	}

	/**
	 * -1 until setBullish runs, from the constructor defaults.
	 */
	public int getBullish() {
		return realmGet$bullish();
	}

	public void setBullish(int bullish) {
		this.realmSet$bullish(bullish);
	}

	public void setSearch_main_text(String search_main_text) {
		this.realmSet$search_main_text(search_main_text);
	}

	public void setSearch_main_longtext(String search_main_longtext) {
		this.realmSet$search_main_longtext(search_main_longtext);
	}

	public void setSearch_main_subtext(String search_main_subtext) {
		this.realmSet$search_main_subtext(search_main_subtext);
	}

	/**
	 * Replaces the pair-name copy the data constructor stored here.
	 */
	public void setPair_table_row_main_text(String pair_table_row_main_text) {
		this.realmSet$pair_table_row_main_text(pair_table_row_main_text);
	}

	public void setPair_table_row_main_subtext(String pair_table_row_main_subtext) {
		this.realmSet$pair_table_row_main_subtext(pair_table_row_main_subtext);
	}

	public void setPair_innerpage_header_text(String pair_innerpage_header_text) {
		this.realmSet$pair_innerpage_header_text(pair_innerpage_header_text);
	}

	public void setPair_innerpage_header_subtext(String pair_innerpage_header_subtext) {
		this.realmSet$pair_innerpage_header_subtext(pair_innerpage_header_subtext);
	}

	public void setPair_innerpage_quote_subtext(String pair_innerpage_quote_subtext) {
		this.realmSet$pair_innerpage_quote_subtext(pair_innerpage_quote_subtext);
	}

	public void setPair_symbol(String pair_symbol) {
		this.realmSet$pair_symbol(pair_symbol);
	}

	public void setRf_reporting_currency(String rf_reporting_currency) {
		this.realmSet$rf_reporting_currency(rf_reporting_currency);
	}

	public void setCurrency_in(String currency_in) {
		this.realmSet$currency_in(currency_in);
	}

	public void setCurrency_sym(String currency_sym) {
		this.realmSet$currency_sym(currency_sym);
	}

	public void setFund_total_assets(String fund_total_assets) {
		this.realmSet$fund_total_assets(fund_total_assets);
	}

	public void setFund_expenses(String fund_expenses) {
		this.realmSet$fund_expenses(fund_expenses);
	}

	public void setFund_min_investment(String fund_min_investment) {
		this.realmSet$fund_min_investment(fund_min_investment);
	}

	public void setFund_turnover(String fund_turnover) {
		this.realmSet$fund_turnover(fund_turnover);
	}

	public void setFund_category(String fund_category) {
		this.realmSet$fund_category(fund_category);
	}

	public void setFund_morningstar_rating(String fund_morningstar_rating) {
		this.realmSet$fund_morningstar_rating(fund_morningstar_rating);
	}

	public void setFund_dividend12MYield(String fund_dividend12MYield) {
		this.realmSet$fund_dividend12MYield(fund_dividend12MYield);
	}

	public void setLang_id(String lang_id) {
		this.realmSet$lang_id(lang_id);
	}

	public void setZmqIsOpen(String zmqIsOpen) {
		this.realmSet$zmqIsOpen(zmqIsOpen);
	}

	public void setDay_range(String day_range) {
		this.realmSet$day_range(day_range);
	}

	/**
	 * Writes order only; sectionOrder has its own setter.
	 */
	public void setOrder(int order) {
		this.realmSet$order(order);
	}

	public void setPair_ai_overview(String pair_ai_overview) {
		this.realmSet$pair_ai_overview(pair_ai_overview);
	}

	public void setPair_ai_news(String pair_ai_news) {
		this.realmSet$pair_ai_news(pair_ai_news);
	}

	public void setPair_ai_analysis(String pair_ai_analysis) {
		this.realmSet$pair_ai_analysis(pair_ai_analysis);
	}

	public void setPair_ai_technical(String pair_ai_technical) {
		this.realmSet$pair_ai_technical(pair_ai_technical);
	}

	public void setPair_ai_comments(String pair_ai_comments) {
		this.realmSet$pair_ai_comments(pair_ai_comments);
	}

	public void setPair_ai_chart(String pair_ai_chart) {
		this.realmSet$pair_ai_chart(pair_ai_chart);
	}

	/**
	 * Writes the field pair_ai_earning, which getPairAiName returns for INSTRUMENTS_EARNINGS.
	 */
	public void setPair_ai_earnings(String pair_ai_earnings) {
		this.realmSet$pair_ai_earning(pair_ai_earnings);
	}

	public void setPair_ai_uri(String pair_ai_uri) {
		this.realmSet$pair_ai_uri(pair_ai_uri);
	}

	public void setPair_ai_url(String pair_ai_url) {
		this.realmSet$pair_ai_url(pair_ai_url);
	}

	public void setPair_ai_url_cid(String pair_ai_url_cid) {
		this.realmSet$pair_ai_url_cid(pair_ai_url_cid);
	}

	public void setPair_tradenow_name(String pair_tradenow_name) {
		this.realmSet$pair_tradenow_name(pair_tradenow_name);
	}

	public void setPair_session_type(String pair_session_type) {
		this.realmSet$pair_session_type(pair_session_type);
	}

	public void setShow_chart_volume(boolean show_chart_volume) {
		this.realmSet$show_chart_volume(show_chart_volume);
	}

	/**
	 * Returns the linked PremarketQuote or null; the data constructor stores data.premarketData
	 * here.
	 */
	public PremarketQuote getPremarketData() {
		return realmGet$premarketData();
	}

	public void setPremarketData(PremarketQuote premarketData) {
		this.realmSet$premarketData(premarketData);
	}

	/**
	 * Realm accessors from here on. In this base class they read and write the Java fields
	 * directly, which is what unmanaged objects use, and Realm's generated proxy subclass
	 * overrides them for managed objects. Every getter, setter and constructor above goes through
	 * these, so they are the one place field access happens.
	 */
	@Override
	public boolean realmGet$isEmpty() { return this.isEmpty; }

	@Override
	public void realmSet$isEmpty(boolean value) { this.isEmpty = value; }

	//Realm Overrides

	@Override
	public String realmGet$last_close_value() {
		// Reads the plain field; on a managed proxy this override is replaced and the value comes
		// from the database.
		return last_close_value;
	}

	@Override
	public void realmSet$last_close_value(String last_close_value) {
		// Writes the plain field; a managed proxy replaces this with a database write.
		this.last_close_value = last_close_value;
	}

	@Override
	public String realmGet$last() {
		return last;
	}

	@Override
	public void realmSet$last(String last) {
		this.last = last;
	}

	@Override
	public String realmGet$open() {
		return open;
	}

	@Override
	public void realmSet$open(String open) {
		this.open = open;
	}

	@Override
	public String realmGet$high() {
		return high;
	}

	@Override
	public void realmSet$high(String high) {
		this.high = high;
	}

	@Override
	public String realmGet$low() {
		return low;
	}

	@Override
	public void realmSet$low(String low) {
		this.low = low;
	}

	@Override
	public String realmGet$change() {
		return change;
	}

	@Override
	public void realmSet$change(String change) {
		this.change = change;
	}

	@Override
	public String realmGet$change_precent() {
		return change_precent;
	}

	@Override
	public void realmSet$change_precent(String change_precent) {
		this.change_precent = change_precent;
	}

	@Override
	public String realmGet$pair_change_color() {
		return pair_change_color;
	}

	@Override
	public void realmSet$pair_change_color(String pair_change_color) {
		this.pair_change_color = pair_change_color;
	}

	@Override
	public String realmGet$localized_last_step_arrow() {
		return localized_last_step_arrow;
	}

	@Override
	public void realmSet$localized_last_step_arrow(String localized_last_step_arrow) {
		this.localized_last_step_arrow = localized_last_step_arrow;
	}

	@Override
	public boolean realmGet$exchange_is_open() {
		return exchange_is_open;
	}

	@Override
	public void realmSet$exchange_is_open(boolean exchange_is_open) {
		this.exchange_is_open = exchange_is_open;
	}

	@Override
	public String realmGet$exchange_flag() {
		return exchange_flag;
	}

	@Override
	public void realmSet$exchange_flag(String exchange_flag) {
		this.exchange_flag = exchange_flag;
	}

	@Override
	public String realmGet$exchange_ID() {
		return exchange_ID;
	}

	@Override
	public void realmSet$exchange_ID(String exchange_ID) {
		this.exchange_ID = exchange_ID;
	}

	@Override
	public String realmGet$exchange_flag_flat() {
		return exchange_flag_flat;
	}

	@Override
	public void realmSet$exchange_flag_flat(String exchange_flag_flat) {
		this.exchange_flag_flat = exchange_flag_flat;
	}

	@Override
	public String realmGet$exchange_flag_ci() {
		return exchange_flag_ci;
	}

	@Override
	public void realmSet$exchange_flag_ci(String exchange_flag_ci) { this.exchange_flag_ci = exchange_flag_ci; }

    @Override
    public String realmGet$underlying_pair_name_text() {
		return underlying_pair_name_text;
	}

    @Override
    public void realmSet$underlying_pair_name_text(String underlying_pair_name_text) {
		this.underlying_pair_name_text = underlying_pair_name_text;
	}

	@Override
	public String realmGet$chart_link() {
		return chart_link;
	}

	@Override
	public void realmSet$chart_link(String chart_link) {
		this.chart_link = chart_link;
	}

	@Override
	public String realmGet$extended_hours_show_data() {
		return extended_hours_show_data;
	}

	@Override
	public void realmSet$extended_hours_show_data(String extended_hours_show_data) {
		this.extended_hours_show_data = extended_hours_show_data;
	}

	@Override
	public String realmGet$extended_price() {
		return extended_price;
	}

	@Override
	public void realmSet$extended_price(String extended_price) {
		this.extended_price = extended_price;
	}

	@Override
	public String realmGet$extended_change_percent() {
		return extended_change_percent;
	}

	@Override
	public void realmSet$extended_change_percent(String extended_change_percent) {
		this.extended_change_percent = extended_change_percent;
	}

	@Override
	public String realmGet$extended_change_color() {
		return extended_change_color;
	}

	@Override
	public void realmSet$extended_change_color(String extended_change_color) {
		this.extended_change_color = extended_change_color;
	}

	@Override
	public String realmGet$extended_change() {
		return extended_change;
	}

	@Override
	public void realmSet$extended_change(String extended_change) {
		this.extended_change = extended_change;
	}

	@Override
	public long realmGet$last_timestamp() {
		// Read by getLast_timestamp; 0 until a value is stored.
		return last_timestamp;
	}

	@Override
	public void realmSet$last_timestamp(long last_timestamp) {
		// The data constructor reaches this through setLast_timestamp.
		this.last_timestamp = last_timestamp;
	}

	@Override
	public String realmGet$extended_shown_datetime() {
		return extended_shown_datetime;
	}

	@Override
	public void realmSet$extended_shown_datetime(String extended_shown_datetime) {
		this.extended_shown_datetime = extended_shown_datetime;
	}

	@Override
	public String realmGet$extended_shown_unixtime() {
		return extended_shown_unixtime;
	}

	@Override
	public void realmSet$extended_shown_unixtime(String extended_shown_unixtime) {
		this.extended_shown_unixtime = extended_shown_unixtime;
	}

	@Override
	public String realmGet$extended_localized_last_step_arrow() {
		return extended_localized_last_step_arrow;
	}

	@Override
	public void realmSet$extended_localized_last_step_arrow(String extended_localized_last_step_arrow) {
		this.extended_localized_last_step_arrow = extended_localized_last_step_arrow;
	}

	@Override
	public String realmGet$exp_t() {
		return exp_t;
	}

	@Override
	public void realmSet$exp_t(String exp_t) {
		this.exp_t = exp_t;
	}

	@Override
	public String realmGet$point_value_num() {
		return point_value_num;
	}

	@Override
	public void realmSet$point_value_num(String point_value_num) {
		this.point_value_num = point_value_num;
	}

	@Override
	public String realmGet$point_value_cur() {
		return point_value_cur;
	}

	@Override
	public void realmSet$point_value_cur(String point_value_cur) {
		this.point_value_cur = point_value_cur;
	}

	@Override
	public String realmGet$point_value() {
		return point_value;
	}

	@Override
	public void realmSet$point_value(String point_value) {
		this.point_value = point_value;
	}

	@Override
	public String realmGet$decimal_precision() {
		return decimal_precision;
	}

	@Override
	public void realmSet$decimal_precision(String decimal_precision) {
		this.decimal_precision = decimal_precision;
	}

	@Override
	public String realmGet$excludeFromHoldings() {
		return excludeFromHoldings;
	}

	@Override
	public void realmSet$excludeFromHoldings(String excludeFromHoldings) {
        this.excludeFromHoldings = excludeFromHoldings;
    }

	@Override
	public RealmList<String> realmGet$chart_timeframes() {
		// Returns the list held in the field; null on an unmanaged object until a list is set.
		return chart_timeframes;
	}

	@Override
	public void realmSet$chart_timeframes(RealmList<String> chart_timeframes) {
		// Stores the given list reference as the field value on an unmanaged object.
		this.chart_timeframes = chart_timeframes;
	}

	@Override
	public String realmGet$chart_default_timeframe() {
		return chart_default_timeframe;
	}

	@Override
	public void realmSet$chart_default_timeframe(String chart_default_timeframe) {
		this.chart_default_timeframe = chart_default_timeframe;
	}

	@Override
	public String realmGet$chart_tfs() {
		return chart_tfs;
	}

	@Override
	public void realmSet$chart_tfs(String chart_tfs) {
		this.chart_tfs = chart_tfs;
	}

	@Override
	public String realmGet$exchange_name() {
		return exchange_name;
	}

	@Override
	public void realmSet$exchange_name(String exchange_name) {
		this.exchange_name = exchange_name;
	}

	@Override
	public int realmGet$pair_ID() {
		// Read by getPair_ID; independent of componentId.
		return pair_ID;
	}

	@Override
	public void realmSet$pair_ID(int pair_ID) {
		this.pair_ID = pair_ID;
	}

	@Override
	public String realmGet$pair_name() {
		return pair_name;
	}

	@Override
	public void realmSet$pair_name(String pair_name) {
		this.pair_name = pair_name;
	}

	@Override
	public String realmGet$pair_type() {
		return pair_type;
	}

	@Override
	public void realmSet$pair_type(String pair_type) {
		this.pair_type = pair_type;
	}

	@Override
	public String realmGet$internal_pair_type_code() {
		return internal_pair_type_code;
	}

	@Override
	public void realmSet$internal_pair_type_code(String internal_pair_type_code) {
		this.internal_pair_type_code = internal_pair_type_code;
	}

	@Override
	public boolean realmGet$is_cfd() {
		return is_cfd;
	}

	@Override
	public void realmSet$is_cfd(boolean is_cfd) {
		this.is_cfd = is_cfd;
	}

	@Override
	public String realmGet$attr_eq_market_cap() {
		return attr_eq_market_cap;
	}

	@Override
	public void realmSet$attr_eq_market_cap(String attr_eq_market_cap) {
		this.attr_eq_market_cap = attr_eq_market_cap;
	}

	@Override
	public String realmGet$eq_dividend() {
		return eq_dividend;
	}

	@Override
	public void realmSet$eq_dividend(String eq_dividend) {
		this.eq_dividend = eq_dividend;
	}

	@Override
	public String realmGet$eq_beta() {
		return eq_beta;
	}

	@Override
	public void realmSet$eq_beta(String eq_beta) {
		this.eq_beta = eq_beta;
	}

	@Override
	public String realmGet$eq_pe_ratio() {
		return eq_pe_ratio;
	}

	@Override
	public void realmSet$eq_pe_ratio(String eq_pe_ratio) {
		this.eq_pe_ratio = eq_pe_ratio;
	}

	@Override
	public String realmGet$eq_market_cap() {
		return eq_market_cap;
	}

	@Override
	public void realmSet$eq_market_cap(String eq_market_cap) {
		this.eq_market_cap = eq_market_cap;
	}

	@Override
	public String realmGet$a52_week_high() {
		return a52_week_high;
	}

	@Override
	public void realmSet$a52_week_high(String a52_week_high) {
		this.a52_week_high = a52_week_high;
	}

	@Override
	public String realmGet$a52_week_low() {
		return a52_week_low;
	}

	@Override
	public void realmSet$a52_week_low(String a52_week_low) {
		this.a52_week_low = a52_week_low;
	}

	@Override
    public String realmGet$pair_tradenow_name() {
        return pair_tradenow_name;
    }

    @Override
    public void realmSet$pair_tradenow_name(String pair_tradenow_name) {
        this.pair_tradenow_name = pair_tradenow_name;
    }

    @Override
	public String realmGet$a52_week_range() {
		return a52_week_range;
	}

	@Override
	public void realmSet$a52_week_range(String a52_week_range) {
		this.a52_week_range = a52_week_range;
	}

	@Override
	public String realmGet$earning_alert() {
		return earning_alert;
	}

	@Override
	public void realmSet$earning_alert(String earning_alert) {
		this.earning_alert = earning_alert;
	}

	@Override
	public String realmGet$technical_summary_color() {
		return technical_summary_color;
	}

	@Override
	public void realmSet$technical_summary_color(String technical_summary_color) {
		this.technical_summary_color = technical_summary_color;
	}

	@Override
	public String realmGet$technical_summary_text() {
		return technical_summary_text;
	}

	@Override
	public void realmSet$technical_summary_text(String technical_summary_text) {
		this.technical_summary_text = technical_summary_text;
	}

	@Override
	public String realmGet$issuer() {
		return issuer;
	}

	@Override
	public void realmSet$issuer(String issuer) {
		this.issuer = issuer;
	}

	@Override
	public String realmGet$bond_coupon() {
		return bond_coupon;
	}

	@Override
	public void realmSet$bond_coupon(String bond_coupon) {
		this.bond_coupon = bond_coupon;
	}

	@Override
	public String realmGet$bond_price() {
		return bond_price;
	}

	@Override
	public void realmSet$bond_price(String bond_price) {
		this.bond_price = bond_price;
	}

	@Override
	public String realmGet$bond_price_range() {
		return bond_price_range;
	}

	@Override
	public void realmSet$bond_price_range(String bond_price_range) {
		this.bond_price_range = bond_price_range;
	}

	@Override
	public String realmGet$search_main_text() {
		return search_main_text;
	}

	@Override
	public void realmSet$search_main_text(String search_main_text) {
		this.search_main_text = search_main_text;
	}

	@Override
	public String realmGet$search_main_longtext() {
		return search_main_longtext;
	}

	@Override
	public void realmSet$search_main_longtext(String search_main_longtext) {
		this.search_main_longtext = search_main_longtext;
	}

	@Override
	public String realmGet$search_main_subtext() {
		return search_main_subtext;
	}

	@Override
	public void realmSet$search_main_subtext(String search_main_subtext) {
		this.search_main_subtext = search_main_subtext;
	}

	@Override
	public String realmGet$pair_table_row_main_text() {
		return pair_table_row_main_text;
	}

	@Override
	public void realmSet$pair_table_row_main_text(String pair_table_row_main_text) {
		this.pair_table_row_main_text = pair_table_row_main_text;
	}

	@Override
	public String realmGet$pair_table_row_main_subtext() {
		return pair_table_row_main_subtext;
	}

	@Override
	public void realmSet$pair_table_row_main_subtext(String pair_table_row_main_subtext) {
		this.pair_table_row_main_subtext = pair_table_row_main_subtext;
	}

	@Override
	public int realmGet$bearish() {
		return bearish;
	}

	@Override
	public void realmSet$bearish(int bearish) {
		this.bearish = bearish;
	}

	@Override
	public int realmGet$bullish() {
		return bullish;
	}

	@Override
	public void realmSet$bullish(int bullish) {
		this.bullish = bullish;
	}

	@Override
	public String realmGet$pair_innerpage_header_text() {
		return pair_innerpage_header_text;
	}

	@Override
	public void realmSet$pair_innerpage_header_text(String pair_innerpage_header_text) {
		this.pair_innerpage_header_text = pair_innerpage_header_text;
	}

	@Override
	public String realmGet$pair_innerpage_header_subtext() {
		return pair_innerpage_header_subtext;
	}

	@Override
	public void realmSet$pair_innerpage_header_subtext(String pair_innerpage_header_subtext) {
		this.pair_innerpage_header_subtext = pair_innerpage_header_subtext;
	}

	@Override
	public String realmGet$pair_innerpage_quote_subtext() {
		return pair_innerpage_quote_subtext;
	}

	@Override
	public void realmSet$pair_innerpage_quote_subtext(String pair_innerpage_quote_subtext) {
		this.pair_innerpage_quote_subtext = pair_innerpage_quote_subtext;
	}

	@Override
	public String realmGet$pair_symbol() {
		return pair_symbol;
	}

	@Override
	public void realmSet$pair_symbol(String pair_symbol) {
		this.pair_symbol = pair_symbol;
	}

	@Override
	public String realmGet$rf_reporting_currency() {
		return rf_reporting_currency;
	}

	@Override
	public void realmSet$rf_reporting_currency(String rf_reporting_currency) {
		this.rf_reporting_currency = rf_reporting_currency;
	}

	@Override
	public String realmGet$currency_in() {
		return currency_in;
	}

	@Override
	public void realmSet$currency_in(String currency_in) {
		this.currency_in = currency_in;
	}

	@Override
	public String realmGet$currency_sym() {
		return currency_sym;
	}

	@Override
	public void realmSet$currency_sym(String currency_sym) {
		this.currency_sym = currency_sym;
	}

	@Override
	public String realmGet$fund_total_assets() {
		return fund_total_assets;
	}

	@Override
	public void realmSet$fund_total_assets(String fund_total_assets) {
		this.fund_total_assets = fund_total_assets;
	}

	@Override
	public String realmGet$fund_expenses() {
		return fund_expenses;
	}

	@Override
	public void realmSet$fund_expenses(String fund_expenses) {
		this.fund_expenses = fund_expenses;
	}

	@Override
	public String realmGet$fund_min_investment() {
		return fund_min_investment;
	}

	@Override
	public void realmSet$fund_min_investment(String fund_min_investment) {
		this.fund_min_investment = fund_min_investment;
	}

	@Override
	public String realmGet$fund_turnover() {
		return fund_turnover;
	}

	@Override
	public void realmSet$fund_turnover(String fund_turnover) {
		this.fund_turnover = fund_turnover;
	}

	@Override
	public String realmGet$fund_category() {
		return fund_category;
	}

	@Override
	public void realmSet$fund_category(String fund_category) {
		this.fund_category = fund_category;
	}

	@Override
	public String realmGet$fund_morningstar_rating() {
		return fund_morningstar_rating;
	}

	@Override
	public void realmSet$fund_morningstar_rating(String fund_morningstar_rating) {
		this.fund_morningstar_rating = fund_morningstar_rating;
	}

	@Override
	public String realmGet$fund_dividend12MYield() {
		return fund_dividend12MYield;
	}

	@Override
	public void realmSet$fund_dividend12MYield(String fund_dividend12MYield) {
		this.fund_dividend12MYield = fund_dividend12MYield;
	}

	@Override
	public String realmGet$lang_id() {
		return lang_id;
	}

	@Override
	public void realmSet$lang_id(String lang_id) {
		this.lang_id = lang_id;
	}

	@Override
	public String realmGet$zmqIsOpen() {
		return zmqIsOpen;
	}

	@Override
	public void realmSet$zmqIsOpen(String zmqIsOpen) {
		this.zmqIsOpen = zmqIsOpen;
	}

	@Override
	public String realmGet$day_range() {
		return day_range;
	}

	@Override
	public void realmSet$day_range(String day_range) {
		this.day_range = day_range;
	}

	@Override
	public int realmGet$order() {
		return order;
	}

	@Override
	public void realmSet$order(int order) {
		this.order = order;
	}

	@Override
	public long realmGet$componentId() {
		// Backs getId and getComponentId alike.
		return componentId;
	}

	@Override
	public void realmSet$componentId(long componentId) {
		// Backs setId and setComponentId alike, and holds the primary key value.
		this.componentId = componentId;
	}

	@Override
	public boolean realmGet$isViewed() {
		return isViewed;
	}


	@Override
	public void realmSet$isViewed(boolean isViewed) {
		// Both constructors call this with false before anything else can set it.
		this.isViewed = isViewed;
	}

	@Override
	public boolean realmGet$isHeader() {
		return isHeader;
	}

	@Override
	public void realmSet$isHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}

	@Override
	public String realmGet$headerText() {
		return headerText;
	}

	@Override
	public void realmSet$headerText(String headerText) {
		// Both constructors call this with "".
		this.headerText = headerText;
	}

	@Override
	public int realmGet$headerType() {
		return headerType;
	}

	@Override
	public void realmSet$headerType(int headerType) {
		this.headerType = headerType;
	}

    @Override
    public boolean realmGet$isEnterable() { return isEnterable; }

    @Override
    public void  realmSet$isEnterable(boolean isEnterable) { this.isEnterable = isEnterable; }

    @Override
    public boolean realmGet$isIndexInstrument() { return isIndexInstrument; }

	@Override
	public void  realmSet$isIndexInstrument(boolean isIndexInstrument) { this.isIndexInstrument = isIndexInstrument; }

	@Override
    public String realmGet$relatedType() {
        return relatedType;
    }

    @Override
    public void realmSet$relatedType(String relatedType) {
        this.relatedType = relatedType;
    }

	@Override
	public String realmGet$pair_session_type() {
		return pair_session_type;
	}

	@Override
	public void realmSet$pair_session_type(String pair_session_type) {
		this.pair_session_type = pair_session_type;
	}

    @Override
    public String realmGet$dfpSection() {
        return dfpSection;
    }

    @Override
    public void realmSet$dfpSection(String dfpSection) {
        this.dfpSection = dfpSection;
    }

    @Override
    public String realmGet$dfp_SectionInstrument() {
        return dfp_SectionInstrument;
    }

    @Override
    public void realmSet$dfp_SectionInstrument(String dfp_SectionInstrument) {
        this.dfp_SectionInstrument = dfp_SectionInstrument;
    }

	@Override
	public String realmGet$firebaseAnalyticsSection() {
		return firebaseAnalyticsSection;
	}

	@Override
	public void realmSet$firebaseAnalyticsSection(String firebaseAnalyticsSection) {
		// The public field is written here as well as readable directly, since it is public.
		this.firebaseAnalyticsSection = firebaseAnalyticsSection;
	}


	@Override
	public RealmList<Integer> realmGet$instrument_screens() {
		return instrument_screens;
	}

	@Override
	public void realmSet$instrument_screens(RealmList<Integer> instrument_screens) {
		// Stores the list reference set by setInstrument_screens.
		this.instrument_screens = instrument_screens;
	}

	@Override
	public int realmGet$sectionOrder() {
		return sectionOrder;
	}

	@Override
	public void realmSet$sectionOrder(int sectionOrder) {
		this.sectionOrder = sectionOrder;
	}

	@Override
	public String realmGet$pair_ai_overview() {
		return pair_ai_overview;
	}

	@Override
	public void realmSet$pair_ai_overview(String pair_ai_overview) {
		this.pair_ai_overview = pair_ai_overview;
	}

	@Override
	public String realmGet$pair_ai_news() {
		return pair_ai_news;
	}

	@Override
	public void realmSet$pair_ai_news(String pair_ai_news) {
		this.pair_ai_news = pair_ai_news;
	}

	@Override
	public String realmGet$pair_ai_analysis() {
		return pair_ai_analysis;
	}

	@Override
	public void realmSet$pair_ai_analysis(String pair_ai_analysis) {
		this.pair_ai_analysis = pair_ai_analysis;
	}

	@Override
	public String realmGet$pair_ai_technical() {
		return pair_ai_technical;
	}

	@Override
	public void realmSet$pair_ai_technical(String pair_ai_technical) {
		this.pair_ai_technical = pair_ai_technical;
	}

	@Override
	public String realmGet$pair_ai_comments() {
		return pair_ai_comments;
	}

	@Override
	public void realmSet$pair_ai_comments(String pair_ai_comments) {
		this.pair_ai_comments = pair_ai_comments;
	}

	@Override
	public String realmGet$pair_ai_chart() {
		return pair_ai_chart;
	}

	@Override
	public void realmSet$pair_ai_chart(String pair_ai_chart) {
		this.pair_ai_chart = pair_ai_chart;
	}

	@Override
	public String realmGet$pair_ai_earning() {
		return pair_ai_earning;
	}

	@Override
	public void realmSet$pair_ai_earning(String pair_ai_earning) {
		this.pair_ai_earning = pair_ai_earning;
	}

	@Override
	public boolean realmGet$pair_innerpage_header_subtext_is_dropdown() {
		// Backs both hasSiblings and this accessor pair.
		return pair_innerpage_header_subtext_is_dropdown;
	}

	@Override
	public void realmSet$pair_innerpage_header_subtext_is_dropdown(boolean pair_innerpage_header_subtext_is_dropdown) {
		this.pair_innerpage_header_subtext_is_dropdown = pair_innerpage_header_subtext_is_dropdown;
	}


	@Override
	public String realmGet$pair_ai_uri() {
		return pair_ai_uri;
	}

	@Override
	public void realmSet$pair_ai_uri(String pair_ai_uri) {
		this.pair_ai_uri = pair_ai_uri;
	}

	@Override
	public String realmGet$pair_ai_url() {
		return pair_ai_url;
	}

	@Override
	public void realmSet$pair_ai_url(String pair_ai_url) {
		this.pair_ai_url = pair_ai_url;
	}

	@Override
	public String realmGet$pair_ai_url_cid() {
		return pair_ai_url_cid;
	}

	@Override
	public void realmSet$pair_ai_url_cid(String pair_ai_url_cid) {
		this.pair_ai_url_cid = pair_ai_url_cid;
	}

	@Override
	public boolean realmGet$show_chart_volume() {
		return show_chart_volume;
	}

	@Override
	public void realmSet$show_chart_volume(boolean show_chart_volume) {
		this.show_chart_volume = show_chart_volume;
	}

	@Override
	public long realmGet$earningsNotificationLastDismissed() {
        // The only reader of this public field inside the class; no plain getter exists.
        return earningsNotificationLastDismissed;
    }

	@Override
    public void realmSet$earningsNotificationLastDismissed(long earningsNotificationLastDismissed) {
        // The only writer inside the class; no constructor calls it, so the field starts at 0.
        this.earningsNotificationLastDismissed = earningsNotificationLastDismissed;
    }

	@Override
	public PremarketQuote realmGet$premarketData() {
		// Returns the linked PremarketQuote reference, null when none was stored.
		return premarketData;
	}

	@Override
	public void realmSet$premarketData(PremarketQuote premarketData) {
		// Called by setPremarketData and by the data constructor through it.
		this.premarketData = premarketData;
	}
}

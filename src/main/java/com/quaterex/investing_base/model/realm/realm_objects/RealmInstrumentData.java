/*
 * Holds one financial instrument's quote and overview data as a Realm-persisted object keyed by a
 * long id. Almost every value is kept as display text rather than as a parsed number. The three
 * argument constructors each fill a different subset of fields from a source object: a quote
 * component supplies price, extended-hours, range, bond, technical and equity values, while the
 * two trending-quote objects supply only the headline price fields. Every other field, including
 * the linked news, analysis, comment and technical-summary lists, stays at its Java default until
 * a setter fills it.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

/**
 * Extending RealmObject makes each instance a Realm model. Once an instance is copied into or
 * created by a Realm, its accessors read and write the database, so calling a setter on such a
 * managed instance must happen inside a write transaction.
 */
public class RealmInstrumentData extends RealmObject {

	/**
	 * Because id is the primary key, Realm keeps at most one stored object per id, and an
	 * insert-or-update with an existing id replaces that object. Realm also refuses to change the
	 * key of an object that is already stored, so the id has to be set before the object becomes
	 * managed.
	 */
	@PrimaryKey
    @InvestingPrimaryKey
	private long id;
	/**
	 * Prices and changes are kept as the text received, so this class does no rounding or parsing.
	 * Callers that need arithmetic must parse these values themselves and also handle null, which
	 * any field not copied by the chosen constructor holds.
	 */
	private String last;
	private String change;
	/**
	 * The spelling change_precent is shared with its getter, its setter and the source objects'
	 * accessors, so renaming it means renaming all of them; a field rename also changes the stored
	 * Realm schema.
	 */
	private String change_precent;
    private String extended_price;
    private String extended_change;
    private String extended_change_percent;
    private String extended_shown_datetime;
    /**
     * This time value is stored as text while last_timestamp is a long, and nothing in this class
     * converts between the two.
     */
    private String extended_shown_unixtime;
    private String extended_hours_show_data;
    private String pair_change_color;
    private String extended_change_color;
    private String localized_last_step_arrow;
    private String extended_localized_last_step_arrow;
    /**
     * On an instance built with the no-argument constructor this reads false until a setter runs;
     * each of the three argument constructors copies the real flag.
     */
    private boolean exchange_is_open;
    /**
     * Left at 0 when the no-argument constructor is used, so a zero here means the value was never
     * copied.
     */
    private long last_timestamp;
    private String last_close_value;
    private String open;
    private String bond_coupon;
	/**
	 * day_range is stored alongside low and high, and a52_week_range alongside its own low and
	 * high, with nothing here keeping a range string consistent with its ends. The quote-component
	 * constructor copies all six, and the trending constructors copy none of them.
	 */
	private String day_range;
	private String low;
	private String high;
	private String a52_week_range;
	private String a52_week_low;
	private String a52_week_high;
	private String bond_price_range;
	private String bond_price;
	private String technical_summary_color;
	private String technical_summary_text;
	private String eq_beta;
	private String eq_pe_ratio;
	private String eq_dividend;
	private String eq_market_cap;
	/**
	 * No constructor fills this field or any field declared after it, so each stays null, 0 or
	 * unset until its setter is called.
	 */
	private String future_leading_contract_exp_shortdate;
	private String ask;
	private String bid;
	private String last_step_direction;
	private String turnover_volume;
	private String avg_volume;
	private String volume;
	/**
	 * These lists link this object to other Realm objects. In a freshly built instance each list
	 * is null, and its setter stores whatever reference it is given.
	 */
	private RealmList<RealmTechnicalSummary> technicalSummaries;
	private RealmList<RealmNews> overviewNews;
	private RealmList<RealmAnalysis> overviewAnalysis;
	/**
	 * This count is independent of commentses: a total of 25 alongside a list of 10 entries is
	 * allowed, because nothing here keeps the two in step.
	 */
	private int totalComments;
	private RealmList<RealmComments> commentses;
	private String last_trading_day;
	private String month;
	private String group;
	private String underlying;
	/**
	 * Return, revenue and earnings figures are plain text like the price fields, so their
	 * formatting is whatever the setter received.
	 */
	private String one_year_return;
	private String eq_revenue;
	private String eq_eps;
	private String asset_type;
	private String number_of_components;
	private String next_earnings_date;
	private String maturity_date;
	private String base_symbol;
	private String eq_dividend_yield;
	private String formatted_volume;

    // ETFs
	private String fund_morningstar_rating;
	/**
	 * The fund fields are filled only through their setters and stay null for instruments where no
	 * caller sets them.
	 */
	private String fund_category;
	private String issuer;
	private String fund_expenses;
	private String fund_dividend12MYield;
	private String fund_turnover;
	private String fund_total_assets;
	private String fund_min_investment;

    /**
     * Realm uses this constructor when it creates instances itself. It leaves strings and lists
     * null, numbers 0 and the flag false.
     */
    public RealmInstrumentData() {}

    /**
     * Copies 33 values, from id through eq_market_cap, by calling this object's own setters on a
     * new unmanaged instance, so no transaction is needed. A null result throws
     * NullPointerException at the first getter call. Futures, bid and ask, volumes, the linked
     * lists and the fund fields are not copied.
     */
    public RealmInstrumentData(QuoteComponent result) {
        // The key is copied first, so the instance is already tied to the source's id before any
        // other value is set.
        setId(result.getId());
        setLast(result.getLast());
        setChange(result.getChange());
        setChange_precent(result.getChange_precent());
        setExtended_price(result.getExtended_price());
        setExtended_change(result.getExtended_change());
        setExtended_change_percent(result.getExtended_change_percent());
        setExtended_shown_datetime(result.getExtended_shown_datetime());
        setExtended_shown_unixtime(result.getExtended_shown_unixtime());
        setExtended_hours_show_data(result.getExtended_hours_show_data());
        setPair_change_color(result.getPair_change_color());
        setExtended_change_color(result.getExtended_change_color());
        setLocalized_last_step_arrow(result.getLocalized_last_step_arrow());
        setExtended_localized_last_step_arrow(result.getExtended_localized_last_step_arrow());
        // The boolean accessor on the source follows the is-prefix form, unlike the string getters
        // around it.
        setExchange_is_open(result.isExchange_is_open());
        setLast_timestamp(result.getLast_timestamp());
        setLast_close_value(result.getLast_close_value());
        setOpen(result.getOpen());
        setBond_coupon(result.getBond_coupon());
        setDay_range(result.getDay_range());
        setLow(result.getLow());
        setHigh(result.getHigh());
        setA52_week_range(result.getA52_week_range());
        setA52_week_low(result.getA52_week_low());
        setA52_week_high(result.getA52_week_high());
        setBond_price_range(result.getBond_price_range());
        setBond_price(result.getBond_price());
        setTechnical_summary_color(result.getTechnical_summary_color());
        setTechnical_summary_text(result.getTechnical_summary_text());
        setEq_beta(result.getEq_beta());
        setEq_pe_ratio(result.getEq_pe_ratio());
        setEq_dividend(result.getEq_dividend());
        setEq_market_cap(result.getEq_market_cap());
    }

    /**
     * Copies only seven headline values: change, change percent, id, last price, timestamp, change
     * color and the open flag. If such an instance is written with insert-or-update over a stored
     * object with the same id, Realm stores every other field as the null or 0 held here.
     */
    public RealmInstrumentData(WorldwideTrendingQuoteObject data) {
        setChange(data.getChange());
        setChange_precent(data.getChange_precent());
        // The id comes from getPair_ID here, not from getId as in the quote-component constructor.
        setId(data.getPair_ID());
        setLast(data.getLast());
        setLast_timestamp(data.getLast_timestamp());
        setPair_change_color(data.getPair_change_color());
        setExchange_is_open(data.isExchange_is_open());
    }

    /**
     * This constructor sets the same seven fields in the same order as the worldwide-trending one,
     * so an instance built from either source holds the same set of values.
     */
    public RealmInstrumentData(EditionTrendingQuoteObject data) {
        setChange(data.getChange());
        setChange_precent(data.getChange_precent());
        setId(data.getPair_ID());
        setLast(data.getLast());
        setLast_timestamp(data.getLast_timestamp());
        setPair_change_color(data.getPair_change_color());
        setExchange_is_open(data.isExchange_is_open());
    }

    /**
     * On a managed instance this read goes to the database row, so it reflects the latest
     * committed value.
     */
    public long getId() {
        return id;
    }

    /**
     * Realm rejects this call on a stored object whose id would change, so use it only before the
     * object is written.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChange_precent() {
        return change_precent;
    }

    public void setChange_precent(String change_precent) {
        this.change_precent = change_precent;
    }

    public String getExtended_price() {
        return extended_price;
    }

    public void setExtended_price(String extended_price) {
        this.extended_price = extended_price;
    }

    public String getExtended_change() {
        return extended_change;
    }

    public void setExtended_change(String extended_change) {
        this.extended_change = extended_change;
    }

    public String getExtended_change_percent() {
        return extended_change_percent;
    }

    public void setExtended_change_percent(String extended_change_percent) {
        this.extended_change_percent = extended_change_percent;
    }

    public String getExtended_shown_datetime() {
        return extended_shown_datetime;
    }

    public void setExtended_shown_datetime(String extended_shown_datetime) {
        this.extended_shown_datetime = extended_shown_datetime;
    }

    public String getExtended_shown_unixtime() {
        return extended_shown_unixtime;
    }

    public void setExtended_shown_unixtime(String extended_shown_unixtime) {
        this.extended_shown_unixtime = extended_shown_unixtime;
    }

    public String getExtended_hours_show_data() {
        return extended_hours_show_data;
    }

    public void setExtended_hours_show_data(String extended_hours_show_data) {
        this.extended_hours_show_data = extended_hours_show_data;
    }

    public String getPair_change_color() {
        return pair_change_color;
    }

    public void setPair_change_color(String pair_change_color) {
        this.pair_change_color = pair_change_color;
    }

    public String getExtended_change_color() {
        return extended_change_color;
    }

    public void setExtended_change_color(String extended_change_color) {
        this.extended_change_color = extended_change_color;
    }

    public String getLocalized_last_step_arrow() {
        return localized_last_step_arrow;
    }

    public void setLocalized_last_step_arrow(String localized_last_step_arrow) {
        this.localized_last_step_arrow = localized_last_step_arrow;
    }

    public String getExtended_localized_last_step_arrow() {
        return extended_localized_last_step_arrow;
    }

    public void setExtended_localized_last_step_arrow(String extended_localized_last_step_arrow) {
        this.extended_localized_last_step_arrow = extended_localized_last_step_arrow;
    }

    /**
     * The getter uses the is prefix because the field is a boolean, which matches the accessor
     * name read from every source object.
     */
    public boolean isExchange_is_open() {
        return exchange_is_open;
    }

    public void setExchange_is_open(boolean exchange_is_open) {
        this.exchange_is_open = exchange_is_open;
    }

    public long getLast_timestamp() {
        return last_timestamp;
    }

    /**
     * Stores the timestamp exactly as given, without any check of its range or units.
     */
    public void setLast_timestamp(long last_timestamp) {
        this.last_timestamp = last_timestamp;
    }

    public String getLast_close_value() {
        return last_close_value;
    }

    public void setLast_close_value(String last_close_value) {
        this.last_close_value = last_close_value;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getBond_coupon() {
        return bond_coupon;
    }

    public void setBond_coupon(String bond_coupon) {
        this.bond_coupon = bond_coupon;
    }

    public String getDay_range() {
        return day_range;
    }

    public void setDay_range(String day_range) {
        this.day_range = day_range;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getA52_week_range() {
        return a52_week_range;
    }

    public void setA52_week_range(String a52_week_range) {
        this.a52_week_range = a52_week_range;
    }

    public String getA52_week_low() {
        return a52_week_low;
    }

    public void setA52_week_low(String a52_week_low) {
        this.a52_week_low = a52_week_low;
    }

    public String getA52_week_high() {
        return a52_week_high;
    }

    public void setA52_week_high(String a52_week_high) {
        this.a52_week_high = a52_week_high;
    }

    public String getBond_price_range() {
        return bond_price_range;
    }

    public void setBond_price_range(String bond_price_range) {
        this.bond_price_range = bond_price_range;
    }

    public String getBond_price() {
        return bond_price;
    }

    public void setBond_price(String bond_price) {
        this.bond_price = bond_price;
    }

    public String getTechnical_summary_color() {
        return technical_summary_color;
    }

    public void setTechnical_summary_color(String technical_summary_color) {
        this.technical_summary_color = technical_summary_color;
    }

    public String getTechnical_summary_text() {
        return technical_summary_text;
    }

    public void setTechnical_summary_text(String technical_summary_text) {
        this.technical_summary_text = technical_summary_text;
    }

    public String getEq_beta() {
        return eq_beta;
    }

    public void setEq_beta(String eq_beta) {
        this.eq_beta = eq_beta;
    }

    public String getEq_pe_ratio() {
        return eq_pe_ratio;
    }

    public void setEq_pe_ratio(String eq_pe_ratio) {
        this.eq_pe_ratio = eq_pe_ratio;
    }

    public String getEq_dividend() {
        return eq_dividend;
    }

    public void setEq_dividend(String eq_dividend) {
        this.eq_dividend = eq_dividend;
    }

    public String getEq_market_cap() {
        return eq_market_cap;
    }

    public void setEq_market_cap(String eq_market_cap) {
        this.eq_market_cap = eq_market_cap;
    }

    public String getFuture_leading_contract_exp_shortdate() {
        return future_leading_contract_exp_shortdate;
    }

    public void setFuture_leading_contract_exp_shortdate(String future_leading_contract_exp_shortdate) {
        this.future_leading_contract_exp_shortdate = future_leading_contract_exp_shortdate;
    }

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getLast_step_direction() {
        return last_step_direction;
    }

    public void setLast_step_direction(String last_step_direction) {
        this.last_step_direction = last_step_direction;
    }

    public String getTurnover_volume() {
        return turnover_volume;
    }

    public void setTurnover_volume(String turnover_volume) {
        this.turnover_volume = turnover_volume;
    }

    public String getAvg_volume() {
        return avg_volume;
    }

    public void setAvg_volume(String avg_volume) {
        this.avg_volume = avg_volume;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Returns the stored list reference itself, so adding to or removing from it changes this
     * object's list; on a managed instance those changes must happen inside a write transaction.
     */
    public RealmList<RealmTechnicalSummary> getTechnicalSummaries() {
        return technicalSummaries;
    }

    /**
     * Replaces the whole list reference rather than merging entries into the existing list.
     */
    public void setTechnicalSummaries(RealmList<RealmTechnicalSummary> technicalSummaries) {
        this.technicalSummaries = technicalSummaries;
    }

    public RealmList<RealmNews> getOverviewNews() {
        return overviewNews;
    }

    public void setOverviewNews(RealmList<RealmNews> overviewNews) {
        this.overviewNews = overviewNews;
    }

    public RealmList<RealmAnalysis> getOverviewAnalysis() {
        return overviewAnalysis;
    }

    public void setOverviewAnalysis(RealmList<RealmAnalysis> overviewAnalysis) {
        this.overviewAnalysis = overviewAnalysis;
    }

    /**
     * Returns the stored count, which may differ from the size of the comment list.
     */
    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    /**
     * Like the other list getters, this returns the live reference rather than a copy, and it
     * returns null on a fresh unmanaged instance that no setter has filled.
     */
    public RealmList<RealmComments> getCommentses() {
        return commentses;
    }

    /**
     * Replaces the whole comment list; totalComments is not updated to match.
     */
    public void setCommentses(RealmList<RealmComments> commentses) {
        this.commentses = commentses;
    }

    public String getLast_trading_day() {
        return last_trading_day;
    }

    public void setLast_trading_day(String last_trading_day) {
        this.last_trading_day = last_trading_day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getUnderlying() {
        return underlying;
    }

    public void setUnderlying(String underlying) {
        this.underlying = underlying;
    }

    public String getOne_year_return() {
        return one_year_return;
    }

    public void setOne_year_return(String one_year_return) {
        this.one_year_return = one_year_return;
    }

    public String getEq_revenue() {
        return eq_revenue;
    }

    public void setEq_revenue(String eq_revenue) {
        this.eq_revenue = eq_revenue;
    }

    public String getEq_eps() {
        return eq_eps;
    }

    public void setEq_eps(String eq_eps) {
        this.eq_eps = eq_eps;
    }

    /**
     * The asset type is free text, and this class makes no choice between the equity, bond, future
     * or fund fields based on it.
     */
    public String getAsset_type() {
        return asset_type;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    public String getNumber_of_components() {
        return number_of_components;
    }

    public void setNumber_of_components(String number_of_components) {
        this.number_of_components = number_of_components;
    }

    public String getNext_earnings_date() {
        return next_earnings_date;
    }

    public void setNext_earnings_date(String next_earnings_date) {
        this.next_earnings_date = next_earnings_date;
    }

    public String getMaturity_date() {
        return maturity_date;
    }

    public void setMaturity_date(String maturity_date) {
        this.maturity_date = maturity_date;
    }

    public String getBase_symbol() {
        return base_symbol;
    }

    public void setBase_symbol(String base_symbol) {
        this.base_symbol = base_symbol;
    }

    public String getEq_dividend_yield() {
        return eq_dividend_yield;
    }

    public void setEq_dividend_yield(String eq_dividend_yield) {
        this.eq_dividend_yield = eq_dividend_yield;
    }

    /**
     * Both volume and formatted_volume are stored, and neither is derived from the other here.
     */
    public String getFormatted_volume() {
        return formatted_volume;
    }

    public void setFormatted_volume(String formatted_volume) {
        this.formatted_volume = formatted_volume;
    }

    /**
     * The fund accessors from here to the end are plain field reads and writes with no defaults or
     * checks, so a getter returns null until its setter has been called.
     */
    public String getFund_morningstar_rating() {
        return fund_morningstar_rating;
    }

    public void setFund_morningstar_rating(String fund_morningstar_rating) {
        this.fund_morningstar_rating = fund_morningstar_rating;
    }

    public String getFund_category() {
        return fund_category;
    }

    public void setFund_category(String fund_category) {
        this.fund_category = fund_category;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getFund_expenses() {
        return fund_expenses;
    }

    public void setFund_expenses(String fund_expenses) {
        this.fund_expenses = fund_expenses;
    }

    public String getFund_dividend12MYield() {
        return fund_dividend12MYield;
    }

    public void setFund_dividend12MYield(String fund_dividend12MYield) {
        this.fund_dividend12MYield = fund_dividend12MYield;
    }

    public String getFund_turnover() {
        return fund_turnover;
    }

    public void setFund_turnover(String fund_turnover) {
        this.fund_turnover = fund_turnover;
    }

    public String getFund_total_assets() {
        return fund_total_assets;
    }

    public void setFund_total_assets(String fund_total_assets) {
        this.fund_total_assets = fund_total_assets;
    }

    /**
     * Returns the minimum-investment text exactly as it was stored.
     */
    public String getFund_min_investment() {
        return fund_min_investment;
    }

    /**
     * Like every setter here, this one accepts null and overwrites any value stored before.
     */
    public void setFund_min_investment(String fund_min_investment) {
        this.fund_min_investment = fund_min_investment;
    }
}

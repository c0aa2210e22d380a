/*
 * Holds one financial instrument's display and metadata attributes as a Realm database row, keyed
 * by a long id. An object starts empty, or is filled from a QuoteComponent, which supplies most
 * text, chart, exchange and pair_ai values. It can also be filled from one of two trending-quote
 * types, which set only the table-row text and exchange fields. Everything else, including the id
 * and every RealmList of related objects, is set afterwards through setters. No accessor reads
 * another field or checks its argument, so the object carries whatever the caller last stored.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import com.quaterex.investing.data.realm.InvestingPrimaryKey;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;

/**
 * Keeps unused-member warnings quiet for fields and accessors that nothing in this class itself
 * reads.
 */
@SuppressWarnings("unused")
public class RealmInstrumentAttribute extends RealmObject {

    /**
     * Realm treats equal primary keys as the same row, so two objects stored with one id collide.
     * No constructor assigns it, so it stays 0 until setId is called, and callers must set it
     * before storing distinct instruments.
     */
    @PrimaryKey
    @InvestingPrimaryKey
    private long id;

    /**
     * The eight RealmList fields hold nested collections and related objects. No constructor fills
     * them, so on a freshly built unmanaged object they stay null until the matching setter runs.
     */
    private RealmList<String> siblings_dropdown_menu;
    private RealmList<String> instrument_screens;
    private RealmList<String> chart_timeframes;
    private RealmList<RealmTechnicalSummary> technical_summary;
    private RealmList<RealmNews> overview_news;
    private RealmList<RealmAnalysis> overview_analysis;
    private RealmList<RealmComments> comments;
    /**
     * The QuoteComponent constructor copies every pair_ai string except pair_ai_components and
     * pair_ai_title, which only their setters fill.
     */
    private String pair_ai_analysis;
    private String pair_ai_chart;
    private String pair_ai_comments;
    private String pair_ai_components;
    private String pair_ai_news;
    private String pair_ai_overview;
    private String pair_ai_technical;
    private String pair_ai_title;
    private String pair_ai_uri;
    private String pair_ai_url;
    private String pair_ai_url_cid;
    private RealmList<RealmTradeNow> tradenow;
    private String bond_group;
    /**
     * A primitive, so it reads false rather than null whenever no constructor or setter has
     * assigned it, as with the trending-quote constructors.
     */
    private boolean is_cfd;
    private String chart_default_timeframe;
    private String chart_link;
    private String chart_tfs;
    private String commodity_group;
    private String currency_in;
    private String decimal_precision;
    private String dfp_Section;
    private String dfp_SectionInstrument;
    private String earning_alert;
    private String exchange_ID;
    private String exchange_flag;
    private String exchange_flag_ci;
    private String exchange_name;
    private String internal_pair_type_code;
    private String month;
    private String pair_innerpage_header_subtext;
    private String pair_innerpage_quote_subtext;
    private String pair_innerpage_header_text;
    /**
     * Like is_cfd, this primitive defaults to false when built from a trending quote, because
     * those constructors never touch it.
     */
    private boolean pair_innerpage_header_subtext_is_dropdown;
    private String pair_name;
    private String pair_session_type;
    private String pair_symbol;
    private String pair_table_row_main_subtext;
    private String pair_table_row_main_text;
    private String pair_tradenow_name;
    private String pair_type;
    private String rf_reporting_currency;
    private String search_main_longtext;
    private String search_main_subtext;
    private String search_main_text;
    private String underlying_pair_ID;
    private String underlying_pair_name_text;
    private String zmqIsOpen;

    /**
     * Realm needs a public no-argument constructor on model classes so it can create instances
     * when reading rows back; all fields start at Java defaults here.
     */
    public RealmInstrumentAttribute() {}

    /**
     * Copies field by field from the quote, so a null quote throws NullPointerException at the
     * first getter. Strings are stored as the same references the quote returns. Left untouched
     * are the id, all RealmLists, pair_ai_components, pair_ai_title, bond_group, commodity_group,
     * dfp_Section, month and underlying_pair_ID.
     */
    public RealmInstrumentAttribute(QuoteComponent quote)
    {
        setCurrency_in(quote.getCurrency_in());
        setExchange_flag_ci(quote.getExchange_flag_ci());
        setChart_default_timeframe(quote.getChart_default_timeframe());
        setIs_cfd(quote.is_cfd());

        // Pair identity and display texts come straight across with the same names, so each field
        // here equals the quote's value after construction.
        setChart_link(quote.getChart_link());
        setPair_name(quote.getPair_name());
        setPair_tradenow_name(quote.getPair_tradenow_name());
        setPair_type(quote.getPair_type());
        setPair_symbol(quote.getPair_symbol());
        setPair_session_type(quote.getPair_session_type());
        setUnderlying_pair_name_text(quote.getUnderlying_pair_name_text());
        setInternal_pair_type_code(quote.getInternal_pair_type_code());
        setExchange_name(quote.getExchange_name());
        setExchange_flag(quote.getExchange_flag());
        setPair_table_row_main_text(quote.getPair_table_row_main_text());
        setPair_table_row_main_subtext(quote.getPair_table_row_main_subtext());
        setPair_innerpage_header_text(quote.getPair_innerpage_header_text());
        setPair_innerpage_header_subtext(quote.getPair_innerpage_header_subtext());
        setPair_innerpage_quote_subtext(quote.getPair_innerpage_quote_subtext());
        // Copies the primitive flag, so the quote's boolean decides whether the header subtext is
        // marked as a dropdown.
        setPair_innerpage_header_subtext_is_dropdown(quote.isPair_innerpage_header_subtext_is_dropdown());
        setChart_default_timeframe(quote.getChart_default_timeframe());
        setDecimal_precision(quote.getDecimal_precision());
        setSearch_main_text(quote.getSearch_main_text());
        setSearch_main_subtext(quote.getSearch_main_subtext());
        setSearch_main_longtext(quote.getSearch_main_longtext());

        setIs_cfd(quote.is_cfd());

        // Nine of the eleven pair_ai strings are copied in this block.
        setPair_ai_url(quote.getPair_ai_url());
        setPair_ai_uri(quote.getPair_ai_uri());
        setPair_ai_url_cid(quote.getPair_ai_url_cid());
        setPair_ai_overview(quote.getPair_ai_overview());
        setPair_ai_news(quote.getPair_ai_news());
        setPair_ai_analysis(quote.getPair_ai_analysis());
        setPair_ai_technical(quote.getPair_ai_technical());
        setPair_ai_comments(quote.getPair_ai_comments());
        setPair_ai_chart(quote.getPair_ai_chart());

        // Exchange, chart timeframe and reporting-currency values finish the copy; none are parsed
        // or validated, so an empty or null string from the quote is stored as is.
        setCurrency_in(quote.getCurrency_in());
        setZmqIsOpen(quote.getZmqIsOpen());
        setExchange_ID(quote.getExchange_ID());
        setDfp_SectionInstrument(quote.getDfp_SectionInstrument());
        setExchange_flag_ci(quote.getExchange_flag_ci());
        setEarning_alert(quote.getEarning_alert());
        setChart_tfs(quote.getChart_tfs());
        setRf_reporting_currency(quote.getRf_reporting_currency());

    }

    /**
     * Maps a worldwide trending quote onto four fields only. The pair name becomes the table-row
     * main text, and the exchange symbol goes to both the row subtext and exchange_flag_ci. The
     * exchange country ID is stored in exchange_flag. For example, name "N" and symbol "S" give
     * main_text "N", main_subtext "S", exchange_flag_ci "S". pair_name itself stays null.
     */
    public RealmInstrumentAttribute(WorldwideTrendingQuoteObject quote)
    {
        setPair_table_row_main_text(quote.getPair_name());
        setPair_table_row_main_subtext(quote.getExchange_symbol());
        setExchange_flag(quote.getExchange_country_ID());
        setExchange_flag_ci(quote.getExchange_symbol());
    }

    /**
     * Applies the same four-field mapping as the worldwide constructor to an edition trending
     * quote; the two bodies share no code, so a change to one mapping has to be repeated in the
     * other.
     */
    public RealmInstrumentAttribute(EditionTrendingQuoteObject quote)
    {
        setPair_table_row_main_text(quote.getPair_name());
        setPair_table_row_main_subtext(quote.getExchange_symbol());
        setExchange_flag(quote.getExchange_country_ID());
        setExchange_flag_ci(quote.getExchange_symbol());
    }

    /**
     * Returns the stored list reference, not a copy, so edits through it change this object; on a
     * Realm-managed object such edits must happen inside a write transaction.
     */
    public RealmList<String> getSiblings_dropdown_menu() {
        return siblings_dropdown_menu;
    }

    /**
     * Replaces the whole list reference; no setter here merges with or copies the previous
     * contents.
     */
    public void setSiblings_dropdown_menu(RealmList<String> siblings_dropdown_menu) {
        this.siblings_dropdown_menu = siblings_dropdown_menu;
    }

    public RealmList<String> getInstrument_screens() {
        return instrument_screens;
    }

    public void setInstrument_screens(RealmList<String> instrument_screens) {
        this.instrument_screens = instrument_screens;
    }

    public RealmList<String> getChart_timeframes() {
        return chart_timeframes;
    }

    public void setChart_timeframes(RealmList<String> chart_timeframes) {
        this.chart_timeframes = chart_timeframes;
    }

    public RealmList<RealmTechnicalSummary> getTechnical_summary() {
        return technical_summary;
    }

    public void setTechnical_summary(RealmList<RealmTechnicalSummary> technical_summary) {
        this.technical_summary = technical_summary;
    }

    public RealmList<RealmNews> getOverview_news() {
        return overview_news;
    }

    public void setOverview_news(RealmList<RealmNews> overview_news) {
        this.overview_news = overview_news;
    }

    public RealmList<RealmAnalysis> getOverview_analysis() {
        return overview_analysis;
    }

    public void setOverview_analysis(RealmList<RealmAnalysis> overview_analysis) {
        this.overview_analysis = overview_analysis;
    }

    public RealmList<RealmComments> getComments() {
        return comments;
    }

    public void setComments(RealmList<RealmComments> comments) {
        this.comments = comments;
    }

    public RealmList<RealmTradeNow> getTradenow() {
        return tradenow;
    }

    public void setTradenow(RealmList<RealmTradeNow> tradenow) {
        this.tradenow = tradenow;
    }

    /**
     * Returns 0 for any object whose id was never set, since no constructor assigns it.
     */
    public long getId() {
        return id;
    }

    /**
     * Changing the primary key after the object is managed by Realm is not supported by Realm, so
     * set it before the object is first stored.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getChart_link() {
        return chart_link;
    }

    public void setChart_link(String chart_link) {
        this.chart_link = chart_link;
    }

    /**
     * No constructor fills this field, not even from QuoteComponent, which only supplies the
     * underlying pair's name text; it is non-null only after setUnderlying_pair_ID.
     */
    public String getUnderlying_pair_ID() {

        return underlying_pair_ID;
    }

    public void setUnderlying_pair_ID(String underlying_pair_ID) {
        this.underlying_pair_ID = underlying_pair_ID;
    }

    public String getPair_name() {
        return pair_name;
    }

    public void setPair_name(String pair_name) {
        this.pair_name = pair_name;
    }

    public String getPair_tradenow_name() {
        return pair_tradenow_name;
    }

    public void setPair_tradenow_name(String pair_tradenow_name) {
        this.pair_tradenow_name = pair_tradenow_name;
    }

    public String getPair_type() {
        return pair_type;
    }

    public void setPair_type(String pair_type) {
        this.pair_type = pair_type;
    }

    public String getPair_symbol() {
        return pair_symbol;
    }

    public void setPair_symbol(String pair_symbol) {
        this.pair_symbol = pair_symbol;
    }

    public String getPair_session_type() {
        return pair_session_type;
    }

    public void setPair_session_type(String pair_session_type) {
        this.pair_session_type = pair_session_type;
    }

    public String getUnderlying_pair_name_text() {
        return underlying_pair_name_text;
    }

    public void setUnderlying_pair_name_text(String underlying_pair_name_text) {
        this.underlying_pair_name_text = underlying_pair_name_text;
    }

    public String getInternal_pair_type_code() {
        return internal_pair_type_code;
    }

    public void setInternal_pair_type_code(String internal_pair_type_code) {
        this.internal_pair_type_code = internal_pair_type_code;
    }

    public String getExchange_name() {
        return exchange_name;
    }

    public void setExchange_name(String exchange_name) {
        this.exchange_name = exchange_name;
    }

    public String getExchange_flag() {
        return exchange_flag;
    }

    public void setExchange_flag(String exchange_flag) {
        this.exchange_flag = exchange_flag;
    }

    /**
     * Month, commodity_group and bond_group are reachable only through their setters, so they are
     * null for objects built by any constructor until assigned.
     */
    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCommodity_group() {
        return commodity_group;
    }

    public void setCommodity_group(String commodity_group) {
        this.commodity_group = commodity_group;
    }

    public String getBond_group() {
        return bond_group;
    }

    public void setBond_group(String bond_group) {
        this.bond_group = bond_group;
    }

    /**
     * Filled by all three copying constructors, so it is the one text field a trending-quote
     * object and a full quote object both carry.
     */
    public String getPair_table_row_main_text() {
        return pair_table_row_main_text;
    }

    public void setPair_table_row_main_text(String pair_table_row_main_text) {
        this.pair_table_row_main_text = pair_table_row_main_text;
    }

    public String getPair_table_row_main_subtext() {
        return pair_table_row_main_subtext;
    }

    public void setPair_table_row_main_subtext(String pair_table_row_main_subtext) {
        this.pair_table_row_main_subtext = pair_table_row_main_subtext;
    }

    public String getPair_innerpage_header_text() {
        return pair_innerpage_header_text;
    }

    public void setPair_innerpage_header_text(String pair_innerpage_header_text) {
        this.pair_innerpage_header_text = pair_innerpage_header_text;
    }

    public String getPair_innerpage_header_subtext() {
        return pair_innerpage_header_subtext;
    }

    public void setPair_innerpage_header_subtext(String pair_innerpage_header_subtext) {
        this.pair_innerpage_header_subtext = pair_innerpage_header_subtext;
    }

    public String getPair_innerpage_quote_subtext() {
        return pair_innerpage_quote_subtext;
    }

    public void setPair_innerpage_quote_subtext(String pair_innerpage_quote_subtext) {
        this.pair_innerpage_quote_subtext = pair_innerpage_quote_subtext;
    }

    /**
     * Returns false when the object came from a trending quote or the no-argument constructor,
     * because nothing else sets the flag.
     */
    public boolean isPair_innerpage_header_subtext_is_dropdown() {
        return pair_innerpage_header_subtext_is_dropdown;
    }

    public void setPair_innerpage_header_subtext_is_dropdown(boolean pair_innerpage_header_subtext_is_dropdown) {
        this.pair_innerpage_header_subtext_is_dropdown = pair_innerpage_header_subtext_is_dropdown;
    }

    public String getChart_default_timeframe() {
        return chart_default_timeframe;
    }

    public void setChart_default_timeframe(String chart_default_timeframe) {
        this.chart_default_timeframe = chart_default_timeframe;
    }

    /**
     * Kept as the string copied from the quote; callers that need a number must parse it
     * themselves, and nothing here guards against null or non-numeric text.
     */
    public String getDecimal_precision() {
        return decimal_precision;
    }

    public void setDecimal_precision(String decimal_precision) {
        this.decimal_precision = decimal_precision;
    }

    public String getSearch_main_text() {
        return search_main_text;
    }

    public void setSearch_main_text(String search_main_text) {
        this.search_main_text = search_main_text;
    }

    public String getSearch_main_subtext() {
        return search_main_subtext;
    }

    public void setSearch_main_subtext(String search_main_subtext) {
        this.search_main_subtext = search_main_subtext;
    }

    public String getSearch_main_longtext() {
        return search_main_longtext;
    }

    public void setSearch_main_longtext(String search_main_longtext) {
        this.search_main_longtext = search_main_longtext;
    }

    /**
     * The getter is named is_cfd rather than isIs_cfd, so code that looks accessors up by bean
     * naming will not pair it with setIs_cfd.
     */
    public boolean is_cfd() {
        return is_cfd;
    }

    public void setIs_cfd(boolean is_cfd) {
        this.is_cfd = is_cfd;
    }

    public String getPair_ai_url() {
        return pair_ai_url;
    }

    public void setPair_ai_url(String pair_ai_url) {
        this.pair_ai_url = pair_ai_url;
    }

    public String getPair_ai_uri() {
        return pair_ai_uri;
    }

    public void setPair_ai_uri(String pair_ai_uri) {
        this.pair_ai_uri = pair_ai_uri;
    }

    public String getPair_ai_url_cid() {
        return pair_ai_url_cid;
    }

    public void setPair_ai_url_cid(String pair_ai_url_cid) {
        this.pair_ai_url_cid = pair_ai_url_cid;
    }

    public String getPair_ai_overview() {
        return pair_ai_overview;
    }

    public void setPair_ai_overview(String pair_ai_overview) {
        this.pair_ai_overview = pair_ai_overview;
    }

    public String getPair_ai_news() {
        return pair_ai_news;
    }

    public void setPair_ai_news(String pair_ai_news) {
        this.pair_ai_news = pair_ai_news;
    }

    public String getPair_ai_analysis() {
        return pair_ai_analysis;
    }

    public void setPair_ai_analysis(String pair_ai_analysis) {
        this.pair_ai_analysis = pair_ai_analysis;
    }

    public String getPair_ai_technical() {
        return pair_ai_technical;
    }

    public void setPair_ai_technical(String pair_ai_technical) {
        this.pair_ai_technical = pair_ai_technical;
    }

    public String getPair_ai_comments() {
        return pair_ai_comments;
    }

    public void setPair_ai_comments(String pair_ai_comments) {
        this.pair_ai_comments = pair_ai_comments;
    }

    /**
     * Only setPair_ai_components writes this field; every constructor leaves it null.
     */
    public String getPair_ai_components() {
        return pair_ai_components;
    }

    public void setPair_ai_components(String pair_ai_components) {
        this.pair_ai_components = pair_ai_components;
    }

    public String getPair_ai_chart() {
        return pair_ai_chart;
    }

    public void setPair_ai_chart(String pair_ai_chart) {
        this.pair_ai_chart = pair_ai_chart;
    }

    /**
     * Like pair_ai_components, the title is left null by every constructor and is set only through
     * this setter.
     */
    public String getPair_ai_title() {
        return pair_ai_title;
    }

    public void setPair_ai_title(String pair_ai_title) {
        this.pair_ai_title = pair_ai_title;
    }

    public String getCurrency_in() {
        return currency_in;
    }

    public void setCurrency_in(String currency_in) {
        this.currency_in = currency_in;
    }

    public String getZmqIsOpen() {
        return zmqIsOpen;
    }

    public void setZmqIsOpen(String zmqIsOpen) {
        this.zmqIsOpen = zmqIsOpen;
    }

    public String getExchange_ID() {
        return exchange_ID;
    }

    public void setExchange_ID(String exchange_ID) {
        this.exchange_ID = exchange_ID;
    }

    /**
     * Only setDfp_Section writes this field; the QuoteComponent constructor copies
     * dfp_SectionInstrument but not dfp_Section.
     */
    public String getDfp_Section() {
        return dfp_Section;
    }

    public void setDfp_Section(String dfp_Section) {
        this.dfp_Section = dfp_Section;
    }

    public String getDfp_SectionInstrument() {
        return dfp_SectionInstrument;
    }

    public void setDfp_SectionInstrument(String dfp_SectionInstrument) {
        this.dfp_SectionInstrument = dfp_SectionInstrument;
    }

    /**
     * The content depends on the constructor used. From a QuoteComponent it is that quote's own
     * exchange_flag_ci, while from either trending quote it is the exchange symbol.
     */
    public String getExchange_flag_ci() {
        return exchange_flag_ci;
    }

    public void setExchange_flag_ci(String exchange_flag_ci) {
        this.exchange_flag_ci = exchange_flag_ci;
    }

    public String getEarning_alert() {
        return earning_alert;
    }

    public void setEarning_alert(String earning_alert) {
        this.earning_alert = earning_alert;
    }

    public String getChart_tfs() {
        return chart_tfs;
    }

    public void setChart_tfs(String chart_tfs) {
        this.chart_tfs = chart_tfs;
    }

    /**
     * Copied from the quote by the QuoteComponent constructor and otherwise set only through
     * setRf_reporting_currency, so trending-quote objects leave it null.
     */
    public String getRf_reporting_currency() {
        return rf_reporting_currency;
    }

    public void setRf_reporting_currency(String rf_reporting_currency) {
        this.rf_reporting_currency = rf_reporting_currency;
    }
}

package com.quaterex.investing.data.content_provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Locale;

/**
 * Holds only static constants and nested classes. The outer class declares no constructor, so Java
 * supplies the default public one, but nothing in it needs an instance.
 */
public class InvestingContract {
	/**
	 * AUTHORITY feeds CONTENT_BASE, so it becomes the host part of every CONTENT_URI below, and
	 * changing it changes all of them at once. A ContentResolver routes a URI to the provider
	 * registered under exactly this authority, so the string has to match that registration
	 * character for character.
	 */
	public static final String AUTHORITY = "com.quaterex.investingCN.provider";
	// Database names
	public static final String DB_NAME = "investingCN.db";
	/**
	 * Differs from DB_NAME only by the _temp suffix, so the two constants name two separate
	 * database files.
	 */
	public static final String TEMP_DB_NAME = "investingCN_temp.db";

	// The URI to access the provider
	public static final String CONTENT_BASE = "content://" + AUTHORITY + "/%s";

	/**
	 * Does not implement BaseColumns, so it has no inherited _ID. Its only column names are the
	 * strings declared here.
	 */
	public static final class ScreenDataDict {
		public static final String TABLE = "screen_data";
		public static final String URI_SUFFIX = "screen_data";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String SCREEN_ID = "screen_id";
		public static final String ITEM_ID = "item_id";
		/**
		 * The value app_mmt_ID is also ScreenMetadataDict.TYPE, so one column string appears under
		 * two constant names.
		 */
		public static final String MMT_ID = "app_mmt_ID";
		public static final String ITEM_TYPE = "item_type";
		/**
		 * SavedItemsDict.ORDER and ThirdPartNewsDict.ITEM_ORDER hold item_order, a different
		 * string from this value, so these order constants are not interchangeable.
		 */
		public static final String ITEM_ORDER = "item_oredr";
		public static final String INSTRUMENT_ID = "instrument_id";
		/**
		 * The same string as PortfoliosDict.LAST_UPDATE and PortfolioQuotesDict.LAST_UPDATE.
		 */
		public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
	}

	/**
	 * Implements BaseColumns, so besides the names below it inherits _ID ("_id") and _COUNT
	 * ("_count") from the Android interface.
	 */
	public static final class QuoteDict implements BaseColumns {
		public static final String TABLE = "quotes";
		public static final String URI_SUFFIX = "quotes";
		/**
		 * URI_BY_ID, URI_BY_SCREEN and URI_BY_INSTRUMENT are bare path words. InvestingContract
		 * builds no Uri from any of them; only URI_SUFFIX becomes CONTENT_URI.
		 */
		public static final String URI_BY_ID = "quote";
		/**
		 * The word "screen" is also URI_BY_SCREEN in CalendarDict, EarningCalendarDict,
		 * SpecificCalendarDict and UserQuotes, so this segment on its own does not say which table
		 * a URI refers to.
		 */
		public static final String URI_BY_SCREEN = "screen";
		/**
		 * "instrument" is also InstrumentDict.URI_BY_ID and ThirdPartNewsDict.URI_BY_INSTRUMENT.
		 */
		public static final String URI_BY_INSTRUMENT = "instrument";

		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		/**
		 * Has the same value as InstrumentDict.MARKET_CAP. If the quotes and instruments tables
		 * are joined in SQL, the bare name would be ambiguous and needs a table prefix.
		 */
		public static final String EQ_MARKET_CAP = "eq_market_cap";
		public static final String LAST_VALUE = "last";
		public static final String CHANGE_VALUE = "change";
		public static final String CHANGE_COLOR = "pair_change_color";
		public static final String VOLUME = "volume";
		public static final String FORMATTED_VOLUME = "formatted_volume";
		public static final String TURNOVER_VOLUME = "turnover_volume";
		public static final String OPEN = "open";
		public static final String HIGH = "high";
		public static final String LOW = "low";
		/**
		 * A52_WEEK_HIGH, A52_WEEK_LOW and WEAK_RANGE all have values starting with a52_week_. The
		 * range constant's name differs from its value, a52_week_range, so go by the value.
		 */
		public static final String A52_WEEK_HIGH = "a52_week_high";
		public static final String A52_WEEK_LOW = "a52_week_low";
		public static final String DAY_RANGE = "day_range";
		public static final String WEAK_RANGE = "a52_week_range";
		public static final String EQ_DIVIDEND = "eq_dividend";
		public static final String EQ_PE_RATIO = "eq_pe_ratio";
		/**
		 * The constant name lacks the EQ_ prefix, but the value carries it: eq_dividend_yield.
		 */
		public static final String DIVIDEND_YIELD = "eq_dividend_yield";
		public static final String EQ_BETA = "eq_beta";
		public static final String EPS = "earnings_eps";
		public static final String REVENUE = "earnings_revenue";
		/**
		 * QuoteDict.GROUP is _group_ while InstrumentDict.GROUP is commodity_group. The constant
		 * names match but the columns differ, so the two constants cannot stand in for each other.
		 */
		public static final String GROUP = "_group_";
		public static final String NEXT_EARNING = "instr_next_earning_date";
		public static final String NUMBER_OF_COMPONENTS = "instr_instrument_components";
		/**
		 * The value change_precent does not follow the extended_change_percent spelling used by
		 * EXTENDED_CHANGE_PERCENT. So one column name cannot be derived from the other by adding
		 * or removing the extended_ prefix.
		 */
		public static final String CHANGE_PRECENT = "change_precent";

		public static final String ONE_YEAR_RETURN = "one_year_return";

		public static final String MATURITY_DATE = "maturity_date";
		public static final String BOND_COUPON = "bond_coupon";
		public static final String BASE_SYMBOL = "base_symbol";
		public static final String BOND_PRICE_RANGE = "bond_price_range";
		public static final String BOND_PRICE = "bond_price";

		/**
		 * The same "month" string as InstrumentDict.MONTH, so a join of the two tables would need
		 * the table prefix here too.
		 */
		public static final String MONTH = "month";
		public static final String RELATED_ARTICLE = "related_article";
		public static final String RELATED_ARTICLE_ENTITY = "related_article_entity";
		public static final String TECHNICAL_SUMMARY_TEXT = "technical_summary_text";
		public static final String TECHNICAL_SUMMARY_COLOR = "technical_summary_color";
		/**
		 * Equals PositionsDict.POINT_VALUE. InstrumentDict instead splits point values into
		 * point_value_num and point_value_sign.
		 */
		public static final String POINT_VALUE = "point_value";
		public static final String LAST_CLOSE_VALUE = "last_close_value";
		public static final String ASSET_TYPE = "asset_type";
		public static final String TOTAL_COMMENTS = "total_comments";
		public static final String FUTURE_LEADING_CONTRACT_EXP_SHORTDATE = "future_leading_contract_exp_shortdate";
		public static final String UNDERLYING = "underlying";
		/**
		 * The value technical_summary is a prefix of the values of TECHNICAL_SUMMARY_TEXT and
		 * TECHNICAL_SUMMARY_COLOR, so a prefix match on it would also catch those two columns.
		 */
		public static final String TECHNICAL_SUMMARY_LIST = "technical_summary";
		public static final String LAST_TRADING_DAY = "last_trading_day";
		public static final String LAST_TIMESTAMP = "last_timestamp";
		public static final String LAST_STEP_DIRECTION = "last_step_direction";
		public static final String BID = "bid";
		public static final String ASK = "ask";
		public static final String EXCHANGE_IS_OPEN = "exchange_is_open";
		/**
		 * The constant says DIRECTION, but its value is localized_last_step_arrow.
		 * EXTENDED_LOCALIZED_LAST_STEP_ARROW holds the same text with an extended_ prefix.
		 */
		public static final String LOCALIZED_LAST_STEP_DIRECTION = "localized_last_step_arrow";
		/**
		 * Each value from here through EXTENDED_LOCALIZED_LAST_STEP_ARROW begins with extended_.
		 */
		public static final String EXTENDED_HOURS_SHOW_DATA = "extended_hours_show_data";
		public static final String EXTENDED_SHOWN_DATE_TIME = "extended_shown_datetime";
		/**
		 * The name says TIMESTAMP, but the stored string is extended_shown_unixtime.
		 */
		public static final String EXTENDED_SHOWN_TIMESTAMP = "extended_shown_unixtime";
		public static final String EXTENDED_PRICE = "extended_price";
		public static final String EXTENDED_CHANGE = "extended_change";
		public static final String EXTENDED_CHANGE_PERCENT = "extended_change_percent";
		public static final String EXTENDED_CHANGE_COLOR = "extended_change_color";
		public static final String EXTENDED_LOCALIZED_LAST_STEP_ARROW = "extended_localized_last_step_arrow";
		public static final String AVG_VOLUME = "avg_volume";
	}

	/**
	 * Implements BaseColumns, so _ID is "_id" here as well. URI_BY_ID and URI_BY_SIBLINGS are bare
	 * segments that InvestingContract never parses.
	 */
	public static final class InstrumentDict implements BaseColumns {
		public static final String TABLE = "instruments";
		public static final String URI_SUFFIX = "instruments";
		public static final String URI_BY_ID = "instrument";
		/**
		 * instrument_siblings is a different segment from SiblingsDict.URI_SUFFIX (siblings), so
		 * the two resolve to different URIs.
		 */
		public static final String URI_BY_SIBLINGS = "instrument_siblings";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		/**
		 * DFP_SECTION and DFP_SECTIONINSTRUMENT keep mixed-case values, dfp_Section and
		 * dfp_SectionInstrument. Java string comparison is case-sensitive, so only these exact
		 * spellings equal them.
		 */
		public static final String DFP_SECTION = "dfp_Section";
		public static final String DFP_SECTIONINSTRUMENT = "dfp_SectionInstrument";
		/**
		 * exchange_id differs from HolidaysDict.EXCHANGE_ID (exchange_ID) only in case, so
		 * String.equals treats the two as different.
		 */
		public static final String EXCHANGE_ID = "exchange_id";
		/**
		 * The value starts with the value of INSTRUMENT_TITLE_SUB_TEXT and adds _is_dropdown; the
		 * constant name does not show this.
		 */
		public static final String IS_SIBLINGS_AVAILABLE = "pair_innerpage_header_subtext_is_dropdown";
		/**
		 * EXCHANGE_FLAG_CI holds exchange_flag_ci, which is not this value with _ci appended, so
		 * neither name can be built from the other.
		 */
		public static final String EXCHANGE_FLAG = "exchange_falg";
		public static final String EXCHANGE_NAME = "exchange_name";
		public static final String POINT_VALUE_NUM = "point_value_num";
		public static final String POINT_VALUE_SIGN = "point_value_sign";
		public static final String CURRENCY_IN = "currency_in";
		public static final String CHART_TFS = "chart_tfs";
		public static final String IS_INDEX_INSTRUMENT = "is_index";
		/**
		 * GROUP (commodity_group) and GROUP_BOND (bond_group) are two distinct columns.
		 */
		public static final String GROUP = "commodity_group";
		public static final String GROUP_BOND = "bond_group";
		public static final String MONTH = "month";
		public static final String EARNINGS_ALERT = "earning_alert";
		public static final String CHART_LINK = "chart_link";
		public static final String CURRENCY_SYM = "currency_sym";
		public static final String PAIR_TRADENOW_NAME = "pair_tradenow_name";
		public static final String EXCHANGE_FLAG_CI = "exchange_flag_ci";
		/**
		 * Same value as QuoteDict.EQ_MARKET_CAP.
		 */
		public static final String MARKET_CAP = "eq_market_cap";
		/**
		 * QUOTE_ROW_*, INSTRUMENT_TITLE_* and INSTRUMENT_INFO_TEXT all map to pair_table_row_* or
		 * pair_innerpage_* values. The constant names follow a different scheme from the column
		 * strings.
		 */
		public static final String QUOTE_ROW_SUB_TEXT = "pair_table_row_main_subtext";
		public static final String QUOTE_ROW_MAIN_TEXT = "pair_table_row_main_text";
		public static final String INSTRUMENT_TITLE_MAIN_TEXT = "pair_innerpage_header_text";
		public static final String INSTRUMENT_TITLE_SUB_TEXT = "pair_innerpage_header_subtext";
		public static final String INSTRUMENT_INFO_TEXT = "pair_innerpage_quote_subtext";
		public static final String INSTRUMENT_SERACH_TEXT = "search_main_text";
		public static final String INSTRUMENT_SERACH_SUBTEXT = "search_main_subtext";
		public static final String INSTRUMENT_SERACH_LONGTEXT = "search_main_longtext";
		public static final String EXP_TIME = "exp_t";
		/**
		 * chart_default_timeframe, chart_timeframes and CHART_TFS's chart_tfs are three separate
		 * strings, hence three separate columns.
		 */
		public static final String INSTRUMENT_CHART_DEFAULT_TIMEFRAME = "chart_default_timeframe";
		public static final String INSTRUMENT_CHART_TIMEFRAMES = "chart_timeframes";

		public static final String RF_REPORTING_CURRENCY = "rf_reporting_currency";
		public static final String PAIR_SESSION_TYPE = "pair_session_type";
		public static final String PAIR_TYPE = "pair_type";
		public static final String INTERNAL_PAIR_TYPE_CODE = "internal_pair_type_code";
		public static final String PAIR_NAME = "pair_name";
		public static final String PAIR_AI_ANALYSIS = "pair_ai_analysis";
		public static final String PAIR_AI_EARNING = "pair_ai_earning";
		public static final String PAIR_AI_OVERVIEW = "pair_ai_overview";
		public static final String PAIR_AI_TECHNICAL = "pair_ai_technical";
		public static final String PAIR_AI_CHART = "pair_ai_chart";
		public static final String PAIR_AI_NEWS = "pair_ai_news";
		public static final String PAIR_AI_COMMENTS = "pair_ai_comments";
		public static final String PAIR_AI_COMPONENTS = "pair_ai_components";
		public static final String PAIR_SYMBOL = "pair_symbol";
		public static final String PAIR_AI_URI = "pair_ai_uri";
		public static final String PAIR_AI_URL = "pair_ai_url";
		/**
		 * The value pair_ai_url_cid extends PAIR_AI_URL's value with _cid, although the constant
		 * is named PAIR_AI_CID.
		 */
		public static final String PAIR_AI_CID = "pair_ai_url_cid";
		/**
		 * Mixed case again, underlying_pair_ID, so only that exact spelling matches with
		 * String.equals.
		 */
		public static final String UNDERLYING_PAIR_ID = "underlying_pair_ID";
		public static final String QUOTE_IS_CFD = "is_cfd";
		public static final String UNDERLYING_PAIR_TEXT = "underlying_pair_text";
		public static final String INSTRUMENT_SCREENS = "instrument_screens";
		public static final String EXCLUDE_FROM_HOLDINGS = "exclude_from_holdings";
		public static final String INSTRUMENT_DECIMAL_PRECISION = "decimal_precision";
		public static final String OPEN_EXCH_SOCKET = "is_open_exch_socket";
	}

	/**
	 * Implements BaseColumns. Its EPS is plain eps, while QuoteDict.EPS is earnings_eps, so the
	 * two EPS constants are different columns.
	 */
	public static final class EarningScreenDict implements  BaseColumns{
		public static final String TABLE = "earnings_screen";
		public static final String URI_SUFFIX = "earnings_screen";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String EPS = "eps";
		public static final String PERIOD = "period";
		public static final String IS_LAST_EARNING = "is_last_earning";
		public static final String REVENUE = "revenue";
		public static final String FORCAST_EPS = "forcast_eps";
		public static final String RELEASE_DATE_TS = "release_date_ts";
		public static final String FORCAST_REVENUE = "forcast_revenue";
		public static final String CHART_URL = "chart_url";
		public static final String EPS_COLOR = "eps_color";
		public static final String REVENUE_COLOR = "revenue_color";
		public static final String HAS_MORE_HISTORY = "has_more_history";
	}

	/**
	 * Besides the inherited _ID, it defines only sibling_id and sibling_order.
	 */
	public static final class SiblingsDict implements BaseColumns {
		public static final String TABLE = "siblings";
		public static final String URI_SUFFIX = "siblings";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String SIBLING_ID = "sibling_id";
		public static final String SIBLING_ORDER = "sibling_order";
	}
	/**
	 * HEADLINE holds article_title, the same value as AnalysisDict.ARTICLE_TITLE.
	 * ThirdPartNewsDict.HEADLINE is headline, so HEADLINE constants differ by class.
	 */
	public static final class NewsDict implements BaseColumns{
		public static final String TABLE = "news";
		public static final String URI_SUFFIX = "news";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final  String TYPE = "type";
		public static final String HEADLINE = "article_title";
		public static final String RELATED_IMAGE = "related_image";
		public static final String RELATED_IMAGE_BIG = "related_image_big";
		public static final String NEWS_PROVIDER_NAME = "news_provider_name";
		public static final String THIRD_PARTY_URL = "third_party_url";
		/**
		 * LAST_UPDATED_UTS and LAST_UPDATED are two columns; code reading one does not get the
		 * other.
		 */
		public static final String LAST_UPDATED_UTS = "last_updated_uts";
		public static final String LAST_UPDATED = "last_updated";
		public static final String NEWS_LINK = "news_link";
		public static final String COMMENTS_CNT = "comments_cnt";
		public static final String POST_STATUS = "inner_post_status";
		public static final String BODY = "body";
		public static final String FILENAME = "filename";
	}

	/**
	 * The table is videos but URI_SUFFIX is video, so the table name cannot be read off this
	 * class's URI path.
	 */
	public static final class VideosDict implements BaseColumns {
		public static final String TABLE = "videos";
		public static final String URI_SUFFIX = "video";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));
		public static final String FILENAME = "filename";
		public static final String DESCRIPTION = "description";
		public static final String PROVIDER_NAME = "provider_name";
		public static final String TITLE = "title";
		public static final String VIDEO_TIME = "video_time";
		public static final String THUMBNAIL = "thumbnail";
		public static final String POSTER = "poster";
	}

	public static final class AnalysisDict implements BaseColumns {
		public static final String TABLE = "analysis";
		public static final String URI_SUFFIX = "analysis";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String ARTICLE_TITLE = "article_title";
		public static final String ARTICLE_LINK = "article_link";
		public static final String ARTICLE_DATA = "article_data";
		public static final String ARTICLE_AUTHOR = "article_author";
		/**
		 * article_author_ID keeps an uppercase ID, unlike the lowercase style of the other values
		 * in this class.
		 */
		public static final String ARTICLE_AUTHOR_ID = "article_author_ID";
		public static final String ARTICLE_TIME = "article_time";
		public static final String COMMENTS_CNT = "comments_cnt";
		public static final String RELATED_IMAGE = "related_image";
	}

	/**
	 * BrokersOverviewDict declares the same eighteen column constants with identical values. The
	 * two classes differ only in TABLE, URI_SUFFIX and CONTENT_URI.
	 */
	public static final class BrokersDirectoryDict implements BaseColumns {
		public static final String TABLE = "brokers";
		public static final String URI_SUFFIX = "brokers";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String BROKER_COMPANY_PROFILE_MOBILE_LOGO = "company_profile_mobile_logo";
		public static final String BROKER_COMPANY_NAME = "company_name";
		/**
		 * minimumDeposit and usedPlatforms are camelCase values among snake_case ones; they must
		 * be used exactly as written.
		 */
		public static final String BROKER_MINIMUM_DEPOSIT_VALUE = "minimumDeposit";
		public static final String USER_SUPPORT_FOREX = "user_support_forex";
		public static final String SUPPORT_BINARY_OPTIONS = "user_supports_binary_options";
		public static final String MINIMUM_DEMO_ACCOUNT = "trd_free_demo_account";
		public static final String REGULATORS = "regulators";
		public static final String PLATFORMS = "usedPlatforms";
		public static final String BROKERS_SPREAD_EUR_USD = "broker_spread_eur_usd";
		public static final String BROKERS_SPREAD_GBP_USD = "broker_spread_gbp_usd";
		public static final String BROKERS_SPREAD_USD_JPY = "broker_spread_usd_jpy";
		/**
		 * The value default_name is also BrokersSections.SECTION_NAME.
		 */
		public static final String BROKER_DEFAULT_NAME = "default_name";
		public static final String SECTION = "section";
		public static final String PREMIUM = "premium";
		public static final String SPONSORED = "sponsored";
		public static final String INSERT_ORDER = "insert_order";
		public static final String AFF_URLS = "aff_urls";
		public static final String LANGS = "langs";
	}

	/**
	 * Carries the same eighteen column values as BrokersDirectoryDict but a different table and
	 * URI, so rows in one are not visible through the other's URI.
	 */
	public static final class BrokersOverviewDict implements BaseColumns {
		public static final String TABLE = "brokers_overview";
		public static final String URI_SUFFIX = "brokers_overview";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String BROKER_COMPANY_PROFILE_MOBILE_LOGO = "company_profile_mobile_logo";
		public static final String BROKER_COMPANY_NAME = "company_name";
		public static final String BROKER_MINIMUM_DEPOSIT_VALUE = "minimumDeposit";
		public static final String USER_SUPPORT_FOREX = "user_support_forex";
		public static final String SUPPORT_BINARY_OPTIONS = "user_supports_binary_options";
		public static final String MINIMUM_DEMO_ACCOUNT = "trd_free_demo_account";
		public static final String REGULATORS = "regulators";
		public static final String PLATFORMS = "usedPlatforms";
		public static final String BROKERS_SPREAD_EUR_USD = "broker_spread_eur_usd";
		public static final String BROKERS_SPREAD_GBP_USD = "broker_spread_gbp_usd";
		public static final String BROKERS_SPREAD_USD_JPY = "broker_spread_usd_jpy";
		public static final String BROKER_DEFAULT_NAME = "default_name";
		public static final String SECTION = "section";
		public static final String PREMIUM = "premium";
		public static final String SPONSORED = "sponsored";
		public static final String INSERT_ORDER = "insert_order";
		public static final String AFF_URLS = "aff_urls";
		public static final String LANGS = "langs";
	}

	/**
	 * SECTION_NAME maps to default_name, not to any section string. BrokersDirectoryDict.SECTION
	 * holds section, a separate column.
	 */
	public static final class BrokersSections implements BaseColumns {
		public static final String TABLE = "brokers_sections";
		public static final String URI_SUFFIX = "brokers_sections";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String SECTION_NAME = "default_name";
		public static final String SECTION_ORDER = "section_order";
	}

	/**
	 * Keeps ROW_ID (row_ID) alongside the inherited _ID ("_id"); they are separate names.
	 */
	public static final class AuthorsDirectoryDict implements BaseColumns {
		public static final String TABLE = "authors";
		public static final String URI_SUFFIX = "authors";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String AUTHOR_NAME = "author_name";
		public static final String DOMAIN_ID = "domain_ID";
		public static final String AUTHOR_ID = "author_ID";
		public static final String AUTHOR_IMG = "author_img";
		public static final String ACTIVE = "active";
		public static final String ROW_ID = "row_ID";
	}

	/**
	 * Declares two segments and parses both, so it exposes two separate URIs.
	 */
	public static final class EconomicAlertsDirectoryDict implements BaseColumns {
		public static final String TABLE = "economic_alerts";

		public static final String URI_SUFFIX = "economic_alerts";
		public static final String URI_WITH_EVENTS = "economic_alerts_with_events";

		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));
		public static final Uri CONTENT_URI_WITH_EVENTS = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_WITH_EVENTS));

		/**
		 * Same value as EconomicSearchDict.EVENT_ID.
		 */
		public static final String EVENT_ID = "event_ID";
		public static final String ROW_ID = "row_ID";
		public static final String ACTIVE = "active";
		public static final String FREQUENCY = "frequency";
		public static final String PRE_REMINDER_TIME = "pre_reminder_time";
		public static final String PREFERENCE = "preference";
	}

	/**
	 * URI_BY_ID is the bare segment id and is never parsed here. Column values mix snake_case and
	 * camelCase (webinarHref, companyName, expertImage, fullExpertName).
	 */
	public static final class WebinarDirectoryDict implements BaseColumns {
		public static final String TABLE = "webinars";
		public static final String URI_SUFFIX = "webinars";
		public static final String URI_BY_ID = "id";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String WEBINAR_DESCRIPTION = "webinar_description";
		public static final String WEBINAR_HREF = "webinarHref";
		public static final String WEBINAR_COMPANY_HREF = "company_href";
		public static final String WEBINAR_COMPANY_NAME = "companyName";
		public static final String WEBINAR_EXPERT_USER_ID = "webinar_expert_user_ID";
		public static final String WEBINAR_EXPERT_HREF = "expertHref";
		public static final String WEBINAR_ID = "webinar_ID";
		public static final String WEBINAR_TYPE = "webinar_type";
		/**
		 * WEBINAR_START_TIME, WEBINAR_END_TIME, WEBINAR_START_DATE and WEBINAR_END_DATE are four
		 * separate columns, and the two TIME values use the timestemp spelling.
		 */
		public static final String WEBINAR_START_TIME = "start_timestemp";
		public static final String WEBINAR_EXPERT_IMAGE = "expertImage";
		public static final String WEBINAR_PASS = "gotowebinar_pass";
		public static final String WEBINAR_MASTER_USER_ID = "master_user_ID";
		public static final String WEBINAR_END_TIME = "end_timestemp";
		public static final String WEBINAR_END_DATE = "webinar_end_date";
		public static final String WEBINAR_FULL_EXPERT_NAME = "fullExpertName";
		public static final String WEBINAR_START_DATE = "webinar_start_date";
		public static final String WEBINAR_USERS_CNT = "users_cnt";
		public static final String WEBINAR_TITLE = "webinar_title";
		public static final String WEBINAR_URL = "gotowebinar_url";
		public static final String WEBINAR_REGISTERED = "webinar_registration";
	}

	/**
	 * Names three segments but parses only two. UPDATE_URI (alert_update) stays a bare string.
	 */
	public static final class AlertDirectoryDict implements BaseColumns {
		public static final String TABLE = "instrument_alerts";

		public static final String URI_SUFFIX = "instrument_alerts";
		public static final String UPDATE_URI = "alert_update";
		public static final String URI_WITH_EVENTS = "instrument_alerts_with_events";

		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));
		public static final Uri CONTENT_URI_WITH_EVENTS = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_WITH_EVENTS));

		/**
		 * alert_pairID is mixed case, so it must be copied exactly.
		 */
		public static final String ALERT_PAIRID = "alert_pairID";
		public static final String ALERT_ORDER = "alert_order";
		/**
		 * A column of its own, apart from the inherited _ID.
		 */
		public static final String ALERT_ROW_ID = "alert_row_id";
		public static final String ALERT_VALUE = "alert_value";
		public static final String ALERT_FREQUENCY = "alert_frequency";
		public static final String ALERT_ACTIVE = "alert_active";
		public static final String ALERT_TRIGGER = "alert_trigger";
		public static final String ALERT_EMAIL = "alert_email";
		public static final String ALERT_THRESHOLD = "alert_threshold";
		/**
		 * ALERT_ACTIVE and ALERT_BACKEND_ACTIVE are two columns, so setting one leaves the other
		 * untouched.
		 */
		public static final String ALERT_BACKEND_ACTIVE = "alert_backend_active";
	}

	/**
	 * The user's earnings alerts; its columns are the ones EarningsEventAlert.toContentValues
	 * writes, keyed by row_id.
	 */
	public static final class EarningsAlertsDict {
		public static final String TABLE = "earnings_alerts";
		public static final String URI_SUFFIX = "earnings_alerts";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		/**
		 * The class does not implement BaseColumns, so it has no _ID, and ID is its only
		 * identifier constant. Its lowercase row_id differs in case from
		 * AuthorsDirectoryDict.ROW_ID (row_ID).
		 */
		public static final String ID = "row_id";
		public static final String PAIR_ID = "pair_id";
		public static final String FREQUENCY = "frequency";
		public static final String ACTIVE = "active";
		public static final String CURRENCY = "currency";
		/**
		 * COUNTRY_ID and FLAG_NAME share their values with HolidaysDict.COUNTRY_ID and
		 * HolidaysDict.FLAG_NAME.
		 */
		public static final String COUNTRY_ID = "country_id";
		public static final String FLAG_NAME = "flag_name";
	}

	/**
	 * The table and suffix are both calender, so CONTENT_URI ends in /calender.
	 */
	public static final class CalendarDict implements BaseColumns {
		public static final String TABLE = "calender";
		public static final String URI_SUFFIX = "calender";
		public static final String URI_BY_SCREEN = "screen";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		/**
		 * EVENT_TIMESTAMP and EVENT_TIME are two separate columns.
		 */
		public static final String EVENT_TIMESTAMP = "event_timestamp";

		public static final String EVENT_TIME = "event_time";
		public static final String SANDCLOCK = "sandclock";
		public static final String EVENT_ACTUAL = "event_actual";
		public static final String EVENT_FORECAST = "event_forecast";
		public static final String EVENT_PREVIOUS = "event_previous";
		public static final String EVENT_UPDATE_TIME = "event_update_time";
		public static final String PERLIMINARY = "perliminary";
		public static final String TENTATIVE = "tentative";
		/**
		 * HistoryDict.EVENT_REVISED_FROM holds revisedFrom, not this value. Copying a row between
		 * the two tables therefore has to map each column through its own class.
		 */
		public static final String EVENT_REVISED_FROM = "event_revised_from";
		/**
		 * Same value as HistoryDict.REVISED_COLOR, although the constants are named PREV_COLOR and
		 * REVISED_COLOR.
		 */
		public static final String PREV_COLOR = "event_revised_color";
		public static final String ACT_COLOR = "event_actual_color";
		public static final String EVENT_REFERENCE = "event_ref";
		public static final String DESCRIPTION = "event_description";
		/**
		 * event_attr_ID is also the _ID of SpecificCalendarDict and CalenderAttrDict.
		 */
		public static final String EVENT_ATTR_ID = "event_attr_ID";
	}

	/**
	 * URI_BY_ID is uri_by_id, the same bare segment as SpecificCalendarDict.URI_BY_ID.
	 */
	public static final class HistoryDict implements BaseColumns {
		public static final String TABLE = "history";
		public static final String URI_SUFFIX = "history";
		public static final String URI_BY_ID = "uri_by_id";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String PERLIMINARY = "perliminary";
		/**
		 * The constant is spelled TIMESTEMP, but its value, event_timestamp, equals
		 * CalendarDict.EVENT_TIMESTAMP.
		 */
		public static final String EVENT_TIMESTEMP = "event_timestamp";
		public static final String EVENT_REFERENCE_PERIOD = "event_reference_period";
		public static final String REVISED_COLOR = "event_revised_color";
		public static final String EVENT_RELEASE_DATE_TIME = "event_release_date_time";
		public static final String EVENT_ACTUAL = "event_actual";
		public static final String EVENT_ARROW_DIRECTION = "show_arrow_direction";
		public static final String EVENT_FORECAST = "event_forecast";
		public static final String FORECAST_COLOR = "event_forecast_color";
		public static final String EVENT_PREVIOUS = "event_previous";
		/**
		 * revisedFrom is camelCase, unlike CalendarDict's event_revised_from for the constant of
		 * the same name.
		 */
		public static final String EVENT_REVISED_FROM = "revisedFrom";
		public static final String ACTUAL_COLOR = "event_actual_color";
		/**
		 * calendar_attr_id differs from the event_attr_ID used by CalendarDict and the other
		 * calendar classes.
		 */
		public static final String CALENDAR_ATTR_ID = "calendar_attr_id";
	}

	/**
	 * Reuses calendar-style constant names over different strings. For example, EVENT_TIMESTAMP
	 * holds eventDate, not event_timestamp.
	 */
	public static final class EarningCalendarDict implements BaseColumns {
		public static final String TABLE = "earnings_calender";
		public static final String URI_SUFFIX = "earnings_calender";
		public static final String URI_BY_SCREEN = "screen";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String EVENT_TIMESTAMP = "eventDate";
		public static final String EVENT_COMPANY = "company";
		public static final String EVENT_FORECAST = "forecast";
		public static final String EVENT_PREVIOUS = "previouse";
		public static final String EVENT_ACTUAL = "actual";
		/**
		 * EVENT_FLAG is flag_mobile, while EVENT_COUNTRY holds plain flag, so the constant names
		 * do not follow their values.
		 */
		public static final String EVENT_FLAG = "flag_mobile";
		public static final String EVENT_PAIR_ID = "pair_ID";
		public static final String EVENT_COUNTRY_ID = "countryID";
		public static final String EVENT_SYMBOL = "symbol";
		public static final String EVENT_IMPORTANCE = "importance";
		public static final String EVENT_COUNTRY = "flag";
		public static final String EVENT_PERIOD_END = "period_end";
		public static final String EVENT_MARKET_PHASE = "market_phase";
		public static final String EVENT_MARKET_PHASE_ORDER = "market_phase_order";
		/**
		 * ACT_COLOR is plain color here but event_actual_color in CalendarDict.
		 */
		public static final String ACT_COLOR = "color";

	}

	/**
	 * Does not implement BaseColumns but declares its own _ID with the value event_attr_ID. So
	 * SpecificCalendarDict._ID is not "_id", unlike the _ID of classes that do implement
	 * BaseColumns.
	 */
	public static final class SpecificCalendarDict {
		public static final String TABLE = "calender_evet";
		/**
		 * The URI segment spesific_calender and the table calender_evet differ, so the table
		 * cannot be derived from the URI path.
		 */
		public static final String URI_SUFFIX = "spesific_calender";
		public static final String URI_BY_ID = "uri_by_id";
		public static final String URI_BY_SCREEN = "screen";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String _ID = "event_attr_ID";
		public static final String EVENT_ANALYSIS_LIST = "event_analysis_list";
		public static final String EVENT_NEWS_LIST = "event_news_list";
		public static final String EVENT_DATE = "event_date";
		public static final String EVENT_TIME = "event_time";
		public static final String PERLIMINARY = "perliminary";
		/**
		 * chart_link is also CalenderAttrDict.EVENT_CHART and InstrumentDict.CHART_LINK.
		 */
		public static final String EVENT_CHART = "chart_link";
		public static final String EVENT_PATH = "event_path";
		public static final String EVENT_CURRENCY = "currency";
		public static final String EVENT_COUNTRY_NAME = "country";
		/**
		 * importance here, but event_importance in CalenderAttrDict, for the same constant name.
		 */
		public static final String EVENT_IMPORTANCE = "importance";
		public static final String FLAG_LINK = "flag_link";
		public static final String SOURCE = "source_of_report";
		public static final String SOURCE_URL = "source_of_report_url";
		/**
		 * Same value as CalendarDict.DESCRIPTION.
		 */
		public static final String DESCRIPTION = "event_description";
		public static final String HISTORY_EVENT_ID = "history_event_ID";
		public static final String EVENT_NAME = "event_name";
	}

	/**
	 * Like SpecificCalendarDict, it lacks BaseColumns and defines _ID as event_attr_ID.
	 */
	public static final class CalenderAttrDict {
		public static final String TABLE = "calender_attr";
		public static final String URI_SUFFIX = "calender_attr";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String _ID = "event_attr_ID";

		public static final String EVENT_NAME = "event_name";
		public static final String EVENT_FLAG = "event_flag";
		public static final String EVENT_COUNTRY_ID = "event_country_ID";
		public static final String EVENT_CHART = "chart_link";
		public static final String EVENT_MARK = "event_mark";
		public static final String EVENT_IMPORTANCE = "event_importance";
		public static final String EVENT_IS_SPEECH = "event_is_speech";
		/**
		 * EVENT_COUNTRY_ID, EVENT_CYCLE_SUFFIX and EVENT_CURRENCY have the same values in
		 * EconomicSearchDict.
		 */
		public static final String EVENT_CYCLE_SUFFIX = "event_cycle_suffix";
		public static final String EVENT_HAS_NO_NUMBERS = "event_has_no_numbers";
		public static final String EVENT_CURRENCY = "event_currency";
		/**
		 * Same value as SpecificCalendarDict.SOURCE.
		 */
		public static final String SOURCE = "source_of_report";
	}

	/**
	 * Implements BaseColumns. CNAME and COUNTRY_NAME_TRANSLATED match CountriesInfoDict's values.
	 */
	public static final class HolidaysDict implements BaseColumns {

		public static final String TABLE = "holiday";
		public static final String URI_SUFFIX = "holiday";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String HOLIDAY_NAME = "holiday_name";
		public static final String HOLIDAY_START = "holiday_start";
		public static final String HOLIDAY_END = "holiday_end";
		public static final String CNAME = "cname";
		public static final String FLAG_NAME = "flag_name";
		/**
		 * HOLIDAY_EARLY_CLOSE and EXCHANGE_CLOSED are two separate columns.
		 */
		public static final String HOLIDAY_EARLY_CLOSE = "holiday_early_close";
		public static final String EXCHANGE_NAME_LONG = "exchange_name_long";
		public static final String COUNTRY_ID = "country_id";
		public static final String FLAG = "flag";
		public static final String COUNTRY_NAME_TRANSLATED = "country_name_translated";
		public static final String LANG_ID = "lang_id";
		public static final String HOLIDAY_DESC = "holiday_desc";
		/**
		 * exchange_ID differs in case from InstrumentDict.EXCHANGE_ID.
		 */
		public static final String EXCHANGE_ID = "exchange_ID";
		public static final String EXCHANGE_CLOSED = "exchange_closed";
	}

	/**
	 * Implements BaseColumns and adds four columns. Their values all begin with lang_ except
	 * ISO_CODE (iso_639_lang_code).
	 */
	public static final class LangaugeDict implements BaseColumns {
		public static final String TABLE = "languages";
		public static final String URI_SUFFIX = "languages";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String NAME = "lang_foreign";
		public static final String ISO_CODE = "iso_639_lang_code";
		public static final String DIRECTION = "lang_dir";
		public static final String ORDER_INDEX = "lang_order_index";
	}

	/**
	 * Does not implement BaseColumns. ID holds ci and SELECTED holds selec, so use the constants
	 * rather than retyping these short strings.
	 */
	public static final class CountryDict {

		public static final String TABLE = "countries";
		public static final String URI_SUFFIX = "countries";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String ID = "ci";
		public static final String NAME = "cname_trans";
		public static final String SELECTED = "selec";

	}

	/**
	 * SettingsDict, TermsDict and MmtsDict all use key and value as column strings. Only TABLE,
	 * URI_SUFFIX and CONTENT_URI tell them apart.
	 */
	public static final class SettingsDict {

		public static final String TABLE = "settings";
		public static final String URI_SUFFIX = "settings";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String KEY = "key";
		public static final String VALUE = "value";
	}

	public static final class TermsDict {

		public static final String TABLE = "terms";
		public static final String URI_SUFFIX = "terms";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String KEY = "key";
		public static final String VALUE = "value";
	}

	public static final class MmtsDict {

		public static final String TABLE = "mmts";
		public static final String URI_SUFFIX = "mmts";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String KEY = "key";
		public static final String VALUE = "value";
	}

	/**
	 * TITLE is display_text, shared with BreakingItemDict.DISPLAY_TEXT. TYPE is app_mmt_ID, shared
	 * with ScreenDataDict.MMT_ID.
	 */
	public static final class ScreenMetadataDict implements BaseColumns {

		public static final String TABLE = "screen_metadata";
		public static final String URI_SUFFIX = "screen_metadata";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String TITLE = "display_text";
		public static final String TYPE = "app_mmt_ID";
		public static final String SML_LINK = "sml_link";
		public static final String IS_DEFAULT = "screen_is_default";
		/**
		 * entity_order is yet another order column string, distinct from quote_order and
		 * item_order.
		 */
		public static final String ORDER = "entity_order";
	}

	/**
	 * Declares a single column, ORDER, beyond the inherited BaseColumns names.
	 */
	public static final class UserQuotes implements BaseColumns {

		public static final String TABLE = "user_quotes";
		public static final String URI_SUFFIX = "user_quotes";
		public static final String URI_BY_SCREEN = "screen";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		/**
		 * The value spells out the constant's own name in capitals, unlike the lowercase column
		 * strings.
		 */
		public static final String CONST_SCREEN_PREF_LAST_UPDATED = "CONST_SCREEN_PREF_LAST_UPDATED";
		
		/**
		 * Same value as PortfolioQuotesDict.ORDER.
		 */
		public static final String ORDER = "quote_order";
	}


	/**
	 * Besides the inherited names, it has only pair_updatetime and data.
	 */
	public static final class TechnicalDict implements BaseColumns {
		public static final String TABLE = "technical_data";
		public static final String URI_SUFFIX = "technical_data";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String PAIR_UPDATETIME = "pair_updatetime";
		public static final String DATA = "data";
	}


	/**
	 * ITEM_ID is item_ID here but item_id in ScreenDataDict and SavedItemsDict, so the values
	 * differ in case.
	 */
	public static final class BreakingItemDict {

		public static final String TABLE = "breaking_item";
		public static final String URI_SUFFIX = "breaking_item";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String ITEM_ID = "item_ID";
		public static final String TYPE = "mmt_ID";
		public static final String DISPLAY_TEXT = "display_text";
		public static final String DISPLAY_TIMESTAMP = "display_timestamp";
		public static final String WAS_WATCHED = "was_watched";
	}

	/**
	 * Does not implement BaseColumns, yet ID holds "_id", the same string as BaseColumns._ID.
	 * Order, Name and WidgetSelectedItem are mixed-case constant names, and code has to use them
	 * as spelled.
	 */
	public static final class PortfoliosDict {

		public static final String TABLE = "portfolios";
		public static final String URI_SUFFIX = "portfolios";
		/**
		 * CONTEXT_MENU_URI_SUFFIX and PORTFOLIO_BY_IDS_WITH_QUOTES_URI_SUFFIX are bare segments;
		 * InvestingContract parses neither.
		 */
		public static final String CONTEXT_MENU_URI_SUFFIX = "portfolios_context_menu";
		public static final String PORTFOLIO_BY_IDS_WITH_QUOTES_URI_SUFFIX = "portfolios_by_ids_with_quotes";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String ID = "_id";
		/**
		 * TYPE is uppercase TYPE here but lowercase type in PositionsDict.
		 */
		public static final String TYPE = "TYPE";
		public static final String Order = "portfolio_order";
		public static final String Name = "name";
		public static final String CURRENCY_SIGN = "currency_sign";
		/**
		 * The value is num_of_instruments; rely on that string, not on the constant's name.
		 */
		public static final String SYMBOL = "num_of_instruments";
		/**
		 * The eleven values from CURRENCY_SIGN through DAILY_PL_COLOR all appear again in
		 * PositionsDict, so a join of portfolios and positions would have to prefix each of them.
		 */
		public static final String MARKET_VALUE = "market_value";
		public static final String MARKET_VALUE_SHORT = "market_value_short";
		public static final String OPEN_PL = "open_pl";
		public static final String OPEN_PL_SHORT = "open_pl_short";
		public static final String OPEN_PL_PERCENTAGE = "open_pl_percentage";
		public static final String OPEN_PL_COLOR = "open_pl_color";
		public static final String DAILY_PL = "daily_pl";
		public static final String DAILY_PL_SHORT = "daily_pl_short";
		public static final String DAILY_PL_PERCENTAGE = "daily_pl_percentage";
		public static final String DAILY_PL_COLOR = "daily_pl_color";
		public static final String LAST_UPDATE = "last_update_timestamp";
		/**
		 * The only int constant in the contract; unlike its neighbours, it names no column.
		 */
		public static final int CONST_SCREEN_PORTFOLIO_ID = 655715;
		/**
		 * Its value is not its own name, unlike UserQuotes.CONST_SCREEN_PREF_LAST_UPDATED.
		 */
		public static final String CONST_SCREEN_PREF_LAST_UPDATED = "CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED";
		public static final String WidgetSelectedItem = "widget_selected_item";
		public static final String IS_NEW_PORTFOLIO = "new_portfolio";
	}

	/**
	 * Lacks BaseColumns but declares both ROW_ID (row_id) and ID (_id), two separate identifier
	 * columns.
	 */
	public static final class PositionsDict {

		public static final String TABLE = "positions";
		public static final String URI_SUFFIX = "positions";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));
		public static final String ROW_ID = "row_id";

		public static final String ID = "_id";
		public static final String TYPE = "type";
		/**
		 * Same value as PortfolioQuotesDict.PORTFOLIO_ID.
		 */
		public static final String PORTFOLIO_ID = "portfolio_id";
		public static final String LIST_POSITION = "list_position";
		public static final String NAME = "name";
		public static final String PAIR_ID = "pair_id";
		public static final String EXCHANGE_NAME = "exchange_name";
		public static final String NUMBER_OF_POSITIONS = "number_of_positions";
		/**
		 * OPEN_TIME and CLOSE_TIME, like OPEN_PRICE and CLOSE_PRICE, are separate columns in
		 * pairs.
		 */
		public static final String OPEN_TIME = "open_time";
		public static final String CLOSE_TIME = "close_time";
		public static final String STOCK_SYMBOL = "stock_symbol";
		public static final String AMOUNT = "amount";
		public static final String AMOUNT_SHORT = "amount_short";
		public static final String COST = "cost";
		public static final String COST_SHORT = "cost_short";
		public static final String OPEN_PRICE = "open_price";
		public static final String CLOSE_PRICE = "close_price";
		public static final String LEVERAGE = "leverage";
		public static final String NET_PL = "net_pl";
		/**
		 * NET_PL_COLOR and NET_PL_PERCENTAGE_COLOR are two separate colour columns.
		 */
		public static final String NET_PL_COLOR = "net_pl_color";
		public static final String NET_PL_SHORT = "net_pl_short";
		public static final String NET_PL_CURRENCY = "net_pl_currency";
		public static final String NET_PL_PERCENTAGE = "net_pl_percentage";
		public static final String NET_PL_PERCENTAGE_COLOR = "net_pl_percentage_color";
		public static final String POSITION_MARKET_VALUE = "market_value";
		public static final String POSITION_MARKET_VALUE_SHORT = "market_value_short";
		public static final String POSITION_CURRENCY_SIGN = "currency_sign";
		public static final String OPEN_PL = "open_pl";
		public static final String OPEN_PL_COLOR = "open_pl_color";
		public static final String OPEN_PL_SHORT = "open_pl_short";
		public static final String OPEN_PL_PERCENTAGE = "open_pl_percentage";
		public static final String DAILY_PL = "daily_pl";
		public static final String DAILY_PL_COLOR = "daily_pl_color";
		public static final String DAILY_PL_SHORT = "daily_pl_short";
		public static final String DAILY_PL_PERCENTAGE = "daily_pl_percentage";
		public static final String POINT_VALUE = "point_value";
		/**
		 * POINT_VALUE_RAW sits beside POINT_VALUE as a second column; the two do not share a
		 * value.
		 */
		public static final String POINT_VALUE_RAW = "point_value_raw";
	}

	/**
	 * URI_SUFFIX_WIDGET is a bare segment that is never parsed here, and only URI_SUFFIX becomes
	 * CONTENT_URI.
	 */
	public static final class PortfolioQuotesDict {

		public static final String TABLE = "portfolio_quotes";
		public static final String URI_SUFFIX = "portfolio_quotes";
		public static final String URI_SUFFIX_WIDGET = "portfolio_quotes_widget";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));;

		public static final String QUOTE_ID = "quote_id";
		public static final String PORTFOLIO_ID = "portfolio_id";
		public static final String ORDER = "quote_order";
		public static final String LAST_UPDATE = "last_update_timestamp";
		public static final String CONST_SCREEN_PREF_LAST_UPDATED = "CONST_PORTFOLIO_QUOTES_SCREEN_PREF_LAST_UPDATED";
	}

	/**
	 * No BaseColumns, but ID is "_id". Its table is comments, while replies live in
	 * instrument_replies.
	 */
	public static final class InstrumentCommentsDict {

		public static final String TABLE = "comments";
		public static final String URI_SUFFIX = "comments";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));;

		public static final String ID = "_id";
		public static final String USER_NAME = "user_name";
		public static final String USER_IMAGE = "user_image";
		public static final String USER_ID = "user_id";
		public static final String COMMENT_TEXT = "comment_text";
		public static final String COMMENT_DATE = "comment_date";
		public static final String COMMENT_IMAGE = "comment_image";
		public static final String TOTAL_REPLIES = "total_replies";
		/**
		 * Same value as QuoteDict.TOTAL_COMMENTS.
		 */
		public static final String TOTAL_COMMENTS = "total_comments";
		public static final String COMMENT_TYPE = "comment_type";
		public static final String CONTENT_ID = "content_id";
		public static final String CONST_SCREEN_PREF_LAST_UPDATED = "CONST_PORTFOLIO_QUOTES_SCREEN_PREF_LAST_UPDATED";
	}
	/**
	 * Shares eight column values with InstrumentCommentsDict and adds PARENT_COMMENT_ID. It lacks
	 * TOTAL_COMMENTS, COMMENT_TYPE and CONTENT_ID.
	 */
	public static final class InstrumentRepliesDict {

		public static final String TABLE = "instrument_replies";
		public static final String URI_SUFFIX = "instrument_replies";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));;

		public static final String ID = "_id";
		public static final String PARENT_COMMENT_ID = "parent_comment_id";
		public static final String USER_NAME = "user_name";
		public static final String USER_IMAGE = "user_image";
		public static final String USER_ID = "user_id";
		public static final String COMMENT_TEXT = "comment_text";
		public static final String COMMENT_DATE = "comment_date";
		public static final String COMMENT_IMAGE = "comment_image";
		public static final String TOTAL_REPLIES = "total_replies";
	}
	/**
	 * ID is "_id" without BaseColumns. CCODE holds cc and CPHONE_CODE holds
	 * country_international_phone_code.
	 */
	public static final class CountriesInfoDict{
		public static final String TABLE = "countries_info";
		public static final String URI_SUFFIX = "countries_info";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String ID = "_id";
		public static final String CNAME = "cname";
		public static final String CPHONE_CODE = "country_international_phone_code";
		public static final String CCODE = "cc";
		public static final String CNAME_TRANSLATED = "country_name_translated";
		public static final String FLAG_IMAGE = "flag_image";
	}

	/**
	 * EVENT_COUNTRY_ID, EVENT_CURRENCY and EVENT_CYCLE_SUFFIX match CalenderAttrDict. EVENT_ID
	 * matches EconomicAlertsDirectoryDict.
	 */
	public static final class EconomicSearchDict implements BaseColumns {
		public static final String TABLE = "economic_search";
		public static final String URI_SUFFIX = "economic_search";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String EVENT_H1 = "event_h1";
		public static final String EVENT_COUNTRY_ID = "event_country_ID";
		public static final String EVENT_CURRENCY = "event_currency";
		public static final String EVENT_CYCLE_SUFFIX = "event_cycle_suffix";
		public static final String EVENT_ID = "event_ID";
		public static final String EVENT_TRANSLATED = "event_translated";
	}

	/**
	 * Each PARENT_* constant mirrors a child column with a parent_ prefix, so one row holds both a
	 * comment and its parent.
	 */
	public static final class SavedCommentsDict implements BaseColumns {

		public static final String TABLE = "saved_comments";
		public static final String URI_SUFFIX = "saved_comments";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String COMMENT_ID = "comment_id";
		public static final String TARGET_ID = "target_id";
		public static final String TEXT = "text";
		public static final String IMAGE = "image";
		public static final String DATE = "date";
		public static final String TITLE = "title";
		public static final String TOTAL_REPLIES = "total_replies";
		public static final String TYPE = "type";
		/**
		 * Same value as InstrumentRepliesDict.PARENT_COMMENT_ID.
		 */
		public static final String PARENT_COMMENT_ID = "parent_comment_id";
		public static final String PARENT_TEXT = "parent_text";
		public static final String PARENT_IMAGE = "parent_image";
		public static final String PARENT_DATE = "parent_date";
		public static final String PARENT_TITLE = "parent_title";
		public static final String PARENT_TOTAL_REPLIES = "parent_total_replies";
		public static final String USER_ID = "user_id";
		public static final String USER_NAME = "user_name";
		public static final String USER_IMAGE = "user_image";
		public static final String PARENT_USER_ID = "parent_user_id";
		public static final String PARENT_USER_NAME = "parent_user_name";
		public static final String PARENT_USER_IMAGE = "parent_user_image";
	}

	public static final class InterstitialDict implements BaseColumns {

		public static final String TABLE = "interstitial";
		public static final String URI_SUFFIX = "interstitial";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String SALES_MODEL = "sales_model";
		public static final String IMG = "img";
		/**
		 * clickUrl and impressionUrl are camelCase, unlike sales_model and date_to.
		 */
		public static final String CLICK_URL = "clickUrl";
		public static final String IMPRESSION_URL = "impressionUrl";
		public static final String DATE_TO = "date_to";

	}

	/**
	 * ITEM_TYPE and ITEM_ID share their values with ScreenDataDict's. ORDER holds item_order.
	 */
	public static final class SavedItemsDict implements BaseColumns {

		public static final String TABLE = "saved_items";
		public static final String URI_SUFFIX = "saved_items";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String ITEM_TYPE = "item_type";
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_TITLE = "item_title";
		public static final String ITEM_AUTHOR = "item_author";
		public static final String ITEM_TEXT = "item_text";
		public static final String ITEM_TIMESTAMP = "item_timestamp";
		public static final String ITEM_LANG_ID = "item_lang_id";
		public static final String MMT = "mmt";
		/**
		 * CREATION_TIMESTAMP and ITEM_TIMESTAMP are two separate timestamp columns.
		 */
		public static final String CREATION_TIMESTAMP = "creation_timestamp";
		public static final String ORDER = "item_order";
	}

	public static final class ThirdPartNewsDict implements BaseColumns {

		public static final String TABLE = "third_part_news";
		public static final String URI_SUFFIX = "third_part_news";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		/**
		 * Declared after CONTENT_URI and never parsed; it is the same bare word as
		 * QuoteDict.URI_BY_INSTRUMENT.
		 */
		public static final String URI_BY_INSTRUMENT = "instrument";

		public static final String NEWS_ID = "news_id";
		public static final String TYPE = "type";
		public static final String HEADLINE = "headline";
		public static final String RELATED_IMAGE = "related_image";
		public static final String RELATED_IMAGE_BIG = "related_image_big";
		public static final String NEWS_PROVIDER_NAME = "news_provider_name";
		public static final String THIRD_PARTY_URL = "third_party_url";
		public static final String LAST_UPDATED_UTS = "last_updated_uts";
		public static final String COMMENTS_CNT = "comments_cnt";
		public static final String NEWS_LINK = "news_link";
		public static final String ITEM_ORDER = "item_order";
	}

	/**
	 * Declares the first ten column values of ThirdPartNewsDict unchanged, but has no ITEM_ORDER
	 * and no URI_BY_INSTRUMENT.
	 */
	public static final class ThirdPartAnalysisDict implements BaseColumns {

		public static final String TABLE = "third_part_analysis";
		public static final String URI_SUFFIX = "third_part_analysis";
		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String NEWS_ID = "news_id";
		public static final String TYPE = "type";
		public static final String HEADLINE = "headline";
		public static final String RELATED_IMAGE = "related_image";
		public static final String RELATED_IMAGE_BIG = "related_image_big";
		public static final String NEWS_PROVIDER_NAME = "news_provider_name";
		public static final String THIRD_PARTY_URL = "third_party_url";
		public static final String LAST_UPDATED_UTS = "last_updated_uts";
		public static final String COMMENTS_CNT = "comments_cnt";
		public static final String NEWS_LINK = "news_link";
	}

	/**
	 * Beyond the inherited names, it has currency_id and the two list columns minor_currency_list
	 * and major_currency_list.
	 */
	public static final class CurrenciesDict implements BaseColumns {
		public static final String TABLE = "currencies";
		public static final String URI_SUFFIX = "currencies";

		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));

		public static final String CURRENCY_ID = "currency_id";
		public static final String MINOR_CURRENCY_LIST = "minor_currency_list";
		public static final String MAJOR_CURRENCY_LIST = "major_currency_list";
	}

	/**
	 * ALERT_ID is "_id", the same string as the inherited _ID, so both constants name one column.
	 */
	public static final class AlertFeedDict implements BaseColumns {
		public static final String TABLE = "alert_feed";
		public static final String URI_SUFFIX = "alert_feed";
		public static final String URI_SUFFIX_DEFAULT = "alert_feed_default";

		public static final Uri CONTENT_URI = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX));
		public static final Uri CONTENT_URI_DEFAULT = Uri.parse(String.format(Locale.US, CONTENT_BASE, URI_SUFFIX_DEFAULT));

		public static final String ALERT_ID = "_id";
		/**
		 * Same value as ScreenDataDict.SCREEN_ID.
		 */
		public static final String SCREEN_ID = "screen_id";
		public static final String ALERT_TYPE = "alert_type";
		public static final String ALERT_TITLE = "alert_title";
		public static final String ALERT_TEXT = "alert_text";
		public static final String ALERT_TIMESTAMP = "alert_timestamp";
		/**
		 * alert_lang_id is distinct from SavedItemsDict's item_lang_id and HolidaysDict's lang_id.
		 */
		public static final String ALERT_LANG_ID = "alert_lang_id";
		/**
		 * Same value as SavedItemsDict.MMT, but BreakingItemDict.TYPE uses mmt_ID.
		 */
		public static final String MMT = "mmt";
	}

}

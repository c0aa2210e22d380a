/*
 * Collects the app's shared constants: negative and positive row-type codes for lists, quote value
 * types, screen-origin codes, request and result codes for screen round trips, string keys for
 * bundles, tracking and ad targeting, date-format patterns, text sizes with tablet variants, and
 * time spans in milliseconds. There are no methods and no mutable state. Every field is public
 * static final, and those set from literals or constant expressions are inlined into callers at
 * compile time, so edits need the callers rebuilt. Some names reappear with different values in
 * sibling constant classes, so callers should qualify them by class.
 */
package com.quaterex.investing.utilities.consts;

public class AppConsts {

	/**
	 * Row markers take the distinct negative values -6 to -1, while HEADER is a positive 1; a new
	 * marker needs a value not yet used in this group, for example -7.
	 */
	public static final int OLDER_HEADER = -6;
	public static final int TODAY_HEADER = -5;
	public static final int FOOTER_SPINNER = -4;
	public static final int CALENDAR_FOOTER_AD = -3;
	public static final int CALENDAR_TIME_SEPARATOR = -2;
	public static final int CALENDAR_DATE_HEADER = -1;
	public static final int HEADER = 1;

	/**
	 * Value-type codes are declared out of numeric order: PRICE_TYPE is 0, CHANGE_TYPE 1,
	 * VOLUME_TYPE 2 and EARNINGS_TYPE 3.
	 */
	public static final int CHANGE_TYPE = 1;
	public static final int PRICE_TYPE = 0;
	public static final int VOLUME_TYPE = 2;
	public static final int EARNINGS_TYPE = 3;

	/**
	 * Origin codes skip 3, and FROM_ALERT_CENTER below is a String key rather than an int, so it
	 * cannot sit in the same int switch as these.
	 */
	public static final int FROM_INSTRUMENT_SCREEN = 0;
	public static final int FROM_SEARCH = 1;
	public static final int FROM_INSTRUMENTS_LIST = 2;
	public static final int FROM_EARNINGS = 4;
	public static final int FROM_LONG_TAP = 5;
	public static final String FROM_ALERT_CENTER = "fromAlertCenter";

	// request codes for returning from registration
	public static final int BACK_FROM_REGISTARTION = 7272;
	/**
	 * Consecutive codes 7272 and 7273 tell the normal registration return apart from the cancelled
	 * one by value alone.
	 */
	public static final int BACK_FROM_REGISTARTION_CANCELED = 7273;

	// this is the delta we want to use in order to define a slow connection,
	// given in milliseconds
	public final static int SLOW_CONNECTION_DELTA = 10000;

	public final static int RECENT_SEARCHES_QUOTES_MAX_COUNT = 3;
	public final static int RECENTLY_VIEWED_QUOTES_MAX_COUNT = 10;

	/**
	 * The request codes here (9999, 64206, 12345, 12346) differ from each other and from 7272 and
	 * 7273 above, so each returning result can be routed by its code; a new code must take an
	 * unused value.
	 */
	public static final int GOOGLE_SIGN_IN_CODE = 9999;
	public static final int FACEBOOK_SIGN_IN_CODE = 64206;

	public static final int REQUEST_MANDATORY_SIGN_UP = 12345;
	public static final int ALERT_CREATED_REQUEST_CODE = 12346;

	public static final int BLINK_INTERVAL = 700;

	// a/b testing consts
	public static final String GOT_PRODUCTS_DATA = "got_products_data";
	public static final String PURCHASE_PRODUCTS = "purchase_products";
	public static final String PROMOTION_COUNT = "promotion_count";
	public static final int PROMOTION_POPUP_TRESHOLD = 12;
	public static final String THRESHOLD = "threshold";

	public static final String PROMOTION_TRIGGER = "promotion_trigger";

	/**
	 * The value ends with a trailing space, so any exact comparison or lookup with this string
	 * must keep that space.
	 */
	public static final String VIDEO_AB_SCREEN = "App_video_AB_Screen ";
	public static final String VIDEO_AB_USER = "App_video_AB_User";

	// Broker String Consts
	public static final String BROKER_NAME = "broker_name";
	public static final String BROKER_DEAL_ID = "deal_id";
	public static final String BROKER_IS_IFRAME = "is_iframe";
	public static final String BROKER_IS_PHONE = "is_phone";
	/**
	 * A literal token that includes both percent signs; a text replace has to match the whole of
	 * %BROKERNAME%, in upper case, to substitute it.
	 */
	public static final String BROKER_PLACEHOLDER = "%BROKERNAME%";

	//Alert Fragment const
	public static final String TRIGGER_VOLUME = "volume";
	public static final String TRIGGER_PRICE = "price";
	public static final String TRIGGER_PERCENTAGE = "change_percent";
	public static final String TRIGGER_EARNINGS = "earnings";
	public static final String ALERT_TRIGGER = "ALERT_TRIGGER";
	public static final String ALERT_VALUE = "value";
	public static final String ADD_EARNINGS_ALERT = "add_earnings_alert";
	public static final String ADD_ALERT = "add";

	// Alert Feed
	public static final String ALERT_FEED_DATE = "yyyy-MM-dd HH:mm";
	public static final String ANALYSIS_ID = "contentID";
	public static final String NEWS_ID = "newsID";
	public static final String TYPE = "type";

	//Search
	public static final String SEARCH_TYPE = "search_type";

	//lists types
	public static final String NEWS = "news";
	public static final String EXTERNAL_NEWS = "3rd_party_News_Articles";
	public static final String ETFS = "etfs";
	public static final String US_SHARES = "us_shares";


	public static final String WATCHLIST = "watchlist";
	public static final int WATCHLIST_MAX_SIZE = 100;

	public static final String IPO_UPCOMING = "upcoming";
	public static final String IPO_RECENT = "recent";

	public static final String PAIRS = "pairs";
	/**
	 * Stored as the string -1, so it compares with equals against string ids rather than
	 * numerically.
	 */
	public static final String COMMENTS_FOCUS_ON_BOTTOM = "-1";

	public static final String CALENDAR = "calendar";
	public static final String PUSH_QUOTES_TYPE = "instrument";
	/**
	 * Same value as NEWS, so a string equal to one is equal to both, and the two cannot be told
	 * apart by value.
	 */
	public static final String PUSH_NEWS_TYPE = "news";
	public static final String PUSH_ANALYSIS_TYPE = "analysis";
	public static final String PUSH_EARNINGS_TYPE = "earning";
	public static final String PUSH_ECONOMIC_TYPE = "economic";
	public static final String PUSH_BUY_TYPE = "adsfree";
	public static final String PUSH_WEBINARS_TYPE = "webinar";

	public static final String TRACKING_INSTALL_DATE_FORMAT = "yyyy-MM-dd";

	//other
	public static final String RESULT = "result";
	public static final String CID = "CID";
	public static final String BY_INDEX = "by_idx";

	public static final String GOOGLE_SYMBOL_NAME = "GP";
	public static final String FACEBOOK_SYMBOL_NAME = "FB";
	public static final String GOOGLE_NAME = " Google";
	public static final String FACEBOOK_NAME = " Facebook";

	// Date format
	public static final String DATE_NEWS = "MMM dd, yyyy HH:mm";
	/**
	 * MMM gives an abbreviated month name, and MMMM or EEEE give full month or weekday names, in
	 * whatever locale the formatter uses, so the text changes with the device language.
	 */
	public static final String DATE_MONTH_YEAR = "MMM yy";
	/**
	 * Identical pattern to DATE_NEWS; both format to the same text.
	 */
	public static final String DATE_ANALYSIS_XXX_TIME_AGO = "MMM dd, yyyy HH:mm";
	public static final String DATE_ANALYSIS = "MMM dd, yyyy";
	public static final String DATE_QUOTE_DATE = "dd/MM";
	public static final String DATE_QUOTE_TIME = "HH:mm:ss";
	public static final String DATE_FINANCIALS_DATE = "MM/yyyy";
	/**
	 * DATE_COMMENTS and DATE_EVENT are both HH:mm, a 24-hour clock time with no date part.
	 */
	public static final String DATE_COMMENTS = "HH:mm";
	/**
	 * In these pattern strings MM is the month and mm the minutes, while HH is a 0 to 23 hour, so
	 * changing the case of M or H changes what is printed.
	 */
	public static final String DATE_COMMENTS_with_hour = "MM-dd-yyyy HH:mm";
	public static final String DATE_COMMENTS_with_hour_simple_heb = "dd/MM/yyyy HH:mm";
	public static final String SIMPLE_DATE = "dd/MM/yyyy";
	public static final String DATE_EVENT = "HH:mm";
	public static final String EVENT_DATE = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_WEEK_EVENTS = "EEEE, MMMM dd";
	public static final String DATE_EVENT_YEAR = "yyyy";
	public static final String DATE_EVENT_DAY = "dd";
	/**
	 * hh is a 1 to 12 hour that needs the a marker to show AM or PM, and z appends a time-zone
	 * name, unlike the HH patterns beside it.
	 */
	public static final String DATE_FED_RATE = "MMM d, yyyy hh:mm a z";
	public static final String DATE_FED_RATE_TITLE = "MMM d, yyyy HH:mm";
	public static final String DATE_FED_RATE_LIST = "MMM d, yyyy";
	public static final String DATE_BONUS_EXPIRY = "MMMM d";
	public static final String DATE_WEBINARS = "EEE, MMM dd, yyyy HH:mm";
	/**
	 * Gives six digits, year then zero-padded month, so comparing the results as numbers or as
	 * strings keeps calendar order.
	 */
	public static final String DATE_OF_INSTALATION = "yyyyMM";

	public static final String QUIT_CONFIRMATION_DIALOG = "quit_conformation_dialog";

	public static final String PORTFOLIO_FORMAT_WITHOUT_TIME = "MMM dd, yyyy";

	/**
	 * Computed in int arithmetic before widening to long: 1000 × 60 × 60 × 24 × 7 = 604,800,000,
	 * under the int maximum 2,147,483,647. Four weeks (2,419,200,000) would overflow unless one
	 * factor is written as a long, such as 1000L.
	 */
	public static final long WEEK_IN_MILLIS = 1000 * 60 * 60 * 24 * 7;

	public static final String PHONE_VERIFICATION = "phone_verification";
	public static final String EMAIL_VERIFICATION = "email_verification";
	public static final String EMAIL_PIN_CODE_VERIFICATION = "email_pincode_verification";
	public static final String EMAIL_CODE_VERIFICATION = "email_activation_code_verification";
	public static final String PHONE_PINCODE_VERIFICATION = "phone_pincode_verification";

	public static final String WEBINARS_PHONE_STATUS_NOT_VERIFIED = "_STATUS_PHONE_NOT_VERIFIED";
	public static final String WEBINAR_REGISTERED = "registered";

	public static final String DEFAULT_MD5 = "9d3ddc117e99baaec64fc8d7322119692f29b70d58164ca41dac07cf88aa759c7bd40ac4d13c3da4adfc1c8388d1b3fc-110";

	public static final String CHINESE_FLAVOR = "investingcn";
	public static final String SHORT_URL_HOST = "invst.ly";

	//Portfolio consts
	public static final String STEP_INTO_NEWLY_CREATED_PORTFOLIO = "STEP_INTO_NEWLY_CREATED_PORTFOLIO";
	public static final String ROW_ID = "rowId";
	public static final String PORTFOLIO_ID = "portfolioId";
	public static final String SKIN = "skin";
	public static final String MARKET_OPEN = "open";
	public static final String ACTIVE = "active";

	//Rate Us Popup
	public static final String RATE_US_POPUP = "RATE_US_POPUP";

	// GCM
	public static final String GCM_TYPE_GOOGLE = "google";
	public static final String GCM_TYPE_AMAZON = "amazon";
	public static final String GCM_TYPE_BAIDU = "baidu";

	public static final String STATUS_OK = "ok";

	//google ad id
	public static final String GOOGLE_AD_ID = "ADID";

	public final static String SAVED_ITEMS_FILTERS = "SAVED_ITEMS_FILTERS";

	// Text sizes
	public static final float LARGE_INFO = 16.5f;
	/**
	 * Text sizes come in phone and tablet pairs; most tablet values are 1.5 times the phone value,
	 * as 16.5 → 24.75 and 30 → 45, but the ratio is not fixed (13.5 → 20.625, 17 → 28.875, 35.5 →
	 * 52.5), so read each pair as given rather than deriving one from the other.
	 */
	public static final float LARGE_INFO_TABLET = 24.75f;
	public static final float NORMAL_INFO = 13.5f;
	public static final float NORMAL_INFO_TABLET = 20.625f;

	public static final float LARGE_CONTENT = 21;
	public static final float LARGE_CONTENT_TABLET = 31.5f;
	public static final float NORMAL_CONTENT = 17.5f;
	public static final float NORMAL_CONTENT_TABLET = 26.25f;

	public static final float LARGE_HEADLINE = 30;
	public static final float LARGE_HEADLINE_TABLET = 45;
	public static final float NORMAL_HEADLINE = 25;
	public static final float NORMAL_HEADLINE_TABLET = 37.5f;

	public static final float XLARGE_INFO = 17;
	public static final float XLARGE_INFO_TABLET = 28.875f;
	public static final float XLARGE_CONTENT = 24.5f;
	public static final float XLARGE_CONTENT_TABLET = 36.75f;
	public static final float XLARGE_HEADLINE = 35.5f;
	public static final float XLARGE_HEADLINE_TABLET =52.5f;

	public static final String SECTION_INSTRUMENT = "SectionInstrument";

	// Keys for dfp instalation date
	public static final String DFP_INSTALATION_DATE = "Install_date";
	public static final String DFP_INSTALATION_DATE_MONTH = "install_month";
	public static final String DFP_INSTALATION_OLD = "old";

	/**
	 * A code kept as the string 1001, so it compares with equals against string codes, not with an
	 * int.
	 */
	public static final String INVALID_TOKEN = "1001";

	// LOGGED / NOT LOGGED const
	public static final String LOGGED_IN = "Logged_in";
	public static final String LOGGED_OUT = "Not_Logged_in";
	public static final String PERCENTAGE = "percentage";
	public static final String POINTS = ": ";
	public static final String PAIR_CHANGE_COLOR = "pair_change_color";

	// const Marketing Tracking
	public final static String TRAFFIC_TYPE = "Traffic_Type";
	public final static String ORGANIC_INSTALL = "org";
	public final static String TEMP = "TEMP";
	public final static String PAID_TYPE = "PD";
	public final static String ORGANIC_TYPE = "OG";
	public final static String NETWORK_OS = "Android";
	/**
	 * U+00A0 renders as a space but keeps the words on either side from being split across a line
	 * break.
	 */
	public final static String NON_BREAKING_SPACE = "\u00A0";
	public static final String ORGANIC_DIRECT_INV = "direct_inv";

	public final static String SECTION = "Section";
	public final static String SCREEN_ID = "Screen_ID";

	/**
	 * Same name as AnalyticsConsts.USER_ID but a different value (User_ID against &uid), so
	 * statically importing both makes a bare USER_ID ambiguous; the value equals
	 * SMART_ADS_TARGETING_USER_ID.
	 */
	public final static String USER_ID = "User_ID";

	public final static String TEN_PERCENT = "10%";
	public final static String ONCE = "Once";
	public final static String TEN = "10";

	public final static String TOAST_MESSAGE = "toast_message";

	public final static int VERSION_NOT_EXIST = 0;

	// Feedback categories
	public final static int ASK_A_QUESTION_CATEGORY = 1;
	public final static int REPORT_A_PROBLEM_CATEGORY = 2;
	public final static int GIVE_A_SUGGESTION_CATEGORY = 3;

	// SOCIAL
	public final static String SOCIAL = "social";
	public final static String EXTENDED_SOCIAL = "extended_social";

	// FAILED / STARTED / FINISHED
	public final static String FAILED = "failed";
	public final static String STARTED = "started";
	public final static String FINISHED = "finished";

	// CURRENCY CONVERTER
	public final static String CURRENCY_CONVERTER = "Currency Calculator";

	// QuoteBar Consts
	public final static String CD_SYMBOLS = "Symbols";
	/**
	 * Unlike the int CD_ indexes in AnalyticsConsts, these CD_ names hold string labels, and
	 * CD_NEWS and CD_ANALYSIS share their values with SMART_ADS_SECTION_NEWS and
	 * SMART_ADS_SECTION_ANALYSIS.
	 */
	public final static String CD_NEWS = "News";
	public final static String CD_EVENTS = "Events";
	public final static String CD_ANALYSIS = "Analysis";

	//SmartAds
	public final static String SMART_ADS_SECTION_MARKETS = "Markets";
	public final static String SMART_ADS_SECTION_NEWS = "News";
	public final static String SMART_ADS_SECTION_ANALYSIS = "Analysis";
	public final static String SMART_ADS_TEST = "Test";
	public final static String SMART_ADS_NEAMA_TEST = "Neama_Test";
	public final static String SMART_ADS_TARGETING_USER_ID = "User_ID";

	//Crypto
	public final static String CRYPTO_INSTRUMENT = "Crypto_Instrument";

	//promotion property
	public final static String QUIT_CONFIRMATION_TITLE = "Quit Conformation";

	//delete promotion property
	public final static String DELETE_CONFIRMATION_TITLE = "Delete Confirmation";

	//alert centre
	public final static String MARKET_SECTION = "Market Section";


	// EARNINGS TAB
	public static final String EPS = "earnings_eps";
	public static final String SPONSORED_WEBINAR = "Commercial Webinar";

	// dark mode
	public static final String DARK = "Dark";
	public static final String LIGHT = "Light";
	/**
	 * Theme ids are the strings 1 and 2, not ints, so they compare with equals against other
	 * strings.
	 */
	public static final String LIGHT_THEME = "1";
	public static final String DARK_THEME = "2";
	public static final String DEVICE_UDID = "udid";
	public static final String MANUFACTURER_DEAL = "ManufacturerDeal";

	//Timeframe const
	public final static String ALWAYS_ON = "Always_On";
	public final static String ENABLED = "Enabled";
	public final static String DISABLED = "Disabled";
	public final static String RECURRING = "Recurring";
	public final static String YES = "Yes";
	public final static String NO = "No";
	public final static String OVER = "over";
	public final static String UNDER = "under";
	public final static String X_BUTTON = "x";
	public final static String SENTIMENT_OPEN = "Open";
	public final static String BOTH = "both";
	public final static String BULLISH = "bullish";
	public final static String BEARISH = "bearish";
	public final static String NONE = "none";
	public static final String INSTRUMENT_PAGER_FRAGMENT_TAG = "INSTRUMENT_PAGER_FRAGMENT";
	public static final String INSTRUMENT_INFO_FRAGMENT_TAG = "INSTRUMENT_INFO_FRAGMENT";

	// Webinars
	public static final String SUPPORT_VIDEO = "support_video";

	public static final String MANDATORY_LOGIN_NATIVE_PLAN = "native_1";

	// AdUnitId consts
	public static final String AD_TITLE = "ad_title";
	public static final String AD_UNIT_ID = "ad_unit_id";
	public static final String AD_GROUP = "ad_group";

	// Author consts
	public final static String INVESTING_AUTHOR = "Investing.com";

	public static final int POP_BACK_STACK_EXCLUSIVE = 0;
	public static final String USER_TYPE = "User_type";
	public static final String USER_ACTIVE_STATUS = "Active";

	public static final String DFP_TAG = "DfpTag";

	/**
	 * Result codes 111 and 222 are distinct values that a returning screen can send back to report
	 * one of two outcomes.
	 */
	public static final int RESULT_MOVE_TO_SIGN_UP = 111;
	public static final int RESULT_MOVE_TO_APP = 222;

	public static final String TAG_TOUCH_ON_VIEW = "TAG_TOUCH_ON_VIEW";
	public static final String TAG_REFRESH_VIEW = "TAG_REFRESH_VIEW";

	public static final int GCM_REGISTRATION_REFRESH_TRESHOLD = 7;
	public static final String INVESTING_DEEPLINK_APP_API = "android-app";

	// alert feed
	public static final int ALERT_FEED_LIST_MINIMUM_SIZE = 11;
	public static final int ALERT_FEED_PAGE_LIMIT = 1;

    public static final String TAG_STARTED_FROM_ADD_ALERT_FRAGMENT = "TAG_STARTED_FROM_ADD_ALERT_FRAGMENT";
    public static final String TAG_STARTED_FROM_COMMENTS = "TAG_STARTED_FROM_COMMENTS";
	public static final String TAG_STARTED_FROM_HISTORICAL_DATA = "TAG_STARTED_FROM_HISTORICAL_DATA";
	public static final String TAG_STARTED_FROM_WEBINARS_ITEM_FRAGMENT = "TAG_STARTED_FROM_WEBINARS_ITEM_FRAGMENT";
	public static final String TAG_STARTED_FROM_WEBINARS_LIST_FRAGMENT = "TAG_STARTED_FROM_WEBINARS_LIST_FRAGMENT";

	//deeplink ids
	public static final String NASDAQ_PID = "14958";
	/**
	 * These ids are strings, so equals works against another id string such as 166, but comparing
	 * with the int 166 does not.
	 */
	public static final String DOW30_PID = "169";
	public static final String SP500_PID = "166";
	public static final String NASDAQ_100_PID = "20";

	public static final long BAIDU_REFRESH_THRESHOLD = 36;
	/**
	 * 43200 is 12 × 60 × 60, so it spans twelve hours when read as seconds.
	 */
	public static final long REMOTE_CONFIG_FETCH_INTERVAL = 43200;

	//quit dialog components
	public static final String QUIT_DIALOG_COMPONENTS = "quit_dialog_components";
	public static final String SAVE_INCOMPLETE = "save_incomplete";

	// Smart Deeplinking
    public static final String AMAZON_STORE = "STORE";
	public static final String AMAZON = "Amazon";
	public static final String SEEKING_ALPHA = "Seeking Alpha";
	public static final String DAY = "day";
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 is computed in int, fits within the int range, and is then
	 * widened to long.
	 */
	public static final long DAY_IN_MILLS = 24 * 60 * 60 * 1000;

	/**
	 * 2,629,746,000 ms is 30.436875 days, the average Gregorian month (365.2425 / 12); the L
	 * suffix is required because the literal exceeds the int maximum of 2,147,483,647.
	 */
	public static final long MONTH = 2629746000L; // in milliseconds

	public static final long TWO_WEEKS = 1209600033L; // in milliseconds
	public static final String HUAWEI_CARD_PACKAGE_NAME = "com.quaterex.stocks";

	/**
	 * These are string values: NULL is the four-letter text null, not a Java null reference, and
	 * TRUE is text, not a Boolean.
	 */
	public final static String TRUE = "true";
	public final static String ZERO = "0";
	public final static String NULL = "null";

    public static final String PRE_MARKET = "pre";
    public static final String AFTER_MARKET = "after";

	// Market phases
	public static final int MARKET_PHASE_DURING = 0;
	public static final int MARKET_PHASE_BEFORE = 1;
	/**
	 * Phase codes are 0, 1 and 3, with no 2 defined here, so a switch over phases needs a default
	 * branch for any other value.
	 */
	public static final int MARKET_PHASE_AFTER = 3;


    //AppsFlyer Related Strings
    public static final String APPSFLYER_CAMPAIGNID = "AppsFlyer_CampaignID";
	public static final String APPSFLYER_MEDIASOURCE = "AppsFlyer_MediaSource";
	public static final String APPSFLYER_CAMPAIGNNAME = "AppsFlyer_CampaignName";
	public static final String APPSFLYER_AFFILIATEPARTNER = "AppsFlyer_AffiliatePartner";
	public static final String APPSFLYER_SITEID = "AppsFlyer_SiteID";
	public static final String APPSFLYER_AGENCY = "AppsFlyer_Agency";

	public static final String BUILD_NUM = "Build_ID";

	//Station Tests
	public static final String MMT = "MMT_ID";
	public static final String SMD = "smd";
}

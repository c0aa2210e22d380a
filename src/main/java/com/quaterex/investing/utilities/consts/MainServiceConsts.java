/*
 * Holds compile-time String and int constants that name broadcasts, request actions, outcome
 * actions and intent extra keys, loosely grouped by feature: portfolios and positions, currencies,
 * verification, alerts and notifications, authors, search, the stock screener, logs and others. No
 * method here reads or writes them. Any code matching a received action or key against them must
 * use exact, case-sensitive equality, because many values share a stem or a prefix. Each field is
 * static final and set from a literal, so Java copies the value into every class that references
 * it; changing a value means recompiling those classes.
 */
package com.quaterex.investing.utilities.consts;

/**
 * The class has only static fields and the implicit public no-argument constructor, so an instance
 * carries no state of its own.
 */
public class MainServiceConsts {

	/**
	 * A plain label with no package prefix, unlike the broadcast and action strings below; its
	 * text stays "MainService" even if classes are renamed.
	 */
	public static final String TAG = "MainService";

	/**
	 * The three broadcast names use the full com.quaterex.investing. prefix followed by their own
	 * field name, so none of them equals any ACTION_ value in this class.
	 */
	public static final String BROADCAST_REGISTRATION_STATUS = "com.quaterex.investing.BROADCAST_REGISTRATION_STATUS";
	public static final String BROADCAST_FINISHED_IS_SUCCESS = "com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS";
	public static final String BROADCAST_NO_SCREEN_DATA = "com.quaterex.investing.BROADCAST_NO_SCREEN_DATA";

	/**
	 * These four keys are short lowercase words with no prefix, unlike
	 * INTENT_SET_PORTFOLIO_AS_DEFAULT and the later INTENT_ keys; any other key with identical
	 * text refers to the same entry wherever both are used as keys.
	 */
	public static final String INTENT_CREATE_PORTFOLIO_NAME = "portfolioname";
	public static final String INTENT_CREATE_PORTFOLIO_TYPE = "portfoliotype";
	public static final String INTENT_SET_PORTFOLIO_AS_DEFAULT = "com.quaterex.investing.INTENT_SET_PORTFOLIO_AS_DEFAULT";
	public static final String INTENT_PORTFOLIO_ID = "portfolio_id";
	/**
	 * The key text is "pairids" while the field name speaks of a quote list, so code must go
	 * through this constant; the field name does not reveal the stored text.
	 */
	public static final String INTENT_PORTFOLIO_QUOTS_LIST = "pairids";

	// Portfolio
	public static final String INTENT_PAIR_ID = "com.quaterex.investing.INTENT_PAIR_ID";
	/**
	 * These keys are full qualified strings, so values worded alike are still different, for
	 * example INTENT_PRICE and INTENT_CLOSE_PRICE. Both end in "PRICE", so an endsWith or contains
	 * check would match either one; only exact equality separates them.
	 */
	public static final String INTENT_PRICE = "com.quaterex.investing.INTENT_PRICE";
	public static final String INTENT_CLOSE_ALL = "com.quaterex.investing.INTENT_CLOSE_ALL";
	public static final String INTENT_OPEN_DATE = "com.quaterex.investing.INTENT_OPEN_DATE";
	public static final String INTENT_CLOSE_DATE = "com.quaterex.investing.INTENT_CLOSE_DATE";
	public static final String INTENT_CLOSE_PRICE = "com.quaterex.investing.INTENT_CLOSE_PRICE";
	public static final String INTENT_COMMISSION = "com.quaterex.investing.INTENT_COMMISSION";
	public static final String INTENT_LEVERAGE = "com.quaterex.investing.INTENT_LEVERAGE";
	public static final String INTENT_AMOUNT = "com.quaterex.investing.INTENT_AMOUNT";
	public static final String INTENT_OPERATION = "com.quaterex.investing.INTENT_OPERATION";
	public static final String INTENT_POINT_VALUE = "com.quaterex.investing.INTENT_POINT_VALUE";

	/**
	 * The INTENT_POSITION_ keys form a second set beside INTENT_LEVERAGE, INTENT_OPERATION and
	 * INTENT_POINT_VALUE. The two sets have different text, so a value stored under one key is not
	 * found under its counterpart.
	 */
	public static final String INTENT_POSITION_LEVERAGE = "com.quaterex.investing.INTENT_POSITION_LEVERAGE";
	public static final String INTENT_POSITION_CURRENCY = "com.quaterex.investing.INTENT_POSITION_CURRENCY";
	public static final String INTENT_POSITION_OPERATION = "com.quaterex.investing.INTENT_POSITION_OPERATION";
	public static final String INTENT_POSITION_TYPE = "com.quaterex.investing.INTENT_POSITION_TYPE";
	public static final String INTENT_POSITION_POINT_VALUE = "com.quaterex.investing.INTENT_POSITION_POINT_VALUE";
	/**
	 * This key differs from INTENT_POSITION_POINT_VALUE only by its _RAW suffix, so both entries
	 * can be present together without one replacing the other.
	 */
	public static final String INTENT_POSITION_POINT_VALUE_RAW = "com.quaterex.investing.INTENT_POSITION_POINT_VALUE_RAW";

	public static final String WIDGET_ACTION_NO_CONNECTION = "com.quaterex.investing.WIDGET_ACTION_NO_CONNECTION";
	/**
	 * This value starts with a dot and has no package prefix, so it is not a full qualified name.
	 * On its own it equals only the exact text ".WIDGET_ACTION_UPDATE", and joining it to a prefix
	 * gives a different string for each prefix used.
	 */
	public static final String WIDGET_ACTION_UPDATE = ".WIDGET_ACTION_UPDATE";

	// Actions
	public static final String ACTION_REFRESH_ENDPOINT = "com.quaterex.investing.ACTION_REFRESH_ENDPOINT";
	/**
	 * Request and outcome actions are separate constants, such as
	 * ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS and ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED. A check
	 * with startsWith on their shared stem would catch both outcomes, so each full value needs its
	 * own comparison.
	 */
	public static final String ACTION_GET_PORTFOLIOS = "com.quaterex.investing.ACTION_GET_PORTFOLIOS";
	public static final String ACTION_GET_POSITIONS = "com.quaterex.investing.ACTION_GET_POSITIONS";
	public static final String ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS = "com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS";
	public static final String ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED = "com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED";
	public static final String ACTION_GET_LOCAL_PORTFOLIO_QUOTES = "com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES";
	/**
	 * The stored text ends in ACTION_ADD_POSITIONS, plural, while the field name is singular. A
	 * string built from the field name would therefore not match; refer to this constant directly.
	 */
	public static final String ACTION_ADD_POSITION = "com.quaterex.investing.ACTION_ADD_POSITIONS";
	public static final String ACTION_DELETE_SAVED_ITEM = "com.quaterex.investing.ACTION_DELETE_SAVED_ITEM";
	public static final String ACTION_DELETE_POSITION = "com.quaterex.investing.ACTION_DELETE_POSITION";
	public static final String ACTION_CLOSE_POSITION = "com.quaterex.investing.ACTION_CLOSE_POSITION";
	public static final String ACTION_CREATE_PORTFOLIO = "com.quaterex.investing.ACTION_CREATE_PORTFOLIO";
	public static final String ACTION_IMPORT_PORTFOLIO = "com.quaterex.investing.ACTION_IMPORT_PORTFOLIO";
	public static final String ACTION_UPDATE_PORTFOLIO_QOUTES_FROM_DB = "com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QOUTES_FROM_DB";
	public static final String ACTION_REALM_MISSING_QUOTES = "com.quaterex.investing.ACTION_REALM_MISSING_QUOTES";
	/**
	 * This value is ACTION_REALM_MISSING_QUOTES plus a _FINISHED suffix, so a startsWith test
	 * against the shorter value would also accept this one.
	 */
	public static final String ACTION_REALM_MISSING_QUOTES_FINISHED = "com.quaterex.investing.ACTION_REALM_MISSING_QUOTES_FINISHED";

	public static final String ACTION_GET_PORTFOLIO_QUOTES = "com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES";
	public static final String ACTION_GET_SAVED_ARTICLES = "com.quaterex.investing.ACTION_GET_SAVED_ARTICLES";
	public static final String ACTION_DELETE_PORTFOLIO_QUOTES = "com.quaterex.investing.ACTION_DELETE_PORTFOLIO_QUOTES";
	public static final String ACTION_ADD_PORTFOLIO_QUOTES = "com.quaterex.investing.ACTION_ADD_PORTFOLIO_QUOTES";
	public static final String ACTION_UPDATE_PORTFOLIO_QUOTES = "com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES";
	public static final String ACTION_EDIT_PORTFOLIO = "com.quaterex.investing.ACTION_EDIT_PORTFOLIO";

	/**
	 * Verification is covered by seven separate strings: a request, a code request with its own
	 * success and fail outcomes, and a pin-code step with its own success and fail outcomes. Every
	 * outcome therefore needs its own match.
	 */
	public static final String ACTION_VERIFICATION_REQUEST = "com.quaterex.investing.ACTION_VERIFICATION_REQUEST";
	public static final String ACTION_VERIFICATION_CODE_REQUEST = "com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST";
	public static final String ACTION_VERIFICATION_CODE_REQUEST_SUCCESS = "com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_SUCCESS";
	public static final String ACTION_VERIFICATION_CODE_REQUEST_FAIL = "com.quaterex.investing.ACTION_VERIFICATION_CODE_REQUEST_FAIL";

	public static final String ACTION_VERIFICATION_PINCODE = "com.quaterex.investing.ACTION_VERIFICATION_PINCODE";
	public static final String ACTION_VERIFICATION_PINCODE_SUCCESS = "com.quaterex.investing.ACTION_VERIFICATION_PINCODE_SUCCESS";
	public static final String ACTION_VERIFICATION_PINCODE_FAIL = "com.quaterex.investing.ACTION_VERIFICATION_PINCODE_FAIL";

	/**
	 * The currency-list constants use different outcome suffixes. These two end in SUCCESS and
	 * FAIL, while the portfolio currency-list pair below ends in SUCCESSED and FAILED, so no
	 * single suffix rule finds every outcome.
	 */
	public static final String ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_SUCCESS = "com.quaterex.investing.ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_SUCCESS";
	public static final String ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_FAIL = "com.quaterex.investing.ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_FAIL";
	public static final String ACTION_CREATE_AVAILABLE_CURRENCIES_LIST_REQUEST = "com.quaterex.investing.ACTION_CREATE_AVAILABLE_CURRENCIES_LIST_REQUEST";

	public static final String ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_REQUEST = "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_REQUEST";
	public static final String ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED = "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED";
	public static final String ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED = "com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED";
	/**
	 * ACTION_CREATE_CURRENCIES_REQUEST and ACTION_CREATE_SPECIFIC_CURRENCIES_REQUEST differ only
	 * by the SPECIFIC word. Their SUCCESS and FAIL outcomes differ in the same way, so each of the
	 * six values is distinct.
	 */
	public static final String ACTION_CREATE_CURRENCIES_REQUEST = "com.quaterex.investing.ACTION_CREATE_CURRENCIES_REQUEST";
	public static final String ACTION_CURRENCIES_REQUEST_SUCCESS = "com.quaterex.investing.ACTION_CURRENCIES_REQUEST_SUCCESS";
	public static final String ACTION_CURRENCIES_REQUEST_FAIL = "com.quaterex.investing.ACTION_CURRENCIES_REQUEST_FAIL";

	public static final String ACTION_CREATE_SPECIFIC_CURRENCIES_REQUEST = "com.quaterex.investing.ACTION_CREATE_SPECIFIC_CURRENCIES_REQUEST";
	public static final String ACTION_SPECIFIC_CURRENCIES_REQUEST_SUCCESS = "com.quaterex.investing.ACTION_SPECIFIC_CURRENCIES_REQUEST_SUCCESS";
	public static final String ACTION_SPECIFIC_CURRENCIES_REQUEST_FAIL = "com.quaterex.investing.ACTION_SPECIFIC_CURRENCIES_REQUEST_FAIL";

	public static final String ACTION_MARK_ITEM_WATCHED = "com.quaterex.investing.ACTION_MARK_ITEM_WATCHED";
	public static final String ACTION_GET_SAVED_ITEMS = "com.quaterex.investing.ACTION_GET_SAVED_ITEMS";
	public static final String ACTION_GET_NEXT_SAVED_ITEMS_BLOCK = "com.quaterex.investing.ACTION_GET_NEXT_SAVED_ITEMS_BLOCK";
	public static final String ACTION_GET_MISSING_ECONOMIC_EVENTS = "com.quaterex.investing.ACTION_GET_MISSING_ECONOMIC_EVENTS";
	public static final String ACTION_GET_MISSING_INSTRUMENTS_EVENTS = "com.quaterex.investing.ACTION_GET_MISSING_INSTRUMENTS_EVENTS";
	public static final String ACTION_FETCH_URL_HTML = "com.quaterex.investing.ACTION_FETCH_URL_HTML";
	/**
	 * These three log-window values are bare lowercase words without the package prefix. They
	 * share no pattern with the qualified actions and match only their exact lowercase text.
	 */
	public static final String ACTION_SHOW_LOGS_WINDOW = "show_logs_window";
	public static final String ACTION_CLOSE_LOGS_WINDOW = "close_logs_window";
	public static final String ACTION_DONE_CLOSING_LOGS_SWITCH = "action_done_closing_logs_switch";
	public static final String ACTION_UPDATE_CURRENCY = "com.quaterex.investing.ACTION_UPDATE_CURRENCY";
	/**
	 * The text repeats the ACTION_UPDATE_CURRENCY stem before ACTION_UPDATE_SUCCESS, so it begins
	 * with the whole value of ACTION_UPDATE_CURRENCY. A startsWith check on that value would match
	 * this one as well.
	 */
	public static final String ACTION_UPDATE_CURRENCY_SUCCESS = "com.quaterex.investing.ACTION_UPDATE_CURRENCY_ACTION_UPDATE_SUCCESS";
	public static final String ACTION_ENROLL_WEBINAR = "com.quaterex.investing.ACTION_ENROLL_WEBINAR";

	/**
	 * ACTION_SEARCH is a prefix of ACTION_SEARCH_SUCCESS, ACTION_SEARCH_FAIL and
	 * ACTION_SEARCH_POPULAR, so only exact equality tells these four apart.
	 */
	public static final String ACTION_SEARCH = "com.quaterex.investing.ACTION_SEARCH";
	public static final String ACTION_SEARCH_SUCCESS = "com.quaterex.investing.ACTION_SEARCH_SUCCESS";
	public static final String ACTION_SEARCH_FAIL = "com.quaterex.investing.ACTION_SEARCH_FAIL";
	public static final String ACTION_SEARCH_POPULAR = "com.quaterex.investing.ACTION_SEARCH_POPULAR";
	public static final String ACTION_GET_SHARE_URL = "com.quaterex.investing.ACTION_GET_SHARE_URL";

	public static final String ACTION_AUTHENTICATE = "com.quaterex.investing.ACTION_AUTHENTICATE";
	public static final String ACTION_SEND_LOG_OUT = "com.quaterex.investing.ACTION_SEND_LOG_OUT";

	public static final String ACTION_UPDATE_WIDGET_VALUES = "com.quaterex.investing.ACTION_UPDATE_WIDGET_VALUES";
	public static final String ACTION_UPDATE_WIDGET_IDS = "com.quaterex.investing.ACTION_UPDATE_WIDGET_IDS";

	public static final String ACTION_GET_THIRD_PARTY_RELATED_DATA = "com.quaterex.investing.ACTION_GET_THIRD_PARTY_RELATED_DATA";

	public static final String ACTION_GET_ALERT_COUNTER_DATA = "com.quaterex.investing.ACTION_GET_ALERT_COUNTER_DATA";
	public static final String ACTION_UPDATE_ALERT_FEED_COUNTER_VIEW = "com.quaterex.investing.ACTION_UPDATE_ALERT_FEED_COUNTER_VIEW";

	/**
	 * ACTION_AUTHORS_REFRESH is a prefix of ACTION_AUTHORS_REFRESHED, and ACTION_UNFOLLOW_AUTHOR
	 * differs from ACTION_UNFOLLOWED_AUTHOR only by the ED, so a loose match would merge each
	 * request with its completion.
	 */
	public static final String ACTION_AUTHORS_REFRESH = "com.quaterex.investing.ACTION_AUTHORS_REFRESH";
	public static final String ACTION_AUTHORS_REFRESHED = "com.quaterex.investing.ACTION_AUTHORS_REFRESHED";
	public static final String ACTION_UNFOLLOW_AUTHOR = "com.quaterex.investing.ACTION_UNFOLLOW_AUTHOR";
	public static final String ACTION_FOLLOW_ALERT_CREATED = "com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED";
	public static final String ACTION_FOLLOW_ALERT_FAILED = "com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED";
	public static final String ACTION_UNFOLLOWED_AUTHOR = "com.quaterex.investing.ACTION_UNFOLLOWED_AUTHOR";
	public static final String ACTION_GET_REALM_ICOS = "com.quaterex.investing.ACTION_GET_REALM_ICOS";

	public static final String ACTION_EARNINGS_REFRESH = "com.quaterex.investing.ACTION_EARNINGS_REFRESH";

	/**
	 * As with authors, ACTION_UNFOLLOW_EVENT and ACTION_UNFOLLOWED_EVENT differ only by the ED;
	 * neither is a prefix of the other, but a contains check on "UNFOLLOW" would accept both.
	 */
	public static final String ACTION_UNFOLLOW_EVENT = "com.quaterex.investing.ACTION_UNFOLLOW_EVENT";
	public static final String ACTION_UNFOLLOWED_EVENT = "com.quaterex.investing.ACTION_UNFOLLOWED_EVENT";

	public static final String ACTION_AUTHOR_PROFILE = "com.quaterex.investing.ACTION_AUTHOR_PROFILE";

	public static final String ACTION_PAID_STATE_CHANGED = "com.quaterex.investing.ACTION_PAID_STATE_CHANGED";

	/**
	 * These status codes are plain ints: 1 for OK and 2 for an authentication error. Zero and
	 * every other value match neither, so a reader that falls back to 0 when no status is present
	 * sees neither case.
	 */
	public static final int INTENT_STATUS_OK = 1;
	public static final int INTENT_STATUS_AUTHENTICATION_ERROR = 2;

	public static final String ACTION_UPLOAD_PURCHASE_INFO = "com.quaterex.investing.ACTION_UPLOAD_PURCHASE_INFO";
	public static final String ACTION_UPLOAD_PURCHASE_ACCEPTED = "com.quaterex.investing.ACTION_UPLOAD_PURCHASE_ACCEPTED";
	public static final String ACTION_GET_ANDROID_PRODUCT_IDS_INFO = "com.quaterex.investing.ACTION_GET_ANDROID_PRODUCT_IDS_INFO";
	public static final String ACTION_GET_BONUS_INFO = "com.quaterex.investing.ACTION_GET_BONUS_INFO";

	public static final String ACTION_GET_CRYPTO_CURRENCY = "com.quaterex.investing.ACTION_GET_CRYPTO_CURRENCY";
	public static final String ACTION_MERGE_CRYPTO_DATA = "com.quaterex.investing.ACTION_MERGE_CRYPTO_DATA";

	public static final String ACTION_SEND_BROKER_DEAL = "com.quaterex.investing.ACTION_SEND_BROKER_DEAL";
	public static final String ACTION_GET_BROKER_NAME = "com.quaterex.investing.ACTION_GET_BROKER_NAME";

	public static final String ACTION_FETCH_TERMS_AND_CONDITION = "com.quaterex.investing.ACTION_FETCH_TERMS_AND_CONDITION";

	public static final String ACTION_INSTRUMENT_FORCE_PUSH = "com.quaterex.investing.ACTION_INSTRUMENT_FORCE_PUSH";

	/**
	 * ACTION_EC_ALERTS_REFRESH is a prefix of ACTION_EC_ALERTS_REFRESHED, and the instrument pair
	 * below has the same shape, so a refresh request and its completion must be compared in full.
	 */
	public static final String ACTION_EC_ALERTS_REFRESH = "com.quaterex.investing.ACTION_EC_ALERTS_REFRESH";
	public static final String ACTION_EC_ALERTS_REFRESHED = "com.quaterex.investing.ACTION_EC_ALERTS_REFRESHED";
	public static final String ACTION_CREATE_ECONOMIC_ALERT = "com.quaterex.investing.ACTION_CREATE_ECONOMIC_ALERT";
	public static final String ACTION_ECONOMIC_ALERT_CREATED = "com.quaterex.investing.ACTION_ECONOMIC_ALERT_CREATED";
	public static final String ACTION_ECONOMIC_ALERT_FAILED = "com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED";

	public static final String ACTION_INSTRUMENT_ALERTS_REFRESH = "com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESH";
	public static final String ACTION_INSTRUMENT_ALERTS_REFRESHED = "com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESHED";

	/**
	 * This group of notification-state actions uses the shorter "com.quaterex." prefix without
	 * "investing". They are still distinct strings from any "com.quaterex.investing." action
	 * with the same suffix, so the two prefixes must not be mixed.
	 */
	public static final String ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE = "com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE";
	public static final String ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE = "com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE";
	public static final String ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE_RESPONSE = "com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE_RESPONSE";
	public static final String ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE = "com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE";
	public static final String ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE_RESPONSE = "com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE_RESPONSE";
	public static final String ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE = "com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE";

	/**
	 * From here on, the notification actions use the com.quaterex.investing. prefix again. For
	 * example, ACTION_CHANGE_EARNINGS_NOTIFICATION_STATE carries the longer prefix, while
	 * ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE above carries the shorter one.
	 */
	public static final String ACTION_UPDATE_INSTRUMENT_NOTIFICATION = "com.quaterex.investing.ACTION_UPDATE_INSTRUMENT_NOTIFICATION";
	public static final String ACTION_DELETE_INSTRUMENT_NOTIFICATION = "com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION";

	public static final String ACTION_INSTRUMENT_NOTIFICATION_LIST_FAIL = "com.quaterex.investing.ACTION_INSTRUMENT_NOTIFICATION_LIST_FAIL";
	public static final String ACTION_DELETE_INSTRUMENT_NOTIFICATION_SUCCSES = "com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION_SUCCSES";

	public static final String ACTION_CHANGE_EARNINGS_NOTIFICATION_STATE = "com.quaterex.investing.ACTION_CHANGE_EARNINGS_NOTIFICATION_STATE";
	public static final String ACTION_DELETE_EARNINGS_EVENT = "com.quaterex.investing.ACTION_DELETE_EARNINGS_EVENT";
	public static final String ACTION_EARNINGS_EDITED = "com.quaterex.investing.ACTION_EARNINGS_EDITED";

	public static final String ACTION_FOLLOW_CREATE_ALERT = "com.quaterex.investing.ACTION_FOLLOW_CREATE_ALERT";
	public static final String ACTION_CREATE_ALERT = "com.quaterex.investing.ACTION_CREATE_ALERT";
	/**
	 * These outcomes are separate from ACTION_FOLLOW_ALERT_CREATED, ACTION_FOLLOW_ALERT_FAILED and
	 * ACTION_ECONOMIC_ALERT_CREATED declared earlier. Each outcome string differs, so a match on
	 * "ALERT_CREATED" alone would accept several of them.
	 */
	public static final String ACTION_ALERT_CREATED = "com.quaterex.investing.ACTION_ALERT_CREATED";
	public static final String ACTION_ALERT_FAILED = "com.quaterex.investing.ACTION_ALERT_FAILED";

	public static final String ACTION_SAVE_COMMENT = "com.quaterex.investing.ACTION_SAVE_COMMENT";
	public static final String ACTION_GET_SAVED_COMMENT = "com.quaterex.investing.ACTION_GET_SAVED_COMMENT";
	public static final String ACTION_GET_SIBLINGS = "com.quaterex.investing.ACTION_GET_SIBLINGS";

	public static final String ACTION_SEND_SILENT_PUSH_RESULT = "com.quaterex.investing.ACTION_SEND_SILENT_PUSH_RESULT";
	/**
	 * The stock screener actions share the ACTION_STOCK_SCREENER_ stem.
	 * ACTION_STOCK_SCREENER_GET_SEARCH does not equal ACTION_SEARCH or start with it, since the
	 * full texts differ after the common package prefix.
	 */
	public static final String ACTION_STOCK_SCREENER_GET_TOP_SCREENS = "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_TOP_SCREENS";
	public static final String ACTION_STOCK_SCREENER_GET_HISTOGRAMS = "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_HISTOGRAMS";
	public static final String ACTION_STOCK_SCREENER_GET_SAVED_SCREENS = "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SAVED_SCREENS";
	public static final String ACTION_STOCK_SCREENER_GET_DEFAULT = "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_DEFAULT";
	public static final String ACTION_STOCK_SCREENER_SAVE_SCREEN = "com.quaterex.investing.ACTION_STOCK_SCREENER_SAVE_SCREEN";
	public static final String ACTION_STOCK_SCREENER_GET_SEARCH = "com.quaterex.investing.ACTION_STOCK_SCREENER_GET_SEARCH";
	public static final String ACTION_GET_INSTRUMENT_REPLIES = "com.quaterex.investing.ACTION_GET_INSTRUMENT_REPLIES";
	public static final String ACTION_GET_INSTRUMENT_DATA = "com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA";
	public static final String ACTION_ADD_INSTRUMENT_COMMENT = "com.quaterex.investing.ACTION_ADD_INSTRUMENT_COMMENT";

	public static final String ACTION_GET_USER_VOTES = "com.quaterex.investing.ACTION_GET_USER_VOTES";
	public static final String ACTION_SEND_USER_VOTE = "com.quaterex.investing.ACTION_SEND_USER_VOTE";

	/**
	 * The text reads GET_APP_META_DATA, without the ACTION_ part the field name has, so match
	 * through this constant rather than through text built from the field name.
	 */
	public static final String ACTION_GET_APP_META_DATA = "com.quaterex.investing.GET_APP_META_DATA";
	public static final String ACTION_LINK_INFO = "com.quaterex.investing.ACTION_LINK_INFO";

	public static final String ACTION_HANDLE_GET_MISSING_ARTICLE = "com.quaterex.investing.ACTION_HANDLE_GET_MISSING_ARTICLE";

	public static final String ACTION_REPORT_COMMENT = "com.quaterex.investing.ACTION_REPORT_COMMENT";

	public static final String ACTION_SEND_APPSFLYER_DATA = "com.quaterex.investing.ACTION_SEND_APPSFLYER_DATA";

	/**
	 * Like the log-window actions, these are bare lowercase words. close_logs_switch and
	 * action_done_closing_logs_switch are different strings, so the close action and its done
	 * signal cannot be confused.
	 */
	public static final String ACTION_GET_ANALYTICS_LOG = "get_analytics_log";
	public static final String ACTION_GET_DFP_LOG = "get_dfp_log";
	public static final String ACTION_CLOSE_LOGS_SWITCH = "close_logs_switch";
	/**
	 * The text is only the field's own uppercase name, with no package prefix, so it equals
	 * exactly "ACTION_SEND_TP" and nothing longer.
	 */
	public static final String ACTION_SEND_TP = "ACTION_SEND_TP";

    public static final String ACTION_SET_EMAIL_ALERTS_STATUS = "com.quaterex.investing.ACTION_SET_EMAIL_ALERTS_STATUS";
    public static final String ACTION_GET_EMAIL_ALERTS_STATUS = "com.quaterex.investing.ACTION_GET_EMAIL_ALERTS_STATUS";

	/**
	 * A bare lowercase value, matched only by its exact text, unlike ACTION_SAVE_ITEM next to it,
	 * which carries the full prefix.
	 */
	public static final String ACTION_GET_NEWS_ANALYSIS = "get_news_analysis";
	public static final String ACTION_SAVE_ITEM = "com.quaterex.investing.ACTION_SAVE_ITEM";

    public static final String ACTION_GET_GOOGLE_TOKEN = "com.quaterex.investing.ACTION_GET_GOOGLE_TOKEN";

	/**
	 * Another bare lowercase value beside the prefixed actions around it; exact text is the only
	 * way to match it.
	 */
	public static final String ACTION_SAVE_PREV_LOGS = "action_save_prev_logs";

	public static final String ACTION_GET_ADS = "com.quaterex.investing.ACTION_GET_ADS";

	/**
	 * Like ACTION_SEND_TP, the text is just the uppercase field name with no package prefix, so it
	 * differs from any com.quaterex.investing. action with the same suffix.
	 */
	public static final String ACTION_GET_COMMENTS_PREVIEW = "ACTION_GET_COMMENTS_PREVIEW";
}

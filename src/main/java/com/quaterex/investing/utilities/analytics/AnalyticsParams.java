/*
 * Holds the fixed text used for analytics reporting, as public static final String constants.
 * These include parameter key names, event categories, actions and labels, screen paths, sign-in
 * sources, and a few templates that need a value filled in before use. There is no logic, state or
 * call order. Every member is a compile-time constant, so javac copies its text into each class
 * that references it, and a changed value reaches those classes only after they are recompiled.
 * Many texts recur under several names, and some differ only in letter case, so String.equals does
 * not treat them as interchangeable.
 */
package com.quaterex.investing.utilities.analytics;

/**
 * All members are static, so callers read them as AnalyticsParams.NAME without an instance.
 * Because each value is a constant expression it can be a case label in a switch over a String.
 * Two names holding the same text cannot label cases in one switch, though, since javac rejects
 * duplicate labels; USER_SIGN_OUT and LOGGED_OUT_USER, for example, both hold "Logged-out User".
 */
public class AnalyticsParams {

  /**
   * EVENT_CATEGORY is one of four texts that share the "GA_event_" prefix, with EVENT_ACTION,
   * EVENT_LABEL and EVENT_LOCATION further down. EVENT_LABEL alone adds a "_value" ending
   * ("GA_event_label_value"), so a key spelled "GA_event_label" would not match it.
   */
  public static final String EVENT_CATEGORY = "GA_event_category";
  public static final String WATCHLIST_SCREEN = "Watchlist screen";
  /**
   * USER_SIGN_OUT and LOGGED_OUT_USER hold identical text, and USER_SIGN_IN and LOGGED_IN_USER
   * both hold "Logged-in User". LOGGED_IN is the shorter "Logged-in" and equals neither of them.
   */
  public static final String USER_SIGN_OUT = "Logged-out User";
  public static final String DRAWER = "Drawer";
  /**
   * ANDROID is lower-case "android", while analytics_event_platform_android below is "Android". A
   * case-sensitive comparison treats these as two different values.
   */
  public static final String ANDROID = "android";
  /**
   * VERSION through ASSOCIATED_GROUP are short lower-case or camelCase key names. USER_ID keeps a
   * capital "ID" ("userID"), so a lookup spelled "userId" would miss it. ASSOCIATED_GROUP's text
   * is simply "group".
   */
  public static final String VERSION = "version";
  public static final String USER_ID = "userID";
  public static final String UDID = "udid";
  public static final String IS_LOGGED_IN = "isLoggedIn";
  public static final String ENVIRONMENT = "environment";
  public static final String LANG_EDITION = "languageEdition";
  public static final String ASSOCIATED_GROUP = "group";
  /**
   * VARIANT_A and CONTROL_GROUP are the only two underscore-joined, capitalised group texts
   * declared in this block: "Variant_A" and "Control_Group".
   */
  public static final String VARIANT_A = "Variant_A";
  public static final String CONTROL_GROUP = "Control_Group";
  public static final String GO_TO_INSTRUMENT_SCREEN = "Go to instrument screen";
  public static final String ETFS = "ETFs";
  public static final String EQUITIES = "Equities";
  /**
   * CALENDAR_FILTERS_COUNTRIES begins with "/" like DIVIDEND_FILTERS and the other path-style
   * screen texts further down. It is the only one of them with a space, "/select countries"; the
   * others join words with hyphens.
   */
  public static final String CALENDAR_FILTERS_COUNTRIES = "/select countries";
  public static final String MMT = "mmt";
  public static final String DIVIDEND_FILTERS = "/dividend-calendar-filters";
  /**
   * TRENDING_STOCK is "Trending stocks" with a lower-case s. analytics_trending_stocks_label and
   * analytics_event_trendingstocks are "Trending Stocks", so equals returns false between
   * TRENDING_STOCK and either of them.
   */
  public static final String TRENDING_STOCK = "Trending stocks";
  public static final String USER_SIGN_IN = "Logged-in User";
  public static final String LOGGED_OUT_USER = "Logged-out User";
  public static final String LOGGED_IN_USER = "Logged-in User";
  public static final String LOGGED_IN = "Logged-in";
  /**
   * ALL_US_SHARES through LOCAL are plain display-style texts with spaces and capitals. SP500
   * contains an ampersand ("S&P 500"), which has to be escaped wherever the text is placed into a
   * URL query string or markup.
   */
  public static final String ALL_US_SHARES = "All US shares";
  public static final String DOW30 = "Dow 30";
  public static final String NASDAQ = "Nasdaq";
  public static final String NASDAQ_100 = "Nasdaq 100";
  public static final String SP500 = "S&P 500";
  public static final String LOCAL = "Local";

  // analytics Apps error category
  public static final String analysis_apps_error_label = "Analysis - ";
  /**
   * dividends_apps_error_label, like analysis_apps_error_label and news_apps_error_label around
   * it, ends with " - ". Text appended directly therefore reads with a separator already in place:
   * "Dividend - " + "Timeout" gives "Dividend - Timeout".
   */
  public static final String dividends_apps_error_label = "Dividend - ";
  public static final String news_apps_error_label = "News - ";

  // NEW Analytics : category, action, label
  public static final String GENERAL_SCREEN = "general_screenView";
  /**
   * GENERAL_SCREEN, CONTENT_SCREEN and INSTRUMENT_SCREEN share the "_screenView" ending.
   * INSTRUMENT_SCREEN ("instrument_screenView") is not the same text as INSTRUMENT_SCREEN_CD
   * ("Instrument screen") further down, so the two cannot be swapped.
   */
  public static final String CONTENT_SCREEN = "content_screenView";
  public static final String INSTRUMENT_SCREEN = "instrument_screenView";
  public static final String SHARE_FEATURE_CATEGORY = "Share Feature";
  public static final String SHARE_BUTTON_TAP_LABEL = "Share button tapped";
  /**
   * EVENT_ACTION, EVENT_LABEL and EVENT_LOCATION complete the "GA_event_" family begun by
   * EVENT_CATEGORY. GTM_TRIGGER between them uses plain snake_case without that prefix.
   */
  public static final String EVENT_ACTION = "GA_event_action";
  /**
   * GTM_TRIGGER ("gtm_trigger") and analytics_gtm_event_trigger ("gtmEventTrigger") differ in
   * wording and casing, so neither matches the other under equals or equalsIgnoreCase.
   */
  public static final String GTM_TRIGGER = "gtm_trigger";
  public static final String EVENT_LABEL = "GA_event_label_value";
  public static final String EVENT_LOCATION = "GA_event_location";
  /**
   * POPUP_SHOWN is "Popup shown" with no hyphen. RATE_US_POP_UP_SHOWN and analytics_popup_shown
   * are both "Pop-up shown", so only those two compare equal.
   */
  public static final String POPUP_SHOWN = "Popup shown";
  public static final String CLICKED_OUTSIDE = "clicked outside the Popup";
  public static final String DISMISSED_X = "clicked on x";
  /**
   * The double-quote characters are part of the stored text, which reads "Rate US" Screen
   * including the quotes. analytics_event_rateus_rate follows the same pattern around Are You
   * Happy. Any comparison or lookup has to include the quotes.
   */
  public static final String RATE_US_SCREEN = "\"Rate US\" Screen";
  public static final String RATE_US_SCREEN_NO_CLICKED = "No thanks clicked";
  public static final String RATE_US_SCREEN_RATE = "Rate the app clicked";
  public static final String RATE_US_SCREEN_X_CLICKED = "x clicked";
  public static final String RATE_US_SCREEN_LATER = "Maybe later clicked";
  public static final String PUSH_NOTIFICATIONS = "Push Notifications";
  public static final String BOX_BANNER = "Box Banner";
  /**
   * BANNER_TAPPED and BANNER_CLICKED are separate texts. FOOTER_BANNER_TAPPED is snake_case
   * "footer_banner_tap" and differs from analytics_screen_ads_footer_banner ("Footer Banner") and
   * EYE_ICON ("Footer Banner Icon").
   */
  public static final String BANNER_TAPPED = "Banner Tapped";
  public static final String BANNER_CLICKED = "Banner Clicked";
  public static final String FOOTER_BANNER_TAPPED = "footer_banner_tap";
  /**
   * RATE_US_POP_UP_SHOWN, RATE_US_YES_TAPPED and RATE_US_NO_TAPPED hold the same text as
   * analytics_popup_shown, analytics_yes_tapped and analytics_no_tapped in the manual rate-us
   * block. RATE_US_OUT_SIDE_TAPPED starts with a capital O, while
   * analytics_outside_the_popup_clicked starts with a lower-case o. equals tells those two apart;
   * equalsIgnoreCase does not.
   */
  public static final String RATE_US_POP_UP_SHOWN = "Pop-up shown";
  public static final String RATE_US_OUT_SIDE_TAPPED = "Outside the popup clicked";
  public static final String RATE_US_YES_TAPPED = "Yes tapped";
  public static final String RATE_US_NO_TAPPED = "No tapped";
  public static final String APP_LINKS = "App Links";
  public static final String INSTRUMENT_ADDED_TO_WATCHLIST = "Instrument Added to watchlist";
  public static final String TAPPED_ON_INSTRUMENT = "Tapped on Instrument";
  /**
   * REGISTRATION_PLAN through AF_CAMPAIGN_NAME use Title_Snake key names with an "App_" or
   * "AppsFlyer_" prefix. The exceptions are APPSFLYER_ACTION and APPSFLYER_CATEGORY, which are
   * single words, and INSTALL_DATE, which is just "Install_Date".
   */
  public static final String REGISTRATION_PLAN = "App_Registration_Plan";
  public static final String REGISTRATION_STAGE = "App_Registration_Stage";
  public static final String APP_BUILD = "App_Build";
  public static final String ADVERTISING_ID = "App_Advertising_ID";
  public static final String APPSFLYER_ACTION = "ReceivingData";
  public static final String APPSFLYER_CATEGORY = "AppsFlyer";
  public static final String INSTALL_DATE = "Install_Date";
  public static final String AF_CAMPAIGN_ID = "AppsFlyer_Campaign_ID";
  public static final String AF_MEDIA_SOURCE = "AppsFlyer_Media_Source";
  public static final String AF_CAMPAIGN_NAME = "AppsFlyer_Campaign_Name";
  /**
   * EMAIL and X_TOKEN are lower-case single-word texts. X_TOKEN's text is "token", without the X_
   * that appears in its name.
   */
  public static final String EMAIL = "email";
  public static final String X_TOKEN = "token";
  /**
   * OPEN_DRAWER's text is "drawer_open", with the words in the reverse order of its name. It is
   * distinct from DRAWER ("Drawer") and from SLIDE_UP_DRAWER's sentence-style text.
   */
  public static final String OPEN_DRAWER = "drawer_open";
  public static final String SLIDE_UP_DRAWER = "Slide up to open Drawer";
  public static final String EDITORS_PICK = "Editor's Pick";
  public static final String MARKETS_TRADE_NOW = "Markets Trade Now";
  public static final String PROMOTION_POPUP = "Promotion Popup";
  public static final String PROMOTION_POPUP_AD_CLICKED = "Popup clicked";
  public static final String PURCHASE = "Purchase";
  public static final String EDIT_POSITION_TAPPED = "Edit Position Tapped";
  public static final String POSITION_EDIT_SUCCESSFULLY = "Position Edit Successfully";

  // Firebase parameters
  public static final String FIREBASE_ARTICLE_AUTHOR_ID = "article_author_id";
  /**
   * The FIREBASE_ names here use snake_case parameter texts. FIREBASE_ARTICLE_ITEM_TYPE and
   * FIREBASE_ARTICLE_PROVIDER_ID drop the "article_" part, holding "item_type" and "provider_id".
   * FIREBASE_BEHAVIOR_TESTING holds "a_b_testing".
   */
  public static final String FIREBASE_ARTICLE_ID = "article_id";
  public static final String FIREBASE_ARTICLE_ITEM_TYPE = "item_type";
  public static final String FIREBASE_ARTICLE_PROVIDER_ID = "provider_id";
  public static final String FIREBASE_BEHAVIOR_TESTING = "a_b_testing";
  public static final String FIREBASE_INSTRUMENT_EXCHANGE_ID = "instrument_exchange_id";
  public static final String FIREBASE_INSTRUMENT_ID = "instrument_id";
  /**
   * FIREBASE_INSTRUMENT_NAME and the later INSTRUMENT_NAME both hold "instrument_name".
   * INSTRUMENT_TYPE and INSTRUMENT_SYMBOL beside INSTRUMENT_NAME use camelCase ("instrumentType",
   * "instrumentSymbol"), so they do not equal FIREBASE_INSTRUMENT_TYPE or
   * FIREBASE_INSTRUMENT_SYMBOL.
   */
  public static final String FIREBASE_INSTRUMENT_NAME = "instrument_name";
  public static final String FIREBASE_INSTRUMENT_SYMBOL = "instrument_symbol";
  public static final String FIREBASE_INSTRUMENT_TYPE = "instrument_type";
  /**
   * FIREBASE_NA is the two-letter upper-case text "NA", unlike the snake_case names before it in
   * this block.
   */
  public static final String FIREBASE_NA = "NA";

  // Category
  public static final String analytics_calendars_type_earnings = "Earnings Events";
  /**
   * Each of the five calendar type texts ends in " Events". analytics_calendars_type_economic
   * holds the same "Economic Events" as analytics_event_calendar_economic_event and
   * analytics_screen_alerts_economic_events_tab.
   */
  public static final String analytics_calendars_type_dividend = "Dividend Events";
  public static final String analytics_calendars_type_ipo = "IPO Events";
  public static final String analytics_calendars_type_economic = "Economic Events";
  public static final String analytics_calendars_type_holidays = "Holiday Events";
  /**
   * analytics_all_screens_platform_crypto extends the "Apps" text of the line above: "Apps" + " -
   * Crypto" equals "Apps - Crypto".
   */
  public static final String analytics_all_screens_platform = "Apps";
  public static final String analytics_all_screens_platform_crypto = "Apps - Crypto";
  /**
   * analytics_event_ad_free_no_campaign is entirely lower-case ("no campaign"), unlike the
   * capitalised category texts around it.
   */
  public static final String analytics_event_ad_free_no_campaign = "no campaign";
  public static final String analytics_event_calendarfilter = "Economic Calendar Filter";
  public static final String analytics_event_contentengagement = "Content Engagement";
  public static final String analytics_event_contentengagement_articles = "Articles";
  public static final String analytics_event_contentengagement_comments = "Comments";
  public static final String analytics_event_cryptotable = "Crypto";
  public static final String analytics_event_deeplink_events_deeplink = "Deep Link";
  public static final String analytics_event_deeplink_events_appindexingapi = "Deep Link Api";
  /**
   * analytics_event_economic_event_screen and analytics_event_ec_calendarcategory both hold
   * "Calendar", as does analytics_event_calendar further down. A switch over these texts can carry
   * only one case for all three.
   */
  public static final String analytics_event_economic_event_screen = "Calendar";
  public static final String analytics_event_ec_calendarcategory = "Calendar";
  public static final String analytics_event_holdings_portfolio_category = "Portfolio";
  public static final String analytics_event_instrument = "Instrument";
  public static final String analytics_event_navigation = "Navigation";
  public static final String analytics_event_navigation_sidemenu = "Side menu";
  public static final String analytics_event_news_category = "News";
  /**
   * analytics_event_portfolio_sort_xxx ends in " - ", so the sort option goes straight after it.
   * For example, "Sort - " + analytics_event_sort_quotes_alphabetical gives "Sort - Alphabetical".
   */
  public static final String analytics_event_portfolio_sort_xxx = "Sort - ";
  public static final String analytics_event_search = "Search";
  public static final String analytics_event_tradenow = "Trade Now";
  public static final String analytics_event_tradenow_button = "Trade Now Events";
  public static final String analytics_event_usermanagement = "User management";
  public static final String analytics_event_usermanagement_signin = "Sign In";
  public static final String analytics_event_webinars = "Webinars";
  /**
   * analytics_event_analytics_event_deeplink_events ("Deep Link Events") is distinct from
   * analytics_event_deeplinking_events ("All Deep Linking events"). The two also differ in how
   * they capitalise "Events".
   */
  public static final String analytics_event_analytics_event_deeplink_events = "Deep Link Events";
  public static final String analytics_bottom_bar_category = "Footer";
  public static final String analytics_screen_mandatory_screen = "Registration Pop Up";
  public static final String analytics_event_alerts = "Alerts";
  /**
   * "Currency Converter" is held by four names: analytics_event_currency,
   * analytics_event_cryptotable_converter, analytics_event_currency_converter and
   * analytics_bottom_bar_label_Currency_Converter.
   */
  public static final String analytics_event_currency = "Currency Converter";
  /**
   * analytics_event_follow holds "Analysis". The same text is held by
   * analytics_event_search_analysis, analytics_event_navigation_sidemenu_analysis and
   * analytics_screen_cryptocurrency_pager_crypto_analysis_screen.
   */
  public static final String analytics_event_follow = "Analysis";
  public static final String analytics_event_watchlist = "Watchlist";
  // Action
  public static final String analytics_event_action_main_list = "Main List";
  /**
   * analytics_event_alert holds the same "Alerts" as analytics_event_alerts and
   * analytics_event_alertcenter.
   */
  public static final String analytics_event_alert = "Alerts";
  public static final String analytics_event_news_type_outbrain = "Outbrain";
  public static final String analytics_event_notifications = "Notifications";
  public static final String analytics_event_platform_android = "Android";
  public static final String analytics_event_rateus = "Manual Rateus Mechanism";
  public static final String analytics_event_rateus_rate = "\"Are You Happy\" Screen";
  /**
   * The settings texts here are lower-case and hyphenated ("default-portfolio"), unlike the Title
   * Case texts around them. analytics_screen_settings further down holds the same "settings".
   */
  public static final String analytics_event_settings = "settings";
  public static final String analytics_event_settings_default_portfolio = "default-portfolio";
  public static final String analytics_event_settings_language = "language";
  public static final String analytics_event_settings_notification = "notifications";
  public static final String analytics_event_technical = "Technical";
  public static final String analytics_event_technical_timeFrames = "Timeframes";
  public static final String analytics_event_technical_timeFrames_arrowClicked = "Timeframe tap on arrow";
  /**
   * Each of the three trade-now button texts is a place name followed by " Trade Now". For
   * example, "Calendar" + " Trade Now" gives "Calendar Trade Now".
   */
  public static final String analytics_event_tradenow_button_calendar_tapped = "Calendar Trade Now";
  public static final String analytics_event_tradenow_button_instrument_tapped = "Instrument Trade Now";
  public static final String analytics_event_tradenow_button_portfolio_tapped = "Portfolio Trade Now";
  public static final String analytics_event_socialbuttons_sentiments = "My Sentiment";
  /**
   * The four sentiment labels form a grid: Bull or Bear, joined by " - " to "Not Logged In" or
   * "Logged In". The close label stands apart as "Close".
   */
  public static final String analytics_event_socialbuttons_sentiments_bull = "Bull - Not Logged In";
  public static final String analytics_event_socialbuttons_sentiments_bear = "Bear - Not Logged In";
  public static final String analytics_event_socialbuttons_sentiments_bulllogged = "Bull - Logged In";
  public static final String analytics_event_socialbuttons_sentiments_bearlogged = "Bear - Logged In";
  public static final String analytics_event_socialbuttons_sentiments_close = "Close";
  public static final String analytics_event_news_click_out = "Click Out";
  public static final String analytics_event_news_analysis_section = "List";
  public static final String analytics_event_portfolio_news_click_out = "Tap On News Article";
  /**
   * analytics_event_rateus_dialog ("New Rate-Us Mechanism") and analytics_event_rateus ("Manual
   * Rateus Mechanism") differ in wording and hyphenation. analytics_event_rateus_settings is "From
   * settings".
   */
  public static final String analytics_event_rateus_dialog = "New Rate-Us Mechanism";
  public static final String analytics_event_rateus_settings = "From settings";
  /**
   * The six outer-screen notification texts follow the form "<Instrument|Author|Economic>
   * <Sound|Vibration> Changed In Outer Screen". Where a literal sits on the next source line, it
   * is still one constant string.
   */
  public static final String analytics_event_notifications_outerinstrumentsound =
    "Instrument Sound Changed In Outer Screen";
  public static final String analytics_event_notifications_outerinstrumentvibration =
    "Instrument Vibration Changed In Outer Screen";
  public static final String analytics_event_notifications_outerauthorsound = "Author Sound Changed In Outer Screen";
  public static final String analytics_event_notifications_outerauthorvibration =
    "Author Vibration Changed In Outer Screen";
  public static final String analytics_event_notifications_outereconomicsound =
    "Economic Sound Changed In Outer Screen";
  public static final String analytics_event_notifications_outereconomicvibration =
    "Economic Vibration Changed In Outer Screen";
  public static final String analytics_event_calendar_economic_event = "Economic Events";
  public static final String analytics_event_calendar_economic_event_taponmagnifyingglass = "Tap On Magnifying Glass";
  public static final String analytics_event_calendar_economic_event_deletealertviatrashbin =
    "Delete Alert via Trash Bin";
  /**
   * "%min%" is not a java.util.Formatter specifier; String.format would throw
   * UnknownFormatConversionException on "%m". The placeholder therefore has to be swapped as plain
   * text: replace("%min%", "15") gives "Create Alert - 15 Min".
   */
  public static final String analytics_event_calendar_economic_event_createalertwithreminder =
    "Create Alert - %min% Min";
  /**
   * analytics_event_calendar_economic_event_alertconfirmation is "Alert created successfully" in
   * lower case. analytics_event_alerts_created and analytics_event_alertcenter_alertcreated are
   * "Alert Created Successfully", so equals returns false between them.
   */
  public static final String analytics_event_calendar_economic_event_alertconfirmation = "Alert created successfully";
  /**
   * analytics_event_calendar_economic_event_recurring and analytics_event_alertcenter_recurring
   * both hold "Recurring Alert".
   */
  public static final String analytics_event_calendar_economic_event_recurring = "Recurring Alert";
  public static final String analytics_event_label_add_portfolio_top_bar = "Taps On Add Portfolio - Top Bar";
  public static final String analytics_event_label_add_portfolio_button = "Taps On New Portfolio Button";
  public static final String analytics_event_comments_topbaricon_action = "Top Bar Comments Icon";
  public static final String analytics_event_comments_topbaricon_label = "Tap On Comments Icon";
  public static final String analytics_event_posting_a_comment = "Posting a comment";
  public static final String analytics_event_posting_a_comment_failure = "Posting a comment failure";
  public static final String analytics_event_follow_analysis_author = "Follow Analysis author";
  public static final String analytics_event_chart_timeframe_category = "Charts";
  public static final String analytics_event_chart_timeframe_category_changetype = "Change Chart Type";
  /**
   * The six timeframe labels run from "1 Day" through "5 Years" to "Max". Apart from "Max", each
   * starts with a digit, so they do not sort alphabetically in timeframe order.
   */
  public static final String analytics_event_chart_timeframe_category_action_label_one_day = "1 Day";
  public static final String analytics_event_chart_timeframe_category_action_label_one_week = "1 Week";
  public static final String analytics_event_chart_timeframe_category_action_label_one_month = "1 Month";
  public static final String analytics_event_chart_timeframe_category_action_label_one_year = "1 Year";
  public static final String analytics_event_chart_timeframe_category_action_label_five_years = "5 Years";
  public static final String analytics_event_chart_timeframe_category_action_label_max = "Max";
  /**
   * The two chart-type labels share the "Switch to " prefix: "Switch to Candlestick" and "Switch
   * to Line".
   */
  public static final String analytics_event_chart_timeframe_category_changetype_candle = "Switch to Candlestick";
  public static final String analytics_event_chart_timeframe_category_changetype_line = "Switch to Line";
  /**
   * analytics_event_alerts_plus_create_alert ("Tap On Plus - Create Alert") differs from
   * analytics_event_alertcenter_plusbutton ("Tap On Plus - Add Alert") only in the final two
   * words.
   */
  public static final String analytics_event_alerts_plus_create_alert = "Tap On Plus - Create Alert";
  public static final String analytics_event_alerts_plus_create_alert_from_instrument = "From Instruments";
  /**
   * analytics_event_alerts_created holds the same text as
   * analytics_event_alertcenter_alertcreated.
   */
  public static final String analytics_event_alerts_created = "Alert Created Successfully";
  public static final String analytics_external_link = "External Link Iframe";
  public static final String analytics_external_link_opened = "iFrame Opened";
  public static final String analytics_external_link_closed = "X Tapped - iFrame Closed";
  public static final String analytics_gtm_event_trigger = "gtmEventTrigger";
  public static final String analytics_instrument = "instrument";
  /**
   * analytics_separator is a single "/". It is not a regex metacharacter, so
   * String.split(analytics_separator) splits on it literally. Joining gives, for example,
   * "settings" + "/" + "customize-market" = "settings/customize-market".
   */
  public static final String analytics_separator = "/";
  public static final String analytics_event_chart_advanced_chart = "Landscape Chart - Advanced";
  public static final String analytics_event_chart_basic_chart = "Landscape Chart - Basic";
  /**
   * "Top Brokers" is also held by analytics_top_brokers_label.
   * analytics_event_brokersdirectory_events holds "Apply Now Button".
   */
  public static final String analytics_event_brokersdirectory = "Top Brokers";
  public static final String analytics_event_brokersdirectory_overview = "Overview";
  public static final String analytics_event_brokersdirectory_events_tapInBrokerList = "Tap in Broker List";
  public static final String analytics_event_brokersdirectory_events_tapInBrokerPage = "Tap in Broker Page";
  public static final String analytics_event_brokersdirectory_events = "Apply Now Button";
  public static final String analytics_event_holdings_portfolio_category_action = "Holdings";
  public static final String analytics_event_holdings_portfolio_category_action_lablel_detailedquote =
    "Detailed Quote Button";
  public static final String analytics_event_holdings_portfolio_category_action_lablel_positionclosedsuccessfully =
    "Position Closed Successfully";
  /**
   * The market-mover texts are plain Title Case. The 52-week pair starts with the digits "52".
   */
  public static final String analytics_event_markets_stocks_mostactive = "Most Active Stocks";
  public static final String analytics_event_markets_stocks_topgainers = "Top Stock Gainers";
  public static final String analytics_event_markets_stocks_toplosers = "Top Stock Losers";
  public static final String analytics_event_markets_stocks_weekshigh = "52 Weeks High";
  public static final String analytics_event_markets_stocks_weekslow = "52 Weeks Low";
  public static final String analytics_event_markets = "Markets";
  /**
   * analytics_event_cryptotable_search holds the same "Search" as analytics_event_search.
   */
  public static final String analytics_event_cryptotable_search = "Search";
  public static final String analytics_event_cryptotable_sort = "Sort";
  /**
   * There are six sort texts, each starting "Sort By ", and five filter texts below, each starting
   * "Filter By ". The filter group has no "By Name" entry. The 24H and day-span qualifiers sit in
   * parentheses inside the text.
   */
  public static final String analytics_event_cryptotable_sort_byname = "Sort By Name";
  public static final String analytics_event_cryptotable_sort_byvol = "Sort By Vol (24H)";
  public static final String analytics_event_cryptotable_sort_bytotalvol = "Sort By Total Vol";
  public static final String analytics_event_cryptotable_sort_bymarketcap = "Sort By Market Cap";
  public static final String analytics_event_cryptotable_sort_bychange1d = "Sort By Change (1D)";
  public static final String analytics_event_cryptotable_sort_bychange7d = "Sort By Change (7D)";
  public static final String analytics_event_cryptotable_filter = "Filter";
  public static final String analytics_event_cryptotable_filter_byvol = "Filter By Vol (24H)";
  public static final String analytics_event_cryptotable_filter_bytotalvol = "Filter By Total Vol";
  public static final String analytics_event_cryptotable_filter_bymarketcap = "Filter By Market Cap";
  public static final String analytics_event_cryptotable_filter_bychange1d = "Filter By Change (1D)";
  public static final String analytics_event_cryptotable_filter_bychange7d = "Filter By Change (7D)";
  public static final String analytics_event_cryptotable_converter = "Currency Converter";
  public static final String analytics_event_alert_feed_event = "Alert Feed";
  /**
   * analytics_event_alert_feed_event_bell_icon_in_top_bar holds the same "Bell Icon In Top Bar" as
   * analytics_event_alertcenter_taponbell. The side-menu variant instead reads "Bell Icon In Side
   * Menu".
   */
  public static final String analytics_event_alert_feed_event_side_menu_bell_pressed = "Bell Icon In Side Menu";
  public static final String analytics_event_alert_feed_event_bell_icon_in_top_bar = "Bell Icon In Top Bar";
  public static final String analytics_event_alert_feed_event_goto_alerts_center = "Go To Alerts Center";
  /**
   * analytics_event_trade_now_screen holds the same "Trade Now" as analytics_event_tradenow.
   * analytics_event_tradenow_button is the longer "Trade Now Events".
   */
  public static final String analytics_event_trade_now_screen = "Trade Now";
  public static final String analytics_event_trade_now_screen_eventTechnical = "Technical screen";
  public static final String analytics_event_trade_now_screen_eventTechnical_taponbutton = "Tap on button";
  public static final String analytics_event_holdings_portfolio_category_action_lablel_closeposition = "Close Position Button";
  public static final String analytics_event_currency_converter = "Currency Converter";
  public static final String analytics_event_currency_converter_currencybox = "Tap on Currency box";
  public static final String analytics_event_currency_converter_valuebox = "Tap on Value box";
  public static final String analytics_event_currency_converter_switch = "Tap on switch icon";
  /**
   * analytics_event_search_events holds "Events", the same text as
   * analytics_event_deeplinking_events_events.
   */
  public static final String analytics_event_search_events = "Events";
  public static final String analytics_event_search_recent = "My Recent Searches";
  /**
   * analytics_event_sentiments is plural ("My Sentiments"), like
   * analytics_sign_in_source_sentiments. analytics_event_socialbuttons_sentiments and the
   * side-menu entry are singular ("My Sentiment").
   */
  public static final String analytics_event_sentiments = "My Sentiments";
  public static final String analytics_event_comments = "Comments";
  public static final String analytics_event_comments_guidelines = "Comments guidelines";

  // News & Analysis
  public static final String analytics_event_search_tabs = "/search/tab=%1$s";
  /**
   * analytics_event_search_tabs, just above, is a Formatter pattern with one positional argument.
   * String.format(analytics_event_search_tabs, "news") gives "/search/tab=news", and a null
   * argument prints "null". analytics_event_search_news and the other texts in this block are
   * Title Case and contain no format specifiers.
   */
  public static final String analytics_event_search_popular = "Popular Searches";
  public static final String analytics_event_search_active = "Active Search";
  public static final String analytics_event_search_news = "News";
  public static final String analytics_event_search_analysis = "Analysis";
  public static final String analytics_event_search_authors = "Authors";

  // Economic event screen
  public static final String analytics_event_economic_event_screen_event_taponbell = "Tap on Bell icon";
  /**
   * The five calendar range labels are Yesterday, Today, Tomorrow, This Week and Next Week. They
   * are declared here in a different order from that sequence.
   */
  public static final String analytics_event_ec_calendarcategory_events_today = "Today";
  public static final String analytics_event_ec_calendarcategory_events_tomorrow = "Tomorrow";
  public static final String analytics_event_ec_calendarcategory_events_nextweek = "Next Week";
  public static final String analytics_event_ec_calendarcategory_events_yesterday = "Yesterday";
  public static final String analytics_event_ec_calendarcategory_events_thisweek = "This Week";

  // Article screen
  public static final String article = "Article\"";
  /**
   * analytics_comment is lower-case "comment" and is distinct from analytics_event_comments
   * ("Comments").
   */
  public static final String analytics_comment = "comment";

  // Comment Analytics
  public static final String analytics_event_comment_thread = "Comment Thread";
  /**
   * analytics_event_reply ("Reply To A Comment") and analytics_reply ("reply-to-a-comment") hold
   * the same words, with different casing and separators.
   */
  public static final String analytics_event_reply = "Reply To A Comment";

  public static final String analytics_event_phone_verification = "Phone Verification";
  /**
   * The phone and email code-verification constants both hold "Code Verification". The texts
   * themselves do not tell them apart; only the separate category texts around them do.
   */
  public static final String analytics_event_phone_verification_codeverification = "Code Verification";

  public static final String analytics_event_email_verification = "Email Verification";
  public static final String analytics_event_email_verification_codeverification = "Code Verification";
  /**
   * analytics_event_email_verification_resend holds the same "Resend Email" as
   * analytics_event_registrationprocess_emailverification_resendemail.
   */
  public static final String analytics_event_email_verification_resend = "Resend Email";
  public static final String economic_event_2 = "Economic Event Tapped";
  public static final String analytics_event_search_instruments = "Instruments";

  // Comment screen
  public static final String analytics_reply = "reply-to-a-comment";

  /**
   * analytics_vote is the lower-case single word "vote".
   */
  public static final String analytics_vote = "vote";

  public static final String analytics_event_change_currency = "Change Currency";
  public static final String analytics_screen_cryptocurrency_pager_crypto_news_screen = "News";
  /**
   * analytics_category_stock_screener holds "Stock Screener". So do
   * analytics_screen_stock_screener, analytics_event_navigation_sidemenu_stockscreener and
   * analytics_sign_in_source_stock_screener.
   */
  public static final String analytics_category_stock_screener = "Stock Screener";
  public static final String analytics_category_stock_screener_create_main_screen_action = "Main Screen";
  public static final String analytics_category_stock_screener_create_main_screen_action_label =
    "Execute Screen Button";
  public static final String analytics_category_stock_screener_create_add_criteria_action = "Add Criteria";
  /**
   * This label, and analytics_category_stock_screener_sort_screen_action_label ("Popular -"), end
   * in a hyphen with no trailing space. Appending "Price" gives "Search -Price".
   */
  public static final String analytics_category_stock_screener_create_add_criteria_action_label = "Search -";
  public static final String analytics_category_stock_screener_create_watch_list_action = "Screener Watchlist";
  public static final String analytics_category_stock_screener_create_watch_list_action_label = "Create Watchlist";
  public static final String analytics_category_stock_screener_my_saved_screens = "My Saved Screens";
  public static final String analytics_category_stock_screener_save_screen = "Save Screen";
  public static final String analytics_category_stock_screener_save_screen_save_button = "Save Button";
  public static final String analytics_category_stock_screener_screen_changed = "Screen Changed";
  public static final String analytics_category_stock_screener_sort_screen_action = "Sort Screener By";
  public static final String analytics_category_stock_screener_sort_screen_action_label = "Popular -";
  public static final String analytics_category_stock_screener_top_screens = "Top Screens";
  /**
   * analytics_screen_mandatory_registrations_popup holds the same "Registration Pop Up" as
   * analytics_screen_mandatory_screen.
   */
  public static final String analytics_screen_mandatory_registrations_popup = "Registration Pop Up";
  public static final String analytics_screen_mandatory_registrations_popup_signup = "Sign Up Button";
  public static final String analytics_screen_mandatory_registrations_popup_skip = "Remind Me Later";
  /**
   * "->" separates levels in these screen texts. analytics_screen_stock_screener + "->Screener
   * Results" gives the same string as analytics_screen_stock_screener_results.
   */
  public static final String analytics_screen_stock_screener_results = "Stock Screener->Screener Results";
  public static final String analytics_screen_stock_screener = "Stock Screener";
  public static final String analytics_screen_mandatory_registrations = "Registrations";
  public static final String analytics_screen_ads_footer_banner_amazon = "Amazon Footer Banner";
  public static final String analytics_screen_ads_footer_banner = "Footer Banner";
  public static final String analytics_screen_ads_other = "Other";
  /**
   * analytics_screen_ads_returned_error, below, ends with a space, so a code appended directly
   * stays separated: "Returned Error " + "3" gives "Returned Error 3". Its siblings have no
   * trailing space.
   */
  public static final String analytics_screen_ads_request_sent = "Request Sent";
  public static final String analytics_screen_ads_returned_error = "Returned Error ";
  public static final String analytics_screen_ads_returned_successfully = "Returned Successfully";
  public static final String INSTRUMENT_NAME = "instrument_name";
  public static final String INSTRUMENT_TYPE = "instrumentType";
  public static final String INSTRUMENT_SYMBOL = "instrumentSymbol";
  public static final String analytics_event_alertcenter_recurring_checked = "Recurring Box Checked";
  public static final String analytics_event_alertcenter_alertcreated = "Alert Created Successfully";

  // Alerts center
  public static final String analytics_event_alertcenter = "Alerts";
  /**
   * The three "Delete From List - " labels end with a tab name.
   * analytics_event_alertcenter_deletealert_viatrash reads "Delete via Trash Bin", which differs
   * from the calendar text "Delete Alert via Trash Bin".
   */
  public static final String analytics_event_alertcenter_deletealert = "Delete Alert";
  public static final String analytics_event_alertcenter_deletealert_viaauthors = "Delete From List - Authors";
  public static final String analytics_event_alertcenter_deletealert_viaeconomics = "Delete From List - Economic Events";
  public static final String analytics_event_alertcenter_deletealert_viainstruments = "Delete From List - Instruments";
  public static final String analytics_event_alertcenter_deletealert_viatrash = "Delete via Trash Bin";
  public static final String analytics_event_alertcenter_gotoalertfeed = "Go To Alerts Feed";
  /**
   * The three plus-button texts each start with "Add " and end with " Alert", with the alert kind
   * between.
   */
  public static final String analytics_event_alertcenter_plusbutton = "Tap On Plus - Add Alert";
  public static final String analytics_event_alertcenter_plusbutton_author = "Add Author Alert";
  public static final String analytics_event_alertcenter_plusbutton_economic = "Add Economic Event Alert";
  public static final String analytics_event_alertcenter_plusbutton_instrument = "Add Instrument Alert";
  public static final String analytics_event_alertcenter_recurring = "Recurring Alert";
  public static final String analytics_event_alertcenter_taponbell = "Bell Icon In Top Bar";

  // Instrument Screen
  public static final String INSTRUMENT_SCREEN_CD = "Instrument screen";
  /**
   * analytics_category_financials_scroll holds "Start Scrolling". INSTRUMENT_SCREEN_CD, just above
   * it, is "Instrument screen", which differs from INSTRUMENT_SCREEN ("instrument_screenView").
   */
  public static final String analytics_category_financials_scroll = "Start Scrolling";

  // Widget
  public static final String analytics_event_widget = "Widget";
  /**
   * Of the widget texts, only analytics_event_widget_switch ("Switch Watchlist") does not contain
   * the word "Widget".
   */
  public static final String analytics_event_widget_loadmore = "Widget Load More";
  public static final String analytics_event_widget_instrument = "Widget Instrument";
  public static final String analytics_event_widget_add = "Add Instrument From Widget";
  public static final String analytics_event_widget_switch = "Switch Watchlist";
  public static final String analytics_event_widget_enabled = "Widget Added To Home Screen";
  public static final String analytics_event_widget_settings = "Widget Plus Icon";
  public static final String analytics_event_widget_logo = "Widget Homepage Icon";

  // tapped on author pushNotification
  public static final String analytics_category_analysis_third_party = "3rd Party Analysis";
  /**
   * The fields named instrument and author hold "Instrument Alert Tapped" and "Author Alert
   * Tapped". The field instrument is separate from analytics_instrument, whose text is
   * "instrument".
   */
  public static final String instrument = "Instrument Alert Tapped";
  public static final String author = "Author Alert Tapped";

  // Content Engagement
  public static final String analytics_event_contentengagement_drawer_import_watchlist = "Add Content to Watchlist";
  /**
   * analytics_event_contentengagement_articles_save and
   * analytics_event_contentengagement_comments_save hold the same texts as
   * analytics_sign_in_source_save_article and analytics_sign_in_source_save_comment.
   */
  public static final String analytics_event_contentengagement_articles_save = "Save Article";
  public static final String analytics_event_contentengagement_comments_save = "Save Comment";
  public static final String analytics_event_contentengagement_comments_share = "Share Comment";
  public static final String analytics_event_follow_analysis = "Analysis Article";

  // Markets
  public static final String analytics_event_markets_select = "Select Market";
  public static final String analytics_event_comments_guidelines_shown = "comments guidelines shown";
  public static final String analytics_event_comments_guidelines_tap_on_ok = "comments guidelines tap on OK<";

  /**
   * The two "3rd Party" categories begin with a digit. analytics_news_third_party_overview is the
   * lower-case hyphenated "third-party-overview".
   */
  public static final String analytics_category_news_third_party = "3rd Party News";
  public static final String analytics_category_financials = "Financials";
  public static final String analytics_news_third_party_overview = "third-party-overview";
  public static final String analytics_event_news_most_popular = "Most Popular";
  public static final String analytics_event_news_latest = "Latest";

  /**
   * The four Change% texts here, and the P/L% ones below, contain a bare "%". None of them may be
   * passed as a String.format pattern, where "% (" would be read as the start of a specifier.
   */
  public static final String analytics_event_sort_quotes_alphabetical = "Alphabetical";
  public static final String analytics_event_sort_quotes_default = "Default";
  public static final String analytics_event_sort_quotes_low_to_high_watchlist = "Change (Low to High)";
  public static final String analytics_event_sort_quotes_high_to_low_watchlist = "Change (High to Low)";
  public static final String analytics_event_sort_quotes_low_to_high_by_percentage_watchlist =
    "Change% (Low to High)";
  public static final String analytics_event_sort_quotes_high_to_low_by_percentage_watchlist =
    "Change% (High to Low)";

  /**
   * The holdings labels contain "/" in "P/L", the same character as analytics_separator. Splitting
   * a string on that separator would therefore also cut these labels apart.
   */
  public static final String analytics_event_sort_quotes_low_to_high_holdings = "P/L (Low to High)";
  public static final String analytics_event_sort_quotes_high_to_low_holdings = "P/L (High to Low)";
  public static final String analytics_event_sort_quotes_low_to_high_by_percentage_holdings = "P/L% (Low to High)";
  public static final String analytics_event_sort_quotes_high_to_low_by_percentage_holdings = "P/L% (High to Low)";

  // Earnings
  public static final String analytics_earning_notification_tap_on_show_more = "Tap On Show More";

  /**
   * analytics_earning_notification_days_left is sentence case ("Days left"), unlike the two "Tap
   * On" labels beside it.
   */
  public static final String analytics_earning_notification_tap_on_create_alert = "Tap On Create Alert";
  public static final String analytics_earning_notification_days_left = "Days left";
  /**
   * from_earning_notifications ("Earnings notification") is not the same text as
   * analytics_earning_notification_category ("Snackbar earnings notification").
   */
  public static final String from_earning_notifications = "Earnings notification";

  // Editor's Picks
  public static final String editors_pick_earnings_reports_notifications = "Editor's Pick - Earnings Reports";
  /**
   * The three Editor's Pick texts equal EDITORS_PICK + " - " + a topic. For example, "Editor's
   * Pick" + " - " + "Economic Events" gives editors_pick_economic_events_notifications. The
   * apostrophe is part of the text.
   */
  public static final String editors_pick_economic_events_notifications = "Editor's Pick - Economic Events";
  public static final String editors_pick_news_analysis_notifications = "Editor's Pick - News & Analysis";
  public static final String watchlist_notifications = "watch_list - Watchlist notifications";

  // ICO
  public static final String analytics_event_ico_calendar_filter = "ICO Calendar Filters";
  /**
   * analytics_event_socialbuttons is Title Case. analytics_bearish and analytics_bullish, below
   * it, are lower-case single words.
   */
  public static final String analytics_event_socialbuttons = "Social Buttons";
  public static final String analytics_bearish = "bearish";

  public static final String analytics_bullish = "bullish";
  /**
   * The IPO calendar state texts "upcoming" and "recent" are lower-case.
   * analytics_ipo_calendar_filters_screen follows the "/...-filters" path form used by the
   * dividend and holiday filter texts.
   */
  public static final String analytics_ipo_calendar = "IPO Calendar";
  public static final String analytics_ipo_calendar_upcoming = "upcoming";
  public static final String analytics_ipo_calendar_recent = "recent";
  public static final String analytics_ipo_calendar_event_clicked = "Tapped On Specific IPO Event";
  public static final String analytics_ipo_calendar_filters_screen = "/ipo-calendar-filters";
  // Notification settings
  public static final String NOTIFICATION_SETTINGS = "Notification settings";

  /**
   * Most side-menu labels here are Title Case display text. analytics_about_us is the lower-case
   * hyphenated "about-us".
   */
  public static final String analytics_top_brokers_label = "Top Brokers";
  public static final String analytics_trending_stocks_label = "Trending Stocks";
  public static final String analytics_send_feedback_label = "Send Feedback";
  public static final String analytics_help_center_label = "Help Center";
  public static final String analytics_about_us = "about-us";
  public static final String analytics_sign_out_label = "Sign Out";
  public static final String analytics_alert_center_label = "Alert Center";
  public static final String analytics_alerts_feed_label = "Alerts Feed";
  public static final String analytics_invite_friends_label = "Invite Friends";
  public static final String analytics_webinars_label = "Webinars";

  // hamburger click
  public static final String analytics_event_tap_on_menu = "Tap On Menu";
  /**
   * analytics_event_top_bar_menu_xxx ends in " - ". For example, "Top Bar Menu - " +
   * analytics_saved_items_label gives "Top Bar Menu - Saved Items".
   */
  public static final String analytics_event_top_bar_menu_xxx = "Top Bar Menu - ";

  // analytics calendar screens
  public static final String analytics_holidays_calendar_screens = "/holiday-calendar";
  /**
   * analytics_event_calendar holds "Calendar", the same as analytics_event_economic_event_screen
   * and analytics_event_ec_calendarcategory.
   */
  public static final String analytics_event_calendar = "Calendar";
  // analytics Calendar Filters
  public static final String analytics_event_calendarfilter_events = "Economic Calendar Filter Events";
  /**
   * analytics_event_calendarfilter_events extends analytics_event_calendarfilter's text with "
   * Events".
   */
  public static final String analytics_event_calendarfilter_events_filtericon = "Filters accessed via filter icon";

  public static final String analytics_apps_error = "Apps Errors";
  public static final String analytics_apps_error_presented = "Error Message Presented";

  // Alerts notifications
  public static final String alerts_feed_webinar_tap = "Webinar Alert Tapped";
  /**
   * analytics_sentiments and analytics_sentiments_section are lower-case snake_case, and the
   * second begins with the first's text.
   */
  public static final String analytics_sentiments = "sentiments";
  public static final String analytics_sentiments_section = "sentiments_section";

  // Share Buttons
  public static final String analytics_bottom_bar_share_label = "Share";

  public static final String analytics_bottom_bar_text_size_label = "Text Size Switcher";
  public static final String analytics_bottom_bar_action_article = "News & Analysis Footer";

  // Analytics Calendars Chooser
  public static final String analytics_calendars_chooser_select_calendar = "select calendar";
  /**
   * The three calendar-chooser texts are entirely lower-case. One of them contains " - " ("long
   * tap - bottom bar click").
   */
  public static final String analytics_calendars_chooser_action_bar_click = "action bar click";
  public static final String analytics_calendars_chooser_long_click = "long tap - bottom bar click";

  /**
   * analytics_bottom_bar_label_Portfolio holds "Portfolio", as do
   * analytics_event_holdings_portfolio_category and analytics_event_navigation_sidemenu_portfolio.
   */
  public static final String analytics_bottom_bar_label_Portfolio = "Portfolio";
  public static final String analytics_bottom_bar_label_Currency_Converter = "Currency Converter";

  // News
  public static final String analytics_saved_items_label = "Saved Items";

  // Ticker Bar Analytics
  public static final String PREMARKET = "Pre-Market";
  /**
   * PREMARKET ("Pre-Market") and PREMARKET_LABEL ("Pre-market") differ only in the case of the m.
   * AFTER_MARKET_LABEL's text is "After-hours".
   */
  public static final String PREMARKET_LABEL = "Pre-market";
  public static final String AFTER_MARKET_LABEL = "After-hours";
  public static final String PREMARKET_STRIP = "Pre-Market strip - Tap on View button";
  /**
   * EYE_ICON holds "Footer Banner Icon", and EYE_ICON_TAPPED extends "Footer Banner" with " - Eye
   * icon tapped".
   */
  public static final String EYE_ICON = "Footer Banner Icon";
  public static final String EYE_ICON_TAPPED = "Footer Banner - Eye icon tapped";
  public static final String PREMARKET_TOGGLE_ON = "Toggle quotes on";
  public static final String PREMARKET_TOGGLE_OFF = "Toggle quotes off";
  public static final String PREMARKET_DROPDOWN_TAPPED = "Drop-down menu tapped";
  public static final String TICKER_TAPPED = "Ticker Tapped";

  // Edit Portfolio
  public static final String analytics_event_edit_portfolio = "Edit Portfolio";
  public static final String analytics_event_delete_portfolio = "Delete Portfolio";
  public static final String analytics_event_set_as_default_portfolio = "Set As Default Portfolio";
  public static final String analytics_event_label_checkbox_change_status = ">Changed Default Status";
  /**
   * analytics_event_portfolio_create_new is a complete text, "Create New Portfolio".
   * analytics_event_create_xxx further down is only the "Create New " prefix.
   */
  public static final String analytics_event_portfolio_create_new = "Create New Portfolio";

  // event Details
  public static final String analytics_event_missing_details = "Missing Details";

  // Analytics Sign In Screen
  public static final String analytics_event_sign_in_pop_up = "Sign in pop up";
  /**
   * The sign-in pop-up shown and tap-on-x texts use spaces.
   * analytics_event_sign_in_pop_up_sign_in_button uses underscores throughout.
   */
  public static final String analytics_event_sign_in_pop_up_shown = "sign in pop up shown";
  public static final String analytics_event_sign_in_pop_up_sign_in_button = "sign_in_pop_up_sign_in_button";
  public static final String analytics_event_sign_in_pop_up_tap_on_x = "sign in pop up tap on x";
  // Analytics Pending Comment Screen
  public static final String analytics_event_pending_comment_pop_up = "Pending comment pop-up";
  public static final String analytics_event_pending_comment_pop_up_shown = "pending comment pop up shown";
  public static final String analytics_event_pending_comment_pop_up_tap_on_ok = "event pending comment pop up tap on OK";

  // Add to Portfolio
  public static final String analytics_event_add_to_existing_xxx = "Add To Existing ";
  /**
   * analytics_event_add_to_existing_xxx, above, ends in a space: "Add To Existing " + "Watchlist"
   * gives "Add To Existing Watchlist".
   */
  public static final String analytics_event_add_portfolio_long_tap = "Add To Portfolio Long Tap";

  // Analytics tab
  public static final String analytics_event_label_xxx_tab_tapped = " Tab Tapped";
  /**
   * The two label suffixes start with a space, so they follow a name directly: "News" +
   * analytics_event_label_xxx_tab_tapped gives "News Tab Tapped".
   */
  public static final String analytics_event_label_xxx_tapped = " Tapped";

  // new portfolio
  public static final String analytics_event_create_xxx = "Create New ";
  /**
   * This text has spaces on both sides, so it can sit between two words without extra spacing.
   * analytics_event_create_xxx, just above, ends in a space, so "Create New " + "Watchlist" gives
   * "Create New Watchlist".
   */
  public static final String analytics_event_label_xxx_portfolio_created_xxx = " Created ";

  // Analytics portfolio
  public static final String analytics_event_label_enter_edit_mode = "Enter Edit Mode";
  public static final String analytics_event_label_edited_watchlist = "Edited Watchlist";
  public static final String analytics_event_label_delete_portfolio = "Edit - Delete Portfolio";
  public static final String analytics_event_label_add_instrument_top_bar = "Top Bar - Add Instrument";
  public static final String analytics_event_label_holdings_closed_positions = "Closed Positions";
  public static final String analytics_event_label_holdings_daily = "Daily";
  public static final String analytics_event_label_holdings_open = "Open";
  public static final String analytics_event_label_holdings_open_positions = "Open Positions";
  public static final String analytics_event_label_holdings_open_summary = "Open Positions Summary";
  public static final String analytics_event_label_holdings_position_tapped = "Holdings Position Tapped";
  /**
   * IN_OFFICE is snake_case "in_office", unlike the Title Case holdings labels before it.
   */
  public static final String IN_OFFICE = "in_office";

  public static final String analytics_earning_notification_category = "Snackbar earnings notification";

  // Analytics add to watchlist
  public static final String af_add_to_watchlist = "af_add_to_watchlist";
  /**
   * af_add_to_watchlist and af_instrument_alert_created hold exactly the text of their own names.
   */
  public static final String af_instrument_alert_created = "af_instrument_alert_created";

  // Analytics Confirmation Page
  public static final String analytics_event_mainwebinars_eventsspecific_events = ">Webinars Events";
  /**
   * analytics_event_confirmation_page_successful_arrival uses " - " to join "Confirmation Page"
   * and "Successful Arrival".
   */
  public static final String analytics_event_confirmation_page_successful_arrival = "Confirmation Page - Successful Arrival";

  // Language flag constants
  public static final String analytics_event_navigation_sidemenu_language_flag = "Language Flag";

  // Side menu items
  public static final String analytics_event_navigation_sidemenu_analysis = "Analysis";
  /**
   * Several side-menu texts repeat other constants, for example "Analysis", "News", "Markets",
   * "Portfolio", "Settings" and "Stock Screener".
   * analytics_event_navigation_sidemenu_disclaimerandprivacy contains an ampersand.
   */
  public static final String analytics_event_navigation_sidemenu_calendar = "Economic Calendar";
  public static final String analytics_event_navigation_sidemenu_cryptocurrency = "Cryptocurrency";
  public static final String analytics_event_navigation_sidemenu_disclaimerandprivacy = "Privacy & Disclaimer";
  public static final String analytics_event_navigation_sidemenu_fedratemonitor = "Fed Rate Monitor";
  public static final String analytics_event_navigation_sidemenu_market_movers = "Market Movers";
  public static final String analytics_event_navigation_sidemenu_markets = "Markets";
  public static final String analytics_event_navigation_sidemenu_news = "News";
  public static final String analytics_event_navigation_sidemenu_portfolio = "Portfolio";
  public static final String analytics_event_navigation_sidemenu_removeads = "Remove Ads";
  public static final String analytics_event_navigation_sidemenu_sentiments = "My Sentiment";
  public static final String analytics_event_navigation_sidemenu_settings = "Settings";
  public static final String analytics_event_navigation_sidemenu_signin = "Sign In";
  public static final String analytics_event_navigation_sidemenu_signup = "Sign Up";
  public static final String analytics_event_navigation_sidemenu_stockscreener = "Stock Screener";

  // Analytics screen
  public static final String analytics_screen_cryptocurrency_pager_crypto_coins_screen = "Crypto Coins";
  public static final String analytics_screen_cryptocurrency_pager_crypto_analysis_screen = "Analysis";
  public static final String analytics_screen_cryptocurrency_coins_filter = "Coins Filters";
  public static final String analytics_screen_alerts_earning_tab = "Earnings";
  public static final String analytics_screen_alerts_economic_events_tab = "Economic Events";
  public static final String analytics_screen_alerts_instruments_tab = "Instruments";
  public static final String analytics_screen_create_alert = "Create Alert";
  public static final String analytics_screen_edit_alert = "Edit Alert";
  /**
   * analytics_screen_discaliamer, analytics_screen_privacy and analytics_screen_submit_a_request
   * are lower-case hyphenated texts without a leading "/".
   * analytics_screen_holidays_calenar_filters below does start with one.
   */
  public static final String analytics_screen_discaliamer = "disclaimer";
  public static final String analytics_screen_privacy = "privacy-policy";
  public static final String analytics_screen_submit_a_request = "contact-us";
  public static final String analytics_screen_earnings_calenar_filters = "Earnings Calendar Filters";
  public static final String analytics_screen_economic_calenar_filters = "Economic Calendar Filters";
  public static final String analytics_screen_holidays_calenar_filters = "/holiday-calendar-filters";
  /**
   * analytics_screen_economic_calendar ends in "->". Appending a range label gives, for example,
   * "Economic Calendar->" + "Today" = "Economic Calendar->Today".
   */
  public static final String analytics_screen_economic_calendar = "Economic Calendar->";
  public static final String analytics_screen_economic_calendar_item = "Economic Calendar->Specific Economic Event";
  public static final String analytics_screen_portfolio_list_local = "Portfolio List->Local";
  public static final String analytics_screen_portfolio_watchlist_watchlist_pressed =
    "Portfolio List->Watchlist->User Specific List";
  /**
   * analytics_screen_settings holds "settings", the same as analytics_event_settings. "settings" +
   * analytics_separator + analytics_screen_settings_customize_markets gives
   * "settings/customize-market".
   */
  public static final String analytics_screen_settings = "settings";
  public static final String analytics_screen_settings_customize_markets = "customize-market";

  // Finance
  public static final String analytics_category_financials_income = "Income Statement";
  /**
   * The statement texts here are Title Case. analytics_category_financials_quarterly and
   * analytics_category_financials_annual are single words.
   */
  public static final String analytics_category_financials_quarterly = "Quarterly";
  public static final String analytics_category_financials_annual = "Annual";
  public static final String analytics_category_financials_balance = "Balance Sheet";
  public static final String analytics_category_financials_cash = "Cash Flow Statement";

  // Manual Rate US mechanism constants
  public static final String analytics_popup_shown = "Pop-up shown";
  /**
   * analytics_outside_the_popup_clicked starts lower-case, while RATE_US_OUT_SIDE_TAPPED starts
   * upper-case. The yes and no texts equal the RATE_US_ ones exactly.
   */
  public static final String analytics_outside_the_popup_clicked = "outside the popup clicked";
  public static final String analytics_yes_tapped = "Yes tapped";
  public static final String analytics_no_tapped = "No tapped";

  // Analytic Apps Errors Actions
  public static final String analytics_event_analysis_component = "Analysis & Opinion Component - ";

  // Ad-Free subscription
  public static final String analytics_event_ad_free_subscription = "Ad-Free Subscription";
  public static final String analytics_event_ad_free_subscription_url = "ad-free-subscription";
  /**
   * The four ad-free click and purchase texts each hold one %s.
   * String.format(analytics_event_ad_free_clicked_monthly, "X") gives "Clicked Monthly [X]"; the
   * square brackets are literal to Formatter.
   */
  public static final String analytics_event_ad_free_clicked_monthly = "Clicked Monthly [%s]";
  public static final String analytics_event_ad_free_clicked_yearly = "Clicked Yearly [%s]";
  public static final String analytics_event_ad_free_purchase_monthly = "Purchase Monthly [%s]";
  public static final String analytics_event_ad_free_purchase_yearly = "Purchase Yearly [%s]";
  public static final String analytics_event_ad_free_success_pop_up = "Ad-Free success pop up";

  // Deep linking
  public static final String analytics_event_deeplink = "Deep Link";
  /**
   * analytics_event_deeplink ("Deep Link") and analytics_event_deeplinking ("Deep Linking") differ
   * by the "ing" ending. "Deep Link" is also held by analytics_event_deeplink_events_deeplink and
   * analytics_sign_in_source_deep_link.
   */
  public static final String analytics_event_deeplinking = "Deep Linking";
  public static final String analytics_event_deeplinking_events = "All Deep Linking events";
  public static final String analytics_event_deeplinking_events_events = "Events";
  public static final String analytics_event_deeplinking_events_quotes = "Quotes";

  // Registration process
  public static final String analytics_event_registrationprocess = "Registration Process";
  /**
   * analytics_event_registrationprocess_emailverification holds "Email Confirmation".
   * analytics_event_registrationprocess_phoneverification holds the same "Phone Verification" as
   * analytics_event_phone_verification.
   */
  public static final String analytics_event_registrationprocess_emailverification = "Email Confirmation";
  public static final String analytics_event_registrationprocess_emailverification_resendemail = "Resend Email";
  public static final String analytics_event_registrationprocess_emailverification_verifyphonecode = "Verify Email Code";
  public static final String analytics_event_registrationprocess_phoneverification = "Phone Verification";
  public static final String analytics_event_registrationprocess_phoneverification_callmewiththecode =
    "Call Me With The Code";
  public static final String analytics_event_registrationprocess_phoneverification_textmethecode = "Text Me The Code";
  public static final String analytics_event_registrationprocess_phoneverification_verifyphonecode = "Verify Phone Code";

  // Update mechanism
  public static final String analytics_event_system_dialog = "Update Mechanism";
  /**
   * analytics_event_system_dialog_forceupdate_update and
   * analytics_event_system_dialog_recommendupdate_now both hold "Updated". The two texts therefore
   * do not tell the forced and recommended paths apart.
   */
  public static final String analytics_event_system_dialog_forceupdate = "Update forced (termination)";
  public static final String analytics_event_system_dialog_forceupdate_cancel = "Cancel";
  public static final String analytics_event_system_dialog_forceupdate_update = "Updated";
  public static final String analytics_event_system_dialog_meta = "MetaData Update";
  public static final String analytics_event_system_dialog_recommendupdate = "Update recommended";
  public static final String analytics_event_system_dialog_recommendupdate_later = "Later";
  public static final String analytics_event_system_dialog_recommendupdate_now = "Updated";

  // Trending stocks
  public static final String analytics_event_trendingstocks = "Trending Stocks";
  /**
   * The trending sort labels use " - High to Low" style. The watchlist sort labels above use "
   * (High to Low)" instead, so the two sets never compare equal.
   */
  public static final String analytics_event_trendingstocks_sort = "Sort Trending Stocks List";
  public static final String analytics_event_trendingstocks_sort_changehigh = "Change - High to Low";
  public static final String analytics_event_trendingstocks_sort_changelow = "Change - Low to High";
  public static final String analytics_event_trendingstocks_sort_changephigh = "Change% - High to Low";
  public static final String analytics_event_trendingstocks_sort_changeplow = "Change% - Low to High";
  public static final String analytics_event_trendingstocks_sort_trending = "Trending";

  // User management
  public static final String analytics_event_usermanagement_forgotpassword = "Forgot Password";
  /**
   * The forgot-password and sign-in tap texts begin with "Tap on".
   * analytics_event_usermanagement_signupsuccessscreen_signuptab holds "Tap on Sign In".
   */
  public static final String analytics_event_usermanagement_forgotpassword_sendbuttontab = "Tap on send button";
  public static final String analytics_event_usermanagement_forgotpasswordsuccessscreen = "Forgot Password Success Screen";
  public static final String analytics_event_usermanagement_forgotpasswordsuccessscreen_backbuttontab =
    "Tap on back button";
  public static final String analytics_event_usermanagement_forgotpasswordsuccessscreen_resendemailtab =
    "Tap on Resend Email";
  public static final String analytics_event_usermanagement_signin_facebooksigninsuccess = "Facebook Sign in success";
  public static final String analytics_event_usermanagement_signin_forgotpasswordtab = "Tap on Forgot Password";
  public static final String analytics_event_usermanagement_signin_googleplussigninsuccess = "G+ Sign in success";
  public static final String analytics_event_usermanagement_signin_signinwithemailtab = "Tap on Sign in with email";
  public static final String analytics_event_usermanagement_signin_signuptab = "Tap on Sign Up";
  public static final String analytics_event_usermanagement_signup_signupwithemailtab = "Tap on Sign up with email";
  public static final String analytics_event_usermanagement_signupsuccessscreen_signuptab = "Tap on Sign In";
  public static final String analytics_event_usermanagement_socialauthentication = "Social Authentication";
  public static final String analytics_event_usermanagement_socialauthentication_facebookfault =
    "Facebook authentication failure";
  public static final String analytics_event_usermanagement_socialauthentication_facebooktab =
    "Tap on Social - Facebook";
  public static final String analytics_event_usermanagement_socialauthentication_googleplustab = "Tap on Social - G+";

  // Videos
  public static final String analytics_event_video = "Videos";
  public static final String analytics_event_video_investing_click = "\"Started Watching by User Click - \"";
  public static final String analytics_event_video_investing_dragged = "\"Skipped - \"";
  public static final String analytics_event_video_investing_watched = "\"Watched \"";
  public static final String analytics_event_video_youtube = "YouTube";

  // Webinars
  public static final String analytics_event_webinars_enroll = "Enroll Now Button";
  /**
   * The webinar enroll texts have "Enroll" in different positions: "Enroll Now Button", "Enroll
   * From Inner Page" and "Enroll From Webinars List".
   */
  public static final String analytics_event_webinars_enroll_inner = "Enroll From Inner Page";
  public static final String analytics_event_webinars_enroll_inner_active_consent_given = "Active Consent Given";
  public static final String analytics_event_webinars_enroll_list = "Enroll From Webinars List";
  public static final String analytics_event_webinars_enroll_successfully = "Enrolled Successfully";
  public static final String analytics_event_webinars_reminder = "Add Reminder";
  public static final String analytics_event_webinars_reminder_calendar = "Add Webinar To Calendar";
  public static final String analytics_event_webinars_share = "Share Webinar";
  public static final String analytics_event_webinars_share_actionbar = "Share From Navigation Bar";
  public static final String analytics_event_webinars_share_popup = "Share From Pop Up";
  /**
   * analytics_event_mainwebinars_eventsspecific ends with a space, so a webinar title appended
   * directly reads "Specific Webinar " + "Intro" = "Specific Webinar Intro".
   */
  public static final String analytics_event_mainwebinars_eventsspecific = "Specific Webinar ";
  public static final String analytics_event_mainwebinars_eventsspecific_events_enrollspecificwebinar =
    "Enroll In Specific Webinar";
  public static final String analytics_start_webinars = "Start Webinar Button";
  public static final String analytics_tap_start_webinars = "Taps On Start Webinar Button";
  /**
   * The double quotes are part of analytics_webinars_active_consent_screen_name's text, so a
   * matching comparison has to include them.
   */
  public static final String analytics_webinars_active_consent_screen_name = "\"Active Consent\"";

  // Sign in sources
  public static final String analytics_sign_in_source_add_to_holdings = "Add To Holdings";
  /**
   * Several sign-in source texts equal other constants here, for example "Save Article", "Alerts
   * Feed", "Stock Screener", "Deep Link" and "My Sentiments".
   */
  public static final String analytics_sign_in_source_add_to_watchlist_stock_screener = "Add To Watchlist (Stock Screener)";
  public static final String analytics_sign_in_source_add_watchlist_in_drawer = "Add Watchlist In Drawer";
  public static final String analytics_sign_in_source_alerts_center = "Alerts Center";
  public static final String analytics_sign_in_source_alerts_feed = "Alerts Feed";
  public static final String analytics_sign_in_source_convert_from_crypto = "Convert From Crypto";
  public static final String analytics_sign_in_source_create_advanced_portfolio = "Create Advanced Portfolio";
  public static final String analytics_sign_in_source_create_economic_event_alert = "\"Create Economic Event Alert\"";
  public static final String analytics_sign_in_source_create_instrument_alert = "Create Instrument Alert";
  public static final String analytics_sign_in_source_deep_link = "Deep Link";
  public static final String analytics_sign_in_source_enroll_to_webinar = "Enroll to Webinar";
  public static final String analytics_sign_in_source_follow_author = "Follow Author";
  public static final String analytics_sign_in_source_like_dislike = "Like/Dislike";
  public static final String analytics_sign_in_source_mandatory_sign_up = "Mandatory Registraion PopUp";
  public static final String analytics_sign_in_source_new_portfolio_local = "New Portfolio Local";
  public static final String analytics_sign_in_source_post_a_comment = "Post a Comment";
  public static final String analytics_sign_in_source_report_comment = "Report Spam";
  public static final String analytics_sign_in_source_save_article = "Save Article";
  public static final String analytics_sign_in_source_save_chart = "Save Chart";
  public static final String analytics_sign_in_source_save_comment = "Save Comment";
  public static final String analytics_sign_in_source_saved_items_sign_in = "Saved Items Sign In";
  public static final String analytics_sign_in_source_sentiments = "My Sentiments";
  public static final String analytics_sign_in_source_side_menu_sign_in = "Side Menu Sign In";
  public static final String analytics_sign_in_source_side_menu_sign_up = "Side Menu Sign Up";
  public static final String analytics_sign_in_source_stock_screener = "Stock Screener";
  public static final String analytics_sign_in_source_stock_screener_save_screen = "Stock Screener Save Screen";
  public static final String analytics_sign_in_source_sync_portfolio_local = "Sync Portfolio Local";

  // Author profile
  public static final String author_profile_analytics = "Author Profile";
  /**
   * author_profile_articles_list and author_profile_my_bio hold "My Articles" and "My Profile".
   */
  public static final String author_profile_articles_list = "My Articles";
  public static final String author_profile_my_bio = "My Profile";

  // Always On
  public static final String analytics_always_on = "Always On";
  /**
   * The Always On texts come in two pairs: the states "Disabled" and "Enabled", and the switch
   * actions "Switch Off" and "Switch On".
   */
  public static final String analytics_always_on_disabled = "Disabled";
  public static final String analytics_always_on_enabled = "Enabled";
  public static final String analytics_always_on_switch_off = "Switch Off";
  public static final String analytics_always_on_switch_on = "Switch On";

  public static final String analytics_cd47_provider_name = "DNA";
  public static final String analytics_tnb_instrument = "TNB - Instrument";
}

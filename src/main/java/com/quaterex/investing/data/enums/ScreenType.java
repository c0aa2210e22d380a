/*
 * Catalogues the app's screens, giving each one a numeric screen id, a group number and a display
 * name, and answers questions about a raw screen id. Groups cluster related screens: 1 markets, 2
 * news, 3 calendars, 4 analysis, 5 instrument pages, 7 earnings and 21 crypto, while several
 * standalone screens use -1. The isXxxScreen helpers call isScreen, which compares a screen's
 * group. The live and socket checks instead test fixed lists of ids. Every screen id is currently
 * distinct, so getByScreenId, which keeps the first match, and isScreen, which keeps the last,
 * resolve to the same constant.
 */
package com.quaterex.investing.data.enums;

import com.quaterex.investing.helpers.AppUtils;

public enum ScreenType {

    MARKETS_INDICES(1, 1, "Indices"),
    MARKETS_INDICES_FUTURES(29, 1, "Indices/Indices Futures"),
    MARKETS_STOCKS(3, 1, "Equities"),
    MARKETS_COMMODITIES(4, 1, "Commodities"),
    MARKETS_CURRENCIES(5, 1, "Currencies"),
    MARKETS_CRYPTOCURRENCY(82, 1, "Crypto"),
    MARKETS_BONDS(6, 1, "Rates bonds"),
    MARKETS_ETFS(31, 1, "ETFs"),
    MARKETS_FUNDS(123, 1, "Funds"),

    NEWS_LATEST(37, 2, "Latest"),
    NEWS_MOST_POPULAR(32, 2, "Most Popular"),
    NEWS_COMMODITIES(8, 2, "Commodities"),
    NEWS_FOREX(7, 2, "Currencies"),
    NEWS_STOCK_MARKET(9, 2, "Stock Market"),
    NEWS_ECONOMIC_INDICATORS(10, 2, "Economic Indicators"),
    NEWS_ECONOMY(11, 2, "Economy"),
    /**
     * The label is computed once, when the enum class initialises, so a later change in what
     * AppUtils.isCryptoApp() reports does not update it.
     */
    NEWS_CRYPTOCURRENCY(74, 2, AppUtils.isCryptoApp() ? "Latest" : "Cryptocurrency"),
    NEWS_TECHNOLOGY(35, 2, "Technology"),
    NEWS_POLITICS(36, 2, "Politics"),
    NEWS_WORLD(34, 2, "World"),
    NEWS_GENERAL(39, 2, "General"),
    NEWS_ARAB_MARKETS(42, 2, "Arab Markets"),
    NEWS_WORLD_MARKETS(47, 2, "World Markets"),
    NEWS_COMPANY_ANNOUNCEMENT(48, 2, "Company Announcement"),
    NEWS_FINANCIALS(40, 2, "Financial"),

    /**
     * The overview has an empty display name, unlike the other calendar screens.
     */
    CALENDAR_OVERVIEW(12, 3, ""),
    CALENDAR_YESTERDAY(13, 3, "Yesterday"),
    CALENDAR_TODAY(14, 3, "Today"),
    CALENDAR_TOMORROW(15, 3, "Tomorrow"),
    CALENDAR_THIS_WEEK(16, 3, "This Week"),
    CALENDAR_NEXT_WEEK(70, 3, "Next Week"),

    /**
     * Holiday calendar screens share group 3, so isCalendarScreen is true for them too; for
     * example, isCalendarScreen(114) matches HOLIDAY_CALENDAR_TODAY.
     */
    HOLIDAY_CALENDAR_YESTERDAY(113, 3, "Yesterday"),
    HOLIDAY_CALENDAR_TODAY(114, 3, "Today"),
    HOLIDAY_CALENDAR_TOMORROW(115, 3, "Tomorrow"),
    HOLIDAY_CALENDAR_THIS_WEEK(116, 3, "This Week"),
    HOLIDAY_CALENDAR_NEXT_WEEK(117, 3, "Next Week"),

    ANALYSIS_MOST_POPULAR(38, 4, "Most Popular"),
    ANALYSIS_LATEST_ANALYSIS(33, 4, "Latest Analysis"),
    ANALYSIS_MARKET_OVERVIEW(17, 4, "Market Overview"),
    ANALYSIS_STOCK_MARKETS(19, 4, "Stock Markets"),
    ANALYSIS_COMMODITIES(20, 4, "Commodities"),
    ANALYSIS_FOREX(18, 4, "Forex"),
    ANALYSIS_BONDS(21, 4, "Bonds"),
    ANALYSIS_CRYPTOCURRENCY(75, 4, "Cryptocurrency"),

    INSTRUMENTS_FINANCIALS(28, 5, "Financials"),
    INSTRUMENTS_OVERVIEW(22, 5, "Overview"),
    INSTRUMENTS_NEWS(23, 5, "News"),
    INSTRUMENTS_ANALYSIS(24, 5, "Analysis"),
    INSTRUMENTS_PROFILE(124, 5, "Profile"),
    INSTRUMENTS_HOLDINGS(125, 5, "Holdings"),
    INSTRUMENTS_TECHNICAL(25, 5, "Technical"),
    INSTRUMENTS_CONTRACTS(26, 5, "Contracts"),
    INSTRUMENTS_COMPONENTS(27, 5, "Components"),
    INSTRUMENTS_COMMENTS(60, 5, "Commentary"),
    INSTRUMENTS_CHART(61, 5, "Chart"),
    INSTRUMENTS_EARNINGS(62, 5, "Earnings"),
    INSTRUMENTS_MARKETS(86, 5, "Markets"),

    PORTFOLIO(30, 6, "portfolio"),

    EARNINGS_CALENDAR_YESTERDAY(43, 7, "Yesterday"),
    EARNINGS_CALENDAR_TODAY(44, 7, "Today"),
    EARNINGS_CALENDAR_TOMORROW(45, 7, "Tomorrow"),
    EARNINGS_CALENDAR_THIS_WEEK(46, 7, "This Week"),
    EARNINGS_CALENDAR_NEXT_WEEK(90, 7, "Next Week"),

    BROKERS(50, 9, "BrokerDir"),
    WEBINARS(51, 11, "Webinars"),
    CURRENCY_CONVERTER(52, 12, "Currency Converter"),
    TRENDING_STOCKS(80, 17, "Trending Stocks"),
    FED_RATE_MONITOR(81, 18, "Fed Rate Tool"),
    CRYPTOCURRENCY(83, 21, "Cryptocurrency"),
    CRYPTOCURRENCY_NEWS(84, 21, "News"),
    CRYPTOCURRENCY_ANALYSIS(85, 21, "Analysis"),
    /**
     * Uses the negative id -1, so getByScreenId(-1) resolves here and isScreen(-1, 16) is true.
     */
    SAVED_ITEMS(-1, 16, "Saved Items"),
    ICO_CALENDAR(76, 24, "ICO Calendar"),

    /**
     * Sits in group 4, so isAnalysisScreen(55) is true even though the constant is outside the
     * ANALYSIS_ block; HISTORICAL_DATA and DIVIDENDS likewise join group 5 further down.
     */
    AUTHOR_PROFILE(55, 4, "Author profile"),
    /**
     * Group -1 is not passed by any helper, so every isXxxScreen check returns false for these
     * screens.
     */
    INSTRUMENT_INFO(99899, -1, "Instrument Info"),

    PORTFOLIO_LOCAL(654712, -1, "Local Portfolio"),
    PORTFOLIO_REMOTE(654713, -1, "Remote Portfolio"),

    ALERT_FEED(888, 398, "Alert Feed"),
    DRAWER(1000, -1, "Drawer"),
    HISTORICAL_DATA(63, 5, "Historical Data"),
    SENTIMENTS(91, 26, "Sentiments"),
    IPO_CALENDAR(71, -1, "Ipo Calendar"),
    DIVIDEND_CALENDAR_YESTERDAY(118, 29, "Yesterday"),
    DIVIDEND_CALENDAR_TODAY(119, 29, "Today"),
    DIVIDEND_CALENDAR_TOMORROW(120, 29, "Tomorrow"),
    DIVIDEND_CALENDAR_THIS_WEEK(121, 29, "This Week"),
    DIVIDEND_CALENDAR_NEXT_WEEK(122, 29, "Next Week"),
    DIVIDENDS(87, 5, "Dividends"),

    PREMARKET(126, 30, "Pre-Market");

    private int mScreenId;
    private int mMMT;
    private String screenName;

    ScreenType(int id, int mmt, String screenName) {
        mScreenId = id;
        mMMT = mmt;
        this.screenName = screenName;
    }

    /**
     * Scans the constants in declaration order and returns the first one with this id. An unknown
     * id falls back to MARKETS_INDICES rather than null, so a miss looks the same as a request for
     * id 1. Even so, isMarketsScreen of that same unknown id still returns false.
     */
    public static ScreenType getByScreenId(int screenId) {
        for (ScreenType screen : ScreenType.values()) {
            if (screen.getScreenId() == screenId) {
                return screen;
            }
        }
        return MARKETS_INDICES;
    }

    public static boolean isAnalysisScreen(int screenId) {
        return isScreen(screenId, 4);
    }

    public static boolean isCalendarScreen(int screenId) {
        return isScreen(screenId, 3);
    }

    public static boolean isCryptocurrencyScreen(int screenId) {
        return isScreen(screenId, 21);
    }

    public static boolean isEarningsScreen(int screenId) {
        return isScreen(screenId, 7);
    }

    public static boolean isInstrumentsScreen(int screenId) {
        return isScreen(screenId, 5);
    }

    /**
     * Covers seven market screens by id. MARKETS_CRYPTOCURRENCY and MARKETS_FUNDS are in group 1
     * but not in this list, so isMarketsScreen(82) is true while isLiveScreen(82) is false.
     */
    public static boolean isLiveScreen(int screenId) {
        return screenId == MARKETS_INDICES.getScreenId() ||
                screenId == MARKETS_INDICES_FUTURES.getScreenId() ||
                screenId == MARKETS_CURRENCIES.getScreenId() ||
                screenId == MARKETS_COMMODITIES.getScreenId() ||
                screenId == MARKETS_STOCKS.getScreenId() ||
                screenId == MARKETS_BONDS.getScreenId() ||
                screenId == MARKETS_ETFS.getScreenId();
    }

    public static boolean isMarketsScreen(int screenId) {
        return isScreen(screenId, 1);
    }

    public static boolean isNewsScreen(int screenId) {
        return isScreen(screenId, 2);
    }

    /**
     * Finds the constant with this id, keeping the last match, then compares its group. An unknown
     * id gives false for every group instead of defaulting as getByScreenId does. For example,
     * isScreen(63, 5) finds HISTORICAL_DATA, whose group is 5, and returns true.
     */
    public static boolean isScreen(int screenId, int mmt) {
        ScreenType st = null;
        for (ScreenType screen : ScreenType.values()) {
            if (screen.getScreenId() == screenId) {
                st = screen;
            }
        }
        return (st != null && st.mMMT == mmt);
    }

    /**
     * Only the today and this-week economic calendar ids, 14 and 16, qualify; both also pass
     * isSocketSubscribedScreen.
     */
    public static boolean isSocketSubscribedCalendarScreen(int screenId) {
        return screenId == CALENDAR_TODAY.getScreenId() ||
                screenId == CALENDAR_THIS_WEEK.getScreenId();
    }

    /**
     * Extends the isLiveScreen list with market crypto, index components, the two socket calendar
     * screens, instrument info, both portfolio kinds and the drawer. MARKETS_FUNDS is not
     * included.
     */
    public static boolean isSocketSubscribedScreen(int screenId) {
        return screenId == MARKETS_INDICES.getScreenId() ||
                screenId == MARKETS_INDICES_FUTURES.getScreenId() ||
                screenId == MARKETS_CURRENCIES.getScreenId() ||
                screenId == MARKETS_COMMODITIES.getScreenId() ||
                screenId == MARKETS_STOCKS.getScreenId() ||
                screenId == MARKETS_BONDS.getScreenId() ||
                screenId == MARKETS_ETFS.getScreenId() ||
                screenId == MARKETS_CRYPTOCURRENCY.getScreenId() ||
                screenId == INSTRUMENTS_COMPONENTS.getScreenId() ||
                screenId == CALENDAR_TODAY.getScreenId() ||
                screenId == CALENDAR_THIS_WEEK.getScreenId() ||
                screenId == INSTRUMENT_INFO.getScreenId() ||
                screenId == PORTFOLIO_LOCAL.getScreenId() ||
                screenId == PORTFOLIO_REMOTE.getScreenId() ||
                screenId == DRAWER.getScreenId();
    }

    public int getMMT() {
        return mMMT;
    }

    public int getScreenId() {
        return mScreenId;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Returns the constant name, such as MARKETS_INDICES, not the display name; use getScreenName
     * for the label.
     */
    @Override
    public String toString() {
        return name();
    }
}

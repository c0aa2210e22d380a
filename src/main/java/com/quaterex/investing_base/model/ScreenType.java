/*
 * Lists app screens, each with a numeric screen id, the MMT group number of its section and a
 * display name, and classifies raw screen ids through static checks. The group helpers delegate to
 * isScreen with a fixed number (1 markets, 2 news, 3 calendar and holiday calendar, 4 analysis and
 * author profile, 5 instruments, 7 earnings, 21 crypto), while the live and socket checks compare
 * against fixed lists of screen ids. getByScreenId resolves an id to its constant and defaults to
 * MARKETS_INDICES.
 */
package com.quaterex.investing_base.model;

import com.quaterex.investing.helpers.AppUtils;

public enum ScreenType {

    /*
     * Markets
     */
    MARKETS_INDICES(1, 1, "Indices"),
    /**
     * Futures indices use group 1 like plain indices, so isMarketsScreen and isLiveScreen both
     * accept 29.
     */
    MARKETS_INDICES_FUTURES(29, 1, "Indices/Indices Futures"),
    MARKETS_STOCKS(3, 1, "Equities"),
    MARKETS_COMMODITIES(4, 1, "Commodities"),
    MARKETS_CURRENCIES(5, 1, "Currencies"),
    MARKETS_CRYPTOCURRENCY(82, 1, "Crypto"),
    MARKETS_BONDS(6, 1, "Rates bonds"),
    MARKETS_ETFS(31, 1, "ETFs"),

    /*
     * News
     */
    NEWS_LATEST(37, 2, "Latest"),
    NEWS_MOST_POPULAR(32, 2, "Most Popular"),
    NEWS_COMMODITIES(8, 2, "Commodities"),
    NEWS_FOREX(7, 2, "Currencies"),
    NEWS_STOCK_MARKET(9, 2, "Stock Market"),
    NEWS_ECONOMIC_INDICATORS(10, 2, "Economic Indicators"),
    NEWS_ECONOMY(11, 2, "Economy"),
    /**
     * AppUtils.isCryptoApp() runs during enum initialization, so this name is fixed for the life
     * of the process.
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

    /*
     * Calendar
     */
    CALENDAR_OVERVIEW(12, 3, ""),
    CALENDAR_YESTERDAY(13, 3, "Yesterday"),
    CALENDAR_TODAY(14, 3, "Today"),
    CALENDAR_TOMORROW(15, 3, "Tomorrow"),
    CALENDAR_THIS_WEEK(16, 3, "This Week"),
    CALENDAR_NEXT_WEEK(70, 3, "Next Week"),

    /*
    * Calendar Of Holidays
    */
    HOLIDAY_CALENDAR_YESTERDAY(113, 3, "Yesterday"),
    HOLIDAY_CALENDAR_TODAY(114, 3, "Today"),
    HOLIDAY_CALENDAR_TOMORROW(115, 3, "Tomorrow"),
    HOLIDAY_CALENDAR_THIS_WEEK(116, 3, "This Week"),
    HOLIDAY_CALENDAR_NEXT_WEEK(117, 3, "Next Week"),

    /*
     * Analysis
     */
    ANALYSIS_MOST_POPULAR(38, 4, "Most Popular"),
    ANALYSIS_LATEST_ANALYSIS(33, 4, "Latest Analysis"),
    ANALYSIS_MARKET_OVERVIEW(17, 4, "Market Overview"),
    ANALYSIS_STOCK_MARKETS(19, 4, "Stock Markets"),
    ANALYSIS_COMMODITIES(20, 4, "Commodities"),
    ANALYSIS_FOREX(18, 4, "Forex"),
    ANALYSIS_BONDS(21, 4, "Bonds"),
    ANALYSIS_CRYPTOCURRENCY(75, 4, "Cryptocurrency"),

    /*
     * Instruments
     */
    INSTRUMENTS_FINANCIALS(28, 5, "Financials"),
    INSTRUMENTS_OVERVIEW(22, 5, "Overview"),
    INSTRUMENTS_NEWS(23, 5, "News"),
    INSTRUMENTS_ANALYSIS(24, 5, "Analysis"),
    INSTRUMENTS_TECHNICAL(25, 5, "Technical"),
    INSTRUMENTS_CONTRACTS(26, 5, "Contracts"),
    INSTRUMENTS_COMPONENTS(27, 5, "Components"),
    INSTRUMENTS_COMMENTS(60, 5, "Commentary"),
    INSTRUMENTS_CHART(61, 5, "Chart"),
    INSTRUMENTS_EARNINGS(62, 5, "Earnings"),
    INSTRUMENTS_MARKETS(86, 5, "Markets"),
    /**
     * PORTFOLIO alone uses group 6, and none of the named group helpers test it.
     */
    PORTFOLIO(30, 6, "portfolio"),

    /*
     * Earnings Calendar
     */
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
     * Uses -1 as its screen id, so getByScreenId(-1) returns SAVED_ITEMS rather than the default.
     */
    SAVED_ITEMS(-1, 16, "Saved Items"),
    ICO_CALENDAR(76, 24, "ICO Calendar"),

    /**
     * Author profile sits in group 4, so isAnalysisScreen(55) is true.
     */
    AUTHOR_PROFILE(55, 4, "Author profile"),

    /**
     * Group -1 marks screens outside every section; no named group helper matches them.
     */
    INSTRUMENT_INFO(99899, -1, "Instrument Info"),

    PORTFOLIO_LOCAL(654712, -1, "Local Portfolio"),
    PORTFOLIO_REMOTE(654713, -1, "Remote Portfolio"),

    ALERT_FEED(888, 398, "Alert Feed"),

    DRAWER(1000, -1, "Drawer"),
    HISTORICAL_DATA(63, 5, "Historical Data"),
    SENTIMENTS(91, 26, "Sentiments"),
    IPO_CALENDAR(71, -1, "Ipo Calendar"),

    /*
    * Dividend Calendar
    */
    DIVIDEND_CALENDAR_YESTERDAY(118, 29, "Yesterday"),
    DIVIDEND_CALENDAR_TODAY(119, 29, "Today"),
    DIVIDEND_CALENDAR_TOMORROW(120, 29, "Tomorrow"),
    DIVIDEND_CALENDAR_THIS_WEEK(121, 29, "This Week"),
    DIVIDEND_CALENDAR_NEXT_WEEK(122, 29, "Next Week"),

    DIVIDENDS(87, 5, "Dividends"),;

    private int mScreenId;
    /**
     * Section group number that isScreen compares against.
     */
    private int mMMT;
    private String screenName;

    ScreenType(int screenId, int mmt, String name) {
        mScreenId = screenId;
        mMMT = mmt;
        this.screenName = name;
    }

    /**
     * Returns the first constant with the id; an unknown id returns MARKETS_INDICES rather than
     * null, so the result cannot tell an unknown id from id 1.
     */
    public static ScreenType getByScreenId(int screenId) {
        for (ScreenType st : ScreenType.values()) {
            if (st.getScreenId() == screenId) {
                return st;
            }
        }

        return MARKETS_INDICES;
    }

    public static boolean isAnalysisScreen(int screenID) {
        return isScreen(screenID, 4);
    }

    /**
     * Provides boolean if screen is one of calendar screens
     *
     * @param screenID screen id enum
     * @return <code>true</code> if ScreenType is Calendar based
     */
    public static boolean isCalendarScreen(int screenID) {
        return isScreen(screenID, 3);
    }

    public static boolean isCryptocurrencyScreen(int screenID) {
        return isScreen(screenID, 21);
    }

    /**
     * Group 7 covers the five earnings calendar tabs, ids 43 to 46 and 90.
     */
    public static boolean isEarningsScreen(int screenID) {
        return isScreen(screenID, 7);
    }

    /**
     * Group 5 also includes HISTORICAL_DATA (63) and DIVIDENDS (87), which are declared apart from
     * the other instrument tabs.
     */
    public static boolean isInstrumentsScreen(int screenID) {
        return isScreen(screenID, 5);
    }

    /**
     * Covers the seven market list screens but not MARKETS_CRYPTOCURRENCY, although
     * isMarketsScreen(82) is true.
     */
    public static boolean isLiveScreen(int screenID) {
        return screenID == MARKETS_INDICES.getScreenId() || screenID == MARKETS_INDICES_FUTURES.getScreenId()
                || screenID == MARKETS_CURRENCIES.getScreenId() || screenID == MARKETS_COMMODITIES.getScreenId()
                || screenID == MARKETS_STOCKS.getScreenId() || screenID == MARKETS_BONDS.getScreenId()
                || screenID == MARKETS_ETFS.getScreenId();
    }

    /**
     * Provides boolean if screen is one of Market screens
     *
     * @param screenID screen id enum
     * @return <code>true</code> if ScreenType is Market based
     */
    public static boolean isMarketsScreen(int screenID) {
        return isScreen(screenID, 1);
    }

    /**
     * Provides boolean if screen is one of News screens
     *
     * @param screenID screen id enum
     * @return <code>true</code> if ScreenType is News based
     */
    public static boolean isNewsScreen(int screenID) {
        return isScreen(screenID, 2);
    }

    /**
     * Provides boolean if screen is chosen according to MMT
     *
     * @param screenID screen id enum
     * @param mmt      MMT number of the screen group
     * @return <code>true</code> if the screen with this id has the given MMT
     */
    public static boolean isScreen(int screenID, int mmt) {

        // Scans every constant without breaking and keeps the last match; an id with no constant
        // returns false instead of falling back as getByScreenId does. Example: isScreen(63, 5)
        // finds HISTORICAL_DATA in group 5 and returns true.
        ScreenType screenType = null;

        for (ScreenType st : ScreenType.values()) {
            if (st.getScreenId() == screenID)
                screenType = st;
        }

        return screenType != null && screenType.mMMT == mmt;
    }

    /**
     * A subset of isSocketSubscribedScreen limited to today and this week.
     */
    public static boolean isSocketSubscribedCalendarScreen(int screenID) {
        return screenID == CALENDAR_TODAY.getScreenId() || screenID == CALENDAR_THIS_WEEK.getScreenId();
    }

    /**
     * @param screenID screen id enum
     * @return <code>true</code> if the screen subscribes to socket updates
     */
    public static boolean isSocketSubscribedScreen(int screenID) {
        // Extends the isLiveScreen set with crypto markets, components, today's and this week's
        // calendar, instrument info, both portfolio screens and the drawer.
        return screenID == MARKETS_INDICES.getScreenId() || screenID == MARKETS_INDICES_FUTURES.getScreenId()
                || screenID == MARKETS_CURRENCIES.getScreenId() || screenID == MARKETS_COMMODITIES.getScreenId()
                || screenID == MARKETS_STOCKS.getScreenId() || screenID == MARKETS_BONDS.getScreenId()
                || screenID == MARKETS_ETFS.getScreenId() || screenID == MARKETS_CRYPTOCURRENCY.getScreenId()
                || screenID == INSTRUMENTS_COMPONENTS.getScreenId() || screenID == CALENDAR_TODAY.getScreenId() || screenID == CALENDAR_THIS_WEEK.getScreenId()
                || screenID == INSTRUMENT_INFO.getScreenId() || screenID == PORTFOLIO_LOCAL.getScreenId()
                || screenID == PORTFOLIO_REMOTE.getScreenId() || screenID == DRAWER.getScreenId();
    }

    /**
     * Get Enum MMT
     *
     * @return MMT of the screen
     */
    public int getMMT() {
        return mMMT;
    }

    /**
     * Get Enum Screen Id
     *
     * @return ScreenID
     */
    public int getScreenId() {
        return mScreenId;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public String toString() {
        // Returns the constant name, such as "NEWS_LATEST", not the display name from
        // getScreenName.
        return this.name();
    }
}

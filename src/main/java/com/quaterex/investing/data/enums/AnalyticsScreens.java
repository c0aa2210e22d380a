/*
 * Associates each tracked screen with a numeric screen id and a path-like screen name, and finds a
 * constant by id. Market list screens carry absolute paths, while instrument tab screens carry
 * relative segments such as "technical". Some ids are negative, and one id is shared by two
 * constants.
 */
package com.quaterex.investing.data.enums;

public enum AnalyticsScreens {
	MARKETS_INDICES(1, "/indices/major-indices"),
	MARKETS_INDICES_FUTURES(29, "/indices/indices-futures"),
	MARKETS_STOCKS(3,  "/equities/"),
	MARKETS_COMMODITIES(4, "/commodities/real-time-futures"),
	MARKETS_CURRENCIES(5, "/currencies/streaming-forex-rates-majors"),
	MARKETS_CRYPTOCURRENCY(82, "/crypto/currencies"),
	MARKETS_BONDS(6, "/rates-bonds/financial-futures"),
	MARKETS_ETFS(31, "/etfs/"),
	MARKETS_FUNDS(123, "/funds/"),
	TRENDING_STOCKS(80, "/equities/trending-stocks/"),
	INSTRUMENTS_TECHNICAL(25, "technical"),
	INSTRUMENTS_NEWS(23, "news"),
	INSTRUMENTS_ANALYSIS(24, "opinion"),
	INSTRUMENTS_COMPONENTS(27, "components"),
	INSTRUMENTS_FINANCIALS(28, "financial-summary"),
	INSTRUMENTS_EARNINGS(62, "earnings"),
	INSTRUMENT_HISTORICAL_DATA(63, "historical-data"),
	INSTRUMENT_DIVIDENDS(87, "dividends"),
	INSTRUMENTS_PROFILE(124, "profile"),
	INSTRUMENTS_COMMENTS(60, "commentary"),
	INSTRUMENTS_CONTRACTS(26, "contracts"),
	INSTRUMENTS_HOLDINGS(125, "holdings"),
	INSTRUMENTS_MARKETS(86, "markets"),
	INSTRUMENTS_CHART(61, "chart"),
	INSTRUMENTS_LANDSCAPE_CHART(-101, "chart/landscape-chart"),
	INSTRUMENTS_OVERVIEW_NATIVE_CHART(-100, "native-chart"),
	/**
	 * Shares id -100 with INSTRUMENTS_OVERVIEW_NATIVE_CHART, so getByScreenId(-100) always returns
	 * the native-chart constant declared before this one.
	 */
	INSTRUMENTS_OVERVIEW_LANDSCAPE_CHART(-100, "landscape-chart"),
	/**
	 * The empty screen name means NEWS_ARTICLE and ANALYSIS_ARTICLE carry no path here.
	 */
	NEWS_ARTICLE(-102,  ""),
	THIRD_PARTY_NEWS_ARTICLE(-103,  "/news/third-party-overview"),
	ANALYSIS_ARTICLE(-104,  ""),
	;

	private int screenId;
	private String screenName;

	AnalyticsScreens(int id, String name) {
		this.screenId = id;
		this.screenName = name;
	}

	public int getScreenId() {
		return screenId;
	}

	public String getScreenName() {
		return screenName;
	}

	/**
	 * Returns the first constant in declaration order whose id matches, or null when none does.
	 */
	public static AnalyticsScreens getByScreenId(int screenId) {
		for (AnalyticsScreens s : AnalyticsScreens.values()) {
			if (s.getScreenId() == screenId) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Returns the constant name, e.g. "MARKETS_ETFS", not the screen name.
	 */
	@Override
	public String toString() {
		return this.name();
	}
}

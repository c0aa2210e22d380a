/*
 * Lists the Realm model classes the migration manages: two lists of fully qualified class paths
 * and one list of simple names. MigrationDB loads each class from its path with Class.forName and
 * uses the last dot segment as the schema class name. It drops any existing schema class whose
 * simple name is missing from realmClassesNames. The names list holds the simple name of each of
 * the 36 paths, 11 complex and 25 simple, so a new model class needs an entry in a path list and
 * in the names list.
 */
package com.quaterex.investing_base.model.realm;

import java.util.Arrays;
import java.util.List;

public class RealmClassesManager {

	/**
	 * These are created in list order in the first creation pass, before any complex class.
	 * RealmQuoteItem, BottomMenuItemRealm, WatchedArticle and RecentlyQuotes are not dropped from
	 * an existing schema but patched in place, which keeps their stored data.
	 */
	public static List<String> simpleClasses = Arrays.asList("com.quaterex.investing_base.model.realm.realm_objects.portfolio.RealmQuoteItem",
			"com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums",
			"com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem",
			"com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow",
			"com.quaterex.investing.data.realm.realm_objects.RealmAnalysis",
			"com.quaterex.investing.data.realm.realm_objects.RealmNews",
			"com.quaterex.investing_base.model.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem",
			"com.quaterex.investing.data.realm.realm_objects.QuoteComponent",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.Author",
			"com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes",
			"com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm",
			"com.quaterex.investing.data.realm.realm_objects.CryptoItem",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData",
			"com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl",
			"com.quaterex.investing.data.realm.realm_objects.RealmICO",
			"com.quaterex.investing_base.model.realm.realm_objects.WatchedArticle",
			"com.quaterex.investing_base.model.responses.IcoCategory",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes",
			"com.quaterex.investing.data.realm.realm_objects.RealmCountryData",
			"com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry",
			"com.quaterex.investing_base.model.realm.realm_objects.RealmSavedArticle",
			"com.quaterex.investing_base.model.realm.realm_objects.RecentlyQuotes");

	/**
	 * These are created in list order after all simple and kept classes, so their link and list
	 * fields can find their target class in the schema. A class that links to another entry here
	 * needs that entry earlier in this list. RealmPortfolioItem is never dropped or recreated from
	 * this list; the migration trims and patches it instead.
	 */
	public static List<String> complexClasses = Arrays.asList("com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem",
			"com.quaterex.investing_base.model.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem",
			"com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData",
			"com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm",
			"com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm",
			"com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm",
			"com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo",
			"com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm",
			"com.quaterex.investing_base.model.realm.realm_objects.data_objects.Currencies",
			"com.quaterex.investing_base.model.realm.realm_objects.RecentItems");

	/**
	 * Simple names of all managed Realm classes
	 */
	public static List<String> realmClassesNames = Arrays.asList("RealmPortfolioItem", //complex
			"FedInfoItem", //complex
			"FedMonitorData", //complex
			"ScreenerCountriesRealm", //complex
			"PrimaryFiltersRealm", //complex
			"SecondaryFiltersRealm", //complex
			"StockScreenerDefines", //complex
			"CurrencyInfo", //complex
			"CurrencyRealm", //complex
			"Currencies", //complex
			"RecentItems", //complex
			"RealmQuoteItem", //simple
			"RealmPortfolioSums", //simple
			"RealmPositionItem", //simple
			"RealmTradeNow", //simple
			"RealmAnalysis", //simple
			"RealmNews", //simple
			"HikesDataItem", //simple
			"QuoteComponent", //simple
			"EconomicSearch", //simple
			"Author", //simple
			"PortfolioSortTypes", //simple
			"KeyValueRealm", //simple
			"CryptoItem", //simple
			"BottomMenuItemRealm", //simple
			"CurrencyData", //simple
			"RealmFlagUrl", //simple
			"RealmICO", //simple
			"WatchedArticle", //simple
			"IcoCategory", //simple
			"Sentiment", //simple
			"UserVotes", //simple
			"RealmCountryData", //simple
			"RealmPhoneCountry", //simple
			"RealmSavedArticle", //simple
			"RecentlyQuotes" //simple
	);
}

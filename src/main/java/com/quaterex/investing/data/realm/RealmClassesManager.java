/*
 * Keeps three hand-maintained lists of Realm model classes that MigrationDB reads during
 * migration: canonical names of simple classes, canonical names of complex classes, and the simple
 * names of every class the schema may hold. The first two lists decide which tables are dropped
 * and rebuilt, and in what order; the third decides which existing tables survive the initial
 * cleanup. A class missing from the first two is not built by migration, and a class missing from
 * the third is dropped at the start of it.
 */
package com.quaterex.investing.data.realm;

import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing.data.realm.realm_objects.PortfolioSortTypes;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl;
import com.quaterex.investing.data.realm.realm_objects.RealmICO;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;
import com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.realm.realm_objects.RecentItems;
import com.quaterex.investing.data.realm.realm_objects.RecentSearch;
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.realm.realm_objects.WatchedArticle;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Author;
import com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm;
import com.quaterex.investing.data.realm.realm_objects.data_objects.EconomicSearch;
import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedInfoItem;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.HikesDataItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;
import com.quaterex.investing.data.responses.IcoCategory;

import java.util.Arrays;
import java.util.List;

public class RealmClassesManager {

	/**
	 * Canonical names of classes that migrate drops and recreates empty, in list order, before the
	 * complex ones. RealmQuoteItem, BottomMenuItemRealm, WatchedArticle and RecentlyQuotes are
	 * exempt: they are patched in place and keep their rows. Each name is passed to Class.forName
	 * and also cut at its last dot for the schema name, so entries must be top-level classes;
	 * com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem, for example, gives
	 * the schema name RealmQuoteItem.
	 */
	public static List<String> simpleClasses = Arrays.asList(
			RealmQuoteItem.class.getCanonicalName(),
			RealmPortfolioSums.class.getCanonicalName(),
			RealmPositionItem.class.getCanonicalName(),
			RealmTradeNow.class.getCanonicalName(),
			RealmAnalysis.class.getCanonicalName(),
			RealmNews.class.getCanonicalName(),
			HikesDataItem.class.getCanonicalName(),
			PremarketQuote.class.getCanonicalName(),
			QuoteComponent.class.getCanonicalName(),
			EconomicSearch.class.getCanonicalName(),
			Author.class.getCanonicalName(),
			PortfolioSortTypes.class.getCanonicalName(),
			KeyValueRealm.class.getCanonicalName(),
			CryptoItem.class.getCanonicalName(),
			BottomMenuItemRealm.class.getCanonicalName(),
			CurrencyData.class.getCanonicalName(),
			RealmFlagUrl.class.getCanonicalName(),
			RealmICO.class.getCanonicalName(),
			WatchedArticle.class.getCanonicalName(),
			IcoCategory.class.getCanonicalName(),
			Sentiment.class.getCanonicalName(),
			UserVotes.class.getCanonicalName(),
			RealmCountryData.class.getCanonicalName(),
			RealmPhoneCountry.class.getCanonicalName(),
			RealmSavedArticle.class.getCanonicalName(),
			RecentlyQuotes.class.getCanonicalName(),
			RecentSearch.class.getCanonicalName(),
			PortfolioPremarketToggle.class.getCanonicalName()
	);

	/**
	 * Canonical names of classes that migrate removes before, and rebuilds after, both the simple
	 * classes and the kept ones, in list order each time. RealmPortfolioItem is skipped in both
	 * loops; it is patched in place and keeps only the five columns named in
	 * MigrationDB.isOneOfUndeletedFields, with the rest of its declared fields added back empty.
	 */
	public static List<String> complexClasses = Arrays.asList(
			RealmPortfolioItem.class.getCanonicalName(),
			FedInfoItem.class.getCanonicalName(),
			FedMonitorData.class.getCanonicalName(),
			ScreenerCountriesRealm.class.getCanonicalName(),
			PrimaryFiltersRealm.class.getCanonicalName(),
			SecondaryFiltersRealm.class.getCanonicalName(),
			StockScreenerDefines.class.getCanonicalName(),
			CurrencyInfo.class.getCanonicalName(),
            CurrencyRealm.class.getCanonicalName(),
            Currencies.class.getCanonicalName(),
			RecentItems.class.getCanonicalName()
	);

	/**
	 * Simple schema names checked at the start of migrate: any table whose name is absent is
	 * removed. The 39 entries are the simple names of the 28 simple and 11 complex classes above,
	 * kept in step by hand. If a kept class such as RecentlyQuotes were missing here, its table
	 * would be dropped and then recreated empty by handleUnDeletedClasses.
	 */
	public static List<String> realmClassesNames = Arrays.asList(
			"RealmPortfolioItem",
			"FedInfoItem",
			"FedMonitorData",
			"ScreenerCountriesRealm",
			"PrimaryFiltersRealm",
			"SecondaryFiltersRealm",
			"StockScreenerDefines",
			"CurrencyInfo",
            "CurrencyRealm",
            "Currencies",
			"RecentItems",
			"RecentSearch",
			"RealmQuoteItem",
			"RealmPortfolioSums",
			"RealmPositionItem",
			"RealmTradeNow",
			"RealmAnalysis",
			"RealmNews",
			"HikesDataItem",
			"PremarketQuote",
			"QuoteComponent",
			"EconomicSearch",
			"Author",
			"PortfolioSortTypes",
			"KeyValueRealm",
			"CryptoItem",
			"BottomMenuItemRealm",
			"CurrencyData",
			"RealmFlagUrl",
			"RealmICO",
			"WatchedArticle",
			"IcoCategory",
			"Sentiment",
			"UserVotes",
			"RealmCountryData",
			"RealmPhoneCountry",
			"RealmSavedArticle",
			"RecentlyQuotes",
			"PortfolioPremarketToggle"
	);


}

/*
 * Copies server responses into the app's Realm database and, for instrument attributes, into the
 * instruments dictionary content provider. Each public method opens the default Realm in
 * try-with-resources, so the instance is closed on return, and writes through executeTransaction
 * or an explicit begin/commit pair. Quote rows (QuoteComponent) are built by makeComponent. It
 * updates a stored row in place with live values from a Pairs_data, then fills descriptive
 * attributes from a dictionary cursor (initAttributesFromSQL) and then from a Pairs_attr
 * (initAttributesFromPairAttribute), so the latter wins where both set a field. Portfolio methods
 * keep RealmPortfolioItem rows, including one local watchlist flagged isLocal, with their sums,
 * positions and quote ids. Some lists, such as the bottom menu, sentiments, user votes, saved
 * articles and the fed monitor data, are replaced whole by deleting the class before inserting.
 */
package com.quaterex.investing.data.realm;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import org.apache.commons.lang3.StringUtils;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.BottomMenuItem;
import com.quaterex.investing.data.entities.CategoryObject;
import com.quaterex.investing.data.entities.Earning;
import com.quaterex.investing.data.entities.Screen;
import com.quaterex.investing.data.entities.HoldingsSums;
import com.quaterex.investing.data.entities.News;
import com.quaterex.investing.data.entities.Pairs_attr;
import com.quaterex.investing.data.entities.Pairs_data;
import com.quaterex.investing.data.entities.PortfolioQuotes;
import com.quaterex.investing.data.entities.Portfolios;
import com.quaterex.investing.data.entities.Positions;
import com.quaterex.investing.data.entities.SavedArticle;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.entities.TrendingPair;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.SavedItemsFilterEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.events.ReInitSiblingsEvent;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing.data.realm.realm_objects.EditionTrendingQuoteObject;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investing.data.realm.realm_objects.RecentSearch;
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.realm.realm_objects.WorldwideTrendingQuoteObject;
import com.quaterex.investing.data.realm.realm_objects.data_objects.BottomMenuItemRealm;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Currencies;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyData;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyInfo;
import com.quaterex.investing.data.realm.realm_objects.data_objects.CurrencyRealm;
import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Sentiment;
import com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes;
import com.quaterex.investing.data.realm.realm_objects.fed_rate_monitor_tool.FedMonitorData;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmQuoteItem;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.PrimaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.ScreenerCountriesRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.SecondaryFiltersRealm;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.StockScreenerDefines;
import com.quaterex.investing.data.responses.AllCurrenciesResponse;
import com.quaterex.investing.data.responses.ChartInitResponse;
import com.quaterex.investing.data.responses.FinancialsResponse;
import com.quaterex.investing.data.responses.CryptoResponses;
import com.quaterex.investing.data.responses.FlagResponse;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.data.responses.SentimentsResponse;
import com.quaterex.investing.data.responses.UserVotesResponse;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.data.responses.a_stock_screener.SecondaryFilters;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerData;
import com.quaterex.investing.helpers.AppUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is responsible for initializing models and store them into Realm database
 */
public class RealmInitManager {

	/**
	 * Realm field name used to find portfolio rows by id; the same id is passed to createObject as
	 * the primary key value, so a lookup with this name finds what createObject made.
	 */
	public static final String ID = "id";
	private static final String TAG = "RealmInitManager";

	/**
	 * Writes decimal precision, header subtext and the siblings-dropdown flag of one instrument
	 * into the dictionary row whose _id is the pair id, and can also replace that instrument's
	 * sibling rows. The update is only queued in ops here, and nothing reaches the provider until
	 * applyBatch runs below.
	 */
	public static void addMissingFieldsToPairAttr(Context context, Pairs_data pairsData) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		ArrayList<ContentProviderOperation> sibOps = new ArrayList<>();

		// Every later step reads pair_ID and other values from info_header, so a payload without
		// it is migrated first.
		if (pairsData.info_header == null) {
			pairsData.migrateData();
		}

		// Only non-empty values go into the ContentValues. A provider update leaves columns absent
		// from the values untouched, so an empty server string keeps the stored precision or
		// subtext instead of blanking it.
		ContentValues cv = new ContentValues();
		if (!TextUtils.isEmpty(pairsData.info_header.decimal_precision)) {
			cv.put("decimal_precision", pairsData.info_header.decimal_precision);
		}
		if (!TextUtils.isEmpty(pairsData.pair_innerpage_header_subtext)) {
			cv.put("pair_innerpage_header_subtext", pairsData.pair_innerpage_header_subtext);
		}
		// The flag is stored as 1 or 0; initAttributesFromSQL reads the same column back as true
		// only when it equals 1.
		cv.put("pair_innerpage_header_subtext_is_dropdown", pairsData.info_header.pair_innerpage_header_subtext_is_dropdown ? 1 : 0);
		ops.add(ContentProviderOperation.newUpdate(InvestingContract.InstrumentDict.CONTENT_URI).withValues(cv)
				.withSelection("_id = ? ", new String[]{pairsData.info_header.pair_ID + ""}).build());

		// Old siblings are deleted and both batches run only when the response lists siblings.
		// Otherwise only the attribute update in ops is applied, in the else branch below.
		if (pairsData.siblings_dropdown_menu != null && pairsData.siblings_dropdown_menu.size() > 0) {
			// clear old siblings stored
			context.getContentResolver().
					delete(InvestingContract.SiblingsDict.CONTENT_URI, "_id = ? ", new String[]{pairsData.info_header.pair_ID + ""});
			// Both batches run inside this callback, so they are applied only when
			// handlePairAttributes invokes it. The callback's attributes argument is not read
			// here.
			NetworkUtil.handlePairAttributes(context, attributes -> {

				// sibOps is still empty when it is passed here; whatever it holds after this call
				// becomes the second batch.
				pairsData.setSiblings(sibOps);
				try {
					// The attribute update runs before the siblings batch. If it throws, the
					// siblings batch and the event are both skipped and the exception is only
					// printed.
					context.getContentResolver().applyBatch("com.quaterex.investingCN.provider", ops);
					ContentProviderResult[] result = context.getContentResolver().applyBatch("com.quaterex.investingCN.provider", sibOps);
					// applyBatch returns one result per operation, so the event is posted only
					// when sibOps held at least one operation and the batch did not throw.
					if (result.length > 0) {
						EventBus.getDefault().post(new ReInitSiblingsEvent());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}, pairsData.siblings_dropdown_menu);
		} else {
			try {
				context.getContentResolver().applyBatch("com.quaterex.investingCN.provider", ops);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Creates or refreshes one portfolio row from a server Portfolios inside a single transaction.
	 * The realm captured by the lambda is the same instance executeTransaction passes in as
	 * realm1, so queries and createObject run inside that transaction.
	 */
	public static void addPortfolio(final Portfolios portfolios, RealmList<Long> quotesIds) {
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(realm1 -> {
				RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo(ID, portfolios.portfolio_id).findFirst();
				if (portfolioItem == null) {
					portfolioItem = realm.createObject(RealmPortfolioItem.class, portfolios.portfolio_id);
				}
				// Integer.MAX_VALUE lies above every order initPortfolios assigns; that method
				// numbers n portfolios from Integer.MAX_VALUE - n up to Integer.MAX_VALUE - 1. For
				// three portfolios those are MAX-3, MAX-2 and MAX-1, and a portfolio added here
				// gets MAX.
				portfolioItem.setOrder(Integer.MAX_VALUE);
				portfolioItem.setSymbols(portfolios.num_of_instruments);
				// A null quotesIds keeps whatever id list the row already has.
				if (quotesIds != null) {
					portfolioItem.setQuotesIds(quotesIds);
				}
				portfolioItem.setName(portfolios.portfolio_name);

				// Only a portfolioType of "position", in any letter case, maps to HOLDINGS. For
				// example "Position" becomes HOLDINGS, while "watchlist" or any other text becomes
				// WATCHLIST.
				String type = portfolios.portfolioType.equalsIgnoreCase("position") ? PortfolioTypesEnum.HOLDINGS.name() : PortfolioTypesEnum.WATCHLIST.name();
				portfolioItem.setType(type);
				portfolioItem.setLastUpdated(System.currentTimeMillis());

				ArrayList<HoldingsSums> sums = portfolios.portfolioSums;
				if (sums != null) {
					// initPortfolioSums reads only the first entry of the list and creates the
					// sums object inside this transaction.
					portfolioItem.setSums(initPortfolioSums(sums, realm1));
				}
				realm1.copyToRealmOrUpdate(portfolioItem);
			});
		}
	}

	/**
	 * Creates the local watchlist row, keyed by the PORTFOLIO_LOCAL screen id, in its own
	 * transaction, so it has to be called outside an open transaction. createObject fails for a
	 * primary key that already exists, which is why both callers first check that no isLocal row
	 * is stored.
	 */
	private static void createLocalWatchlist(Realm realm) {
		realm.executeTransaction(innerRealm -> {
			RealmPortfolioItem portfolioItem =
					innerRealm.createObject(RealmPortfolioItem.class, ScreenType.PORTFOLIO_LOCAL.getScreenId());
			portfolioItem.setLocal(true);
			portfolioItem.setType(PortfolioTypesEnum.WATCHLIST.name());
			// The new row starts with no quote ids; restoreLocalPortfolioState and
			// insertLocalWatchlist fill them later.
			portfolioItem.setQuotesIds(null);
		});
	}

	/**
	 * Creates the local watchlist portfolio item if it does not exist yet.
	 *
	 * @return boolean -  if we needed to create one
	 */
	public static boolean createLocalWatchlistIfMissing() {
		try (Realm realm = Realm.getDefaultInstance()) {
			// The check uses the isLocal flag rather than the PORTFOLIO_LOCAL id, matching how
			// restoreLocalPortfolioState and insertLocalWatchlist find the row.
			RealmPortfolioItem results = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
			if (results == null) {
				createLocalWatchlist(realm);
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the server's descriptive attributes of one instrument onto a QuoteComponent. A
	 * managed component has to be inside a write transaction, as it is when makeComponent or
	 * storeQuoteComponents calls this. The method dereferences instrument_screens and
	 * chart_timeframes directly, so both lists must be non-null, though either may be empty.
	 */
	public static void initAttributesFromPairAttribute(QuoteComponent component, Pairs_attr pairAttr) {
		component.setChart_link(pairAttr.chart_link);
		component.setPair_name(pairAttr.pair_name);
		component.setPair_type(pairAttr.pair_type);
		component.setPair_symbol(pairAttr.pair_symbol);
		component.setPair_session_type(pairAttr.pair_session_type);
		component.setUnderlying_pair_name_text(pairAttr.underlying_pair_name_text);
		component.setInternal_pair_type_code(pairAttr.internal_pair_type_code);
		component.setExchange_name(pairAttr.exchange_name);
		component.setExchange_flag(pairAttr.exchange_flag);
		component.setPair_table_row_main_text(pairAttr.pair_table_row_main_text);
		component.setPair_table_row_main_subtext(pairAttr.pair_table_row_main_subtext);
		// The header text is taken from search_main_text, the same source the cursor path uses for
		// this field, so both attribute paths give the same header.
		component.setPair_innerpage_header_text(pairAttr.search_main_text);
		component.setPair_innerpage_header_subtext(pairAttr.pair_innerpage_header_subtext);
		component.setPair_innerpage_quote_subtext(pairAttr.pair_innerpage_quote_subtext);
		component.setChart_default_timeframe(pairAttr.chart_default_timeframe);
		component.setDecimal_precision(pairAttr.decimal_precision);
		component.setSearch_main_text(pairAttr.search_main_text);
		component.setSearch_main_subtext(pairAttr.search_main_subtext);
		component.setSearch_main_longtext(pairAttr.search_main_longtext);
		component.setIs_cfd(pairAttr.is_cfd);
		component.setPair_ai_url(pairAttr.pair_ai_url);
		component.setPair_ai_uri(pairAttr.pair_ai_uri);
		component.setPair_ai_url_cid(pairAttr.pair_ai_url_cid);
		component.setPair_ai_overview(pairAttr.pair_ai_overview);
		component.setPair_ai_news(pairAttr.pair_ai_news);
		component.setPair_ai_analysis(pairAttr.pair_ai_analysis);
		component.setPair_ai_technical(pairAttr.pair_ai_technical);
		component.setPair_ai_comments(pairAttr.pair_ai_comments);
		component.setPair_ai_chart(pairAttr.pair_ai_chart);
		component.setPair_ai_earnings(pairAttr.pair_ai_earning);
		component.setCurrency_in(pairAttr.currency_in);

		component.setZmqIsOpen(pairAttr.zmqIsOpen);
		component.setExchange_ID(pairAttr.exchange_ID);
		component.setDfp_SectionInstrument(pairAttr.dfp_SectionInstrument);
		component.setExchange_flag_ci(pairAttr.exchange_flag_ci);

		component.setExcludeFromHoldings(pairAttr.excludeFromHoldings);

		component.setEarning_alert(pairAttr.earning_alert);

		component.setChart_tfs(pairAttr.chart_tfs);
		component.setPoint_value_cur(pairAttr.point_value_cur);
		component.setPoint_value_num(pairAttr.point_value_num);

		// The Integer list is copied through an array into a new RealmList, so the component does
		// not keep a reference to the response's list.
		component.setInstrument_screens(new RealmList<>(pairAttr.instrument_screens.toArray(new Integer[pairAttr.instrument_screens.size()])));

		component.setCurrency_sym(pairAttr.currency_sym);
		component.setHasSiblings(pairAttr.pair_innerpage_header_subtext_is_dropdown);


		component.setRf_reporting_currency(pairAttr.rf_reporting_currency);

		component.setExp_t(pairAttr.exp_t);
		component.setDfpSection(pairAttr.dfp_Section);

		// Same copy as the screens list, here for the string timeframe codes.
		component.setChart_timeframes(new RealmList<>(pairAttr.chart_timeframes.toArray(new String[pairAttr.chart_timeframes.size()])));

		// a null value keeps the previously stored flag
		if (pairAttr.isIndexInstrument != null) {
			component.setIndexInstrument(pairAttr.isIndexInstrument);
		}
	}

	/**
	 * @param component QuoteComponent
	 * @param cursor    cursor
	 * @return if cursor is not empty returns true
	 */
	public static boolean initAttributesFromSQL(QuoteComponent component, Cursor cursor) {
		// Reads only the first row of the cursor, looking each column up by name. Any exception
		// while reading is printed, logged to Crashlytics and turns the result into false. Fields
		// set before the failing column keep their new values, and a null or empty cursor leaves
		// the component untouched.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			try {
				component.setChart_link(cursor.getString(cursor.getColumnIndex("chart_link")));
				component.setPair_name(cursor.getString(cursor.getColumnIndex("pair_name")));
				component.setPair_type(cursor.getString(cursor.getColumnIndex("pair_type")));
				component.setPair_symbol(cursor.getString(cursor.getColumnIndex("pair_symbol")));
				component.setPair_session_type(cursor.getString(cursor.getColumnIndex("pair_session_type")));
				component.setUnderlying_pair_name_text(cursor.getString(cursor.getColumnIndex("underlying_pair_text")));
				component.setInternal_pair_type_code(cursor.getString(cursor.getColumnIndex("internal_pair_type_code")));
				component.setExchange_name(cursor.getString(cursor.getColumnIndex("exchange_name")));
				component.setExchange_flag(cursor.getString(cursor.getColumnIndex("exchange_falg")));
				component.setPair_table_row_main_text(cursor.getString(cursor.getColumnIndex("pair_table_row_main_text")));
				component.setPair_table_row_main_subtext(cursor.getString(cursor.getColumnIndex("pair_table_row_main_subtext")));
				component.setPair_innerpage_header_text(cursor.getString(cursor.getColumnIndex("search_main_text")));
				component.setPair_innerpage_header_subtext(cursor.getString(cursor.getColumnIndex("pair_innerpage_header_subtext")));
				component.setPair_innerpage_quote_subtext(cursor.getString(cursor.getColumnIndex("pair_innerpage_quote_subtext")));
				component.setChart_default_timeframe(cursor.getString(cursor.getColumnIndex("chart_default_timeframe")));
				component.setDecimal_precision(cursor.getString(cursor.getColumnIndex("decimal_precision")));
				component.setSearch_main_text(cursor.getString(cursor.getColumnIndex("search_main_text")));
				component.setSearch_main_subtext(cursor.getString(cursor.getColumnIndex("search_main_subtext")));
				component.setSearch_main_longtext(cursor.getString(cursor.getColumnIndex("search_main_longtext")));
				// is_cfd is an integer column; any non-zero value counts as true.
				component.setIs_cfd(cursor.getInt(cursor.getColumnIndex("is_cfd")) != 0);
				component.setPair_ai_url(cursor.getString(cursor.getColumnIndex("pair_ai_url")));
				component.setPair_ai_uri(cursor.getString(cursor.getColumnIndex("pair_ai_uri")));
				component.setPair_ai_url_cid(cursor.getString(cursor.getColumnIndex("pair_ai_url_cid")));
				component.setPair_ai_overview(cursor.getString(cursor.getColumnIndex("pair_ai_overview")));
				component.setPair_ai_news(cursor.getString(cursor.getColumnIndex("pair_ai_news")));
				component.setPair_ai_analysis(cursor.getString(cursor.getColumnIndex("pair_ai_analysis")));
				component.setPair_ai_technical(cursor.getString(cursor.getColumnIndex("pair_ai_technical")));
				component.setPair_ai_comments(cursor.getString(cursor.getColumnIndex("pair_ai_comments")));
				component.setPair_ai_chart(cursor.getString(cursor.getColumnIndex("pair_ai_chart")));
				component.setPair_ai_earnings(cursor.getString(cursor.getColumnIndex("pair_ai_earning")));
				component.setCurrency_in(cursor.getString(cursor.getColumnIndex("currency_in")));
				component.setZmqIsOpen(cursor.getString(cursor.getColumnIndex("is_open_exch_socket")));
				component.setExchange_ID(cursor.getString(cursor.getColumnIndex("exchange_id")));
				component.setDfp_SectionInstrument(cursor.getString(cursor.getColumnIndex("dfp_SectionInstrument")));
				component.setExchange_flag_ci(cursor.getString(cursor.getColumnIndex("exchange_flag_ci")));
				component.setExcludeFromHoldings(cursor.getString(cursor.getColumnIndex("exclude_from_holdings")));

				component.setEarning_alert(cursor.getString(cursor.getColumnIndex("earning_alert")));
				component.setChart_tfs(cursor.getString(cursor.getColumnIndex("chart_tfs")));

				component.setRf_reporting_currency(cursor.getString(cursor.getColumnIndex("rf_reporting_currency")));
				component.setPoint_value_cur(cursor.getString(cursor.getColumnIndex("point_value_sign")));
				component.setPoint_value_num(cursor.getString(cursor.getColumnIndex("point_value_num")));
				component.setCurrency_sym(cursor.getString(cursor.getColumnIndex("currency_sym")));

				component.setExp_t(cursor.getString(cursor.getColumnIndex("exp_t")));
				component.setDfpSection(cursor.getString(cursor.getColumnIndex("dfp_Section")));

				// Mirrors the 1/0 value addMissingFieldsToPairAttr writes; only exactly 1 means
				// the instrument has siblings.
				component.setHasSiblings(cursor.getInt(cursor.getColumnIndex("pair_innerpage_header_subtext_is_dropdown")) == 1);

				// is_index is stored as text and only the exact string "true" counts. A null value
				// throws into the outer catch, so the method returns false.
				component.setIndexInstrument(cursor.getString(cursor.getColumnIndex("is_index")).equals("true"));

				// A null timeframe column keeps the component's existing timeframes. Otherwise a
				// value such as "1,5,60" becomes the list ["1","5","60"].
				String chartTimeFrames = cursor.getString(cursor.getColumnIndex("chart_timeframes"));
				if (chartTimeFrames != null) {
					component.setChart_timeframes(initInstrumentChartTimeFrames(chartTimeFrames));
				}

				// This inner try keeps a bad screen list from failing the whole read. For example,
				// "1,2,abc" throws on "abc", the screens are left as they were, and the method
				// still returns true.
				try {
					String instrument_screens = cursor.getString(cursor.getColumnIndex("instrument_screens"));
					String[] screenIds = instrument_screens.split(",");
					List<Integer> screensArray = new ArrayList<>();
					for (int i = 0; i < screenIds.length; i++) {
						final int screenId = Integer.parseInt(screenIds[i]);
						// Ids rejected by AppUtils.isValidInstrumentScreen are dropped, so only
						// recognised screens reach the component; the kept ids stay in their
						// stored order.
						if (AppUtils.isValidInstrumentScreen(screenId)) {
							screensArray.add(Integer.parseInt(screenIds[i]));
						}
					}
					component.setInstrument_screens(new RealmList<>(screensArray.toArray(new Integer[screensArray.size()])));

				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);

			}
		}
		return false;
	}

	/**
	 * Replaces the stored bottom menu with the given items. The delete and the insert are two
	 * separate transactions, so a reader between them sees an empty menu.
	 */
	public static void initBottomMenuItems(final List<BottomMenuItem> bottomMenuItems) {
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction((r) -> r.delete(BottomMenuItemRealm.class));
			RealmList<BottomMenuItemRealm> itemsList = new RealmList<>();
			for (BottomMenuItem item : bottomMenuItems) {
				// Null entries in the server list are skipped rather than stored as empty tabs.
				if (item == null) continue;
				BottomMenuItemRealm bottomMenu = new BottomMenuItemRealm();
				bottomMenu.setMmt(item.mmt_ID);
				bottomMenu.setTabName(item.display_text_menu);
				itemsList.add(bottomMenu);
			}
			realm.executeTransaction((r) -> r.copyToRealmOrUpdate(itemsList));
		}
	}

	/**
	 * Stores a page of crypto rows with a running order. With addToTop the whole table is cleared
	 * and numbering restarts at 0. Otherwise the rows are appended after the highest stored order,
	 * so if the stored maximum is 19 the new rows get 20, 21 and so on. A country id missing from
	 * flagsUrlsMap gives a null flag URL.
	 */
	public static void initCryptoData(final List<CryptoResponses.CryptoItem> list, Map<String, String> flagsUrlsMap, boolean addToTop) {
		RealmList<CryptoItem> realmlist = new RealmList<>();
		try (Realm realm = Realm.getDefaultInstance()) {
			int startingOrder;
			if (!addToTop) {
				Number maxOrder = realm.where(CryptoItem.class).max("order");
				// max returns null on an empty table, which starts the numbering at 0.
				startingOrder = maxOrder == null ? 0 : maxOrder.intValue() + 1;
			} else {
				// The clear runs in its own transaction before the new rows are built, so a later
				// failure leaves the table empty.
				realm.executeTransaction(innerRealm -> innerRealm.delete(CryptoItem.class));
				startingOrder = 0;
			}
			for (CryptoResponses.CryptoItem item : list) {
				CryptoItem realmItem = new CryptoItem();
				realmItem.setId(item.id);
				realmItem.setName(item.name);
				realmItem.setPairId(item.pair_id);
				realmItem.setCountryId(item.country_id);
				realmItem.setFlagUrl(flagsUrlsMap.get(item.country_id));

				realmItem.setPriceUsd(item.inst_price_usd);
				realmItem.setChange1d(item.change_percent_1d);
				realmItem.setChange1dColor(item.change_percent_1d_color);
				realmItem.setChange7d(item.change_percent_7d);
				realmItem.setChange7dColor(item.change_percent_7d_color);
				realmItem.setSymbol(item.cross_rates_name);

				realmItem.setPriceBtc(item.inst_price_btc);
				realmItem.setMarketCap(item.inst_market_cap);
				realmItem.setVolume(item.volume_24h_usd);
				realmItem.setTotalVolume(item.total_volume);
				realmItem.setOrder(startingOrder);
				realmlist.add(realmItem);

				startingOrder++;
			}
			realm.executeTransaction((r) -> r.copyToRealmOrUpdate(realmlist));
		}
	}

	/**
	 * Keeps one Currencies row per language id. A stored row for langId is deleted in its own
	 * transaction, then a fresh unmanaged object is built and copied in with a second transaction.
	 */
	public static void initCurrencyConverterData(List<AllCurrenciesResponse.CurrenciesList> data, int langId) {
		try (Realm realm = Realm.getDefaultInstance()) {
			Currencies currencies = realm.where(Currencies.class).equalTo("id", langId).findFirst();
			if (currencies == null) {
				currencies = new Currencies();
				currencies.setId(langId);
			} else {
				realm.beginTransaction();
				currencies.deleteFromRealm();
				realm.commitTransaction();
				currencies = new Currencies();
				currencies.setId(langId);
			}

			RealmList<CurrencyRealm> currenciesWithNullData = new RealmList<>();
			for (AllCurrenciesResponse.CurrenciesList currenciesList : data) {
				// Only currency groups that carry data are kept; a group whose data is null is
				// left out of the stored list altogether.
				if (currenciesList.data != null) {
					CurrencyRealm currencyRealm = new CurrencyRealm();
					// The realmSet$ accessors are called directly on unmanaged objects, which
					// behaves like ordinary field assignment before copyToRealmOrUpdate copies the
					// graph.
					currencyRealm.realmSet$name(currenciesList.name);
					currencyRealm.realmSet$order(currenciesList.order);
					RealmList<CurrencyInfo> list = new RealmList<>();

					for (AllCurrenciesResponse.CurrenciesInfo currenciesInfo : currenciesList.data) {
						list.add(makeCurrencyObject(currenciesInfo));
					}
					currencyRealm.realmSet$data(list);

					currenciesWithNullData.add(currencyRealm);
				}
			}
			currencies.realmSet$data(currenciesWithNullData);
			realm.beginTransaction();
			realm.copyToRealmOrUpdate(currencies);
			realm.commitTransaction();
		}
	}

	/**
	 * A null argument changes nothing. Otherwise the delete and the copy share one transaction, so
	 * readers never see an empty table and a failed copy rolls back the delete too.
	 */
	public static void initFedRateMonitorTool(final FedMonitorData fedMonitorData) {
		if (fedMonitorData == null) return;
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(innerRealm -> {
				innerRealm.delete(FedMonitorData.class);
				innerRealm.copyToRealmOrUpdate(fedMonitorData);
			});
		}
	}

	/**
	 * Upserts flag URLs keyed by country id without removing flags the response omits. country_ID
	 * is parsed as a long, so a non-numeric id throws and executeTransaction cancels the whole
	 * batch.
	 */
	public static void initFlags(List<FlagResponse.FlagItem> data) {
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(innerRealm -> {
				RealmList<RealmFlagUrl> realmUrls = new RealmList<>();
				for (FlagResponse.FlagItem flagUrl : data) {
					RealmFlagUrl realmFlagUrl = new RealmFlagUrl();
					realmFlagUrl.setId(Long.parseLong(flagUrl.country_ID));
					realmFlagUrl.setUrl(flagUrl.flag_image_32x32);
					realmUrls.add(realmFlagUrl);
				}
				innerRealm.copyToRealmOrUpdate(realmUrls);
			});
		}
	}

	/**
	 * Builds one managed position row from a server Positions with createObject. The caller
	 * therefore must already hold a write transaction on this thread, as initHoldingsPositions
	 * does. Every "Short" display field falls back to its full value when the server omits it.
	 */
	private static RealmPositionItem initHoldingPosition(final Positions position, long portfolioId) {
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmPositionItem item = realm.createObject(RealmPositionItem.class);
			item.setRowId(position.row_id);
			item.setStockSymbol(position.StockSymbol);
			item.setCurrency(position.isCurrency);
			item.setName(position.Name);
			item.setExchangeName(position.ExchangeName);
			item.setType(position.type);
			// Amount is parsed to a double while the unparsed text is kept for the short form. For
			// example, with Amount "1500" and no AmountShort the row gets 1500.0 and "1500".
			item.setAmount(Double.parseDouble(position.Amount));
			item.setAmountShort(position.AmountShort == null ? position.Amount : position.AmountShort);
			item.setPositionMarketValue(position.PositionMarketValue);
			item.setPositionMarketValueShort(position.PositionMarketValueShort == null ? position.PositionMarketValue : position.PositionMarketValueShort);
			item.setPositionCurrencySign(position.PositionCurrencySign);
			item.setPositionId(position.row_id);
			item.setPairId(position.pair_id);
			// OpenTime is parsed as a long, so a missing or non-numeric value throws and the
			// caller's transaction is cancelled.
			item.setOpenTime(Long.parseLong(position.OpenTime));
			item.setOpenPrice(position.OpenPrice);
			item.setPositionDailyPL(position.PositionDailyPL);
			item.setPositionDailyPLShort(position.PositionDailyPLShort == null ? position.PositionDailyPL : position.PositionDailyPLShort);
			item.setPositionDailyPLPerc(position.PositionDailyPLPerc);
			item.setPositionDailyPLColor(position.PositionDailyPLColor);
			item.setOpenPL(position.OpenPL);
			item.setOpenPLShort(position.OpenPLShort == null ? position.OpenPL : position.OpenPLShort);
			item.setOpenPLColor(position.OpenPLColor);
			item.setOpenPLPerc(position.OpenPLPerc);
			// A missing CloseDate is stored as -1, which marks a position with no close date.
			item.setCloseDate(position.CloseDate == null ? -1 : Long.parseLong(position.CloseDate));
			item.setClosePrice(position.ClosePrice);
			item.setNetPL(position.NetPL);
			item.setNetPLShort(position.NetPLCnvShort == null ? position.NetPL : position.NetPLCnvShort);
			item.setNetPLCurrencySign(position.NetPLCurrencySign);
			item.setNetPLPerc(position.PLpercent);

			item.setNetPLColor(position.NetPLColor);
			item.setNetPLPercColor(position.PLpercentColor);
			// Leverage is written only when present, so without it the row keeps the field's
			// default.
			if (position.leverage != null) {
				item.setLeverage(Integer.parseInt(position.leverage));
			}


			item.setPointValue(position.point_value);
			item.setNumberOfPositions((int) position.NumberOfPositions);
			item.setCost(position.Cost);
			item.setCostShort(position.CostShort == null ? position.Cost : position.CostShort);
			// The portfolio id is stored as text, so 12 becomes "12".
			item.setPortfolioId(portfolioId + "");
			item.setPointValueRaw(position.point_value_raw);
			item.setAvgPrice(position.AvgPrice);
			item.setCommission(position.commission);
			return item;
		}
	}

	/**
	 * Rebuilds the sums and positions of one holdings portfolio from the first data entry of the
	 * response. Nothing is written when no portfolio row has the id holdingIds. A fresh sums
	 * object is created on every call and replaces the previous link.
	 */
	public static void initHoldingsPositions(final GetPortfoliosResponse response, long holdingIds, boolean isSubPositinons) {
		try (Realm realm = Realm.getDefaultInstance()) {

			final GetPortfoliosResponse.PortfolioScreenData screenData = response.data.get(0).screen_data;
			RealmList<RealmPositionItem> realmPositionItems = new RealmList<>();

			final RealmPortfolioItem parentItem = realm.where(RealmPortfolioItem.class)
					.equalTo(ID, holdingIds)
					.findFirst();
			if (parentItem == null) {
				return;
			}
			realm.executeTransaction(realm1 -> {
				RealmPortfolioSums sums = realm.createObject(RealmPortfolioSums.class);
				sums.setCurrSign(screenData.CurrSign);
				sums.setOpenPLColor(screenData.OpenPLColor);
				sums.setDailyPLColor(screenData.DailyPLColor);
				sums.setMarketValueShort(screenData.MarketValueShort);
				sums.setOpenPLShort(screenData.OpenPLShort);
				sums.setOpenPL(screenData.OpenPL);
				sums.setDailyPLShort(screenData.DailyPLShort);
				sums.setMarketValue(screenData.MarketValue);
				sums.setDailyPLPerc(screenData.DailyPLPerc);
				sums.setOpenPLPerc(screenData.OpenPLPerc);
				sums.setDailyPL(screenData.DailyPL);
				sums.setClosedPLSum(screenData.ClosedPLSum);
				sums.setClosedPLSumColor(screenData.ClosedPLSumColor);
				parentItem.setSums(sums);

				// Sub-positions are added without deleting anything. The main-position path first
				// deletes every stored RealmPositionItem, including those of other portfolios and
				// those linked as sub-positions, and then rebuilds this portfolio's list.
				if (isSubPositinons) {
					for (Positions position : screenData.positions) {
						realmPositionItems.add(initHoldingPosition(position, holdingIds));
					}
					parentItem.setSubPositions(realmPositionItems);
				} else {
					realm.delete(RealmPositionItem.class);
					for (Positions position : screenData.positions) {
						realmPositionItems.add(initHoldingPosition(position, holdingIds));
					}
					parentItem.setMainPositions(realmPositionItems);
				}
				realm.copyToRealmOrUpdate(parentItem);
			});

		}
	}

	/**
	 * Splits a comma-separated timeframe string into a RealmList, for example "1,5,60" into three
	 * entries. An empty string yields one empty entry, because split returns the whole input when
	 * no separator is found.
	 */
	private static RealmList<String> initInstrumentChartTimeFrames(String chartTimeFrames) {
		RealmList<String> realmList = new RealmList<>();
		realmList.addAll(Arrays.asList(chartTimeFrames.split(",")));
		return realmList;
	}

	/**
	 * Refreshes the quotes of one portfolio and returns the ids of pairs that still have no pair
	 * name afterwards, so the caller can fetch their attributes. An unknown portfolio id returns
	 * an empty list and writes nothing. The portfolio's quote ids are replaced by the response's
	 * ids in response order.
	 */
	public static ArrayList<String> initPortfolioQuotes(final ScreenDataResponse response, long portfolioId, final InvestingApplication mApp, boolean insertFromCursor) {
		ArrayList<String> missingPairsList = new ArrayList<>();
		try (Realm realm = Realm.getDefaultInstance()) {
			ScreenDataResponse.Data screen = response.data.get(0);

			final RealmPortfolioItem parentItem = realm.where(RealmPortfolioItem.class)
					.equalTo(ID, portfolioId)
					.findFirst();
			if (parentItem == null) {
				return missingPairsList;
			}

			RealmList<QuoteComponent> realmComponents = new RealmList<>();

			int pairsCount = screen.screen_data.pairs_data.size();
			RealmList<Long> quotesIds = new RealmList<>();

			realm.executeTransaction(innerRealm -> {

				// Attributes come from the dictionary cursor when the response has no pairs_attr
				// or insertFromCursor is set. Otherwise pairs_attr is matched by index, so
				// pairs_attr.get(i) must describe pairs_data.get(i).
				boolean isFromCursor = screen.screen_data.pairs_attr == null || screen.screen_data.pairs_attr.size() <= 0 || insertFromCursor;
				Cursor cursor = null;
				for (int i = 0; i < pairsCount; i++) {
					quotesIds.add(Long.valueOf(screen.screen_data.pairs_data.get(i).pair_ID));
					if (isFromCursor) {
						// One dictionary query per pair; the cursor is closed right after
						// makeComponent so that cursors do not pile up over a long list.
						cursor = mApp.getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{screen.screen_data.pairs_data.get(i).pair_ID + ""}, null);
					}

					QuoteComponent component = makeComponent(screen.screen_data.pairs_data.get(i),
							isFromCursor ? null : screen.screen_data.pairs_attr.get(i), isFromCursor ? cursor : null, innerRealm, mApp);
					if (cursor != null) {
						cursor.close();
					}
					// A pair with no name means neither source supplied one. For example, an id
					// missing from the dictionary gives an empty cursor, so initAttributesFromSQL
					// sets nothing.
					if (component != null && !TextUtils.isEmpty(component.getPair_name())) {
						realmComponents.add(component);
					} else {
						missingPairsList.add(screen.screen_data.pairs_data.get(i).pair_ID + "");
					}
				}

				// Only the first trade-now entry is kept. initSingleTradeNow creates it with
				// createObject, which works here because this code runs inside the transaction.
				if (screen.screen_data != null && screen.screen_data.tradenow != null && screen.screen_data.tradenow.get(0) != null) {
					parentItem.setTradenow(initSingleTradeNow(screen.screen_data.tradenow.get(0)));
				}
				parentItem.setQuotesIds(quotesIds);
				realm.copyToRealmOrUpdate(realmComponents);
				realm.copyToRealmOrUpdate(parentItem);
			});
		}
		return missingPairsList;
	}

	/**
	 * Builds a managed sums object from the first HoldingsSums entry only, so it has to run inside
	 * a write transaction on realm. Any further entries in the list are ignored.
	 */
	private static RealmPortfolioSums initPortfolioSums(ArrayList<HoldingsSums> sums, Realm realm) {
		RealmPortfolioSums realmSums = realm.createObject(RealmPortfolioSums.class);
		realmSums.setCurrSign(sums.get(0).CurrSign);
		realmSums.setOpenPLColor(sums.get(0).OpenPLColor);
		realmSums.setDailyPLColor(sums.get(0).DailyPLColor);
		realmSums.setMarketValueShort(sums.get(0).MarketValueShort);
		realmSums.setOpenPLShort(sums.get(0).OpenPLShort);
		realmSums.setOpenPL(sums.get(0).OpenPL);
		realmSums.setDailyPLShort(sums.get(0).DailyPLShort);
		realmSums.setMarketValue(sums.get(0).MarketValue);
		realmSums.setDailyPLPerc(sums.get(0).DailyPLPerc);

		realmSums.setOpenPLPerc(sums.get(0).OpenPLPerc);
		realmSums.setDailyPL(sums.get(0).DailyPL);

		return realmSums;
	}

	public static void initPortfolios(final ArrayList<Portfolios> portfolios, boolean addQuotesIds, final InvestingApplication mApp) {

		final Map<Long, List<Long>> quotesIdsMap = new HashMap<>();
		// A one-element array lets the transaction lambda clear the flag once the widget portfolio
		// has been chosen.
		final boolean[] isFirstUser = {false};

		try (Realm realm = Realm.getDefaultInstance()) {

			// Only server portfolios count; the local watchlist is excluded. With none stored,
			// this is treated as a first user. The quote-id map is built either way, so the first
			// sync after sign-in stores each watchlist's quotes too.
			RealmResults<RealmPortfolioItem> portfolioItems = realm.where(RealmPortfolioItem.class).equalTo("isLocal", false).findAll();
			// first user
			if (portfolioItems.size() < 1) {
				isFirstUser[0] = true;
			}
				// Quote ids are collected per portfolio id before sorting, so the map is
				// independent of list order. A later portfolio with the same id replaces the
				// earlier entry.
				for (Portfolios portfolioItem : portfolios) {
					List<Long> quotesIdsList = new ArrayList<>();
					for (PortfolioQuotes quotes : portfolioItem.pairs_data) {
						quotesIdsList.add(quotes.pair_ID);
					}
					quotesIdsMap.put(portfolioItem.portfolio_id, quotesIdsList);
				}

			// Orders are assigned in the list's order after AppUtils.sortPortfolios, so that sort
			// decides the stored order.
			AppUtils.sortPortfolios(portfolios);

			realm.executeTransaction(realm1 -> {
				if (portfolios != null) {
					// Starts at Integer.MAX_VALUE minus the count, so n portfolios take MAX-n
					// through MAX-1 without overflow. With 4 portfolios the first gets MAX-4 and
					// the last MAX-1.
					int startingOrder = Integer.MAX_VALUE - portfolios.size();
					RealmList<RealmPortfolioItem> realmItems = new RealmList<>();


					for (Portfolios portfolioItem : portfolios) {

						// Try to find any previously created item with the same id - if the item was just created, this will
						// not find anything. If it was a refresh, we'll find the item.
						final RealmQuery<RealmPortfolioItem> realmQuery = realm.where(RealmPortfolioItem.class);
						RealmPortfolioItem realmItem = realmQuery.equalTo(ID, portfolioItem.portfolio_id).findFirst();


						// If we couldn't find anything, it means we need to create the element
						if (realmItem == null) {
							realmItem = realm.createObject(RealmPortfolioItem.class, portfolioItem.portfolio_id);
							// On a first sync only the first newly created watchlist, meaning any
							// type other than "position", becomes the widget portfolio. Clearing
							// the flag stops later ones from taking it.
							if (isFirstUser[0] && !portfolioItem.portfolioType.equalsIgnoreCase("position")) {
								isFirstUser[0] = false;
								//set portfolio in first user.
								realmItem.setWidgetPortfolio(true);
							}

						}


						realmItem.setOrder(startingOrder);
						realmItem.setSymbols(portfolioItem.num_of_instruments);

						// Without addQuotesIds, or with no map entry, the stored id list is kept
						// as it is.
						if (addQuotesIds && quotesIdsMap.containsKey(portfolioItem.portfolio_id)) {
							RealmList<Long> quotesIds = new RealmList<>();
							quotesIds.addAll(quotesIdsMap.get(portfolioItem.portfolio_id));
							realmItem.setQuotesIds(quotesIds);
						}

						realmItem.setName(portfolioItem.portfolio_name);

						String type = portfolioItem.portfolioType.equalsIgnoreCase("position") ? PortfolioTypesEnum.HOLDINGS.name() : PortfolioTypesEnum.WATCHLIST.name();
						realmItem.setType(type);
						realmItem.setLastUpdated(System.currentTimeMillis());

						ArrayList<HoldingsSums> sums = portfolioItem.portfolioSums;
						if (sums != null) {
							realmItem.setSums(initPortfolioSums(sums, realm1));
						}

						realmItems.add(realmItem);
						startingOrder++;

					}

					realm1.copyToRealmOrUpdate(realmItems);
					// Widgets are told to refresh while the transaction is still open, after all
					// rows have been copied.
					mApp.updateWidgets(true);
				}
			});
		}
	}

	/**
	 * @param pairsData - component data from server
	 * @param context   - context
	 * @return boolean   !!! not 100% identical to makeComponent().
	 */
	public static boolean initQuoteComponent(Pairs_data pairsData, final Context context) {
		// The migration has to run first, since both the query and the component key read
		// info_header.pair_ID.
		if (pairsData.info_header == null) {
			pairsData.migrateData();
		}
		// A one-element array lets the transaction lambda hand the cursor read result back out. It
		// stays false when the query returns a null cursor.
		final boolean[] isSuccess = {false};

		Cursor cursor = context.getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{pairsData.info_header.pair_ID + ""}, null);
		if (cursor != null) {
			cursor.moveToFirst();

			try (Realm otherRealm = Realm.getDefaultInstance()) {

				otherRealm.executeTransaction(realm -> {
					// Unlike makeComponent, a missing row is built as an unmanaged object with
					// both componentId and id set. Point value, premarket, sentiment, fund and
					// language fields are not written, and attributes always come from the
					// dictionary cursor.
					QuoteComponent realmComponent = otherRealm.where(QuoteComponent.class)
							.equalTo("componentId", Long.valueOf(pairsData.info_header.pair_ID))
							.findFirst();

					if (realmComponent == null) {
						realmComponent = new QuoteComponent();
						realmComponent.setComponentId(pairsData.info_header.pair_ID);
						realmComponent.setId(pairsData.info_header.pair_ID);
					}
					realmComponent.setLast(pairsData.info_header.last);
					realmComponent.setChange(pairsData.info_header.change);
					realmComponent.setChange_precent(pairsData.info_header.change_precent);
					realmComponent.setExtended_price(pairsData.info_header.extended_price);
					realmComponent.setExtended_change(pairsData.info_header.extended_change);
					realmComponent.setExtended_change_percent(pairsData.info_header.extended_change_percent);
					realmComponent.setExtended_shown_datetime(pairsData.info_header.extended_shown_datetime);
					realmComponent.setExtended_shown_unixtime(pairsData.info_header.extended_shown_unixtime);
					realmComponent.setExtended_hours_show_data(pairsData.info_header.extended_hours_show_data);
					realmComponent.setPair_change_color(pairsData.info_header.pair_change_color);
					realmComponent.setExtended_change_color(pairsData.info_header.extended_change_color);
					realmComponent.setLocalized_last_step_arrow(pairsData.info_header.localized_last_step_arrow);
					realmComponent.setExtended_localized_last_step_arrow(pairsData.info_header.extended_localized_last_step_arrow);
					realmComponent.setExchange_is_open(pairsData.info_header.exchange_is_open);
					realmComponent.setLast_timestamp(pairsData.info_header.last_timestamp);
					realmComponent.setLast_close_value(pairsData.last_close_value);
					realmComponent.setOpen(pairsData.open);
					realmComponent.setBond_coupon(pairsData.bond_coupon);
					realmComponent.setDay_range(pairsData.day_range);
					realmComponent.setLow(pairsData.low);
					realmComponent.setHigh(pairsData.high);
					realmComponent.setA52_week_range(pairsData.a52_week_range);
					realmComponent.setA52_week_low(pairsData.a52_week_low);
					realmComponent.setA52_week_high(pairsData.a52_week_high);
					realmComponent.setBond_price_range(pairsData.bond_price_range);
					realmComponent.setBond_price(pairsData.bond_price);
					realmComponent.setTechnical_summary_color(pairsData.technical_summary_color);
					realmComponent.setTechnical_summary_text(pairsData.technical_summary_text);
					realmComponent.setEq_beta(pairsData.eq_beta);
					realmComponent.setEq_pe_ratio(pairsData.eq_pe_ratio);
					realmComponent.setEq_dividend(pairsData.eq_dividend);
					realmComponent.setEq_market_cap(pairsData.eq_market_cap);
					// The result reflects only the dictionary read. The component is saved with
					// its fresh live values even when the read fails or finds no row.
					isSuccess[0] = initAttributesFromSQL(realmComponent, cursor);
					realm.copyToRealmOrUpdate(realmComponent);

				});

			}
			cursor.close();
		}
		return isSuccess[0];
	}

	/**
	 * Stores the quotes of a screen, in screen order, with their attributes from the instruments
	 * dictionary. The program keeps no per-screen list, so the screen id is not stored.
	 */
	public static void initQuoteComponents(final List<Pairs_data> pairsData, long screenId, final int langId, final Context context) {
		storeQuoteComponents(pairsData, null, context);
	}

	/**
	 * Stores the quotes of a screen, in screen order, with the attributes the response brought
	 * (matched by pair id).
	 */
	public static void initQuoteComponents(final List<Pairs_data> pairsData, final List pairsAttributes, long screenId, final int langId) {
		storeQuoteComponents(pairsData, pairsAttributes, langId + "");
	}

	/**
	 * Builds each component fresh from its Pairs_data and upserts it. copyToRealmOrUpdate writes
	 * every field of the new object over a stored row with the same key, unlike makeComponent,
	 * which edits the stored row in place. The attribute list is iterated directly, so callers
	 * pass an empty list rather than null.
	 */
	private static void storeQuoteComponents(final List<Pairs_data> pairsData, final List pairsAttributes, final String langId) {
		final Map<Long, Pairs_attr> attributes = new HashMap<>();
		for (Object attribute : pairsAttributes) {
			// Attributes are keyed by pair id, and a later attribute with the same id replaces an
			// earlier one.
			attributes.put(((Pairs_attr) attribute).pair_ID, (Pairs_attr) attribute);
		}
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				for (int i = 0; i < pairsData.size(); i++) {
					QuoteComponent component = new QuoteComponent(pairsData.get(i));
					Pairs_attr attribute = attributes.get(component.getComponentId());
					// A pair without a matching attribute keeps only what the Pairs_data
					// constructor set.
					if (attribute != null) {
						initAttributesFromPairAttribute(component, attribute);
					}
					// A null language leaves the language field as the constructor left it.
					if (langId != null) {
						component.setLang_id(langId);
					}
					// Order is the index in pairsData, so 0 is the first quote of the screen.
					component.setOrder(i);
					realm.copyToRealmOrUpdate(component);
				}
			});
		}
	}

	/**
	 * Stores the quotes of a market screen that comes in categories: each quote keeps the
	 * position of its category (sectionOrder) and its position inside it (order).
	 */
	public static void initMarketSectionQuotes(final List<Pairs_data> pairsData, final List<CategoryObject> categories, long screenId, final int langId, final Context context,
											   boolean isScreen, String sectionCode, int displayMode) {
		storeQuoteComponents(pairsData, categories, context);
	}

	/**
	 * Writes each pair through makeComponent, which returns a managed row. The order and section
	 * values set afterwards therefore land directly in that row during this transaction, and no
	 * copy call is needed. The language id is taken from the application.
	 */
	private static void storeQuoteComponents(final List<Pairs_data> pairsData, final List<CategoryObject> categories, final Context context) {
		final InvestingApplication mApp = (InvestingApplication) context.getApplicationContext();
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				for (int i = 0; i < pairsData.size(); i++) {
					Pairs_data pair = pairsData.get(i);
					// Each pair gets its own dictionary query and the cursor is closed right after
					// use. initAttributesFromSQL checks the row count itself, so an empty cursor
					// just leaves the attributes unset.
					Cursor cursor = context.getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[]{pair.pair_ID + ""}, null);
					if (cursor != null) {
						cursor.moveToFirst();
					}
					QuoteComponent component = makeComponent(pair, null, cursor, realm, mApp);
					if (cursor != null) {
						cursor.close();
					}
					component.setOrder(i);
					if (categories != null) {
						for (int c = 0; c < categories.size(); c++) {
							// The pair id list is read from pairids when present and from pairIds
							// otherwise; a category with neither is skipped.
							List<String> ids = categories.get(c).pairids != null ? categories.get(c).pairids : categories.get(c).pairIds;
							// The first category that lists the pair wins, and the order becomes
							// the pair's index inside that category. For example, with categories
							// ["5","9"] and ["3"], pair 3 gets sectionOrder 1 and order 0. A pair
							// in no category keeps its screen index.
							if (ids != null && ids.contains(pair.pair_ID + "")) {
								component.setSectionOrder(c);
								component.setOrder(ids.indexOf(pair.pair_ID + ""));
								break;
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The earnings calendar rows go to the screen in the broadcast; the program has no Realm
	 * model for them, so of the list only the reporting instruments' symbols are kept, on their
	 * stored quotes.
	 */
	public static void initEarningsScreen(final List<Earning> earnings, int screenId) {
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				for (Earning earning : earnings) {
					// Only quotes already stored are touched. No row is created for an unknown
					// pair, and an empty symbol leaves the stored one as it is.
					QuoteComponent component = realm.where(QuoteComponent.class).equalTo("componentId", (long) earning.pair_ID).findFirst();
					if (component != null && !TextUtils.isEmpty(earning.symbol)) {
						component.setPair_symbol(earning.symbol);
					}
				}
			});
		}
	}

	/**
	 * Stores the quotes an instrument's earnings screen brings, with the attributes it brings
	 * (matched by pair id). The program has no Realm model for the earnings history itself.
	 */
	public static void initEarningScreen(final Screen screen, long instrumentId, boolean isMore) {
		// Nothing is written when the screen brings no quotes; a missing attribute list is
		// replaced by an empty one.
		if (screen.pairs_data != null && screen.pairs_data.size() > 0) {
			storeQuoteComponents(screen.pairs_data, screen.pairs_attr != null ? screen.pairs_attr : new ArrayList<>(), null);
		}
	}

	/**
	 * The program has no Realm model for financial statements and no screen reads them from Realm
	 * (the screen learns from the broadcast which statements exist), so nothing is stored.
	 */
	public static void initFinancialsScreen(String pairId, String summary, FinancialsResponse.TypeObject tables, FinancialsResponse.Chart chart, FinancialsResponse.RowData rows) {
	}

	/**
	 * Keeps the last close and the price precision of a loaded chart on the instrument's stored
	 * quote.
	 */
	public static void initChartData(final ChartInitResponse response, final long pairId) {
		// A response without attributes changes nothing, and only an already stored quote is
		// updated; no row is created for an unknown pair.
		if (response.getAttr() == null) {
			return;
		}
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				QuoteComponent component = realm.where(QuoteComponent.class).equalTo("componentId", pairId).findFirst();
				if (component != null) {
					// Both values are stored as text, so decimals of 4 become "4".
					component.setLast_close_value(String.valueOf(response.getAttr().getLastCloseValue()));
					component.setDecimal_precision(String.valueOf(response.getAttr().getDecimals()));
				}
			});
		}
	}

	/**
	 * Upserts one quote built by makeComponent inside a transaction. A null pairsData writes
	 * nothing. The cursor is neither moved to its first row here nor closed, so the caller keeps
	 * ownership of it.
	 */
	public static void initQuotePairData(final Pairs_data pairsData, final Pairs_attr pairsAttr, final Cursor cursor, final InvestingApplication mApp) {
		if (pairsData != null) {
			try (Realm otherRealm = Realm.getDefaultInstance()) {

				otherRealm.executeTransaction(realm -> {
					QuoteComponent component = makeComponent(pairsData, pairsAttr, cursor, realm, mApp);
					if (component != null) {
						realm.insertOrUpdate(component);
					}
				});

			}
		}
	}

	/**
	 * Replaces all saved articles in one transaction. Both lists are stored in the same table and
	 * told apart by their type code; when both are null or empty the table ends up empty.
	 */
	public static void initSavedArticles(final List<SavedArticle> savedNews, final List<SavedArticle> savedAnalysis) {
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				realm.delete(RealmSavedArticle.class);

				RealmList<RealmSavedArticle> realmItems = new RealmList<>();

				if (savedNews != null && !savedNews.isEmpty()) {
					for (SavedArticle item : savedNews) {
						RealmSavedArticle realmItem = new RealmSavedArticle();
						realmItem.setId(item.getId());
						realmItem.setTimeStamp(item.getTimeStamp());
						realmItem.setType(SavedItemsFilterEnum.NEWS.getCode());
						realmItems.add(realmItem);
					}
				}

				if (savedAnalysis != null && !savedAnalysis.isEmpty()) {
					for (SavedArticle item : savedAnalysis) {
						RealmSavedArticle realmItem = new RealmSavedArticle();
						realmItem.setId(item.getId());
						realmItem.setTimeStamp(item.getTimeStamp());
						realmItem.setType(SavedItemsFilterEnum.ANALYSIS.getCode());
						realmItems.add(realmItem);
					}
				}

				realm.copyToRealmOrUpdate(realmItems);
			});
		}
	}

	/**
	 * Replaces all stored sentiments in one transaction. Each sentiment's pair_type is looked up
	 * in instrument_map for its translated label and analytics value. A pair_type missing from the
	 * map makes get return null, and the exception cancels the whole transaction, including the
	 * delete.
	 */
	public static void initSentiments(SentimentsResponse.ScreenData responseSentiments) {
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				realm.delete(Sentiment.class);
				RealmList<Sentiment> realmSentiments = new RealmList<>();
				SparseArray<SentimentsResponse.Mapping> mappingData = new SparseArray<>();
				for (SentimentsResponse.Mapping map : responseSentiments.instrument_map) {
					// normalizeSpace trims the type and collapses inner runs of whitespace, so "
					// a   b " becomes "a b" before it is stored as the analytics value.
					map.type = StringUtils.normalizeSpace(map.type);
					mappingData.put(map.id, map);
				}
				for (SentimentsResponse.Sentiment sentiment : responseSentiments.data) {
					Sentiment realmSentiment = new Sentiment();
					realmSentiment.setId(sentiment.id);
					realmSentiment.setPairId(sentiment.pair_id);
					realmSentiment.setStartDate(sentiment.start_date);
					realmSentiment.setEndDate(sentiment.end_date);
					realmSentiment.setOpenRate(sentiment.open_rate);
					realmSentiment.setCloseRate(sentiment.close_rate);
					realmSentiment.setChange(sentiment.change);
					realmSentiment.setChangeColor(sentiment.change_color);
					realmSentiment.setCallType(sentiment.call_type);
					realmSentiment.setStatus(sentiment.status);
					realmSentiment.setPairType(mappingData.get(sentiment.pair_type).translated);
					realmSentiment.setAnalyticsValue(mappingData.get(sentiment.pair_type).type);
					realmSentiment.setPairName(sentiment.pair_name);
					// Bear votes are stored only for a non-empty bearish value; a non-numeric one
					// throws from Integer.valueOf and cancels the transaction.
					if (!TextUtils.isEmpty(sentiment.bearish)) {
						realmSentiment.setBearVotes(Integer.valueOf(sentiment.bearish));
					}


					realmSentiments.add(realmSentiment);
				}
				realm.copyToRealmOrUpdate(realmSentiments);
			});
		}
	}

	/**
	 * Builds a managed RealmTradeNow with createObject, so the caller must already hold a write
	 * transaction on this thread, as initPortfolioQuotes does. Button fields are filled only for
	 * the buttons the server sent.
	 */
	public static RealmTradeNow initSingleTradeNow(TradeNow tradeNow) {
		try (Realm otherRealm = Realm.getDefaultInstance()) {

			RealmTradeNow realmTradeNow = otherRealm.createObject(RealmTradeNow.class);
			realmTradeNow.setAND_URL(tradeNow.AND_URL);
			realmTradeNow.setAND_Broker(tradeNow.AND_Broker);
			realmTradeNow.setAND_PIXEL(tradeNow.AND_PIXEL);
			realmTradeNow.setAND_T_URL(tradeNow.AND_T_URL);
			// equalsIgnoreCase treats a null argument as not equal, so a missing value or anything
			// other than "yes" in any letter case gives false.
			realmTradeNow.setPairName("Yes".equalsIgnoreCase(tradeNow.AND_isPairName));
			realmTradeNow.setANDtradenowID(tradeNow.ANDtradenowID);
			realmTradeNow.setUnitId(tradeNow.unitId);
			if (tradeNow.AND_btn != null) {
				realmTradeNow.setText(tradeNow.AND_btn.text);
				realmTradeNow.setBgcol(tradeNow.AND_btn.bgcol);
				realmTradeNow.setTxtcol(tradeNow.AND_btn.txtcol);
			}
			if (tradeNow.AND_btn2 != null) {
				realmTradeNow.setSecondButtonBackground(tradeNow.AND_btn2.bgcol);
				realmTradeNow.setSecondButtonTextColor(tradeNow.AND_btn2.txtcol);
				realmTradeNow.setSecondButtonText(tradeNow.AND_btn2.text);
			}
			if (!TextUtils.isEmpty(tradeNow.AND_RiskNew)) {
				realmTradeNow.setRiskText(tradeNow.AND_RiskNew);
			}
			return realmTradeNow;
		}
	}


	/**
	 * Keeps one screener definition per language. The existing row for langId is deleted first
	 * because createObject fails on a primary key that already exists. Every nested key/value and
	 * filter object is created managed inside the same transaction, so a failure anywhere rolls
	 * the whole replacement back.
	 */
	public static void initStockScreenerDefines(StockScreenerData data, int langId) {
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction((realmObj) -> {
				RealmObject objectToRemove = realm.where(StockScreenerDefines.class).equalTo("lang", langId).findFirst();
				if (objectToRemove != null) {
					objectToRemove.deleteFromRealm();
				}

				StockScreenerDefines stockScreenerDefines = realm.createObject(StockScreenerDefines.class, langId);

				RealmList<KeyValueRealm> keyValueRealmList = new RealmList<>();
				for (KeyValue keyValue : data.defaultColumns) {
					KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
					keyValueRealm.setKey(keyValue.key);
					keyValueRealm.setName(keyValue.name);
					keyValueRealmList.add(keyValueRealm);
				}
				stockScreenerDefines.setDefaultColumns(keyValueRealmList);


				PrimaryFiltersRealm primaryFiltersRealm = realm.createObject(PrimaryFiltersRealm.class);
				// countries
				ScreenerCountriesRealm screenerCountriesRealm = realm.createObject(ScreenerCountriesRealm.class);
				screenerCountriesRealm.setDefaultCountryID(data.primaryFilters.countries.defaultCountryID);
				RealmList<String> countryRealmList = new RealmList<>();
				// The country ids are copied into a new RealmList rather than linked to the
				// response's list.
				countryRealmList.addAll(data.primaryFilters.countries.countryList);
				screenerCountriesRealm.setCountryList(countryRealmList);
				primaryFiltersRealm.setCountries(screenerCountriesRealm);

				// exchanges
				RealmList<KeyValueRealm> exchangesRealmList = new RealmList<>();
				for (KeyValue keyValue : data.primaryFilters.exchanges) {
					KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
					keyValueRealm.setKey(keyValue.key);
					keyValueRealm.setName(keyValue.name);
					exchangesRealmList.add(keyValueRealm);
				}
				primaryFiltersRealm.setExchanges(exchangesRealmList);

				// sectors
				RealmList<KeyValueRealm> sectorsRealmList = new RealmList<>();
				for (KeyValue keyValue : data.primaryFilters.sectors) {
					KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
					keyValueRealm.setKey(keyValue.key);
					keyValueRealm.setName(keyValue.name);
					sectorsRealmList.add(keyValueRealm);
				}
				primaryFiltersRealm.setSectors(sectorsRealmList);

				// industries
				RealmList<KeyValueRealm> industriesRealmList = new RealmList<>();
				for (KeyValue keyValue : data.primaryFilters.industries) {
					KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
					keyValueRealm.setKey(keyValue.key);
					keyValueRealm.setName(keyValue.name);
					industriesRealmList.add(keyValueRealm);
				}
				primaryFiltersRealm.setIndustries(industriesRealmList);

				// equity types
				RealmList<KeyValueRealm> equityTypesRealmList = new RealmList<>();
				for (KeyValue keyValue : data.primaryFilters.equityTypes) {
					KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
					keyValueRealm.setKey(keyValue.key);
					keyValueRealm.setName(keyValue.name);
					equityTypesRealmList.add(keyValueRealm);
				}
				primaryFiltersRealm.setEquityTypes(equityTypesRealmList);
				stockScreenerDefines.setPrimaryFilters(primaryFiltersRealm);

				// secondary
				RealmList<SecondaryFiltersRealm> secondaryFiltersRealmList = new RealmList<>();
				// Each secondary filter carries its own list of key/value fields, which are
				// created and attached before the filter is added.
				for (SecondaryFilters secondaryFilters : data.secondaryFilters) {
					SecondaryFiltersRealm secondaryFiltersRealm = realm.createObject(SecondaryFiltersRealm.class);
					secondaryFiltersRealm.setKey(secondaryFilters.key);
					secondaryFiltersRealm.setCategoryName(secondaryFilters.categoryName);
					RealmList<KeyValueRealm> keyValueRealms = new RealmList<>();
					for (KeyValue keyValue : secondaryFilters.fields) {
						KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
						keyValueRealm.setKey(keyValue.key);
						keyValueRealm.setName(keyValue.name);
						keyValueRealms.add(keyValueRealm);
					}
					secondaryFiltersRealm.setFields(keyValueRealms);
					secondaryFiltersRealmList.add(secondaryFiltersRealm);
				}

				stockScreenerDefines.setSecondaryFilters(secondaryFiltersRealmList);

				// default sort columns
				RealmList<KeyValueRealm> sortRealmList = new RealmList<>();
				for (KeyValue keyValue : data.defaultSortColumns) {
					KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
					keyValueRealm.setKey(keyValue.key);
					keyValueRealm.setName(keyValue.name);
					sortRealmList.add(keyValueRealm);
				}
				stockScreenerDefines.setDefaultSortColumns(sortRealmList);

				realm.copyToRealmOrUpdate(stockScreenerDefines);
			});
		}
	}

	/**
	 * Stores one trending pair in the worldwide or the edition trending list.
	 */
	public static void initTrendingQuote(final TrendingPair pair, boolean isWorldwide) {
		// Both branches copy the same fields and differ only in the target class, which selects
		// the worldwide or the edition list. copyToRealm inserts without upsert semantics.
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				if (isWorldwide) {
					WorldwideTrendingQuoteObject quote = new WorldwideTrendingQuoteObject();
					quote.setPair_ID(pair.pair_ID);
					quote.setPair_name(pair.pair_name);
					quote.setLast(pair.last);
					quote.setChange(pair.change);
					quote.setPair_change_color(pair.pair_change_color);
					quote.setChange_precent(pair.change_precent);
					quote.setLast_timestamp(pair.last_timestamp);
					quote.setExchange_is_open(pair.exchange_is_open);
					quote.setChange_val(pair.change_val);
					quote.setChange_percent_val(pair.change_percent_val);
					quote.setExchange_symbol(pair.exchange_symbol);
					quote.setExchange_country_ID(pair.exchange_country_ID);
					realm.copyToRealm(quote);
				} else {
					EditionTrendingQuoteObject quote = new EditionTrendingQuoteObject();
					quote.setPair_ID(pair.pair_ID);
					quote.setPair_name(pair.pair_name);
					quote.setLast(pair.last);
					quote.setChange(pair.change);
					quote.setPair_change_color(pair.pair_change_color);
					quote.setChange_precent(pair.change_precent);
					quote.setLast_timestamp(pair.last_timestamp);
					quote.setExchange_is_open(pair.exchange_is_open);
					quote.setChange_val(pair.change_val);
					quote.setChange_percent_val(pair.change_percent_val);
					quote.setExchange_symbol(pair.exchange_symbol);
					quote.setExchange_country_ID(pair.exchange_country_ID);
					realm.copyToRealm(quote);
				}
			});
		}
	}

	/**
	 * Replaces all stored votes with the response's list in one transaction.
	 */
	public static void initUserVotes(UserVotesResponse.UserVotesScreenData data) {
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> {
				realm.delete(UserVotes.class);
				RealmList<UserVotes> realmVotes = new RealmList<>();
				for (UserVotesResponse.UserVotes vote : data.votes) {
					UserVotes realmVote = new UserVotes();
					realmVote.setCommentId(vote.comment_id);
					realmVote.setVote(vote.vote);
					realmVotes.add(realmVote);
				}
				realm.copyToRealmOrUpdate(realmVotes);
			});
		}
	}

	/**
	 * Upserts the given analysis articles; rows the list omits are kept.
	 */
	public static void insertAnalysisArticles(ArrayList<RealmAnalysis> articles) {
		try (Realm otherRealm = Realm.getDefaultInstance()) {
			otherRealm.executeTransaction(realm -> realm.copyToRealmOrUpdate(articles));
		}
	}

	/**
	 * Keeps at most three recent searches at positions 0 to 2, with the highest position being the
	 * newest. A new id goes after the current maximum. When the list is full, the entry at
	 * position 0 is dropped, the others move down and the new id takes position 2. Searching an id
	 * already stored moves it to the top. The queries run before the transaction, and the live
	 * results are then changed inside it.
	 */
	public static void insertInstrumentToRecentSearches(String quoteId) {
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmResults<RecentSearch> results = realm.where(RecentSearch.class).findAll().sort("position");
			Number maxPosition = results.max("position");
			RecentSearch existingSearch = realm.where(RecentSearch.class).equalTo("quoteId", quoteId).findFirst();
			realm.executeTransaction(innerRealm -> {
				if (existingSearch == null) {
					RecentSearch recentSearch = new RecentSearch();
					recentSearch.setQuoteId(quoteId);
					if (maxPosition != null) {
						if (maxPosition.intValue() < 2) {
							recentSearch.setPosition(maxPosition.intValue() + 1);
						} else {
							// list is full - drop the oldest entry and shift the rest down
							List<RecentSearch> entries = new ArrayList<>(results);
							entries.get(0).deleteFromRealm();
							// In this branch the maximum is at least 2, so the limit is 2. For
							// example, A0, B1, C2 plus D gives B0, C1, D2.
							int limit = maxPosition.intValue() < 2 ? maxPosition.intValue() : 2;
							for (int i = 0; i < limit; i++) {
								entries.get(i + 1).setPosition(i);
							}
							recentSearch.setPosition(maxPosition.intValue());
						}
					} else {
						recentSearch.setPosition(0);
					}
					realm.insertOrUpdate(recentSearch);
				} else {
					// move the existing entry to the top, keep the order of the others
					int position = 0;
					// The results are sorted by position, so the other entries keep their relative
					// order. For example, with A0, B1, C2, searching A gives B0, C1, A2.
					for (RecentSearch recentSearch : results) {
						if (recentSearch.getQuoteId().equals(quoteId)) {
							recentSearch.setPosition(maxPosition.intValue());
							continue;
						}
						recentSearch.setPosition(position);
						position++;
					}
				}
			});
		}
	}

	/**
	 * Same scheme as the recent searches, for up to ten viewed quotes at positions 0 to 9. When
	 * the list is full, the entry at position 0 is dropped, the rest move down and the new quote
	 * takes position 9. Viewing a stored quote again moves it to the top.
	 */
	public static void insertInstrumentToRecentlyViewed(String quoteId) {
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmResults<RecentlyQuotes> results = realm.where(RecentlyQuotes.class).findAll().sort("position");
			Number maxPosition = results.max("position");
			RecentlyQuotes existingQuote = realm.where(RecentlyQuotes.class).equalTo("quoteId", quoteId).findFirst();
			realm.executeTransaction(innerRealm -> {
				if (existingQuote == null) {
					RecentlyQuotes recentQuote = new RecentlyQuotes();
					recentQuote.setQuoteId(quoteId);
					if (maxPosition != null) {
						if (maxPosition.intValue() < 9) {
							recentQuote.setPosition(maxPosition.intValue() + 1);
						} else {
							// list is full - drop the oldest entry and shift the rest down
							List<RecentlyQuotes> entries = new ArrayList<>(results);
							entries.get(0).deleteFromRealm();
							// In this branch the maximum is at least 9, so the limit is 9 and
							// entries 1 to 9 move to positions 0 to 8.
							int limit = maxPosition.intValue() < 9 ? maxPosition.intValue() : 9;
							for (int i = 0; i < limit; i++) {
								entries.get(i + 1).setPosition(i);
							}
							recentQuote.setPosition(maxPosition.intValue());
						}
					} else {
						recentQuote.setPosition(0);
					}
					realm.insertOrUpdate(recentQuote);
				} else {
					// move the existing entry to the top, keep the order of the others
					int position = 0;
					for (RecentlyQuotes recentQuote : results) {
						if (recentQuote.getQuoteId().equals(quoteId)) {
							recentQuote.setPosition(maxPosition.intValue());
							continue;
						}
						recentQuote.setPosition(position);
						position++;
					}
				}
			});
		}
	}

	/**
	 * Replaces the local watchlist's quote ids, creating the row if it is missing. A null list
	 * stores an empty id list. The lookup runs before the transaction, and the managed row is then
	 * changed inside it.
	 */
	public static void insertLocalWatchlist(List<Long> quoteIds) {
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmPortfolioItem localItem = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
			RealmList<Long> realmQuoteIds = new RealmList<>();
			if (quoteIds != null) {
				realmQuoteIds.addAll(quoteIds);
			}
			realm.executeTransaction(innerRealm -> {
				if (localItem == null) {
					RealmPortfolioItem portfolioItem =
							innerRealm.createObject(RealmPortfolioItem.class, ScreenType.PORTFOLIO_LOCAL.getScreenId());
					portfolioItem.setLocal(true);
					portfolioItem.setType(PortfolioTypesEnum.WATCHLIST.name());
					portfolioItem.setQuotesIds(realmQuoteIds);
				} else {
					localItem.setQuotesIds(realmQuoteIds);
				}
			});
		}
	}

	/**
	 * Stores only full articles; partial ones are skipped. A non-empty vid_filename marks an
	 * article as "video", otherwise it is "text". When nothing qualifies, no Realm is opened.
	 */
	public static void insertNewsArticles(ArrayList<News> newsList) {
		RealmList<RealmNews> realmNewsList = new RealmList<>();
		for (News news : newsList) {
			if (!news.isPartial()) {
				RealmNews realmNews = new RealmNews();
				realmNews.setBODY(news.BODY);
				realmNews.setNews_provider_name(news.news_provider_name);
				realmNews.setProviderId(news.providerId);
				realmNews.setItemCategoryTags(news.itemCategoryTags);
				realmNews.setId(news.news_ID);
				realmNews.setLast_updated_uts(news.last_updated_uts);
				if (TextUtils.isEmpty(news.vid_filename)) {
					realmNews.setType("text");
				} else {
					realmNews.setType("video");
					realmNews.setVid_filename(news.vid_filename);
				}
				realmNews.setHEADLINE(news.HEADLINE);
				realmNews.setRelated_image(news.related_image);
				realmNews.setRelated_image_big(news.related_image_big);
				realmNews.setNews_link(news.news_link);
				realmNews.setThird_party_url(news.third_party_url);
				realmNews.setComments_cnt(news.comments_cnt);
				realmNews.setItemType(news.itemType);
				realmNewsList.add(realmNews);
			}
		}
		if (realmNewsList.size() > 0) {
			try (Realm otherRealm = Realm.getDefaultInstance()) {
				otherRealm.executeTransaction(realm -> realm.copyToRealmOrUpdate(realmNewsList));
			}
		}
	}

	/**
	 * Finds the quote row for the pair id or creates it with that id as primary key, then
	 * overwrites its live price fields in place. It must run inside a write transaction on
	 * otherRealm. The dictionary cursor attributes are applied before pairsAttr, so pairsAttr wins
	 * where both set a field. Either one can also replace the header subtext set from Pairs_data
	 * just above them.
	 */
	private static QuoteComponent makeComponent(Pairs_data pairsData, Pairs_attr pairsAttr, final Cursor cursor, Realm otherRealm, final InvestingApplication mApp) {

		if (pairsData.info_header == null) {
			pairsData.migrateData();
		}

		QuoteComponent realmComponent = otherRealm.where(QuoteComponent.class)
				.equalTo("componentId", Long.valueOf(pairsData.info_header.pair_ID))
				.findFirst();

		if (realmComponent == null) {
			realmComponent = otherRealm.createObject(QuoteComponent.class, Long.valueOf(pairsData.info_header.pair_ID));
		}

		realmComponent.setLast(pairsData.info_header.last);
		realmComponent.setChange(pairsData.info_header.change);
		realmComponent.setChange_precent(pairsData.info_header.change_precent);
		realmComponent.setExtended_price(pairsData.info_header.extended_price);
		realmComponent.setExtended_change(pairsData.info_header.extended_change);
		realmComponent.setExtended_change_percent(pairsData.info_header.extended_change_percent);
		realmComponent.setExtended_shown_datetime(pairsData.info_header.extended_shown_datetime);
		realmComponent.setExtended_shown_unixtime(pairsData.info_header.extended_shown_unixtime);
		realmComponent.setExtended_hours_show_data(pairsData.info_header.extended_hours_show_data);
		realmComponent.setPair_change_color(pairsData.info_header.pair_change_color);
		realmComponent.setExtended_change_color(pairsData.info_header.extended_change_color);
		realmComponent.setLocalized_last_step_arrow(pairsData.info_header.localized_last_step_arrow);
		realmComponent.setExtended_localized_last_step_arrow(pairsData.info_header.extended_localized_last_step_arrow);
		realmComponent.setExchange_is_open(pairsData.info_header.exchange_is_open);
		realmComponent.setLast_timestamp(pairsData.info_header.last_timestamp);
		realmComponent.setLast_close_value(pairsData.last_close_value);
		realmComponent.setOpen(pairsData.open);
		realmComponent.setBond_coupon(pairsData.bond_coupon);
		realmComponent.setDay_range(pairsData.day_range);
		realmComponent.setLow(pairsData.low);
		realmComponent.setHigh(pairsData.high);
		realmComponent.setA52_week_range(pairsData.a52_week_range);
		realmComponent.setA52_week_low(pairsData.a52_week_low);
		realmComponent.setA52_week_high(pairsData.a52_week_high);
		realmComponent.setBond_price_range(pairsData.bond_price_range);
		realmComponent.setBond_price(pairsData.bond_price);
		realmComponent.setTechnical_summary_color(pairsData.technical_summary_color);
		realmComponent.setTechnical_summary_text(pairsData.technical_summary_text);
		realmComponent.setEq_beta(pairsData.eq_beta);
		realmComponent.setEq_pe_ratio(pairsData.eq_pe_ratio);
		realmComponent.setEq_dividend(pairsData.eq_dividend);
		realmComponent.setEq_market_cap(pairsData.eq_market_cap);
		realmComponent.setPoint_value(pairsData.point_value);
		realmComponent.setZmqIsOpen(pairsData.zmqIsOpen);

		PremarketQuote premarketData = pairsData.premarketData;

		// A premarket block is copied into the Realm and linked; a response without one clears the
		// stored link.
		if (premarketData != null) {
			realmComponent.setPremarketData(otherRealm.copyToRealm(premarketData));
		} else {
			realmComponent.setPremarketData(null);
		}

		Pairs_data.SentimentsOverview sentimentsOverview = pairsData.sentiments;
		// Sentiment counts are updated only when the response carries them, so a response without
		// sentiment keeps the stored values.
		if (sentimentsOverview != null) {
			realmComponent.setBullish(sentimentsOverview.bullish);
			realmComponent.setBearish(pairsData.sentiments.bearish);
		}

		realmComponent.setFund_morningstar_rating(pairsData.fund_morningstar_rating);
		realmComponent.setFund_category(pairsData.fund_category);
		realmComponent.setIssuer(pairsData.issuer);
		realmComponent.setFund_expenses(pairsData.fund_expenses);
		realmComponent.setFund_dividend12MYield(pairsData.fund_dividend12MYield);
		realmComponent.setFund_turnover(pairsData.fund_turnover);
		realmComponent.setFund_total_assets(pairsData.fund_total_assets);
		realmComponent.setFund_min_investment(pairsData.fund_min_investment);
		// The language id comes from the application and is stored as text.
		realmComponent.setLang_id(mApp.getLanguageId() + "");
		realmComponent.setIndexInstrument(pairsData.isIndexInstrument);
		realmComponent.setHasSiblings(pairsData.info_header.pair_innerpage_header_subtext_is_dropdown);

		realmComponent.setDecimal_precision(pairsData.info_header.decimal_precision);
		realmComponent.setFirebaseAnalyticsSection(pairsData.info_header.firebaseAnalyticsSection);
		if (!TextUtils.isEmpty(pairsData.pair_innerpage_header_subtext)) {
			realmComponent.setPair_innerpage_header_subtext(pairsData.pair_innerpage_header_subtext);
		}

		if (cursor != null) {
			initAttributesFromSQL(realmComponent, cursor);
		}

		if (pairsAttr != null) {
			initAttributesFromPairAttribute(realmComponent, pairsAttr);
		}

		return realmComponent;
	}


	/**
	 * Builds an unmanaged CurrencyInfo together with its basic rates; a null rate list gives an
	 * empty list.
	 */
	private static CurrencyInfo makeCurrencyObject(AllCurrenciesResponse.CurrenciesInfo currenciesInfo) {
		CurrencyInfo info = new CurrencyInfo();
		info.realmSet$countryId(currenciesInfo.countryId);
		info.realmSet$currency_short_name(currenciesInfo.currency_short_name);
		info.realmSet$fullname(currenciesInfo.fullname);
		info.realmSet$major(currenciesInfo.major);
		info.realmSet$flag_image_32x32(currenciesInfo.flag_image_32x32);
		info.realmSet$flag_image_32x32_flat(currenciesInfo.flag_image_32x32_flat);
		info.realmSet$currency_ID(currenciesInfo.currency_ID);
		RealmList<CurrencyData> list = new RealmList<>();
		if (currenciesInfo.basicRates != null) {
			for (AllCurrenciesResponse.CurrenciesData currenciesData : currenciesInfo.basicRates) {
				CurrencyData data = new CurrencyData();
				data.realmSet$basic(currenciesData.basic);
				data.realmSet$currency_ID(currenciesData.currency_ID);
				data.realmSet$digits(currenciesData.digits);
				data.realmSet$reverse(currenciesData.reverse);
				list.add(data);
			}
		}
		info.realmSet$basicRates(list);
		return info;
	}

	/**
	 * Makes sure the local watchlist exists and that its id list also covers every quote linked to
	 * it. Stored ids keep their order, and linked quotes not yet listed are appended once each.
	 * For example, ids [5,7] with quotes 7 and 9 become [5,7,9].
	 */
	public static void restoreLocalPortfolioState() {
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmPortfolioItem results = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
			if (results != null) {
				RealmList<Long> quoteIds = new RealmList<>();
				if (results.getQuotesIds() != null) {
					quoteIds.addAll(results.getQuotesIds());
				}

				if (results.getQuotes() != null) {
					for (RealmQuoteItem quote : results.getQuotes()) {
						if (!quoteIds.contains(quote.getId())) {
							quoteIds.add(quote.getId());
						}
					}
				}

				realm.executeTransaction((innerRealm) -> results.setQuotesIds(quoteIds));

			} else {
				createLocalWatchlist(realm);
			}
		}
	}

	/**
	 * Applies one vote, the first in the response, against the stored votes. The same vote again
	 * on a stored comment removes it, a different vote replaces it, and a comment with no stored
	 * vote gets a new row.
	 */
	public static void updateUserVotes(UserVotesResponse.UserVotesScreenData data) {
		try (Realm realm = Realm.getDefaultInstance()) {
			List<UserVotes> userVotes = realm.where(UserVotes.class).findAll();
			realm.executeTransaction(transaction -> {
				if (userVotes != null) {
					boolean shouldCreateNew = true;
					for (UserVotes userVote : userVotes) {
						if (userVote.getCommentId().equals(data.votes.get(0).comment_id)) {
							if (userVote.getVote().equals(data.votes.get(0).vote)) {
								userVote.deleteFromRealm();
							} else {
								userVote.setVote(data.votes.get(0).vote);
								transaction.copyToRealmOrUpdate(userVote);
							}
							shouldCreateNew = false;
							break;
						}
					}
					if (shouldCreateNew) {
						UserVotes newVote = new UserVotes();
						newVote.setCommentId(data.votes.get(0).comment_id);
						newVote.setVote(data.votes.get(0).vote);
						transaction.copyToRealmOrUpdate(newVote);

					}
				}
			});
		}
	}

	/**
	 * Builds the screener definition for newLang from the one stored for oldLang and does nothing
	 * when none is stored. Every list except exchanges is reused from the old row. Exchanges come
	 * from the response, with the old list's first exchange inserted in front: old [X, A, B] and
	 * response [C, D] give [X, C, D]. copyToRealmOrUpdate then stores the row for newLang.
	 */
	public static void initStockScreenerDefines(StockScreenerData data, int oldLang, int newLang) {
		try (Realm realm = Realm.getDefaultInstance()) {
			StockScreenerDefines oldDefines = realm.where(StockScreenerDefines.class).equalTo("lang", oldLang).findFirst();
			// A one-element array lets the transaction lambda build the new definition.
			final StockScreenerDefines[] newDefines = new StockScreenerDefines[1];
			if(oldDefines != null) {
				realm.executeTransaction((realmObj) -> {
					newDefines[0] = new StockScreenerDefines();
					newDefines[0].setLang(newLang);

					newDefines[0].setDefaultColumns(oldDefines.getDefaultColumns());

					PrimaryFiltersRealm primaryFiltersRealm = realm.createObject(PrimaryFiltersRealm.class);
					primaryFiltersRealm.setCountries(oldDefines.getPrimaryFilters().getCountries());
					// exchanges
					RealmList<KeyValueRealm> exchangesRealmList = new RealmList<>();
					for (KeyValue keyValue : data.primaryFilters.exchanges) {
						KeyValueRealm keyValueRealm = realm.createObject(KeyValueRealm.class);
						keyValueRealm.setKey(keyValue.key);
						keyValueRealm.setName(keyValue.name);
						exchangesRealmList.add(keyValueRealm);
					}
					exchangesRealmList.add(0, oldDefines.getPrimaryFilters().getExchanges().first());
					primaryFiltersRealm.setExchanges(exchangesRealmList);
					primaryFiltersRealm.setSectors(oldDefines.getPrimaryFilters().getSectors());
					primaryFiltersRealm.setIndustries(oldDefines.getPrimaryFilters().getIndustries());
					primaryFiltersRealm.setEquityTypes(oldDefines.getPrimaryFilters().getEquityTypes());

					newDefines[0].setPrimaryFilters(primaryFiltersRealm);

					newDefines[0].setSecondaryFilters(oldDefines.getSecondaryFilters());

					newDefines[0].setDefaultSortColumns(oldDefines.getDefaultSortColumns());

					realm.copyToRealmOrUpdate(newDefines[0]);
				});
			}
		}
	}

}

/*
 * Serves the app's local SQLite data to Android content URIs through a DbHelper opened in
 * onCreate. Each URI is matched by the static mMatcher to an integer route; getTableName turns
 * that route into a table for the generic insert, update, delete and default query paths, while
 * query builds its own joins for routes that span tables. URI-based writes end in
 * notifyUriChanged, and query tags each cursor with its URI so those notifications reach it.
 * onCreate must settle a language id first, from preferences or a blocking network lookup, because
 * the database file name depends on it.
 */
package com.quaterex.investing.data.content_provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.network.NetworkTools;
import com.quaterex.investing.data.responses.GetLangIdResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;

import app.log.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class InvestingProvider extends ContentProvider {
	private static final String TAG = "InvestingProvider";

	/**
	 * Subquery spliced into the INSTRUMENT_SIBLINGS join; its single placeholder takes the
	 * instrument id, which query always places as the last bind argument.
	 */
	private static final String SiblingsInnerScreenDataQuery = "SELECT  sibling_id, sibling_order FROM siblings WHERE _id=?";

	/**
	 * Route codes returned by mMatcher.match; getTableName and query switch on them, so every code
	 * used in a case must stay distinct or the switches won't compile.
	 */
	public static final int HISTORY_BY_ID = 74;
	private static final int HISTORY = 75;
	private static final int BREAKING_ITEM = 28;

	private static final int INSTRUMENT_SIBLINGS = 26;
	private static final int SIBLINGS = 27;
	private static final int AUTHOR_BY_USER_ID = 94;
	private static final int AVAILABLE_CURRENCIES_BY_ID = 102;
	private static final int PORTFOLIOS_BY_IDS_WITH_QUOTES = 55;
	private static final int PORTFOLIO_QUOTES_BY_WIDGET = 56;
	private static final int PORTFOLIOS_CONTEXT_MENU = 54;
	private static final int PORTFOLIOS = 51;
	private static final int PORTFOLIO_QUOTES = 52;
	private static final int ALERT_BY_PAIR_ID = 96;
	private static final int UPDATE_ALERT = 95;
	private static final int ROWS_LIMIT_LIST = 9999;
	private static final int ECONOMIC_ALERT_BY_USER_ID = 93;
	private static final int SCREEN_DATA = 5;
	private static final int CALENDAR_BY_ID = 19;
	private static final int QUOTE_BY_ID = 22;
	private static final int INSTRUMENT_BY_ID = 24;


	// -------------------------
	// TABLE ROUTES
	// -------------------------
	private static final int META_DATA = 2; // screen_metadata
	private static final int QUOTES = 8; // quotes
	private static final int LANGUAGES = 9; // languages
	private static final int TERMS = 10; // terms
	private static final int SETTINGS = 11; // settings
	private static final int CALENDER = 12; // Calender - ALL EVENTS
	private static final int CALENDER_BY_SCREEN = 13; // Calender - ALL EVENTS BY SCREEN_ID
	private static final int CALENDER_ATTR = 14; // Calendar selected Events
	private static final int USER_QUOTES = 15; // user_quotes
	private static final int USER_QUOTES_BY_ID = 16; // user_quotes
	private static final int USER_INSTRUMENT_BY_ID = 17; // instruments
	private static final int CALENDER_ATTR_BY_ID = 76; // Calendar selected Events
	private static final int QUOTES_BY_SCREEN = 7;
	private static final int USER_RECENT = 18;


	// Calendar tabs
	private static final int SPECIFIC_CALENDER_BY_SCREEN = 78;
	private static final int SPECIFIC_CALENDER = 79;
	// Earnings Calendar
	private static final int EARNINGS_CALENDER = 35;
	private static final int EARNINGS_CALENDER_BY_ID = 36;
	private static final int EARNINGS_CALENDER_BY_SCREEN = 37;

	private static final int QUOTE_TECHNICAL = 33; //Technical
	private static final int COMPONENTS_BY_INSTRUMENT = 32;
	private static final int INSTRUMENTS = 6;

	private static final int COUNTRIES_INFO = 38;

	private static final int EARNING_SCREEN = 104;
	private static final int EARNING_SCREEN_BY_ID = 105;
	private static final int EARNING_SCREEN_BY_SCREEN = 106;

	private static final int THIRD_PART_NEWS_BY_INSTRUMENT = 107;
	private static final int THIRD_PART_NEWS_BY_ID = 108;

	private static final int INTERSTITIAL_ADS = 111;

	// for calendar and alerts
	private static final int GET_ECONOMIC_ALERTS_WITH_ECONOMIC_EVENTS = 112;
	private static final int GET_INSTRUMENT_ALERTS_WITH_INSTRUMENT_EVENTS = 113;

	private static final int PORTFOLIO_QUOTES_BY_SCREEN = 53;

	private static final int POSITION_BY_ID = 116;
	private static final int ALL_POSITIONS = 117;
	private static final int ALERT_FEED = 114;
	private static final int ALERT_FEED_DEFAULT = 115;
	private static final int ALL_SAVED_ITEMS = 118;
	private static final int SAVED_COMMENTS = 119;
	private static final int ECONOMIC_SEACH = 120;
	private static final int GET_EARNINGS_ALERTS = 124;
	private static final int MMTS = 125;


	/**
	 * Set in onCreate and used by every read and write, so no other method may run before onCreate
	 * has finished.
	 */
	private DbHelper dbHelper;


	private static final UriMatcher mMatcher;
	// Initialize the static uri matcher.
	static {
		// URIs not registered below match as NO_MATCH, which hits no case in getTableName's switch
		// and yields a null table name.
		mMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		mMatcher
				.addURI("com.quaterex.investingCN.provider", "history", HISTORY);

		mMatcher.addURI("com.quaterex.investingCN.provider", "siblings", SIBLINGS);

		// A "/#" pattern accepts only a numeric last segment, so earnings_screen/12 routes here
		// while earnings_screen/screen/12 needs its own pattern below.
		mMatcher.addURI("com.quaterex.investingCN.provider", "earnings_screen" + "/#", EARNING_SCREEN_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"spesific_calender" + "/" + "uri_by_id" + "/#", CALENDER_ATTR_BY_ID);

		mMatcher
				.addURI("com.quaterex.investingCN.provider",
						"quotes" + "/" + "screen" + "/#", QUOTES_BY_SCREEN);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"quotes" + "/" + "quote" + "/#", QUOTE_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"quotes" + "/" + "instrument" + "/#", COMPONENTS_BY_INSTRUMENT);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"instruments" + "/" + "instrument" + "/#", INSTRUMENT_BY_ID);

		mMatcher
				.addURI("com.quaterex.investingCN.provider", "calender", CALENDER);


		// calender/7 and calender/screen/7 both start with calender; the literal segment screen is
		// not numeric, so the two patterns never compete.
		mMatcher.addURI("com.quaterex.investingCN.provider", "calender" + "/#", CALENDAR_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"calender" + "/" + "screen" + "/#", CALENDER_BY_SCREEN);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"spesific_calender" + "/" + "screen" + "/#", SPECIFIC_CALENDER_BY_SCREEN);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"spesific_calender", SPECIFIC_CALENDER);

		mMatcher
				.addURI("com.quaterex.investingCN.provider", "earnings_calender", EARNINGS_CALENDER);


		mMatcher.addURI("com.quaterex.investingCN.provider", "earnings_calender" + "/#",
				EARNINGS_CALENDER_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"earnings_calender" + "/" + "screen" + "/#", EARNINGS_CALENDER_BY_SCREEN);

		mMatcher
				.addURI("com.quaterex.investingCN.provider", "earnings_screen", EARNING_SCREEN);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"earnings_screen" + "/" + "screen" + "/#", EARNING_SCREEN_BY_SCREEN);

		mMatcher
				.addURI("com.quaterex.investingCN.provider", "screen_metadata", META_DATA);

		mMatcher.addURI("com.quaterex.investingCN.provider", "screen_data", SCREEN_DATA);

		mMatcher.addURI("com.quaterex.investingCN.provider", "instruments", INSTRUMENTS);

		mMatcher.addURI("com.quaterex.investingCN.provider", "calender_attr", CALENDER_ATTR);

		mMatcher.addURI("com.quaterex.investingCN.provider", "quotes", QUOTES);

		mMatcher.addURI("com.quaterex.investingCN.provider", "languages", LANGUAGES);

		mMatcher.addURI("com.quaterex.investingCN.provider", "terms", TERMS);

		mMatcher.addURI("com.quaterex.investingCN.provider", "mmts", MMTS);

		mMatcher.addURI("com.quaterex.investingCN.provider", "settings", SETTINGS);

		mMatcher.addURI("com.quaterex.investingCN.provider", "countries_info", COUNTRIES_INFO);
		mMatcher.addURI("com.quaterex.investingCN.provider", "user_quotes", USER_QUOTES);

		mMatcher.addURI("com.quaterex.investingCN.provider", "portfolio_quotes" + "/" + "screen" + "/#", PORTFOLIO_QUOTES_BY_SCREEN);

		// Numeric id routes like this one are served by the default branch of query, which turns
		// the trailing number into an _id filter.
		mMatcher.addURI("com.quaterex.investingCN.provider", "user_quotes" + "/#",
				USER_QUOTES_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider", "instruments" + "/#",
				USER_INSTRUMENT_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider", "authors",
				AUTHOR_BY_USER_ID);
		mMatcher.addURI("com.quaterex.investingCN.provider", "economic_alerts",
				ECONOMIC_ALERT_BY_USER_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider", "breaking_item",
				BREAKING_ITEM);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"technical_data", QUOTE_TECHNICAL);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"instruments" + "/" + "instrument_siblings" + "/#", INSTRUMENT_SIBLINGS);

		//price alert uri
		mMatcher.addURI("com.quaterex.investingCN.provider",
				"instrument_alerts" + "/" + "alert_update" + "/#", UPDATE_ALERT);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"instrument_alerts" + "/" + "alert_pairID" + "/#", ALERT_BY_PAIR_ID);

		// The bare table path and the alert_pairID/# path share one route code, so both read and
		// write instrument_alerts; only the id path gets the _id filter in query's default branch.
		mMatcher.addURI("com.quaterex.investingCN.provider", "instrument_alerts",
				ALERT_BY_PAIR_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider", "portfolios", PORTFOLIOS);

		mMatcher.addURI("com.quaterex.investingCN.provider", "portfolios" + "_by_ids_with_quotes", PORTFOLIOS_BY_IDS_WITH_QUOTES);

		mMatcher.addURI("com.quaterex.investingCN.provider", "portfolios" + "_context_menu", PORTFOLIOS_CONTEXT_MENU);

		mMatcher.addURI("com.quaterex.investingCN.provider", "portfolio_quotes", PORTFOLIO_QUOTES);

		mMatcher.addURI("com.quaterex.investingCN.provider", "portfolio_quotes" + "_widget", PORTFOLIO_QUOTES_BY_WIDGET);

		mMatcher.addURI("com.quaterex.investingCN.provider", "currencies", AVAILABLE_CURRENCIES_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider", "interstitial", INTERSTITIAL_ADS);

		mMatcher.addURI("com.quaterex.investingCN.provider", "third_part_news",
				THIRD_PART_NEWS_BY_ID);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"third_part_news" + "/" + "instrument" + "/#", THIRD_PART_NEWS_BY_INSTRUMENT);

		// for calendar and alerts
		mMatcher.addURI("com.quaterex.investingCN.provider",
				"economic_alerts" + "_with_events", GET_ECONOMIC_ALERTS_WITH_ECONOMIC_EVENTS);

		// for calendar and alerts
		mMatcher.addURI("com.quaterex.investingCN.provider",
				"instrument_alerts" + "_with_events", GET_INSTRUMENT_ALERTS_WITH_INSTRUMENT_EVENTS);

		//positions
		mMatcher.addURI("com.quaterex.investingCN.provider", "positions", ALL_POSITIONS);

		//alert feed
		mMatcher.addURI("com.quaterex.investingCN.provider", "alert_feed", ALERT_FEED);
		mMatcher.addURI("com.quaterex.investingCN.provider", "alert_feed" + "_default", ALERT_FEED_DEFAULT);

		mMatcher.addURI("com.quaterex.investingCN.provider", "saved_items", ALL_SAVED_ITEMS);

		mMatcher.addURI("com.quaterex.investingCN.provider", "saved_comments", SAVED_COMMENTS);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"economic_search", ECONOMIC_SEACH);

		mMatcher.addURI("com.quaterex.investingCN.provider",
				"earnings_alerts", GET_EARNINGS_ALERTS);
	}

	/**
	 * Sets a comment's reply count with a bound statement inside its own transaction; it sends no
	 * change notification, so observers of comment cursors are not told.
	 */
	public void update(String _id, int totalNewReplies){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		db.execSQL("UPDATE comments SET total_replies = ? WHERE _id = ?", new Object[] { totalNewReplies, _id });
		db.setTransactionSuccessful();
		db.endTransaction();

	}
	/**
	 * Applies all operations inside one transaction on dbHelper's writable database. Each
	 * operation calls back into this provider's insert, update or delete; an exception from any of
	 * them skips setTransactionSuccessful, so endTransaction rolls the transaction back.
	 * Notifications sent by those callbacks go out before the commit.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		ContentProviderResult[] result = new ContentProviderResult[operations.size()];
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.beginTransaction();
		try {
			int i = 0;
			for (ContentProviderOperation operation : operations)
			{
				result[i++] = operation.apply(this, result, i);
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			// The caller's list is emptied here whether the batch committed or failed.
			operations.clear();
		}
		return result;
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		super.attachInfo(context, info);
	}

	/**
	 * Inserts every row in one transaction with per-row notification off, then notifies the URI
	 * once after commit. The count grows for each value handed to insert, including one SQLite
	 * rejects with -1 instead of throwing, so three values give 3; an exception rolls back all
	 * rows and skips the notification.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues value : values)
			{
				insert(uri, value, db, false);
				result++;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyUriChanged(uri);

		return result;
	}

	/**
	 * Errors are caught and printed rather than thrown, so a failure and a delete that matched
	 * nothing both return 0, and only a successful delete notifies. A null selection removes every
	 * row of the table.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int result = 0;


		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			result = db.delete(getTableName(uri), selection, selectionArgs);
			notifyUriChanged(uri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Several routes share one table, for example INSTRUMENTS and USER_INSTRUMENT_BY_ID both give
	 * instruments, and the alert-with-events routes fall back to their base alert tables.
	 * Unmatched URIs and route codes without a case return null.
	 */
	public String getTableName(Uri uri) {
		String result = null;
		switch (mMatcher.match(uri)) {
			case HISTORY:
			case HISTORY_BY_ID:
				result = "history";
				break;
			case SIBLINGS:
				result = "siblings";
				break;
			case CALENDAR_BY_ID:
			case CALENDER:
				result = "calender";
				break;
			case CALENDER_ATTR:
				result = "calender_attr";
				break;
			case QUOTES:
				result = "quotes";
				break;
			case QUOTE_TECHNICAL:
				result = "technical_data";
				break;
			case INSTRUMENTS:
				result = "instruments";
				break;
			case SCREEN_DATA:
				result = "screen_data";
				break;
			case LANGUAGES:
				result = "languages";
				break;
			case TERMS:
				result = "terms";
				break;
			case SETTINGS:
				result = "settings";
				break;
			case META_DATA:
				result = "screen_metadata";
				break;
			case CALENDER_ATTR_BY_ID:
			case SPECIFIC_CALENDER_BY_SCREEN:
			case SPECIFIC_CALENDER:
				result = "calender_evet";
				break;
			case EARNINGS_CALENDER:
			case EARNINGS_CALENDER_BY_ID:
				result = "earnings_calender";
				break;
			case EARNING_SCREEN:
			case EARNING_SCREEN_BY_ID:
			case EARNING_SCREEN_BY_SCREEN:
				result = "earnings_screen";
				break;
			case USER_QUOTES:
			case USER_QUOTES_BY_ID:
				result = "user_quotes";
				break;
			case USER_INSTRUMENT_BY_ID:
				result = "instruments";
				break;
			case ECONOMIC_ALERT_BY_USER_ID:
				result = "economic_alerts";
				break;
			case AUTHOR_BY_USER_ID:
				result = "authors";
				break;
			case BREAKING_ITEM:
				result = "breaking_item";
				break;
			case UPDATE_ALERT:
			case ALERT_BY_PAIR_ID:
				result = "instrument_alerts";
				break;
			case PORTFOLIOS:
				result = "portfolios";
				break;
			case PORTFOLIO_QUOTES:
			case PORTFOLIO_QUOTES_BY_WIDGET:
				result = "portfolio_quotes";
				break;

			case COUNTRIES_INFO:
				result = "countries_info";
				break;
			case AVAILABLE_CURRENCIES_BY_ID:
				result = "currencies";
				break;
			case THIRD_PART_NEWS_BY_ID:
				result = "third_part_news";
				break;
			case INTERSTITIAL_ADS:
				result = "interstitial";
				break;

			// for calendar and alerts
			case GET_INSTRUMENT_ALERTS_WITH_INSTRUMENT_EVENTS:
				result = "instrument_alerts";
				break;
			case GET_ECONOMIC_ALERTS_WITH_ECONOMIC_EVENTS:
				result = "economic_alerts";
				break;
			case POSITION_BY_ID:
			case ALL_POSITIONS:
				result = "positions";
				break;
			case ALERT_FEED:
			case ALERT_FEED_DEFAULT:
				result = "alert_feed";
				break;
			case ALL_SAVED_ITEMS:
				result = "saved_items";
				break;
			case SAVED_COMMENTS:
				result = "saved_comments";
				break;
			case ECONOMIC_SEACH:
				result = "economic_search";
				break;
			case GET_EARNINGS_ALERTS:
				result = "earnings_alerts";
				break;
			case MMTS:
				result = "mmts";
				break;
		}

		return result;
	}

	/**
	 * No MIME type is reported for any URI.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The public insert always notifies observers; bulkInsert calls the four-argument overload
		// to defer that.
		return insert(uri, values, dbHelper.getWritableDatabase(), true);
	}

	@Override
	public boolean onCreate() {


		// Resolved before the helper is built because the database file name depends on it, e.g.
		// id 6 gives investing_6.zip; the lookup may block here for up to five seconds.
		int langID = getLangID(getContext());
		dbHelper = new DbHelper(getContext(), AppUtils.getDatabaseName(getContext()));
		dbHelper.createDataBase("investing_" + langID + ".zip");
		return (dbHelper != null);
	}

	/**
	 * Joins the arrays in argument order, e.g. {"a"} and {"b","c"} give {"a","b","c"}; a null
	 * array among the arguments throws a NullPointerException when its length is read.
	 */
	static String[] concatArray(String[]... arrays)
	{
		// Determine the length of the result array
		int totalLength = 0;
		for (String[] array : arrays)
		{
			totalLength += array.length;
		}

		// create the result array
		String[] result = new String[totalLength];

		// copy the source arrays into the result array
		int currentIndex = 0;
		for (String[] array : arrays)
		{
			for (String element : array)
			{
				result[currentIndex++] = element;
			}
		}
		return result;
	}

	/**
	 * Hands special routes to hand-built SQL and everything else to a plain table query. Any
	 * exception is reported to Crashlytics with the URI, and the method returns whatever cursor
	 * existed at that point, usually null.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {


			switch (mMatcher.match(uri)) {

				// The id comes from ContentUris.parseId, a long, so only digits reach the SQL
				// text; selection, selection arguments and sort order are ignored, and quotes and
				// instruments are matched on their shared _id.
				case QUOTE_BY_ID: {
					cursor = db
							.rawQuery("SELECT " + projectingToString(projection) + " FROM quotes A INNER JOIN instruments B ON "
									+ "A._id = B._id WHERE A._id = " + String.valueOf(ContentUris.parseId(uri)), null);

					break;

				}

				case INSTRUMENT_BY_ID: {
					cursor = db
							.rawQuery("SELECT " + projectingToString(projection) + " FROM instruments WHERE _id=" + String.valueOf(ContentUris.parseId(uri)),
									null);

					break;
				}

				// Lists the sibling instruments stored for the id in the URI, ordered by
				// sibling_order; when the caller passes selection arguments, the id is appended
				// after them.
				case INSTRUMENT_SIBLINGS: {
					String[] idArray = { String.valueOf(ContentUris.parseId(uri)) };
					String query = "SELECT "
							+ projectingToString(projection)
							+ " FROM instruments A JOIN (" + SiblingsInnerScreenDataQuery
							+ ") B ON A._id = B.sibling_id ORDER BY sibling_order";
					cursor = db.rawQuery(
							query,
							(selectionArgs == null) ? idArray : concatArray(selectionArgs, idArray));
					// The logged argument list is built the same way as the bound one, so it shows
					// exactly what was passed to rawQuery.
					AppLogger.tag("0506")
							.debug("INSTRUMENT_SIBLINGS cursor count:" + cursor.getCount() + " for query:" + query + " and arguments:"
									+ ((selectionArgs == null) ?
									print(idArray) :
									print(concatArray(selectionArgs, idArray))));

				}
				break;


				// flags the newest alert of the last day (1) and the newest older alert (2)
				case ALERT_FEED: {
					// This is the cutoff one day before now, not the current time: with now at
					// 200,000,000 ms the cutoff is 113,600,000, so rows at or after it form the
					// recent half and earlier rows the older half.
					long currentTime = Calendar.getInstance().getTimeInMillis() - DateUtils.DAY_IN_MILLIS;
					// Caller selection is pasted raw after each timestamp condition and
					// selectionArgs are never bound, so it must start with a connector such as AND
					// and carry literal values; null becomes empty so the word null never reaches
					// the SQL.
					if (selection == null) {
						selection = "";
					}
					// Each half tags the rows whose timestamp equals its own maximum, 1 for the
					// recent half and 2 for the older one, so tied rows are all tagged; UNION
					// drops duplicate rows and the final ORDER BY sorts the combined result newest
					// first.
					cursor = db
							.rawQuery("SELECT " + projectingToString(projection) + ",  CASE WHEN alert_timestamp = " +
											"(select max(alert_timestamp) from alert_feed WHERE alert_timestamp "
											+ ">= " + currentTime + " " + selection + ") THEN 1 ELSE 0 END as f_title FROM "
											+ "alert_feed WHERE alert_timestamp >= " + currentTime + " " + selection +
											" UNION " +
											" SELECT " + projectingToString(projection) + ", " +
											"CASE WHEN alert_timestamp = " +
											"(select max(alert_timestamp) from alert_feed WHERE alert_timestamp "
											+ "< " + currentTime + " " + selection + ") THEN 2 ELSE 0 END as f_title FROM "
											+ "alert_feed WHERE alert_timestamp < " + currentTime + " " + selection +
											" ORDER BY alert_timestamp DESC"
									, null);
					break;
				}

				case SPECIFIC_CALENDER_BY_SCREEN:

					// The single placeholder takes the URI id unless the caller supplies
					// selectionArgs, which then replace the id entirely.
					String[] idArray = { String.valueOf(ContentUris.parseId(uri)) };
					cursor = db
							.rawQuery(
									"SELECT " + projectingToString(projection)
											+ " FROM calender_evet A INNER JOIN "
											+ "calender_attr B" + " ON A."
											+ "event_attr_ID = B."
											+ "event_attr_ID WHERE B."
											+ "event_attr_ID=?",
									(selectionArgs == null) ?
											idArray :
											selectionArgs);
					break;

				// selectionArgs are the portfolio ids, one placeholder each, so ids {"3","7"} give
				// IN ( ?,? ); the LEFT JOIN keeps a portfolio with no quotes as one row with null
				// quote columns.
				case PORTFOLIOS_BY_IDS_WITH_QUOTES:
					cursor = db.rawQuery("SELECT " + projectingToString(projection)
							+ " FROM portfolios" +
							"  A " + " LEFT JOIN portfolio_quotes" +
							" B ON A._id" +
							" = B.portfolio_id" + "  " +
							"WHERE A._id" + " IN ( " + placeholders(selectionArgs) + " )"
							+ " ORDER BY quote_order" + " ASC", selectionArgs);
					break;

				// The first selection argument binds the quote id inside the join condition, so
				// every portfolio appears and its quote columns are filled only when it holds that
				// quote; a caller selection becomes a WHERE clause whose arguments follow the
				// quote id.
				case PORTFOLIOS_CONTEXT_MENU:
					if (selection != null && selection.length() > 0) {
						selection = " WHERE " + selection;
					} else {
						selection = "";
					}
					cursor = db.rawQuery("SELECT " + projectingToString(projection)
							+ " FROM portfolios" +
							"  A " + " LEFT JOIN portfolio_quotes" +
							" B ON A._id" +
							" = B.portfolio_id" +
							" AND B.quote_id" + " = ?" +
							selection
							+ " ORDER BY portfolio_order" + " ASC", selectionArgs);

					break;

				// The caller's sortOrder is replaced by portfolio_order ascending.
				case PORTFOLIOS:
					cursor = db.query(getTableName(uri), projection, selection, selectionArgs, null, null,
							"portfolio_order" + " ASC");
					break;

				// The URI id is bound to the event attribute; selection is ignored, while
				// sortOrder is appended as raw SQL when given.
				case CALENDER_ATTR_BY_ID:
					cursor = db.rawQuery("SELECT " + projectingToString(projection)
							+ " FROM calender_evet"
							+ " where event_attr_ID" + "= ?"
							+ ((sortOrder != null) ? " ORDER BY " + sortOrder : ""),
							new String[] { String.valueOf(ContentUris.parseId(uri)) });
					break;

				// The caller must pass the event attribute id as the only selection argument; each
				// event keeps its row even without a matching history entry, with null history
				// columns.
				case SPECIFIC_CALENDER: {
					cursor = db
							.rawQuery(
									"SELECT " + projectingToString(projection)
											+ " FROM calender_evet A LEFT JOIN "
											+ "history B" + " ON A."
											+ "history_event_ID = B."
											+ "_id WHERE A."
											+ "event_attr_ID=?",
									selectionArgs);
					break;
				}

				case GET_ECONOMIC_ALERTS_WITH_ECONOMIC_EVENTS: {

					// Selection and arguments are ignored; join columns are unqualified, so a
					// projected name present in both tables would be ambiguous to SQLite.
					cursor = db.rawQuery("SELECT " + projectingToString(projection) + " FROM "
											+ "economic_alerts"
											+ " LEFT JOIN "
											+ "calender_attr"
											+ " ON "
											+ "event_ID"
											+ "=" + "event_attr_ID", null);
					break;
				}

				case GET_INSTRUMENT_ALERTS_WITH_INSTRUMENT_EVENTS: {

					// Each alert is listed with its instrument's columns, or nulls when its pair
					// id has no instrument row, in alert_order; selection and arguments are
					// ignored.
					cursor = db.rawQuery("SELECT " + projectingToString(projection) + " FROM "
											+ "instrument_alerts"
											+ " LEFT JOIN "
											+ "instruments"
											+ " ON "
											+ "alert_pairID"
											+ "=" + "_id"

											+ " ORDER BY " + "alert_order", null);
					break;
				}

				default: {
					// A URI with more than one segment ending in a number is read as a row id:
					// user_quotes/15 queries _id = 15 with the caller's sortOrder. Single-segment
					// URIs such as quotes never take this path and pass selection through
					// unchanged.
					List<String> segments = uri.getPathSegments();
					if (segments.size() > 1 && AppUtils.isNumeric(segments.get(segments.size() - 1))) {
						long _id = ContentUris.parseId(uri);
						if (selection == null) {
							cursor = db.query(getTableName(uri), projection, "_id = ?",
									new String[] { String.valueOf(_id) }, null, null, sortOrder);
						} else {
							// An id URI combined with a selection is refused: only a log line is
							// written and the method returns null.
							AppLogger.debug("You cannot add selection filtering when sending an attached ID");
						}
					} else {
						cursor = db.query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
					}

					break;
				}
			}

			if (cursor != null) {
				// Ties the cursor to the requested URI so that notifyChange on it, as the
				// URI-based write methods send, tells the cursor's observers to reload.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}

		} catch (Exception e) {
			// The URI is recorded as a key before logging so the report shows which route failed.
			Crashlytics.setString("Uri", uri.toString());
			Crashlytics.logException(e);
			e.printStackTrace();
		}

		return cursor;

	}

	/**
	 * Builds the column list for raw SQL: null becomes *, and {"a","b"} becomes a,b once the
	 * trailing comma is cut.
	 */
	private String projectingToString(String[] projection) {

		if (projection == null) {
			return "*";
		} else {
			String result = "";

			for (String column : projection) {
				result += column + ",";
			}

			return result.substring(0, result.length() - 1);
		}
	}

	/**
	 * Returns one bind marker per argument, e.g. three arguments give ?,?,?; null or no arguments
	 * give an empty string.
	 */
	private String placeholders(String[] args) {
		if (args == null || args.length == 0) {
			return "";
		}
		StringBuilder builder = new StringBuilder("?");
		for (int i = 1; i < args.length; i++) {
			builder.append(",?");
		}
		return builder.toString();
	}

	/**
	 * Used only for debug logging: {"5","12"} becomes "5 12 " with a trailing space, and null
	 * becomes an empty string.
	 */
	private String print(String[] printed){
		// debug print
		if (printed != null) {
			StringBuilder selArgsBuilder = new StringBuilder();
			for (String selArg : printed) {
				selArgsBuilder.append(selArg + " ");

			}
			return selArgsBuilder.toString();
		}else{
			return "";
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of changed rows; the URI is notified even when that number is 0.
		int result = dbHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
		notifyUriChanged(uri);
		return result;
	}

	public Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, boolean notificationOn) {


		// CONFLICT_REPLACE makes a row that collides on a unique or primary key replace the stored
		// row rather than fail.
		long rowId = db.insertWithOnConflict(getTableName(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// The notification goes out before the row id is checked, so it is sent even when the
		// insert failed.
		if (notificationOn) {
			notifyUriChanged(uri);
		}

		// On success the new row id is appended, so a quotes URI with row 42 returns quotes/42; a
		// failed insert yields -1 and the method returns null.
		if (rowId > 0) {

			Uri insertedUri = ContentUris.withAppendedId(uri, rowId);

			return insertedUri;
		} else {

			return null;
		}
	}

	/**
	 * A stored preference wins; with none, traditional Chinese defaults to 6 and anything else to
	 * -1, which triggers the server lookup. A found or defaulted id is stored for later starts,
	 * but a failed lookup returns 1 without storing it, so the next start asks the server again.
	 */
	private int getLangID(Context mContext) {

		SharedPreferences sharedPrederences = PreferenceManager.getDefaultSharedPreferences(mContext);

		int langID = sharedPrederences
				.getInt(mContext.getResources().getString(R.string.pref_langauge_id),
						AppUtils.isTraditionalChinese() ? 6 : -1);

		if (langID == -1) {

			GetLangIdResponse response = null;

			try {
				// Blocks the calling thread for at most five seconds; a timeout, interruption or
				// task error leaves response null and falls back to 1.
				response = httpRequestTask.execute(mContext)
						.get(5, TimeUnit.SECONDS);
			} catch (InterruptedException | ExecutionException | TimeoutException e) {
				e.printStackTrace();
			}

			if (response != null && response.data != null) {
				// A response without lang_ID is treated as id 1.
				langID = Integer
						.parseInt((response.data.lang_ID != null) ? response.data.lang_ID : "1");
			} else {
				langID = 1;
				return langID;
			}
		}

		sharedPrederences.edit()
				.putInt(mContext.getResources().getString(R.string.pref_langauge_id), langID)
				.commit();

		return langID;
	}

	/**
	 * An AsyncTask instance can execute only once, so this field supports a single lookup per
	 * provider instance; getLangID is only called from onCreate.
	 */
	AsyncTask<Context, Void, GetLangIdResponse> httpRequestTask = new AsyncTask<Context, Void, GetLangIdResponse>() {

		@Override
		protected GetLangIdResponse doInBackground(Context... params) {
			Context mContext = params[0];
			SharedPreferences sharedPrederences = PreferenceManager.getDefaultSharedPreferences(mContext);
			return LangIDBylocaleRequest(mContext, sharedPrederences);
		}

	};

	/**
	 * Asks the server for the language id matching the device locale, e.g. en_US from
	 * Locale.toString, or zh_TW for traditional Chinese. The URL is a template filled with the
	 * stored API domain and the language endpoint, and the headers carry app version, device id,
	 * stored metadata version and OS; a null or empty reply returns null, otherwise Gson maps the
	 * JSON onto GetLangIdResponse.
	 */
	private GetLangIdResponse LangIDBylocaleRequest(Context mContext, SharedPreferences sharedPrederences) {
		String responseJson = null;

		String log = "received::%s";
		String server_url = mContext.getString(R.string.server_url_template, sharedPrederences
						.getString(mContext.getResources().getString(R.string.api_domain), "mobile-api.example"),
				mContext.getString(R.string.api_get_lang));

		Uri.Builder urlBuilder = Uri.parse(server_url).buildUpon();

		String deviceId = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);


		String lang = (AppUtils.isTraditionalChinese()) ? "zh_TW"
				: Locale.getDefault().toString();

		Bundle requestData = new Bundle();
		requestData.putString("locale_info", lang);


		HashMap<String, String> headers = new HashMap<>();

		headers.put("x-app-ver", String.valueOf(AppUtils.getAppVersion(mContext)));
		headers.put("x-udid", deviceId);
		headers.put("x-meta-ver", sharedPrederences
				.getString(mContext.getResources().getString(R.string.pref_metadata_version), "0"));
		headers.put("x-os", "Android");


		responseJson = NetworkTools.executeHttpToJson(mContext, requestData, null, urlBuilder.build(),
				"InvestingProvider", NetworkClient.HTTP_REQUEST_TYPE_GET, headers, null);
		AppLogger.tag("NetworkClient").debug(log, responseJson);
		GetLangIdResponse serverAnswerJObj = null;

		if ((responseJson != null) && (responseJson.length() > 0)) {
			Gson gson = new Gson();
			serverAnswerJObj = gson.fromJson(responseJson, GetLangIdResponse.class);

			System.gc();
		}

		return serverAnswerJObj;
	}

	private void notifyUriChanged(Uri uri) {
		// Passing a null observer means every registered observer of the URI is notified.
		getContext().getContentResolver().notifyChange(uri, null);
		// Notify user quotes uri if changed from Watchlist. changes Quotes and user table
		if ((mMatcher.match(uri) == QUOTES_BY_SCREEN) || (mMatcher.match(uri) == QUOTES)) {
			// Only the plain quotes and quotes/screen/# routes reach this; writes through
			// quotes/quote/# do not.
			getContext().getContentResolver().notifyChange(InvestingContract.UserQuotes.CONTENT_URI, null);
		}
	}
}

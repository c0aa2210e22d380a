package com.quaterex.investing_base.controller.service;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Patterns;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing_base.controller.content_provider.DbHelper;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.CategoryObject;
import com.quaterex.investing_base.model.entities.Pairs_data;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl;
import com.quaterex.investing_base.model.responses.AllCurrenciesResponse;
import com.quaterex.investing_base.model.responses.FlagResponse;
import com.quaterex.investing_base.model.responses.GetDeleteInstrumentNotificationResponse;
import com.quaterex.investing_base.model.responses.GetInstrumentsResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MainService extends WakefulIntentService {
	private ApiClient apiClient;
	private BaseInvestingApplication application;

	private boolean handleScreenData(Intent intent, Intent broadcastIntent) {
		boolean isQuotesLoadedSuccessfully = false;
		long pairID = intent.getExtras().getLong("INTENT_CHART_PAIR_ID", 0);
		int screenType = intent.getIntExtra(IntentConsts.SCREEN_ID, ScreenType.INSTRUMENTS_COMPONENTS.getScreenId());

		ScreenDataResponse response = apiClient.getScreenData(screenType, pairID);

		// The whole method returns true when the response, its data or its first element is null,
		// so a false result comes only from the branches further down. Note that data.get(0)
		// throws on an empty list, because size is not checked here.
		if (response != null && response.data != null && response.data.get(0) != null) {

			if (response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null) {

				if (screenType == ScreenType.INSTRUMENTS_COMPONENTS.getScreenId()) {

					LinkedList<Pairs_data> quotesResult = new LinkedList<>();
					LongSparseArray<Pairs_data> idsQuotesMap = new LongSparseArray<>();

					// put all quotes in LongSparseArray according to it's IDs.

					for (Pairs_data pairs_data : response.data.get(0).screen_data.pairs_data) {
						// If pair_ID repeats, the later entry replaces the earlier one, so every
						// category reference to that id resolves to the last quote with it.
						idsQuotesMap.put(pairs_data.pair_ID, pairs_data);
					}

					//iterate category mapping object and find all quotes by ids in LongSparseArray. retrieve the quote and add to list as follows: categoryName quote1 quote4 quote5 categoryName2 quote22 quote35 quote6


					if (response.data.get(0).screen_data.pairs_data_category_mapping != null) {
						for (CategoryObject categoryObject : response.data.get(0).screen_data.pairs_data_category_mapping) {

							// A category becomes a separator row with pair_ID -1 and the category
							// name as pair_name, followed by its quotes, so the list reads header,
							// quotes, header, quotes in the order the mapping gives.
							Pairs_data separator = new Pairs_data();
							separator.pair_ID = -1L;
							separator.pair_name = categoryObject.name;

							quotesResult.add(separator);

							for (String quoteId : categoryObject.pairIds) {
								// An id listed in a category but missing from pairs_data makes
								// LongSparseArray return null, and that null is added to the list
								// as it is. Long.parseLong throws NumberFormatException on an id
								// that is not numeric.
								quotesResult.add(idsQuotesMap.get(Long.parseLong(quoteId)));
							}
						}
					} else { // if category mapping is null we should show all quotes
						quotesResult.addAll(response.data.get(0).screen_data.pairs_data);
					}

					broadcastIntent.putExtra("INTENT_SCREEN_DATA", quotesResult);
					isQuotesLoadedSuccessfully = true;

				} else {

					List<Pairs_data> missingPairsData = new ArrayList<>();
					List pairsAttributes = new ArrayList<>();
					ArrayList<String> toFetch = new ArrayList<>();

					for (int i = 0; i < response.data.get(0).screen_data.pairs_data.size(); i++) {
						missingPairsData.add(response.data.get(0).screen_data.pairs_data.get(i));
						// The dictionary is queried once per pair. Only ids with no InstrumentDict
						// row are collected in toFetch, and their attributes are downloaded later
						// only when the response brings no pairs_attr.
						Cursor instrumentsDictCursor = getApplicationContext().getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[] { response.data.get(0).screen_data.pairs_data.get(i).pair_ID + "" }, null);
						if (instrumentsDictCursor != null && instrumentsDictCursor.getCount() < 1) {
							toFetch.add(response.data.get(0).screen_data.pairs_data.get(i).pair_ID + "");
						}
						if (instrumentsDictCursor != null) {
							instrumentsDictCursor.close();
						}
					}

					//collect the pair attributes sent with the response
					if (response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_attr != null) {
						for (int i = 0; i < response.data.get(0).screen_data.pairs_attr.size(); i++) {
							pairsAttributes.add(response.data.get(0).screen_data.pairs_attr.get(i));
						}
					}

					//when pair attributes came with the response we only init quote components
					if (pairsAttributes.size() > 0) {
						// The storage key is the pair id when one was given (greater than 0), and
						// otherwise the screen id, so data for a pair screen and for a plain
						// screen are kept apart.
						RealmInitManager.initQuoteComponents(missingPairsData, pairsAttributes, pairID > 0 ? pairID : screenType, application.getLanguageId());
						isQuotesLoadedSuccessfully = true;
					} else {

						if (toFetch.size() > 0) {
							GetInstrumentsResponse getInstrumentsResponse = apiClient.getInstruments((Iterable) toFetch);
							if (getInstrumentsResponse != null && getInstrumentsResponse.data != null) {
								savePairsAttributes(getInstrumentsResponse.data.pairs_attr);
							}
						}

						if (response.data.get(0).screen_data.pairs_data_category_mapping != null) {
							try {
								if (response.data.get(0).screen_data.pairs_data != null && response.data.get(0).screen_data.pairs_data.size() != 0) {

									// save data to DB
									RealmInitManager.initMarketSectionQuotes(missingPairsData,
											response.data.get(0).screen_data.pairs_data_category_mapping,
											pairID > 0 ? pairID : screenType, application.getLanguageId(),
											getApplicationContext(), true, "", application.getSectionDisplayMode());

									isQuotesLoadedSuccessfully = true;
								} else { // no results.
									// inform user there is no data to show
									broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA",
											true);
									isQuotesLoadedSuccessfully = true;
								}
							} catch (NullPointerException ignored) {
							}
						} else {
							RealmInitManager.initQuoteComponents(missingPairsData, pairID > 0 ? pairID : screenType, application.getLanguageId(), getApplicationContext());
							isQuotesLoadedSuccessfully = true;
						}
					}
				}
			} else {
				// A response with no screen_data or pairs_data still counts as loaded, so the
				// caller never sees it as a failure.
				isQuotesLoadedSuccessfully = true;
			}
		} else {
			isQuotesLoadedSuccessfully = true;
		}
		return isQuotesLoadedSuccessfully;
	}

	private boolean handleInstrumentScreen(Intent intent, Intent broadcastIntent) {
		// fetch assets from server
		boolean requestSuccess = false;

		broadcastIntent.putExtra("is_from_overview", intent.getBooleanExtra("is_from_overview", false));

		long instrumentId = intent.getLongExtra("INTENT_INSTRUMENT_ID", -1);

		// in case we got empty instrument id - we will do nothing
		if(instrumentId != -1) {
			Cursor instrumentsDict = null;

			try {

				instrumentsDict = getContentResolver().query(InvestingContract.InstrumentDict.CONTENT_URI, null, "_id = ?", new String[] { instrumentId + "" }, null);
				// A null cursor is treated the same as an instrument with no row, so its
				// attributes are requested from the server and inserted below.
				boolean missingData = instrumentsDict == null || instrumentsDict.getCount() < 1;


				String timeframe = intent.getStringExtra("com.quaterex.investing.INTENT_TIME_FRAME");
				String SearchTerm = intent.getStringExtra("search_term");
				ScreenDataResponse response = apiClient.getInstrumentScreenData(missingData, instrumentId + "", timeframe, SearchTerm);


				if (response != null
						&& response.data != null
						&& response.data.size() > 0
						&& response.data.get(0) != null
						&& response.data.get(0).screen_data != null
						&& response.data.get(0).screen_data.pairs_data != null) {

					for (int i = 0; i < response.data.get(0).screen_data.pairs_data.size(); i++) {
						// For a known instrument the cached dictionary cursor supplies the
						// attributes. Otherwise the i-th entry of pairs_attr is used, which
						// assumes pairs_attr and tradenow line up index by index with pairs_data.
						if (!missingData) {
							RealmInitManager.initQuotePairData(response.data.get(0).screen_data.pairs_data.get(i),
									null,
									instrumentsDict,
									response.data.get(0).screen_data.tradenow != null ? response.data.get(0).screen_data.tradenow.get(i) : null,
									application);
						} else {
							RealmInitManager.initQuotePairData(response.data.get(0).screen_data.pairs_data.get(i),
									response.data.get(0).screen_data.pairs_attr == null ? null : response.data.get(0).screen_data.pairs_attr.get(i),
									null,
									response.data.get(0).screen_data.tradenow != null ? response.data.get(0).screen_data.tradenow.get(i) : null,
									application);
						}
					}


					// pairs_attr is dereferenced here without a null check, although the loop
					// above does allow it to be null.
					if (missingData) {
						getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, response.data.get(0).screen_data.pairs_attr.toContentValuesArray());
					}

					getContentResolver().bulkInsert(InvestingContract.QuoteDict.CONTENT_URI, response.data.get(0).screen_data.pairs_data.toContentValuesArray());

					RealmInitManager.addMissingFieldsToPairAttr(getApplicationContext(), response.data.get(0).screen_data.pairs_data);

					if (response.data.get(0).screen_data.tradenow != null && response.data.get(0).screen_data.tradenow.get(0) != null) {
						// A non-empty AND_Unit sends an ad unit id. An empty one sends the whole
						// trade-now object instead, so receivers get exactly one of the two
						// extras.
						if (TextUtils.isEmpty(response.data.get(0).screen_data.tradenow.get(0).AND_Unit)) {
							broadcastIntent.putExtra("TRADE_NOW_DATA", response.data.get(0).screen_data.tradenow.get(0));
						} else {
							broadcastIntent.putExtra("AD_UNIT_ID", response.data.get(0).screen_data.tradenow.get(0).AND_Unit);
						}
					}
					requestSuccess = true;
				} else {
					// inform user there is no data to show
					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				}

			} finally {

				if (instrumentsDict != null)
					instrumentsDict.close();
			}
		}

		return requestSuccess;
	}

	private void handleCurrencies(Intent intent, Intent broadcastIntent) {// download from server
		AllCurrenciesResponse allCurrenciesResponse;
		HashMap<String, String> flagsHashMap = new HashMap<>();
		ArrayList<String> toFetch = new ArrayList<>();
		boolean isCryptoApp = intent.getBooleanExtra("IS_CRYPTO_APP", false);

		allCurrenciesResponse = apiClient.getAllCurrencies(isCryptoApp);

		if (allCurrenciesResponse != null && allCurrenciesResponse.data != null && allCurrenciesResponse.data.get(0) != null) {

			List<AllCurrenciesResponse.CurrenciesList> currenciesResponses = allCurrenciesResponse.data.get(0);

			for (int currenciesListIndex = 0; currenciesListIndex < currenciesResponses.size(); currenciesListIndex++) {
				// create array of all flags objects that will be added to flag hash map/

				List<AllCurrenciesResponse.CurrenciesInfo> currenciesInfos = currenciesResponses.get(currenciesListIndex).data;
				if (currenciesInfos != null) {
					String url;
					try (Realm realm = Realm.getDefaultInstance()) {
						for (int i = 0; i < currenciesInfos.size(); i++) {
							AllCurrenciesResponse.CurrenciesInfo currencies_data = currenciesInfos.get(i);


							// A remote flag URL is looked up only when there is no bundled flag
							// resource and the country id is a real value, meaning not empty and
							// not the literal "null". Long.parseLong throws if the id is not
							// numeric.
							if (AppUtils.getCountryFlagResource(currencies_data.countryId, this) == 0 && !TextUtils.isEmpty(currencies_data.countryId) && !currencies_data.countryId.equals("null")) {
								RealmFlagUrl flagObject = realm.where(RealmFlagUrl.class).equalTo("id", Long.parseLong(currencies_data.countryId)).findFirst();
								if (flagObject != null) {
									url = flagObject.getUrl();
									// Cached flags are keyed by the id taken from the Realm object
									// as a decimal string, which matches the country_ID keys added
									// from the fetched flags below.
									flagsHashMap.put(Long.toString(flagObject.getId()), url);
								} else {
									toFetch.add(currencies_data.countryId);
								}
							}
						}
					}
				}

			}

			// getFlags is called even when toFetch is empty.
			FlagResponse flagResponse = apiClient.getFlags(toFetch);

			List<FlagResponse.FlagItem> list = new ArrayList<>();

			if (flagResponse != null) {
				// If flagResponse is not null, its data is assumed to be present. list is then the
				// response's own list, and removeAll below changes that list in place.
				list = flagResponse.data.flags_attr;
			}

			ArrayList<FlagResponse.FlagItem> badItems = new ArrayList<>();
			for (FlagResponse.FlagItem item : list) {
				// Items with an empty URL or one that WEB_URL does not match are dropped before
				// they are stored in Realm or added to the map.
				if (TextUtils.isEmpty(item.flag_image_32x32) || !Patterns.WEB_URL.matcher(item.flag_image_32x32).matches()) {
					badItems.add(item);
				}
			}
			if (badItems.size() > 0) {
				// Items are collected first and removed afterwards, because removing them inside
				// the for-each loop would throw ConcurrentModificationException.
				list.removeAll(badItems);
			}

			if (!list.isEmpty()) {
				RealmInitManager.initFlags(list);
			}

			for (FlagResponse.FlagItem flagsAttrItem : list) {
				flagsHashMap.put(flagsAttrItem.country_ID, flagsAttrItem.flag_image_32x32);
			}


			// This check can only be true at this point, since data.get(0) was already shown to be
			// non-null above.
			if ((allCurrenciesResponse.data.size() > 0) && (allCurrenciesResponse.data.get(0) != null)) {// send broadcast to all observers with response object
				broadcastIntent.setAction("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_SUCCESS");
				broadcastIntent.putExtra("AllCurrenciesResponse", allCurrenciesResponse);
				broadcastIntent.putExtra("FlagsHashMap", flagsHashMap);
			} else {
				broadcastIntent.setAction("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_FAIL");
			}
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_FAIL");
		}
	}

	private void createAlert(Intent intent, Intent localIntent) {
		String rowId = intent.getStringExtra("rowId");
		String alert_trigger = intent.getStringExtra("ALERT_TRIGGER");
		String alert_threshold = intent.getStringExtra("ALERT_THRESHOLD");
		String alert_value = intent.getStringExtra("ALERT_VALUE");
		String alert_frequency = intent.getStringExtra("ALERT_FREQUENCY");
		String alert_email = intent.getStringExtra("ALERT_EMAIL");

		GetDeleteInstrumentNotificationResponse response = apiClient.createInstrumentAlert(rowId, alert_trigger, alert_threshold, alert_value, alert_frequency, alert_email);

		// Success requires the status "ok". The action is set only in that case, so on failure
		// localIntent keeps whatever action it already had.
		if (response != null && response.data != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {
			localIntent.setAction("com.quaterex.investing.ACTION_ALERT_CREATED");
			localIntent.putExtra("ALERT_TRIGGER", alert_trigger);
		}
	}

	private void changeAuthorNotificationState(Intent intent, Intent broadcastIntent) {
		boolean state = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		// The state extra holds the requested new state. On success the broadcast reports
		// currentState ^ 1, which gives 0 after enabling and 1 after disabling, and the value 2
		// means the request failed.
		int currentState = state ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeAuthorAlertState(rowId, state);

		if (response != null && response.data != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));// init new instance of database helper

			if (currentState == 1) {
				// The local row is updated only after the server confirms with "ok", so the local
				// table never gets ahead of the server.
				investingDb.updateRow(investingDb.getWritableDatabase(), "authors", "row_ID", rowId, "active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "authors", "row_ID", rowId, "active", "No");
			}
			broadcastIntent.putExtra("state", currentState ^ 1);
		} else {
			broadcastIntent.putExtra("state", 2);
		}
		broadcastIntent.setAction("com.quaterex.ACTION_CHANGE_AUTHOR_NOTIFICATION_STATE_RESPONSE");
	}

	private void changeEconomicNotificationState(Intent intent, Intent broadcastIntent) {
		boolean currentState = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		int state = currentState ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeEarningsAlertState(rowId, currentState);

		// Unlike the author handler, a failure here sets no action and no "state" extra.
		if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));

			if (state == 1) {
				investingDb.updateRow(investingDb.getWritableDatabase(), "earnings_alerts", "row_id", intent.getStringExtra("ALERT_PAIR_ID"), "active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "earnings_alerts", "row_id", intent.getStringExtra("ALERT_PAIR_ID"), "active", "No");
			}
			broadcastIntent.setAction("com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE");
			broadcastIntent.putExtra("state", state ^ 1);
		}

	}

	/**
	 * This handler sends its own broadcasts instead of filling in a shared intent: an unfollow
	 * event carrying the server's data, and then the state response, with 2 meaning failure.
	 */
	private void toggleEconomicAlert(Intent intent) {
		boolean state = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		int currentState = state ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeEconomicAlertState(rowId, state);

		if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));// init new instance of database helper

			if (currentState == 1) {
				investingDb.updateRow(investingDb.getWritableDatabase(), "economic_alerts", "row_ID", intent.getStringExtra("ALERT_PAIR_ID"), "active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "economic_alerts", "row_ID", intent.getStringExtra("ALERT_PAIR_ID"), "active", "No");
			}

			Intent removeEventIntent = new Intent("com.quaterex.investing.ACTION_UNFOLLOWED_EVENT");
			removeEventIntent.putExtra("INTENT_EVENT_STATUS", response.data.get(0).screen_data.data);
			LocalBroadcastManager.getInstance(this).sendBroadcast(removeEventIntent);
			Intent stateIntent = new Intent("com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE");
			stateIntent.putExtra("state", currentState ^ 1);
			LocalBroadcastManager.getInstance(this).sendBroadcast(stateIntent);
		} else {
			Intent stateIntent = new Intent("com.quaterex.ACTION_CHANGE_ECONOMIC_NOTIFICATION_STATE_RESPONSE");
			stateIntent.putExtra("state", 2);
			LocalBroadcastManager.getInstance(this).sendBroadcast(stateIntent);
		}
	}

	private void changeInstrumentNotificationState(Intent intent, Intent broadcastIntent) {
		boolean currentState = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		int state = currentState ? 1 : 0;

		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.changeInstrumentAlertState(rowId, currentState);

		if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data.status.equals("ok")) {

			DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));// init new instance of database helper

			if (state == 1) {
				investingDb.updateRow(investingDb.getWritableDatabase(), "instrument_alerts", "alert_row_id", intent.getStringExtra("ALERT_PAIR_ID"), "alert_active", "Yes");
			} else {
				investingDb.updateRow(investingDb.getWritableDatabase(), "instrument_alerts", "alert_row_id", intent.getStringExtra("ALERT_PAIR_ID"), "alert_active", "No");
			}
			// The same encoding applies here: state ^ 1 is reported on success and 2 on failure.
			broadcastIntent.putExtra("state", state ^ 1);
		} else {
			broadcastIntent.putExtra("state", 2);
		}

		broadcastIntent.setAction("com.quaterex.ACTION_CHANGE_INSTRUMENT_NOTIFICATION_STATE_RESPONSE");
	}

	private void deleteInstrumentAlert(Intent intent, Intent broadcastIntent) {
		String rowId = intent.getStringExtra("ALERT_PAIR_ID");

		GetDeleteInstrumentNotificationResponse response = apiClient.deleteAlert(rowId);

		try {
			// Every step of the chain is null-checked except response.data. A NullPointerException
			// from that is caught and only logged, and the action is then left unset.
			if (response != null && response.data.size() > 0 && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.status != null && response.data.get(0).screen_data.status.equals("ok")) {

				DbHelper investingDb = new DbHelper(getApplicationContext(), AppUtils.getDatabaseName(getApplicationContext()));

				// The row is deleted from economic_alerts using rowId, even though this method
				// handles instrument alerts.
				investingDb.deleteFromDb(investingDb.getWritableDatabase(), "economic_alerts", "row_ID", rowId);
				broadcastIntent.setAction("com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION_SUCCSES");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}

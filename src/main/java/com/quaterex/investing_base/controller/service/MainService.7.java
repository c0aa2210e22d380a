package com.quaterex.investing_base.controller.service;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.SavedItemData;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.SectionHeaderTypesEnum;
import com.quaterex.investing_base.model.entities.Pairs_attr;
import com.quaterex.investing_base.model.entities.TrendingPair;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing_base.model.realm.realm_objects.EditionTrendingQuoteObject;
import com.quaterex.investing_base.model.realm.realm_objects.WorldwideTrendingQuoteObject;
import com.quaterex.investing.data.requests.InstrumentCommentsRequest;
import com.quaterex.investing_base.model.requests.PortfoliosRequest;
import com.quaterex.investing_base.model.requests.SavedItemsRequest;
import com.quaterex.investing_base.model.responses.AlertCounterDataResponse;
import com.quaterex.investing_base.model.responses.AlertCounterValueResponse;
import com.quaterex.investing_base.model.responses.AllCurrenciesResponse;
import com.quaterex.investing_base.model.responses.BaseResponse;
import com.quaterex.investing_base.model.responses.GetDeleteInstrumentNotificationResponse;
import com.quaterex.investing_base.model.responses.GetInstrumentsResponse;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;
import com.quaterex.investing_base.model.responses.GetTrendingResponse;
import com.quaterex.investing_base.model.responses.PortfolioCurrenciesResponse;
import com.quaterex.investing_base.model.responses.SavedCommentResponse;
import com.quaterex.investing_base.model.responses.SavedItemsResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.model.responses.SimpleResponse;
import com.quaterex.investing_base.model.responses.SpecificCurrencyResponse;
import com.google.gson.Gson;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainService extends WakefulIntentService {

	private ApiClient apiClient;

	private Gson gson;
	private BaseInvestingApplication application;

	private boolean syncScreenData(Intent intent, Intent broadcastIntent){
		ScreenDataResponse data = apiClient.fetchSectionScreen(intent.getBooleanExtra("INTENT_GET_SCREEN_BRING_ATTRS", false), intent.getStringExtra("INTENT_SECTION_NAME"));

		// data.get(0) is read without a size check, so an empty data list throws
		// IndexOutOfBoundsException rather than taking the else branch.
		if (data != null && data.data != null && data.data.get(0) != null
				&& data.data.get(0).screen_data != null && data.data.get(0).screen_data.pairs_data != null
				&& data.data.get(0).screen_data.pairs_data.size() > 0) {

			// Quote pairs are loaded before the section is written to Realm. The section code
			// comes from the section name extra, so that extra must map to a known
			// SectionHeaderTypesEnum value.
			loadQuotePairs(buildPairsMap(data.data.get(0).screen_data.pairs_data));
			RealmInitManager.initMarketSectionQuotes(data.data.get(0).screen_data.pairs_data, data.data.get(0).screen_data.pairs_data_category_mapping, -1L, application.getLanguageId(), getApplicationContext(), false,
					SectionHeaderTypesEnum.getByServerValue(intent.getStringExtra("INTENT_SECTION_NAME")).getCode(), application.getSectionDisplayMode());
			return true;
		} else {
			// Reached when the guard above fails. A null anywhere along the chain throws and
			// yields false. A present but empty pair list yields true with the no-data flag, so
			// the caller can tell "nothing to show" from a failed request.
			try {
				if (data.data.get(0).screen_data.pairs_data == null
						|| data.data.get(0).screen_data.pairs_data.size() == 0)
					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				return true;
			} catch (NullPointerException e) {
				return false;
			}
		}

	}

	private boolean syncTrendingQuotes(Intent intent, Intent broadcastIntent) {
		boolean isWorldwide = intent.getBooleanExtra("INTENT_IS_WORLDWIDE", false);
		String sort_order = intent.getStringExtra("INTENT_SORT_TYPE");

		GetTrendingResponse data = apiClient.fetchTrending(sort_order, isWorldwide);

		if (data != null && data.data != null
				&& data.data.size() > 0 && data.data.get(0) != null
				&& data.data.get(0).screen_data != null && data.data.get(0).screen_data.pairs_data != null && data.data.get(0).screen_data.pairs_data.size() > 0) {

			// Only reached when the response carries at least one trending pair, so an empty or
			// failed fetch keeps the previous trending rows in Realm.
			Realm realm = Realm.getDefaultInstance();
			try {
				// Clears only the table for the requested scope (worldwide or edition) before the
				// new pairs are written, so the other scope's rows survive.
				realm.executeTransaction(realm1 -> deleteTrendingQuotes(isWorldwide, realm1));
			} finally {
				if (realm != null) {
					realm.close();
				}
			}

			String editionName = MetaDataHelper.getInstance(getApplicationContext()).getSetting(getString(R.string.edition_name));
			application.setTrendingEdition(editionName);
            List<String> missingPairs = new ArrayList<>();
			Map<Long, String> pairsNames = new HashMap<>();

			for (TrendingPair trendingPair : data.data.get(0).screen_data.pairs_data) {
				String pairName = getPairName(trendingPair.pair_ID);
				if(pairName == null) {
					missingPairs.add(trendingPair.pair_ID + "");
				} else {
					pairsNames.put(trendingPair.pair_ID, pairName);
				}
			}

            // Names missing locally are fetched in one batch request, and only then is every pair
            // written, so no row is stored without the chance of a resolved name.
            if(missingPairs.size() > 0){

				GetInstrumentsResponse response = apiClient.fetchInstruments(missingPairs);

				// A null response or null pairs_attr list lands in the catch: no trending pair is
				// stored in this branch and the caller is told there is no screen data.
				try{
					for (Pairs_attr pairs_attr : response.data.pairs_attr) {
						pairsNames.put(pairs_attr.pair_ID, pairs_attr.pair_name);
					}
					for (TrendingPair trendingPair : data.data.get(0).screen_data.pairs_data) {
						// A pair whose ID came back in neither the local lookup nor the instrument
						// response is stored with a null name.
						trendingPair.pair_name = pairsNames.get(trendingPair.pair_ID);
						RealmInitManager.initTrendingQuote(trendingPair, isWorldwide);
					}
				}catch(NullPointerException e){
					e.printStackTrace();
					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				}

			} else {
				for(TrendingPair trendingPair : data.data.get(0).screen_data.pairs_data){
					RealmInitManager.initTrendingQuote(trendingPair, isWorldwide);
				}
			}

			//noinspection RedundantIfStatement
			if(broadcastIntent.hasExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA"))
				// no data
				return false;
			else // has data
				return true;
		} else {
			// no data
			broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			// On an empty or failed fetch the trending edition falls back to "Local" instead of
			// the configured edition name.
			application.setTrendingEdition("Local");
			return false;
		}
	}

	private static void deleteTrendingQuotes(boolean isWorldwide, Realm realm1) {
		realm1.delete(isWorldwide ? WorldwideTrendingQuoteObject.class : EditionTrendingQuoteObject.class);
	}

	private boolean deleteInstrumentNotification(Intent intent) {
		String row_id = intent.getStringExtra("INTENT_ROW_ID");
		String alert_frequency = intent.getStringExtra("ALERT_FREQUENCY");
		boolean deleted_alert_reason = intent.getBooleanExtra(IntentKeys.ALERT_DAILY, false);
		boolean delete_full_alert_notification = intent.getBooleanExtra("ALERT_ACTIVE_STATE", false);

		// The boolean extras are mapped to the string values the server expects: "day" or "none",
		// and "Yes" or "No".
		GetDeleteInstrumentNotificationResponse response = apiClient.updateInstrumentNotification(row_id, alert_frequency, (deleted_alert_reason) ? "day" : "none", (delete_full_alert_notification) ? "Yes" : "No");

		// Only an "ok" status, in any letter case, counts as success.
		return (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data!=null && response.data.get(0).screen_data.status!=null && response.data.get(0).screen_data.status.equalsIgnoreCase("ok"));
	}

	private boolean importPortfolioFromYahoo(Intent intent) {
		ArrayList<PortfoliosRequest> bodyRequest = new ArrayList<>();
		PortfoliosRequest portfoliosRequest = new PortfoliosRequest();

		String portfolioID = intent.getStringExtra("portfolio_id");
		String pairs_symbols = intent.getStringExtra("INTENT_PAIRS_SYMBOLS");
		String portfolio_name = intent.getStringExtra("portfolioname");

		portfoliosRequest.setImportPortfolioFromYahoo(pairs_symbols, portfolioID, portfolio_name);
		bodyRequest.add(portfoliosRequest);

		Object response = apiClient.sendPortfolioRequests(bodyRequest);

		// No null checks here: a null response or system block throws, and a
		// non-GetPortfoliosResponse result throws ClassCastException.
		if (((GetPortfoliosResponse) response).system.status.equals("ok")) {
			// portfolio upload was successful
			return true;
		}
		return false;
	}

	private boolean loadFedRateMonitor() {

		ScreenDataResponse monitorData = apiClient.fetchScreen(81);

		// A null data list is not guarded and throws.
		if (monitorData == null || monitorData.data.size() <= 0 || monitorData.data.get(0).screen_data == null || monitorData.data.get(0).screen_data.fedMonitorData == null) {
			return false;
		}

		RealmInitManager.initFedRateMonitorTool(monitorData.data.get(0).screen_data.fedMonitorData);
		return true;
	}

	private boolean reportComment(Intent intent, Intent broadcastIntent) {
		String commentID = intent.getStringExtra(IntentKeys.COMMENT_ID);
		String report_flag = intent.getStringExtra("INTENT_COMMENT_FLAG_TYPE");
		boolean requestPassed = false;

		InstrumentCommentsRequest request = new InstrumentCommentsRequest();
		request.setReportComment(report_flag, commentID);
		String requestBody = gson.toJson(request);

		BaseResponse response = apiClient.sendCommentRequest(requestBody);

		// The comment ID is put on the broadcast only on success, so receivers can tell which
		// comment was reported.
		if (response != null && response.system != null && !TextUtils.isEmpty(response.system.status) && response.system.status.equals("ok")) {
			broadcastIntent.putExtra(IntentKeys.COMMENT_ID, commentID);
			requestPassed = true;
		}

		return requestPassed;
	}

	private boolean getSharedCommentUrl(Intent intent, Intent broadcastIntent) {
		String savedCommentId = intent.getStringExtra("INTENT_SAVED_COMMENT_ID");
		SavedItemsResponse response = apiClient.fetchSharedCommentUrl(savedCommentId);

		boolean requestPassed = false;

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.shared_url != null) {
			broadcastIntent.putExtra("INTENT_SHARE_URL", response.data.get(0).screen_data.shared_url);
			// The comment text is passed straight through so the receiver can share it along with
			// the URL.
			broadcastIntent.putExtra("INTENT_COMMENT_CONTENT", intent.getStringExtra("INTENT_COMMENT_CONTENT"));
			requestPassed = true;
		}

		return requestPassed;
	}

	private boolean syncSavedItems(Intent intent, Intent broadcastIntent) {
		String requestBodyString;
		SavedItemsResponse response;
		boolean no_data;
		String getSavedItemsTimeStamp = intent.getStringExtra("INTENT_SAVED_ITEM_TIMESTAMP");

		SavedItemsRequest getSavedItemsBody = new SavedItemsRequest();
		getSavedItemsBody.setGetSavedItems(getSavedItemsTimeStamp);
		requestBodyString = gson.toJson(getSavedItemsBody);

		response = apiClient.fetchSavedItems(requestBodyString);

		no_data = true;

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.data != null) {

			if (response.data.get(0).screen_data.data.size() > 0) {
				// The last index from the intent is passed on with the items so that a later page
				// continues after the rows already stored; it defaults to 0.
				storeSavedItems(response.data.get(0).screen_data, intent.getIntExtra("INTENT_SAVED_LAST_INDEX", 0));
				no_data = false;
			} else {
				broadcastIntent.putExtra("INTENT_NO_MORE_DATA", true);
				// no more data to load
			}

		} else {
			broadcastIntent.putExtra("INTENT_NO_MORE_DATA", true);
			// no more data to load
		}

		// True only when at least one item was stored; an empty or invalid response sets
		// INTENT_NO_MORE_DATA instead.
		return !no_data;
	}

	private boolean uploadSavedItems(Intent intent) {
		String savedItemsDataBody;
		SimpleResponse response;
		boolean requestSuccessfull = false;

		// The intent must carry this list; a null list throws on size().
		ArrayList<SavedItemData> dataToSync = (ArrayList<SavedItemData>) intent.getSerializableExtra("INTENT_SAVED_ITEM_DATA");
		// One request object per item, kept in input order, and sent as a single JSON array.
		SavedItemsRequest[] requestBodyArray = new SavedItemsRequest[dataToSync.size()];
		for (int i = 0; i < dataToSync.size(); i++) {
			requestBodyArray[i] = new SavedItemsRequest(dataToSync.get(i).getAction(), dataToSync.get(i).getItemId() + "",
					dataToSync.get(i).getItemType().getShortVal());
		}
		savedItemsDataBody = gson.toJson(requestBodyArray);

		response = apiClient.sendSavedItems(savedItemsDataBody);

		// Success only means the response has a data entry; no status field is checked.
		if (response != null && response.data != null && response.data.get(0) != null) {
			requestSuccessfull = true;
		}
		return requestSuccessfull;
	}

	private boolean loadSavedComment(Intent intent, Intent broadcastIntent) {
		String savedCommentId = intent.getStringExtra("INTENT_SAVED_COMMENT_ID");
		String savedCommentLangId = intent.getStringExtra("INTENT_SAVED_COMMENT_LANG_ID");
		InstrumentCommentsRequest getSavedComment = new InstrumentCommentsRequest();
		getSavedComment.setGetSavedComment(savedCommentId);

		boolean requestPassed = false;

		SavedCommentResponse response = apiClient.fetchSavedComment(getSavedComment, savedCommentLangId);

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.comments != null &&
				response.data.get(0).screen_data.comments.requested_comment != null) {
			// The parent comment is put on the broadcast even when it is null; only the requested
			// comment is required.
			broadcastIntent.putExtra("PARENT_COMMENT_DATA", response.data.get(0).screen_data.comments.parent_comment);
			broadcastIntent.putExtra("REQUESTED_COMMENT_DATA", response.data.get(0).screen_data.comments.requested_comment);
			requestPassed = true;
		}

		return requestPassed;
	}

	private boolean checkSavedItem(Intent intent) {
		String item_id = intent.getStringExtra("INTENT_SAVED_ITEM_ID");
		String bring_shared_info = intent.getStringExtra("INTENT_SAVED_COMMENT_LANG_ID");

		String item_type = intent.getStringExtra("INTENT_SAVED_ITEM_TYPE");

		// The language comes from the intent when given, otherwise from the application. A
		// non-numeric value throws NumberFormatException.
		SavedItemsResponse response = apiClient.checkSavedItem(item_id, item_type, TextUtils.isEmpty(bring_shared_info) ? application.getLanguageId() : Integer.parseInt(bring_shared_info));

		// check if this saved item is still valid
		boolean is_item_valid = (response != null &&
				response.data != null && response.data.get(0) != null &&
				response.data.get(0).screen_data != null && "ok".equals(response.data.get(0).screen_data.status));

		return is_item_valid;
	}

	private boolean refreshSavedItems(Intent intent) {
		String requestBodyString;
		SavedItemsResponse response;
		boolean requestPassed = false;
		SavedItemsRequest getSavedItemsBody = new SavedItemsRequest();
		// A null timestamp requests the full list rather than a page after a given time.
		getSavedItemsBody.setGetSavedItems(null);
		requestBodyString = gson.toJson(getSavedItemsBody);

		response = apiClient.fetchSavedItems(requestBodyString);

		if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.data != null) {
			requestPassed = true;
			if (response.data.get(0).screen_data.data.size() > 0) {
				// The local saved items are cleared only after a valid response arrives, so a
				// failed request keeps the existing rows.
				this.getContentResolver().delete(InvestingContract.SavedItemsDict.CONTENT_URI, null, null);
				storeSavedItems(response.data.get(0).screen_data, 0);
			} else {
				// Unlike the other sync methods, the no-data flag is put on the incoming intent
				// here, not on a broadcast intent.
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				this.getContentResolver().delete(InvestingContract.SavedItemsDict.CONTENT_URI, null, null);
				// no more data to load
			}

		}

		return requestPassed;
	}

	private boolean syncAlertFeed(Intent intent, Intent broadcastIntent) {
		AlertCounterValueResponse alertCounterValueResponse;
		AlertCounterDataResponse alertCounterDataResponse;
		// Defaults to the counter-only request when the extra is absent.
		boolean is_counter = intent.getBooleanExtra("INTENT_ALERT_COUNTER_ONLY", true);
		boolean DataPassed = false;
		long lastAlertTimeStampDB = 0;
		long lastAlertTimeStamp = 0;
		boolean isFirstUserCheck = intent.getBooleanExtra("INTENT_ALERT_FEED_RESET_COUNTER", false);
		boolean get_next_page = intent.getBooleanExtra("INTENT_ALERT_FEED_GET_NEXT_PAGE", false);

		broadcastIntent.putExtra("INTENT_ALERT_FEED_GET_NEXT_PAGE", get_next_page);

		if (is_counter) {
			// get alert counter
			alertCounterValueResponse = apiClient.fetchAlertCounter("get_user_alerts_feed_cnt");
			if (alertCounterValueResponse != null && alertCounterValueResponse.data != null && alertCounterValueResponse.data.size() > 0 && alertCounterValueResponse.data.get(0).screen_data != null && alertCounterValueResponse.data.get(0).screen_data.data != null) {
				// The counter arrives as a string; a non-numeric value throws
				// NumberFormatException out of this method.
				application.setAlertsFeedCounter(Integer.parseInt(alertCounterValueResponse.data.get(0).screen_data.data));
				DataPassed = true;
			}
		} else {    // get alert data
			if (get_next_page) {    // if pull next page
				Cursor cursor = this.getContentResolver().query(InvestingContract.AlertFeedDict.CONTENT_URI_DEFAULT, new String[]{"min(alert_timestamp)as minDate "},	null,
						null, null);
				if (cursor != null && cursor.moveToFirst()) {    // if data existed
					// The stored alert_timestamp is divided by 1000 here, so the value stored is
					// taken as milliseconds and the server value as seconds.
					lastAlertTimeStampDB = cursor.getLong(cursor.getColumnIndex("minDate")) / 1000;
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			// Pagination cursor: the smaller of the last timestamp seen from the server and the
			// oldest stored alert. When no next page is requested the stored value stays 0, so a
			// non-negative in-memory timestamp gives 0. Example: stored 1500000000, memory
			// 1600000000, sent 1500000000.
			lastAlertTimeStamp = (AppUtils.lastAlertFeedTimestamp < lastAlertTimeStampDB)	? AppUtils.lastAlertFeedTimestamp : lastAlertTimeStampDB;

			alertCounterDataResponse = apiClient.fetchAlertFeed("get_user_alerts_feed", isFirstUserCheck, lastAlertTimeStamp);
			if (alertCounterDataResponse != null && alertCounterDataResponse.data != null && alertCounterDataResponse.data.size() > 0 && alertCounterDataResponse.data.get(0).screen_data != null && alertCounterDataResponse.data.get(0).screen_data.data != null && alertCounterDataResponse.data.get(0).screen_data.data.size() > 0) {

				try {
					if (alertCounterDataResponse.data.get(0).screen_data.data.size() < 1) {
						application.setAlertFeedHasItems(false);
					} else {
						application.setAlertFeedHasItems(true);
					}

					// The timestamp of the last item in the response becomes the next cursor. The
					// outer guard already ensures the list is non-empty, so size() - 1 is at least
					// 0.
					if (alertCounterDataResponse.data.get(0).screen_data.data.size() > 0 && alertCounterDataResponse.data.get(0).screen_data.data.get(alertCounterDataResponse.data.get(0).screen_data.data.size() - 1).ts != null) {


						// Long.parseLong throws NumberFormatException on a non-numeric ts, which
						// neither catch below handles.
						Long latestTimestamp = Long.parseLong(alertCounterDataResponse.data.get(0).screen_data.data.get(alertCounterDataResponse.data.get(0).screen_data.data.size() - 1).ts);

						if (latestTimestamp != null) {
							AppUtils.lastAlertFeedTimestamp = latestTimestamp;
						}
					}

					// A first-page load resets the unread counter and tells storeAlertFeed to
					// replace existing rows; a next-page load appends and leaves the counter as it
					// is.
					if (!get_next_page) {
						application.setAlertsFeedCounter(0);
					}
					storeAlertFeed(alertCounterDataResponse.data.get(0).screen_data.data, !get_next_page, alertCounterDataResponse.data.get(0).screen_ID);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}

			} else {
				// no new data
				try {
					// Reached when the response is null or holds no items. A null chain throws and
					// is caught, and DataPassed stays false in both cases.
					if (alertCounterDataResponse.data.get(0).screen_data.data.size() < 1) {
						application.setAlertFeedHasItems(false);
					} else {
						application.setAlertFeedHasItems(true);
					}

					broadcastIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
					DataPassed = false;
				} catch (NullPointerException e) {
					e.printStackTrace();
					DataPassed = false;
				}
			}
		}

		return DataPassed;
	}

	private void fetchPortfolioCurrencies(Intent intent, Intent broadcastIntent) {

		String portfolio_id = intent.getStringExtra(IntentKeys.PORTFOLIO_ID);
		PortfolioCurrenciesResponse response = apiClient.fetchPortfolioCurrencies(portfolio_id);

		// A null response or null screen_data throws here instead of taking the failed action.
		if (response.data != null && response.data.get(0) != null
				&& response.data.get(0).screen_data.currencies != null) {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_SUCCESSED");
			broadcastIntent.putExtra("PortfolioCurrencies", response);
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_GET_AVAILABLE_PORTFOLIO_CURRENCIES_LIST_FAILED");
		}

	}

	private void fetchAllCurrencies(Intent intent, Intent broadcastIntent) {

		int currencies_from = intent.getIntExtra("CURRENCIES_FROM", 0);
		boolean isCrypto = intent.getBooleanExtra("IS_CRYPTO_APP", false);

		AllCurrenciesResponse response = apiClient.fetchAllCurrencies(currencies_from, isCrypto);

		// The currency data is written to Realm only after the success extras are set, and only
		// for the first data entry.
		if (response != null && response.data.size() > 0 && response.data.get(0) != null) {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_SUCCESS");
			broadcastIntent.putExtra("AllCurrenciesResponse", response);
			broadcastIntent.putExtra("CURRENCIES_FROM", currencies_from);

			RealmInitManager.initCurrencyConverterData(response.data.get(0), currencies_from);
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_AVAILABLE_CURRENCIES_LIST_REQUEST_FAIL");
		}

	}

	private void fetchSpecificCurrencies(Intent intent, Intent broadcastIntent) {

		int currencies_from = intent.getIntExtra("CURRENCIES_FROM", 0);
		int currencies_to = intent.getIntExtra("CURRENCIES_TO", 0);
		boolean isCrypto = intent.getBooleanExtra("IS_CRYPTO_APP", false);

		SpecificCurrencyResponse response = apiClient.fetchSpecificCurrency(currencies_from, currencies_to, isCrypto);

		// An empty data list throws instead of setting the fail action.
		if (response != null && response.data.get(0) != null) {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_SPECIFIC_CURRENCIES_REQUEST_SUCCESS");
			broadcastIntent.putExtra("specific", response);
		} else {
			broadcastIntent.setAction("com.quaterex.investing.ACTION_SPECIFIC_CURRENCIES_REQUEST_FAIL");
		}

	}
}

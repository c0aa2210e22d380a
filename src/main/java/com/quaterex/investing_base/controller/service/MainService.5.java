package com.quaterex.investing_base.controller.service;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;
import android.util.Log;

import com.quaterex.investing.view.components.EcalListBuilder;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.controller.network.NetworkUtil;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.Earning;
import com.quaterex.investing_base.model.entities.Ecal;
import com.quaterex.investing_base.model.entities.HolidayData;
import com.quaterex.investing_base.model.entities.Pairs_data;
import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing_base.model.requests.PortfoliosRequest;
import com.quaterex.investing_base.model.responses.BaseResponse;
import com.quaterex.investing_base.model.responses.HistoricalDataResponse;
import com.quaterex.investing_base.model.responses.RelatedDataResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.model.responses.WebinarsResponse;
import com.google.android.gms.auth.GoogleAuthUtil;

import io.realm.Realm;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MainService extends WakefulIntentService {

	private BaseInvestingApplication application;
	private ApiClient apiClient;

	private boolean updatePortfolioQuotes(Intent timerIntent, Intent intent) {
		boolean success = false;
		// -1 is the default when the extra is missing, and any id of 0 or less skips the fetch and
		// reports failure.
		long portfolioId = timerIntent.getLongExtra("portfolio_id", -1L);

		if (portfolioId > 0) { // if we have a valid id
			ArrayList<PortfoliosRequest> requests = new ArrayList<>();
			PortfoliosRequest request = new PortfoliosRequest();
			String sortType = timerIntent.getStringExtra("INTENT_PORTFOLIO_SORT");
			request.setGetPortfolioQuotesData(String.valueOf(portfolioId), sortType);// fetch the quotes for this id
			requests.add(request);
			ScreenDataResponse response = apiClient.fetchPortfolios(requests);// do the request
			// When there is no network, the refresh is still flagged as done so the UI stops
			// waiting. It is set again unconditionally at the end of the method.
			if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				application.setQuotesRefreshed(true);
			}
			application.putPrefLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis());
			if (response != null && response.system.status.equals("ok") && response.data != null &&
					response.data.size() > 0 && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null) {
				boolean isSorted = !TextUtils.isEmpty(timerIntent.getStringExtra("INTENT_PORTFOLIO_SORT"));
				RealmInitManager.initPortfolioQuotes(response, portfolioId, application, isSorted);// initialize the data from the response

				if (response.data.get(0).screen_data.pairs_attr != null) {
					for (int i = 0; i < response.data.get(0).screen_data.pairs_data.size(); i++) {
						TradeNow tradeNow = null;
						try {
							// A null tradenow list makes every pair get a null TradeNow instead of
							// stopping the loop; an empty list would still throw
							// IndexOutOfBoundsException.
							tradeNow = response.data.get(0).screen_data.tradenow.get(0);
						} catch (NullPointerException e) {
						}
						// pairs_attr is read with the same index as pairs_data, so both lists must
						// have at least the same length.
						RealmInitManager.initQuotePairData(response.data.get(0).screen_data.pairs_data.get(i),
								response.data.get(0).screen_data.pairs_attr.get(i), null, tradeNow, application);// initialize the quote data and add it to the realm table
					}
				} else {
					if (response.data.get(0).screen_data.tradenow != null) {
						try (Realm realm = Realm.getDefaultInstance()) {
							RealmPortfolioItem item = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
							if (item != null) {
								// The transaction is opened on realm, and the write goes through
								// realm as well; bgRealm is passed along but not used inside
								// saveTradeNowToPortfolio.
								realm.executeTransaction(bgRealm -> saveTradeNowToPortfolio(response, item, realm, bgRealm));
							}
						}
					}
				}
				success = true;
			} else if (response != null && response.system.status.equals("ok") && response.data != null &&
					response.data.size() > 0 && response.data.get(0).screen_data != null && response.data.get(0).screen_data.pairs_data != null &&
					response.data.get(0).screen_data.pairs_data.size() == 0) {

				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				success = true;
			}
		}
		intent.putExtra("INTENT_FINISHED_UPDATING_QUOTES", success);// return whether the update succeeded or not
		application.setQuotesRefreshed(true);
		return success;
	}

	private static void saveTradeNowToPortfolio(ScreenDataResponse response, RealmPortfolioItem item, Realm realm, Realm bgRealm) {
		item.setTradenow(RealmInitManager.initSingleTradeNow(response.data.get(0).screen_data.tradenow.get(0)));
		realm.copyToRealmOrUpdate(item);
	}

	private void updateScreenData(Intent timerIntent, Intent intent) {
		int screenId = timerIntent.getIntExtra(IntentKeys.SCREEN_ID, -1);
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
			if (portfolioItem != null) {
				ArrayList<CharSequence> quotesIds = new ArrayList<>();
				for (Long id : portfolioItem.getQuotesIds()) {
					quotesIds.add(String.valueOf(id.longValue()));
				}
				ScreenDataResponse response = apiClient.fetchQuotes(quotesIds, timerIntent.getStringExtra("INTENT_CHART_PAIR_ID"),
						timerIntent.getStringExtra("com.quaterex.investing.INTENT_TIME_FRAME"));
				// data.get(0) and screen_data are not null-checked here, so an empty or partial
				// response throws.
				if (response != null && response.data.get(0).screen_data.pairs_additional != null) {
					LinkedHashMap<String, Pairs_data> pairsMapID = new LinkedHashMap<>();
					for (Pairs_data item : response.data.get(0).screen_data.pairs_additional) {
						if (!RealmInitManager.initQuoteComponent(item, getApplicationContext())) {
							pairsMapID.put("" + item.pair_ID, item);
						}
					}
					// Pairs that initQuoteComponent rejects are collected by pair_ID, fetched, and
					// then initialised once more. Pairs that fail again are only re-added to the
					// map, which is not used after that.
					if (pairsMapID.size() > 0) {
						// fetch the pairs that are not stored yet, then try initializing them again
						fetchMissingPairs(pairsMapID);
						for (Pairs_data item : response.data.get(0).screen_data.pairs_additional) {
							if (!RealmInitManager.initQuoteComponent(item, getApplicationContext())) {
								pairsMapID.put("" + item.pair_ID, item);
							}
						}
					}

					if (response.data.get(0).screen_data.tradenow != null) {
						try (Realm bgRealm = Realm.getDefaultInstance()) {
							RealmPortfolioItem item = bgRealm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
							if (item != null) {
								bgRealm.beginTransaction();
								item.setTradenow(RealmInitManager.initSingleTradeNow(response.data.get(0).screen_data.tradenow.get(0)));
								bgRealm.copyToRealmOrUpdate(item);
								bgRealm.commitTransaction();
							}
						}
					}
					application.setQuotesRefreshed(true);
				}
				// The last-updated time is recorded whenever a local portfolio exists, even if the
				// fetch returned nothing.
				application.putPrefLong("CONST_SCREEN_PREF_LAST_UPDATED", System.currentTimeMillis());
			} else {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				intent.putExtra("TAG_SCREEN_ID", screenId);
			}
		}
	}

	private boolean updateEarningsScreen(Intent timerIntent, Intent intent) {
		boolean success;
		int screenId = timerIntent.getIntExtra(IntentKeys.SCREEN_ID, ScreenType.EARNINGS_CALENDAR_TODAY.getScreenId());
		//fetch data
		ScreenDataResponse response = apiClient.fetchEarnings(screenId);
		intent.putExtra(IntentKeys.SCREEN_ID, screenId);
		try {
			List<Earning> earnings = response.data.get(0).screen_data.earning_data;
			if (earnings != null && earnings.size() > 0) {
				// init data
				ScreenType screenType = ScreenType.getByScreenId(screenId);
				MetaDataHelper meta = MetaDataHelper.getInstance(this);
				LinkedList<Earning> divided = new LinkedList<>();
				switch (screenType) {
					case EARNINGS_CALENDAR_THIS_WEEK:
					case EARNINGS_CALENDAR_NEXT_WEEK:
						// The first heading row is built from the first earning's eventDate, which
						// is in seconds, so it is multiplied by 1000 to get milliseconds before
						// formatting (for example 1500000000 becomes 1500000000000).
						Earning first = new Earning();
						// A pair_ID of -1 marks a row as a section heading instead of a real
						// earning.
						first.pair_ID = -1;
						first.eventDate = earnings.get(0).eventDate;
						first.symbol = AppUtils.formatDate(first.eventDate * 1000L, "EEEE, MMMM dd");
						divided.add(0, first);

						for (Earning earning : earnings) {
							long earningTimeStamp = earning.getTimeStamp();
							long lastDividedTimeStamp = divided.getLast().getTimeStamp();
							String dayFormat = "dd";
							String earningTimeStampDay = AppUtils.formatDate(earningTimeStamp, dayFormat);
							String lastDividedTimeStampDay = AppUtils.formatDate(lastDividedTimeStamp, dayFormat);
							// Only the two-digit day of month is compared, so earnings on the same
							// day number in different months would be grouped together; this is
							// fine only while the list covers a single week.
							if (!earningTimeStampDay.equals(lastDividedTimeStampDay)) {
								// Reuses the current heading when no earning has been appended
								// under it yet, so two day changes in a row never leave an empty
								// heading; otherwise a new heading row is appended before this
								// earning.
								if (divided.getLast() != first) {
									first = new Earning();
									divided.add(first);
								}
								first.pair_ID = -1;
								first.eventDate = earningTimeStamp;
								// Unlike the first heading, eventDate here is passed to
								// formatTimestamp without multiplying by 1000, because it is taken
								// from getTimeStamp().
								first.symbol = AppUtils.formatDate(first.eventDate, "EEEE, MMMM dd");
							}
							divided.add(earning);
						}

						break;
					default:
						LinkedList<Earning> before = new LinkedList<>();
						LinkedList<Earning> during = new LinkedList<>();
						LinkedList<Earning> after = new LinkedList<>();

						//divide data in to before, during and after sessions.
						for (Earning earning : earnings) {
							// Phases 0, 1 and 3 map to during, before and after; any other phase
							// is dropped from the divided list, although initEarningsScreen still
							// receives the full list.
							switch (earning.market_phase) {
								case 0:
									during.add(earning);
									break;
								case 1:
									before.add(earning);
									break;
								case 3:
									after.add(earning);
									break;
								default:
									break;
							}
						}

						// The output order is always before, during, after, and a heading row is
						// added only for a group that has at least one earning.
						divided = new LinkedList<>();

						if (!before.isEmpty()) {
							Earning earning = new Earning();
							earning.pair_ID = -1;
							earning.market_phase = 1;
							earning.symbol = meta.getTerm(com.quaterex.investingCN.R.string.earningCal_before);
							divided.add(earning);
							divided.addAll(before);
						}

						if (!during.isEmpty()) {
							Earning earning = new Earning();
							earning.pair_ID = -1;
							earning.market_phase = 0;
							earning.symbol = meta.getTerm(com.quaterex.investingCN.R.string.earningCal_during);
							divided.add(earning);
							divided.addAll(during);
						}

						if (!after.isEmpty()) {
							Earning earning = new Earning();
							earning.pair_ID = -1;
							earning.market_phase = 3;
							earning.symbol = meta.getTerm(com.quaterex.investingCN.R.string.earningCal_after);
							divided.add(earning);
							divided.addAll(after);
						}

						break;
				}

				// put the data in the intent
				intent.putExtra("INTENT_SCREEN_DATA", divided);

				// The raw earnings are stored, not the divided list, so heading rows with pair_ID
				// -1 are never persisted.
				RealmInitManager.initEarningsScreen(earnings, screenId);
				success = true;
			} else {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				success = true;
			}
		} catch (NullPointerException e) {
			success = false;
		}
		return success;
	}

	private boolean updateHistoricalData(Intent timerIntent, Intent intent) {
		boolean success = false;
		long pairId = timerIntent.getLongExtra("INTENT_INSTRUMENT_ID", 0);
		boolean downloadFile = timerIntent.getBooleanExtra("HISTORICAL_DATA_IS_FILE_REQUEST", false);
		String intervalType = timerIntent.getStringExtra("HISTORICAL_DATA_INTERVAL_TYPE");
		String minDate = timerIntent.getStringExtra("HISTORICAL_DATA_START_DATE");
		String maxDate = timerIntent.getStringExtra("HISTORICAL_DATA_END_DATE");

		//fetch data
		HistoricalDataResponse response = apiClient.fetchHistoricalData(pairId, intervalType, minDate, maxDate, downloadFile);

		//Email Url String
		if (downloadFile) {

			// For a file request, success stays false even when a link is returned, and no no-data
			// flag is set when the link is missing.
			if (response != null && response.data.size() > 0 && response.data.get(0) != null) {

				if (response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.downloadlink != null) {

					// put the data in the intent
					intent.putExtra("HISTORICAL_DATA_RESPONSE_LINK", response.data.get(0).screen_data.downloadlink_msg + " " + response.data.get(0).screen_data.downloadlink);

					intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
				}
			}
		}
		// Historical Data
		else if (response != null && response.data.size() > 0 &&
				response.data.get(0) != null && response.data.get(0).screen_data != null &&
				response.data.get(0).screen_data.data != null) {

			// An empty data list still counts as success but is sent as no screen data.
			if (response.data.get(0).screen_data.data.size() > 0) {

				// put the data in the intent
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SET", (Serializable) response.data.get(0).screen_data.data);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_COLUMNS", response.data.get(0).screen_data.columns);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SUMMARY", response.data.get(0).screen_data.summary);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SUMMARY_COLUMNS", response.data.get(0).screen_data.summary_columns);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_COLUMNS_ORDER", (Serializable) response.data.get(0).screen_data.columns_order);
				intent.putExtra("HISTORICAL_DATA_RESPONSE_SUMMARY_COLUMNS_ORDER", (Serializable) response.data.get(0).screen_data.summary_col_order);


				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
			} else {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			}
			success = true;
		}
		return success;
	}

	private void sendRegistrationUpdate() {
		if (application.getBooleanPref(com.quaterex.investingCN.R.string.pref_should_send_update_registration, false)) {
			BaseResponse responseRegistrationUpdate = this.apiClient.sendUpdateRegistration();

			if ((responseRegistrationUpdate != null) && (responseRegistrationUpdate.system != null)) {
				// The flag is cleared only after a response that has a system block, so a failed
				// send is retried on a later run.
				application.setBoolPref(com.quaterex.investingCN.R.string.pref_should_send_update_registration, false);
			}
		}
	}

	private void loadRelatedNews(Intent timerIntent, Intent intent) {
		String newsId = timerIntent.getStringExtra("NEWS_ARTICLE_ID");
		RelatedDataResponse response = apiClient.fetchRelatedData(newsId);

		if (response != null && response.data != null) {
			intent.putExtra("EXTERNAL_NEWS_RELATED_NEWS_DATA", response.data.news);
			intent.putExtra("EXTERNAL_NEWS_RELATED_ANALYSIS_DATA", response.data.analysis);
			intent.putExtra("NEWS_ARTICLE_ID", (response.data.news_ID));
			intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);
		} else {
			intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
		}
	}

	private boolean updateScreenEvents(Intent timerIntent, Intent intent) {
		int screenId = timerIntent.getIntExtra(IntentKeys.SCREEN_ID, -1);
		if (screenId == -1) {
			Log.e("MainService", "doWakefulWork: no screenId supplied");
			return false;
		}

		boolean success;
		Set<Integer> eventIds = application.getEventFilterIds();
		// Every id gets a trailing comma, including the last one; an empty filter set sends an
		// empty string.
		StringBuilder eventFilterIds = new StringBuilder(); // contains comma separated ids to filter by.
		for (Integer eventId : eventIds) {
			eventFilterIds.append(eventId).append(",");
		}
		ScreenDataResponse response = apiClient.fetchEconomicCalendar(eventFilterIds.toString(), screenId);
		intent.putExtra(IntentKeys.SCREEN_ID, screenId);
		// data.get(0) throws on an empty data list, and that exception is not caught here.
		if (response != null && response.data != null && response.data.get(0) != null &&
				response.data.get(0).screen_data != null && response.data.get(0).screen_data.events_data != null && response.data.get(0).screen_data.events_data.size() > 0) {

			List<Ecal> ecalItems = response.data.get(0).screen_data.events_data;
			List<HolidayData> holidayData = response.data.get(0).screen_data.holiday_data;
			// init data
			ScreenType screenType = ScreenType.getByScreenId(screenId);
			// ecalItems cannot be empty at this point because of the check above, and holidayData
			// is used without a null check.
			if (ecalItems.isEmpty() && holidayData.isEmpty()) {
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			} else {
				EcalListBuilder helper = new EcalListBuilder(this, screenType, ecalItems, holidayData);
				if (!helper.getHolidays().isEmpty()) {
					intent.putExtra("HOLIDAYS_DATA", helper.getHolidays());
				}
				if (helper.getItems().isEmpty()) {
					intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
				} else {
					intent.putExtra("INTENT_SCREEN_DATA", helper.getItems());
					intent.putExtra("INTENT_SCREEN_ATTRIBUTES", helper.getAttributes());
					intent.putExtra("INDEX_TO_SCROLL", helper.getIndexToScroll());
				}
			}

			success = true;
		} else {
			try {
				// This reaches the events_data chain again only to tell apart an empty list from a
				// missing one; a null along the chain becomes a failure through the catch.
				intent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", response.data.get(0).screen_data.events_data.size() == 0);

				success = true;
			} catch (NullPointerException e) {
				success = false;
			}
		}
		return success;
	}


	private boolean fetchGoogleToken(Intent timerIntent, Intent intent) {

		String email = timerIntent.getStringExtra("userEmail");
		// A token that comes back empty is still put into the intent, but the method then reports
		// failure.
		String token = "";

		try {

			token = GoogleAuthUtil.getToken(this, email, "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email");

			intent.putExtra("token", token);

		} catch (Exception e) {

			// Any token failure, including an authentication error or an I/O error, is reported
			// only as false.
			return false;
		}

		return !TextUtils.isEmpty(token);
	}

	private boolean loadWebinars(Intent intent) {
		WebinarsResponse response = apiClient.fetchWebinars();

		// response.data is not null-checked before size() is called.
		if (response != null && response.data.size() > 0 &&
			(response.data.get(0) != null && response.data.get(0).screen_data != null && response.data.get(0).screen_data.webinar_data != null
				&& response.data.get(0).screen_data.webinar_data.webinarsList != null)) {

			// Both casts assume the concrete lists are ArrayLists; any other list type throws
			// ClassCastException.
			intent.putParcelableArrayListExtra("WEBINARS_DATA", (ArrayList<? extends Parcelable>) response.data.get(0).screen_data.webinar_data.webinarsList);

			intent.putIntegerArrayListExtra("WEBINAR_USER_REGISTRATIONS", (ArrayList<Integer>) response.data.get(0).screen_data.webinar_data.userRegistrations);

			intent.putExtra("WEBINAR_USER_STATUS", response.data.get(0).screen_data.webinar_data.userStatus);

			return true;
		}

		return false;

	}
}

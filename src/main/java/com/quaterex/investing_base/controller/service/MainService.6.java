package com.quaterex.investing_base.controller.service;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;
import android.util.Patterns;

import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.network.HtmlRequestHelper;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.CryptoItem;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmFlagUrl;
import com.quaterex.investing.data.realm.realm_objects.RealmICO;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.responses.BonusInfoResponse;
import com.quaterex.investing_base.model.responses.CryptoResponses;
import com.quaterex.investing_base.model.responses.EarningsChartResponse;
import com.quaterex.investing_base.model.responses.FinancialsResponse;
import com.quaterex.investing_base.model.responses.FlagResponse;
import com.quaterex.investing_base.model.responses.GetLinkInfoResponse;
import com.quaterex.investing_base.model.responses.ICOResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.model.responses.SentimentsResponse;
import com.quaterex.investing_base.model.responses.TermsAndConditionsResponse;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MainService extends WakefulIntentService {

	private BaseInvestingApplication application;

	private com.quaterex.investing_base.controller.network.ApiClient apiClient;

	private com.google.gson.Gson gson;

	private boolean loadAuthorProfile(Intent intent, Intent upDateListsIntent) {
		upDateListsIntent.putExtra(IntentKeys.SCREEN_ID, ScreenType.AUTHOR_PROFILE.getScreenId());

		boolean success = true;
		Integer pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 1);
		String authorId = intent.getStringExtra("AUTHOR_ID");

		// ApiClient method call
		ScreenDataResponse screenDataResponse = apiClient.fetchAuthorScreen(ScreenType.AUTHOR_PROFILE.getScreenId(), pageNumber, Long.parseLong(authorId));

		// Proper response flow
		if (screenDataResponse != null) {

			// Only data.get(0) is read. An empty data list would throw here, because there is no
			// size check and no try.
			if (screenDataResponse.data != null && screenDataResponse.data.get(0).screen_data != null) {
				ArrayList<RealmAnalysis> analysis = toRealmAnalyses(screenDataResponse.data.get(0).screen_data, ScreenType.AUTHOR_PROFILE.getScreenId(), 0L);

				if (screenDataResponse.data.get(0).screen_data.authors_info != null) {
					upDateListsIntent.putExtra("AUTHOR_INFO", screenDataResponse.data.get(0).screen_data.authors_info);
				}

				if (analysis.size() > 0) {

					upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", analysis);

				} else {

					// An empty first page means the author has no content at all, which sets the
					// no-screen-data flag to true. An empty later page only marks the end of
					// paging.
					if (pageNumber == 1) {
						upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
					} else {
						upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false);

					}
					upDateListsIntent.putExtra("INTENT_NO_MORE_DATA", true);
				} // if no more data

				// inserting next page to intent
				upDateListsIntent.putExtra("INTENT_NEXT_PAGE", screenDataResponse.data.get(0).screen_data.next_page);

				// Response error flow
			} else {
				// setting intent key and value for BroadcastReceiver
				upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			}

		} else {

			upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			// Only a null response counts as failure. A response with missing screen data still
			// returns true, with the no-data flag set.
			success = false;
		}

		return success;
	}

	private boolean loadInstrumentSentiment(Intent intent) {

		String instrumentID = intent.getStringExtra("INTENT_INSTRUMENT_ID");
		String filters = intent.getStringExtra("INTENT_SENTIMENT_TYPE");
		String sortType = intent.getStringExtra("INTENT_SORT_TYPE");

		SentimentsResponse sentimentsResponse = apiClient.fetchInstrumentSentiments(instrumentID, filters, sortType);

		return storeSentiments(sentimentsResponse);
	}

	private boolean loadSentimentById(Intent intent, Intent upDateListsIntent) {

		String streamID = intent.getStringExtra("INTENT_SENTIMENT_ID");
		String sortType = intent.getStringExtra("INTENT_SORT_TYPE");

		SentimentsResponse streamSentimentResponse = apiClient.fetchSentimentStream(streamID, sortType);

		upDateListsIntent.putExtra("INTENT_SENTIMENT_ID", streamID);

		return storeSentiments(streamSentimentResponse);
	}

	private boolean loadSortedSentiments(Intent intent) {

		String sortType = intent.getStringExtra("INTENT_SORT_TYPE");

		SentimentsResponse sentimentsResponse = apiClient.fetchSentiments(sortType);

		return storeSentiments(sentimentsResponse);
	}

	/**
	 * get Terms and condition from server and save it if needed
	 * 
	 * @return - data received correctly
	 */
	private boolean syncTermsAndConditions() {
		boolean result = false;

		MetaDataHelper metaDataHelper = MetaDataHelper
				.getInstance(this);
		TermsAndConditionsResponse data = null;

		String term = application.getPrefString(R.string.pref_md5_terms_and_condition_received, "");

		// Terms are fetched only when the stored MD5 differs from the one held by MetaDataHelper.
		// When they match, data stays null and the method returns false even though nothing went
		// wrong.
		if (!term.equals(metaDataHelper.getTerm(R.string.terms_md5))) {
			data = apiClient.fetchTermsAndConditions();
		}

		TermsAndConditionsResponse.Terms terms;
		if ((data != null && data.data != null && data.data.terms != null)) {
			terms = data.data.terms;
		} else {
			terms = null;
		}

		if (terms != null) {
			result = true;

			application.setStringPrefRes(R.string.pref_invite_friends_terms_received, terms.invite_friends_terms);
			application.setStringPrefRes(R.string.pref_privacy_text_version_received, terms.privacy_text_version);
			application.setStringPrefRes(R.string.pref_disclaimer_text_received, terms.disclaimer_text);
			application.setStringPrefRes(R.string.pref_privacy_text_received, terms.privacy_text);
			// The new MD5 is stored together with the texts, so the next sync skips the fetch
			// until the server hash changes.
			application.setStringPrefRes(R.string.pref_md5_terms_and_condition_received, terms.terms_md5);

			metaDataHelper.insertNewTermsAndConditions(application.getContentResolver(), terms);
		}

		return result;
	}

	private boolean resolveDeepLink(Intent intent, Intent upDateListsIntent) {

		boolean success = false;

		String deepLinkId = intent.getStringExtra("DEEP_LINK_URL");

		// An empty or missing DEEP_LINK_URL returns false without a network call.
		if (!TextUtils.isEmpty(deepLinkId)) {
			success = true;

			String url = deepLinkId;

			GetLinkInfoResponse deepLinkInfo = apiClient.fetchLinkInfo(url);

			// Any missing level of the response, or an empty link_info, means failure. Only the
			// first link_info entry is used.
			if (deepLinkInfo == null || deepLinkInfo.data == null
					|| deepLinkInfo.data.link_info == null || deepLinkInfo.data.link_info.size() == 0) {
				success = false;
			}
			if (success) {
				int screenId = deepLinkInfo.data.link_info.get(0).screen_ID;
				String pairId = deepLinkInfo.data.link_info.get(0).pair_ID;
				String dynamicUrl = deepLinkInfo.data.link_info.get(0).url;
				upDateListsIntent.putExtra(IntentKeys.SCREEN_ID, screenId);
				upDateListsIntent.putExtra("INTENT_INSTRUMENT_ID", pairId);
				upDateListsIntent.putExtra("DEEP_LINK_URL", dynamicUrl);

			}
		}

		return success;
	}

	private boolean loadDeepLinkHtml(Intent intent, Intent upDateListsIntent) {
		// Here DEEP_LINK_URL is read as a parcelable Uri. In resolveDeepLink the same key is read
		// as a string.
		Uri url = intent.getParcelableExtra("DEEP_LINK_URL");
		boolean success = true;
		try {
			String html = HtmlRequestHelper.fetchHtml(application, null, null, url,
					"DeepLinkManager", 3, null, null);
			upDateListsIntent.putExtra("DEEP_LINK_HTML", html);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	private boolean loadEmailSubscription(Intent upDateListsIntent) {
		boolean success = false;
		BonusInfoResponse emailSubscribed = apiClient.fetchBonusInfo();

		if (emailSubscribed != null && emailSubscribed.data != null && emailSubscribed.data.user_data != null && emailSubscribed.data.user_data.alert_email_subscribed != null) {
			success = true;
			// The server value is a string and is compared to "yes" ignoring case. Any other value
			// counts as not subscribed.
			upDateListsIntent.putExtra("INTENT_EMAIL_SUBSCRIBED", emailSubscribed.data.user_data.alert_email_subscribed.equalsIgnoreCase("yes"));
		}
		return success;
	}

	@SuppressWarnings("unchecked")
	private boolean loadIcoScreen(Intent intent, Intent upDateListsIntent) {
		boolean success = true;
		
		// The response chain is dereferenced without null checks. A null response or empty data
		// lands in the catch and returns false.
		try {
			String section = intent.getStringExtra("INTENT_SECTION_NAME");
			String sort = intent.getStringExtra("INTENT_ICO_SORT_TYPE");
			ICOResponse icoResponse = apiClient.fetchIcoScreen(section, sort);
			
			ArrayList<RealmICO> icos = toRealmIcos(icoResponse.data.get(0).screenData.getIcoData().getData());
			ArrayList categories = new ArrayList<>(icoResponse.data.get(0).screenData.getIcoData().getCategories());

			if (icos != null) {
				upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", icos);
			}
			upDateListsIntent.putParcelableArrayListExtra("INTENT_CATEGORIES_LIST", categories);
			upDateListsIntent.putExtra("INTENT_SECTION_NAME", section);
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	@SuppressWarnings("unchecked")
	private boolean loadScreenData2(Intent intent, Intent upDateListsIntent) {

		boolean success = true;
		int screenId = intent.getIntExtra(IntentKeys.SCREEN_ID, 0);
		int mmt = intent.getIntExtra("mmt", 0);
		// The page number defaults to 0 here, while other loaders default to 1. The screen layout
		// is attached only when page 1 was asked for explicitly.
		int pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);
		Long pairId = intent.getLongExtra("INTENT_INSTRUMENT_ID", -1l);

		// ApiClient method call
		ScreenDataResponse screenDataResponse = apiClient.fetchScreenData(screenId, pageNumber, pairId);

		// Missing response levels throw inside this try and are reported as false, not as a
		// no-data broadcast.
		try {
			if (screenDataResponse.data.get(0).screen_data.next_page == null) {
				upDateListsIntent.putExtra("INTENT_NO_MORE_DATA", true);
			}

			ArrayList<RealmNews> news = null;
			ArrayList<RealmAnalysis> analysis = null;

			// Only the news-latest and analysis-most-popular mmt values produce a list. Any other
			// mmt sends just the paging and screen id extras.
			if (mmt == ScreenType.NEWS_LATEST.getMMT()) {
				news = toRealmNews(screenDataResponse.data.get(0).screen_data.news, screenId, 0L);
			} else if (mmt == ScreenType.ANALYSIS_MOST_POPULAR.getMMT()) {
				if (screenDataResponse.data.get(0).screen_data.analysis != null) {
					analysis = toRealmAnalyses(screenDataResponse.data.get(0).screen_data, screenId, 0L);
				} else {
					upDateListsIntent.putExtra("INTENT_NO_MORE_DATA", true);
				}
			}

			// inserting next page to intent
			if (screenDataResponse.data.get(0).screen_data.next_page != null) {
				upDateListsIntent.putExtra("INTENT_NEXT_PAGE", screenDataResponse.data.get(0).screen_data.next_page);
			}

			upDateListsIntent.putExtra(IntentKeys.SCREEN_ID, screenId);

			if (analysis != null) {
				upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", analysis);
			}

			// If both lists were set, news would overwrite analysis under the same key. With the
			// branches above, only one of them is ever non-null.
			if (news != null) {
				upDateListsIntent.putParcelableArrayListExtra("INTENT_DATA_LIST", news);

				if (screenDataResponse.data.get(0).screen_layout != null) {
					if (pageNumber == 1) {
						upDateListsIntent.putExtra("INTENT_SCREEN_LAYOUT", screenDataResponse.data.get(0).screen_layout);
					}
				}
			}
		} catch (Exception e) {
			success = false;
		}

		return success;
	}

	private boolean loadFinancialsScreen(Intent intent, Intent upDateListsIntent) {
		boolean success = true;
		FinancialsResponse financialsResponse = apiClient.fetchFinancials(intent.getStringExtra("INTENT_PAIR_ID"));

		// Any missing level, including an empty data list, returns false before anything is
		// written to Realm.
		if (financialsResponse == null || financialsResponse.data == null || financialsResponse.data.size() <= 0 || financialsResponse.data.get(0) == null || financialsResponse.data.get(0).screen_data == null) {
			success = false;
			return success;
		}
		// The financial tables are stored in Realm before the receiver is told which sections
		// exist.
		RealmInitManager.initFinancialsScreen(intent.getStringExtra("INTENT_PAIR_ID"), financialsResponse.data.get(0).screen_data.fsummary, financialsResponse.data.get(0).screen_data.tbl_data, financialsResponse.data.get(0).screen_data.chart_data,
				financialsResponse.data.get(0).screen_data.rowdata);
		upDateListsIntent.putExtra("INTENT_INCOME_EXIST", hasIncomeData(financialsResponse));
		upDateListsIntent.putExtra("INTENT_BALANCE_EXIST", hasBalanceData(financialsResponse));
		upDateListsIntent.putExtra("INTENT_CASH_EXIST", hasCashFlowData(financialsResponse));

		return success;
	}

	private boolean loadCryptoScreen(Intent intent, Intent upDateListsIntent) {
		boolean success = true;
		String sort = intent.getStringExtra("INTENT_CRYPTO_SORT_TYPE");
		Integer pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 1);
		boolean search = intent.getBooleanExtra("SEARCH_VALUES", false);
		String currencyId = intent.getStringExtra("CURRENCY_ID");
		ArrayList<String> emptyItems = intent.getStringArrayListExtra("EMPTY_ITEMS");
		long timeOfLastRequest = application.getPrefLong(R.string.time_of_last_crypto_values_request, 0L);

		// hours since the last saved request
		long twoDaysTimeRange = TimeUnit.HOURS.convert((long) (System.currentTimeMillis() - timeOfLastRequest), TimeUnit.MILLISECONDS);

		List<CryptoResponses.CryptoItem> savedCryptoCurrenciesList = application
				.getPrefList(R.string.pref_saved_crypto_currencies_list, CryptoResponses.CryptoItem.class);

		// Search reuses the saved list only when a search was asked for, a previous request time
		// exists, and that request is under 48 hours old. Otherwise it falls through to the
		// network. For example, a list saved 47 hours ago is reused, and one saved 48 hours ago is
		// fetched again.
		if (search && timeOfLastRequest != 0 && twoDaysTimeRange < 48 && savedCryptoCurrenciesList != null) {
			upDateListsIntent.putExtra("SEARCH_VALUES", true);
			ArrayList<CryptoItem> data = new ArrayList<>();
			for (CryptoResponses.CryptoItem cryptoItem : savedCryptoCurrenciesList) {
				CryptoItem realmCryptoItem = new CryptoItem();
				realmCryptoItem.setId(cryptoItem.id);
				realmCryptoItem.setPairId(cryptoItem.pair_id);
				realmCryptoItem.setName(cryptoItem.name);
				realmCryptoItem.setSymbol(cryptoItem.cross_rates_name);
				data.add(realmCryptoItem);
			}

			upDateListsIntent.putExtra("SEARCH_DATA", data);
		} else {
			CryptoResponses dataResponse = apiClient.fetchCryptoScreen(sort, pageNumber, search, emptyItems, currencyId);

			if (dataResponse == null || dataResponse.data == null || dataResponse.data.size() <= 0 || dataResponse.data.get(0) == null || dataResponse.data.get(0).screen_data == null) {
				// On failure SEARCH_VALUES is removed, so a receiver does not see a search result
				// flag without data. Nothing after this reads dataResponse.
				upDateListsIntent.removeExtra("SEARCH_VALUES");
				success = false;
				return success;
			}

			if (dataResponse.data.get(0).screen_data.crypto_data != null && dataResponse.data.get(0).screen_data.crypto_data.size() > 0) {

				if (search) {
					// The fetch time and list are saved only for search results. This is what
					// feeds the 48-hour reuse check on the next search.
					application
							.putPrefLong(R.string.time_of_last_crypto_values_request, System.currentTimeMillis());
					application
							.putPrefList(R.string.pref_saved_crypto_currencies_list, dataResponse.data.get(0).screen_data.crypto_data, null);

					upDateListsIntent.putExtra("SEARCH_VALUES", true);

					ArrayList<CryptoItem> data = new ArrayList<>();
					for (CryptoResponses.CryptoItem cryptoItem : dataResponse.data.get(0).screen_data.crypto_data) {
						CryptoItem realmCryptoItem = new CryptoItem();
						realmCryptoItem.setId(cryptoItem.id);
						realmCryptoItem.setPairId(cryptoItem.pair_id);
						realmCryptoItem.setName(cryptoItem.name);
						realmCryptoItem.setSymbol(cryptoItem.cross_rates_name);

						data.add(realmCryptoItem);
					}

					upDateListsIntent.putExtra("SEARCH_DATA", data);
				} else if (emptyItems != null) {
					ArrayList<CryptoItem> data = new ArrayList<>();
					for (CryptoResponses.CryptoItem cryptoItem : dataResponse.data.get(0).screen_data.crypto_data) {
						CryptoItem realmCryptoItem = new CryptoItem();
						realmCryptoItem.setId(cryptoItem.id);
						realmCryptoItem.setPairId(cryptoItem.pair_id);
						realmCryptoItem.setName(cryptoItem.name);
						realmCryptoItem.setSymbol(cryptoItem.cross_rates_name);

						realmCryptoItem.setPriceUsd(cryptoItem.inst_price_usd);

						realmCryptoItem.setChange1d(cryptoItem.change_percent_1d);
						realmCryptoItem.setChange1dColor(cryptoItem.change_percent_1d_color);

						realmCryptoItem.setChange7d(cryptoItem.change_percent_7d);
						realmCryptoItem.setChange7dColor(cryptoItem.change_percent_7d_color);

						realmCryptoItem.setPriceBtc(cryptoItem.inst_price_btc);
						realmCryptoItem.setMarketCap(cryptoItem.inst_market_cap);
						realmCryptoItem.setVolume(cryptoItem.volume_24h_usd);
						realmCryptoItem.setTotalVolume(cryptoItem.total_volume);
						realmCryptoItem.setFlagUrl(cryptoItem.flag_url);
						realmCryptoItem.setCountryId(cryptoItem.country_id);
						data.add(realmCryptoItem);
					}

					upDateListsIntent.putExtra("EMPTY_ITEMS", data);
				} else {
					// A next_page of 0 from the server is turned into -1 before it is sent as
					// INTENT_PAGE_NUMBER. This gives the receiver a distinct marker instead of 0.
					if (dataResponse.data.get(0).screen_data.next_page == 0) {
						dataResponse.data.get(0).screen_data.next_page = -1;
					}

					upDateListsIntent.putExtra("INTENT_PAGE_NUMBER", dataResponse.data.get(0).screen_data.next_page);

					Map<String, String> countriesFlags = new HashMap<>();
					ArrayList<String> flagsToRequest = new ArrayList<>();
					ArrayList<FlagResponse.FlagItem> flagsToRemove = new ArrayList<>();

					List<CryptoResponses.CryptoItem> cryptoData = dataResponse.data.get(0).screen_data.crypto_data;
					for (CryptoResponses.CryptoItem item : cryptoData) {
						// no bundled flag: use a cached flag url or request it
						int flagResourceId = AppUtils.getCountryFlagResource(item.country_id, this);
						// Only countries with no bundled flag resource and a real id are looked
						// up. The literal string "null" is excluded because it would throw in
						// Long.parseLong.
						if (flagResourceId == 0 && !TextUtils.isEmpty(item.country_id) && !item.country_id.equals("null")) {
							try (Realm realm = Realm.getDefaultInstance()) {
								RealmFlagUrl realmFlag = realm.where(RealmFlagUrl.class).equalTo("id", Long.parseLong(item.country_id)).findFirst();
								if (realmFlag != null) {
									countriesFlags.put(Long.toString(realmFlag.getId()), realmFlag.getUrl());
								} else {
									flagsToRequest.add(item.country_id);
								}
							}
						}
					}

					// Flags are fetched at most once per process while AppUtils.flagsLoaded stays
					// true. Later pages then use only bundled resources or Realm-cached URLs, and
					// the ids they collect in flagsToRequest are never sent.
					if (!AppUtils.flagsLoaded) {
						FlagResponse flagResponse = apiClient.fetchFlags(flagsToRequest);

						List<FlagResponse.FlagItem> flags = new ArrayList<>();

						if (flagResponse != null) {
							flags = flagResponse.data.flags_attr;
						}

						// Entries whose 32x32 image is empty or not a web URL are dropped before
						// they reach Realm or the flag map.
						for (FlagResponse.FlagItem item : flags) {
							if (TextUtils
									.isEmpty(item.flag_image_32x32) || !Patterns.WEB_URL.matcher(item.flag_image_32x32)
									.matches()) {
								flagsToRemove.add(item);
							}
						}

						if (flagsToRemove.size() > 0) {
							flags.removeAll(flagsToRemove);
						}

						if (flags.size() > 0) {
							RealmInitManager.initFlags(flags);
						}

						for (FlagResponse.FlagItem item : flags) {
							countriesFlags.put(item.country_ID, item.flag_image_32x32);
						}
						AppUtils.flagsLoaded = true;
					}
					// pageNumber == 1 is passed so that the first page is treated differently from
					// later pages when the crypto data is stored.
					RealmInitManager.initCryptoData(cryptoData, countriesFlags, pageNumber == 1);
				}

			} else {
				// An empty crypto_data list clears every stored CryptoItem, so the screen shows no
				// stale rows next to the no-data flag.
				try (Realm realm = Realm.getDefaultInstance()) {
					realm.executeTransaction(realm1 -> realm
							.delete(CryptoItem.class));
				}

				upDateListsIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
			}

			CryptoResponses.ScreenData screenData = dataResponse.data.get(0).screen_data;
			if (screenData.majorCurrencies != null) {
				upDateListsIntent.putExtra("CURRENCIES_DATA", screenData.majorCurrencies);
			}
			if (screenData.rangeFilters != null) {
				upDateListsIntent.putExtra("FILTERS_RAGES", screenData.rangeFilters);
			}
			if (screenData.convertionRates != null) {
				// An empty conversion list means a base rate of 1. Otherwise only the first
				// entry's rate and pair id are used.
				if (screenData.convertionRates.size() == 0) {
					upDateListsIntent.putExtra("BASIC_CONVERSION_RATE", 1d);
				} else {
					upDateListsIntent.putExtra("BASIC_CONVERSION_RATE", screenData.convertionRates.get(0).getBasic());
					upDateListsIntent.putExtra("CONVERSION_PAIR_ID", screenData.convertionRates.get(0).convertionPairId);
				}
			}
		}

		return success;
	}

	private boolean loadEarningsChart(Intent intent, Intent upDateListsIntent) {

		boolean success = true;

		EarningsChartResponse response = apiClient.fetchEarningsChart(intent.getStringExtra("INTENT_PAIR_ID"));
		// A null or empty values list counts as failure, so the receiver never gets an empty
		// chart.
		if (response != null && response.values != null && response.values.size() > 0) {

			upDateListsIntent.putExtra("EARNINGS_CHART_DATA", response.values);

		} else {
			success = false;
		}

		return success;

	}

}

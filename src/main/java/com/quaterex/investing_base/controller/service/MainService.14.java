package com.quaterex.investing_base.controller.service;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.Logger;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.Pairs_data;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing_base.model.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing_base.model.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.requests.BonusInfoRequest;
import com.quaterex.investing_base.model.requests.PurchaseRequest;
import com.quaterex.investing_base.model.requests.RegisterUserRequest;
import com.quaterex.investing_base.model.requests.RegisterUserRequestIfUdidChanged;
import com.quaterex.investing_base.model.responses.AppfFlyerResponce;
import com.quaterex.investing_base.model.responses.BonusInfoResponse;
import com.quaterex.investing_base.model.responses.CryptoMergeResponse;
import com.quaterex.investing_base.model.responses.MetadataResponse;
import com.quaterex.investing_base.model.responses.PortfolioRelatedArticlesResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing_base.model.responses.SimpleResponse;
import com.google.gson.JsonObject;

import io.realm.Realm;
import io.realm.RealmResults;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class MainService extends WakefulIntentService {

	private ApiClient apiClient;
	private com.google.gson.Gson gson;

	private BaseInvestingApplication application;

	/**
	 * Fetches App Meta data to get terms and all metadata needed for application to function properly.
	 *
	 * @return true if data fetched successfully
	 */
	private boolean fetchAppMetaData() {

		final boolean result;
		try {
			// check if API domain should be reset
			boolean isOnline = AppUtils.isOnline();
			// The crypto-merge check runs only when online, a custom API domain is stored and the
			// app is ready, so a first launch or an offline start skips it.
			if (isOnline && application.getPrefString(R.string.api_domain, null) != null && AppUtils.isAppReady((InvestingApplication) application)) {
				final CryptoMergeResponse mergeResponse = apiClient.getCryptoMerge();
						if (mergeResponse != null && mergeResponse.data != null && mergeResponse.data.user_data != null
								&& mergeResponse.data.user_data.targetWL != null
								&& mergeResponse.data.user_data.targetWL.equalsIgnoreCase("wl9")) {
							// revert to original domain - ignore user token if exist
							application.setStringPrefRes(R.string.api_domain, null);
							// Clearing the user together with the domain keeps an old token from
							// being sent to the default domain.
							application.setUser((User) null);

							// register new UDID
							RegisterUserRequestIfUdidChanged obj = new RegisterUserRequestIfUdidChanged(application);
							apiClient.registerUserIfUdidChanged(obj);
						}
			}

			final MetaDataHelper metadataHelper = MetaDataHelper.getInstance(this);
			RegisterUserRequest requestBody = null;

			if (AppUtils.isTermsChanged(application, metadataHelper.getTerm(R.string.terms_md5))) {
				requestBody = new RegisterUserRequest(application);
			}

			final MetadataResponse response = apiClient.getMetadata(requestBody);
			
			if (response != null && response.data != null) {
				if (response.data.ManufacturerDeal != null) {
					String defaultMMT = response.data.ManufacturerDeal.get("defaultMMT");
					// Integer.valueOf throws on a missing or non-numeric "defaultMMT", and the
					// outer catch then makes the whole metadata fetch return false.
					application.setIntPrefRes("DEFAULT_MMT", Integer.valueOf(defaultMMT));
				}
			}
			// Both registration ids are removed on every metadata fetch, so push registration has
			// to run again afterwards.
			application.removePref(R.string.pref_notification_reg_id);
			application.removePref(R.string.amazon_registration_id);

			application.setStringPrefRes(R.string.pref_langauge_default, Locale.getDefault().getLanguage());

			// From here response.data is used without a null check; a null response or null data
			// throws, is caught below and yields false.
			application.setLangIso(response.data.settings.get("lang_ISO"));
			// A missing or non-numeric "lang_ID" throws here and fails the whole fetch.
			application.setLanguageId(Integer.valueOf(response.data.settings.get("lang_ID")));
			application.setLangDir(response.data.settings.get("lang_dir"));
			application.setPopularCountries(response.data.countries_popular);
			application.setMarketCountries(response.data.countries_market);
			application.setStringPrefRes(R.string.pref_default_currency_id, response.data.edition_currency_id);
			application.setStringPrefRes(R.string.pref_default_currency_name, response.data.edition_currency_short_name);

			final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

			// The delete batch must run before insertAllToContentResolver below, or it would wipe
			// the fresh metadata.
			addDeleteOperations(operations,
					InvestingContract.QuoteDict.CONTENT_URI,
					InvestingContract.SettingsDict.CONTENT_URI,
					InvestingContract.LangaugeDict.CONTENT_URI,
					InvestingContract.TermsDict.CONTENT_URI,
					InvestingContract.ScreenDataDict.CONTENT_URI,
					InvestingContract.ScreenMetadataDict.CONTENT_URI,
					InvestingContract.EarningCalendarDict.CONTENT_URI,
					InvestingContract.BreakingItemDict.CONTENT_URI,
					InvestingContract.TechnicalDict.CONTENT_URI,
					InvestingContract.HistoryDict.CONTENT_URI,
					InvestingContract.SpecificCalendarDict.CONTENT_URI,
					InvestingContract.AlertDirectoryDict.CONTENT_URI,
					InvestingContract.MmtsDict.CONTENT_URI
					);

			// The authority string must match the provider that owns the InvestingContract URIs,
			// or applyBatch fails and the catch returns false.
			getContentResolver().applyBatch("com.quaterex.investingCN.provider", operations);

			// get invite friends terms KEY, disclaimer text KEY, privacy text KEY
			String termsInviteFriendsKey = getResources().getString(R.string.terms_md5);

			// When terms should be shown, the texts already received are copied into the terms map
			// so the insert below stores them again rather than losing them with the deleted
			// TermsDict rows.
			if(AppUtils.shouldShowTerms(application, response.data.terms.get(termsInviteFriendsKey))){
				String disclaimerTextKey = getResources().getString(R.string.disclaimer_text);
				String disclaimerKey = getResources().getString(R.string.invite_friends_terms);
				String 	privacyKey= getResources().getString(R.string.pref_privacy_text_received);

				response.data.terms.put(privacyKey, application.getPrefString(R.string.pref_privacy_text_received, ""));
				response.data.terms.put(disclaimerTextKey, application.getPrefString(R.string.pref_disclaimer_text_received, ""));
				response.data.terms.put(disclaimerKey, application.getPrefString(R.string.pref_invite_friends_terms_received, ""));
			}

			application.setDfpSections(R.string.pref_dfp_sections, response.data.dfp_sections);

			// Runs after the term overrides above, so the stored terms include them.
			response.data.insertAllToContentResolver(getContentResolver(), application);

			application.setVersionMetadata(response.data.settings.get("version_metadata"));

			application.setStringPrefRes("numericFormat", response.data.settings.get("numeric_format"));

			application.setStringPrefRes("font_color_green", response.data.zmq_settings.get("greenFont"));
			application.setStringPrefRes("font_color_red", response.data.zmq_settings.get("redFont"));
			application.setStringPrefRes("font_color_black", response.data.zmq_settings.get("blackFont"));
			application.setStringPrefRes("blink_color_green", response.data.zmq_settings.get("greenBg"));
			application.setStringPrefRes("blink_color_red", response.data.zmq_settings.get("redBg"));
			application.setStringPrefRes("blink_ttl", response.data.zmq_settings.get("tick_time_ms"));
			application.setStringPrefRes("pIdPrefix", response.data.zmq_settings.get("pid_prefix"));
			application.setStringPrefRes("eventPrefix", response.data.zmq_settings.get("event_prefix"));
			application.setStringPrefRes("arrowUp", response.data.zmq_settings.get("upArrow"));
			application.setStringPrefRes("arrowDown", response.data.zmq_settings.get("downArrow"));

			// ManufacturerDeal is optional, so these prefs keep their old values when it is
			// absent.
			if (response.data.ManufacturerDeal != null) {
				application.setStringPrefRes("DfpTag", response.data.ManufacturerDeal.get("DfpTag"));
				application.setStringPrefRes("analytics", response.data.ManufacturerDeal.get("analytics"));
			}

			application.setApiDomains(response.data.settings.get(getString(R.string.api_domain)),
					response.data.settings.get(getString(R.string.chart_api_domain)));

			application.setVideosVast(response.data.video.get("videos_vast"));

			// saveUserToken is given the max splash timeout setting, not a token.
			saveUserToken(response.data.settings.get(getString(R.string.max_splash_timeout_android)));
            application.setMilisBeforeRetry(response.data.settings.get(getString(R.string.milis_before_requesting_after_error)));

			result = true;

		} catch (Exception e) {
			e.printStackTrace();

			try {
				// getMessage() can be null, which makes URLEncoder throw; the Throwable branch
				// then stores the fixed failure text.
				ApiClient.lastError = URLEncoder.encode(e.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException unsup) {
				ApiClient.lastError = "ACTION_GET_APP_META_DATA_FAiLURE";
			} catch (Throwable t) {
				ApiClient.lastError = "ACTION_GET_APP_META_DATA_FAiLURE";
			}

			// Any failure returns false even if prefs were already partly updated above; nothing
			// is rolled back.
			return false;
		}

		return result;
	}

	private void loadRecentQuotes() {

		ArrayList<String> pairIds = new ArrayList<>();
		// get saved recent quotes

		try (Realm realm = Realm.getDefaultInstance()) {
			RealmResults<RecentlyQuotes> recentlyQuotes = realm.where(RecentlyQuotes.class).findAll();
			// An empty result still calls fetchMissingQuotes, with an empty list.
			if (recentlyQuotes != null && recentlyQuotes.size() > 0) {
				for (RecentlyQuotes recent : recentlyQuotes) {
					pairIds.add(recent.getQuoteId());
				}
			}
		}
		fetchMissingQuotes(pairIds, false);
	}

	private void updateWidgetValues() {
		// need to update widget values as requested update values besed on saved protifolio id
		Logger.log("WIDGET", "UPDATE VALUES");

		if (application.hasWidgetPortfolio()) {

			//Check if there is a widget portfolio and use its id
			Long portfolioId;
			// The id is read inside the try-with-resources so no Realm object is used after the
			// instance closes.
			try (Realm r = Realm.getDefaultInstance()) {
				RealmPortfolioItem widgetPortfolio = r.where(RealmPortfolioItem.class)
						.equalTo("isWidgetPortfolio", true).findFirst();

				// Fallback lookup by the id saved in prefs.
				if(widgetPortfolio == null){
					//In case no widget portfolio is set based on isWidgetPortfolio lets search the initial portfolio saved in prefs by its id
					String portfolioIdStr = application.getPrefString(R.string.portfolio_id, "");
					try {
						// An empty or non-numeric pref throws NumberFormatException, leaving
						// widgetPortfolio null and taking the pending-update branch.
						long selectedId = Long.parseLong(portfolioIdStr);
						widgetPortfolio = r.where(RealmPortfolioItem.class)
								.equalTo("id", selectedId).findFirst();
					} catch (NumberFormatException ignored) {
						ignored.printStackTrace();
					}
				}
				portfolioId = widgetPortfolio != null ? widgetPortfolio.getId() : null;
			}


			// setup service call if possible
			if (portfolioId != null) {
				Intent getPortfolioQuotes =
						new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
				getPortfolioQuotes.putExtra("portfolio_id", portfolioId.longValue());
				String sortRule = AppUtils.getPortfolioSort(portfolioId.longValue());
				// The sort extra is added only for a non-empty rule, so the receiver falls back to
				// its default order.
				if (sortRule != null && sortRule.length() > 0) {
					getPortfolioQuotes.putExtra("INTENT_PORTFOLIO_SORT", sortRule);
				}

				WakefulIntentService.a(this, getPortfolioQuotes);
			} else {
				// no portfolio id, mark for fetching values while loading sellected portfolio
				application.setWidgetUpdatePending(true);
			}
		} else {
			Intent getPortfolioQuotes =
					new Intent("com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES");
			WakefulIntentService.a(this, getPortfolioQuotes);
		}
	}

	private void sendAppsFlyerData() {
		try {
			if ((application != null) && (application.getAppsFlyerDetails() != null) && (application.getAppsFlyerDetails().appsFlyerDeviceId != null)
					&& (application.getAppsFlyerDetails().appsFlyerDeviceId.length() != 0)
					&& (application.getAppsFlyerDetails().appsFlyerSource != null)
					&& (application.getAppsFlyerDetails().appsFlyerSource.length() != 0)) {
				AppfFlyerResponce response = apiClient.sendAppsFlyer();

				// A null response or null data throws here and is swallowed by the catch, leaving
				// the retcode unchanged.
				application.setAppsFlyerRetcode(response.data.retcode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateUserToken(Intent intent) {
		String token = intent.getStringExtra("user_token");
		// The raw token is never sent; only the hash of the prefixed token goes to the server.
		String tokenToSend = AppUtils.hashToken("LoremIpsum" + token);
		apiClient.sendUserToken(tokenToSend);
	}

	private void updateWidgetIds(Intent intent) {
		Logger.log("WIDGET", "UPDATE IDS");
		application.setWidgetIds(intent.getIntArrayExtra("WIDGET_ID_KEY"));

		// A widget that asks to send an update clears the pending flag set by updateWidgetValues.
		if (intent.getBooleanExtra("WIDGET_INTENT_SEND_UPDATE", false)) {
			application.setWidgetUpdatePending(false);
		}
	}

	private boolean fetchBonusInfo(Intent intent) {
		// getExtras() is null when the intent has no extras, which throws here.
		String screenName = intent.getExtras().getString("bonus_action");
		ArrayList<String> sqgList = new ArrayList<>();
		if (intent.getStringExtra("INTENT_EMAIL_ACCOUNT") != null) {
			sqgList.add(intent.getStringExtra("INTENT_EMAIL_ACCOUNT"));
		}
		MetaDataHelper metadataHelper = MetaDataHelper.getInstance(this);
		BonusInfoRequest request = null;

        // send the email accounts only if the Terms have changed
        if (AppUtils.isTermsChanged(application, metadataHelper.getTerm(R.string.terms_md5))) {
            request = new BonusInfoRequest(application, sqgList, screenName);
        } else {
            request = new BonusInfoRequest(application,  null, screenName);
        }

		final BonusInfoResponse response = apiClient.getBonusInfo(request);

		if (response != null && response.isSuccessful()) {
			if (response.data != null && response.data.user_data != null) {
				// Server timestamps are in seconds and stored in milliseconds, so 1700000000
				// becomes 1700000000000.
				application.setAdFreeExpiration(response.data.user_data.adfree_expiration_timestamp * 1000L);

				application.setInviteFriendsCounter(response.data.user_data.invite_friends_active_counter);

				application.setRegistrationTime(response.data.user_data.registration_time * 1000L);

				if (application.hasWidgetPortfolio() && response.data != null && response.data.user_data != null) {
					Long purchaseAdFreeExpiration = response.data.user_data.purchase_adfree_expiration_timestamp;
					if (response.data.user_data.vd != null) {
						//Check For Active Paid State
						application.setPurchaseAdfreeExpiration(response.data.user_data.purchase_adfree_expiration_timestamp * 1000L);
						application.setVd(response.data.user_data.vd);
						boolean isPurchasedOn = false;
						// The hash is built from the expiration in seconds (stored ms / 1000) and
						// the user token, and must equal the stored paid-state hash for the paid
						// state to count.
						String hashTokenServer = AppUtils.hashToken("Lorem" + application.getPaidStateExpiration() / 1000 + "Ipsum" + application.getUserDetails().token);
						// The paid state is restored only while the expiration is not in the past
						// and the hash matches.
						if ((application.getPaidStateExpiration() >= System.currentTimeMillis()) && (application.getPaidStateHash().equals(hashTokenServer))) {
							isPurchasedOn = true;
						}
						if (isPurchasedOn) {
							application.setPaid(true);
							Intent intent1 = new Intent("com.quaterex.investing.ACTION_PAID_STATE_CHANGED");
							WakefulIntentService.a(this, intent1);
						}
					}
				}

				// This check is independent of the widget branch above, so the paid-state
				// broadcast can be sent twice in one call.
				if (response.data.user_data.adfree_expiration_timestamp * 1000L >= System.currentTimeMillis()) {
					application.setPaid(true);
					// start Service to communicate to UI
					Intent paidState = new Intent("com.quaterex.investing.ACTION_PAID_STATE_CHANGED");
					WakefulIntentService.a(this, paidState);
				}
			}

			// A successful response returns true even when data or user_data is null and nothing
			// was stored.
			return true;
		} else {

			return false;
		}
	}

	private boolean ping() {

		SimpleResponse result = apiClient.pingServer();

		if (result != null && result.isSuccessful()) {
			return true;
		} else {

			return false;
		}
	}

	private boolean sendPurchase() {

		boolean result;

		PurchaseRequest obj = new PurchaseRequest(application);

		SimpleResponse response = apiClient.sendPurchase(obj);
		if (response != null && response.isSuccessful()) {
			result = true;
			// Purchase state 2 is set on success and 1 on failure.
			application.setPurchaseState(2);
		} else {
			result = false;
			application.setPurchaseState(1);
		}

		return result;
	}

	private boolean getInstrumentData(Intent intent, Intent getData) {

		final long instrumentId = intent.getLongExtra("INTENT_INSTRUMENT_ID", -1L);
		boolean result;

		// The -1 default means a missing id returns false without any network call.
		if (instrumentId > 0) {

			ScreenDataResponse iData = apiClient.getScreenData(ScreenType.INSTRUMENTS_OVERVIEW.getScreenId(), instrumentId, null, null, null, false, null, true);

			try {

				// Missing data anywhere in this chain throws NullPointerException, which is caught
				// and returns false.
				getData.putExtra("INTENT_SCREEN_DATA", iData.data.get(0).screen_data.pairs_data.get(0));
				getData.putExtra("INTENT_SCREEN_ATTRIBUTES", iData.data.get(0).screen_data.pairs_attr.get(0));

				// Attributes and quotes are bulk-inserted before the Realm init so both stores
				// hold the same pair.
				this.getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, iData.data.get(0).screen_data.pairs_attr.toContentValuesArray());
				this.getContentResolver().bulkInsert(InvestingContract.QuoteDict.CONTENT_URI, iData.data.get(0).screen_data.pairs_data.toContentValuesArray());

				RealmInitManager.initQuotePairData(iData.data.get(0).screen_data.pairs_data.get(0), iData.data.get(0).screen_data.pairs_attr.get(0), null, null, application);

				result = true;
			} catch (NullPointerException n) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}


	/**
	 * Insertion order is kept, and pairs already held by hasQuoteData are skipped; a repeated
	 * pair_ID keeps its first position but takes the later value.
	 */
	private LinkedHashMap<String, Pairs_data> buildPairsMap(List<Pairs_data> list) {
		LinkedHashMap<String, Pairs_data> items = new LinkedHashMap<>();
		//Check if this quote already exists on ui list
		for (Pairs_data item : list) {
			if (!hasQuoteData(item.pair_ID + "")) {
				items.put(item.pair_ID + "", item);
			}
		}
		return items;
	}

	private boolean getBrokersData(Intent intent, Intent outIntent) {
		int brokerSectionId = intent.getIntExtra("BROKERS_SECTION_ID", -1);

		ScreenDataResponse response = apiClient.getBrokers(brokerSectionId);

		// Only the first screen entry is read; an empty list returns false.
		if (response != null && response.data.size() > 0 && response.data.get(0) != null) {
			outIntent.putExtra("BROKERS_SECTION_DATA", response.data.get(0).screen_data.brokers_data);
			// A positive section id returns that section alone; otherwise the broker type map is
			// added too, with the refresh flag passed on only when it was set to true.
			if (brokerSectionId > 0) {
				outIntent.putExtra("BROKERS_SECTION_ID", intent.getExtras().getInt("BROKERS_SECTION_ID"));
			} else {
				outIntent.putExtra("BROKERS_TYPES_DATA", response.data.get(0).screen_data.brokers_type_map);
				if (intent.hasExtra("BROKERS_REFRESH_DATA") && intent.getExtras().getBoolean("BROKERS_REFRESH_DATA", false)) {
					outIntent.putExtra("BROKERS_REFRESH_DATA", true);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean getPortfolioNews(Intent intent, Intent outIntent) {
		boolean result = false;

		// The page defaults to 0 when absent, so the screen layout below is sent only when page 1
		// is asked for explicitly.
		int pageNumber = intent.getIntExtra("INTENT_PAGE_NUMBER", 0);
		long portfolioId = intent.getLongExtra(IntentKeys.PORTFOLIO_ID, -1);

		JsonObject params = new JsonObject();
		params.addProperty("action", "get_news_analysis");
		params.addProperty("portfolioid", Long.toString(portfolioId));
		params.addProperty("content_type", "news");
		params.addProperty("page", Integer.toString(pageNumber));

		// ask for partial data
		params.addProperty("set_partial", "Yes".toLowerCase());

		// The request is sent as one JSON string, e.g.
		// {"action":"get_news_analysis","portfolioid":"12","content_type":"news","page":"1","set_partial":"yes"}.
		final String d = params.toString();

		PortfolioRelatedArticlesResponse response = apiClient.getPortfolioArticles(d);

		// A null response or missing fields throw inside this try and return false; portfolio_id
		// may already be in outIntent by then.
		try {
			outIntent.putExtra("portfolio_id", portfolioId);

			// A null next-page id marks the last page.
			if (response.data.get(0).screen_data.portfolio.newsIDs_next_page == null) {
				outIntent.putExtra("INTENT_NO_MORE_DATA", true);
			}

			// The 0 passed to toRealmNews is used for every news item of this page.
			ArrayList<RealmNews> newsList = toRealmNews(response.data.get(0).screen_data.portfolio.newsIDs, ScreenType.PORTFOLIO.getScreenId(), 0);
			if (newsList != null) {
				outIntent.putParcelableArrayListExtra( "INTENT_DATA_LIST", newsList);

				// get screen layout only on first successful news call for portfolio
				String screenLayout = response.data.get(0).screen_data.portfolio.screen_layout;
				if (screenLayout != null && pageNumber == 1) {
					outIntent.putExtra("INTENT_SCREEN_LAYOUT", screenLayout);
				}

			}

			result = true;
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

}

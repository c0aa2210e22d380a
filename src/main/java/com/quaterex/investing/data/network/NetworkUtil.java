package com.quaterex.investing.data.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.requests.ArticlesRequest;
import com.quaterex.investing.data.requests.RegisterDeviceRequest;
import com.quaterex.investing.data.responses.GetArticlesResponse;
import com.quaterex.investing.data.responses.LocalWatchlistResponse;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.requests.SubscribeToPushRequest;
import com.quaterex.investing.data.responses.GetInstrumentsResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Small server calls made outside MainService, through the asynchronous Retrofit client; each tells
 * the optional callback whether it succeeded.
 */
public class NetworkUtil {

	public interface ProgressCallback {
		void onFinishedTask(boolean success);
	}

	private static void finished(ProgressCallback callback, boolean success) {
		if (callback != null) {
			callback.onFinishedTask(success);
		}
	}

	/**
	 * Requests the attributes of the given pairs and stores them in the instruments table before
	 * the callback runs.
	 */
	public static void handlePairAttributes(Context context, ProgressCallback callback, List<String> pairIds) {
		InvestingApplication application = (InvestingApplication) context.getApplicationContext();
		RequestClient client = RetrofitService.getRetrofitInstance(application, RequestClient.class, true);
		client.getPairAttributes(AppUtils.join(pairIds, ",")).enqueue(new Callback<GetInstrumentsResponse>() {
			@Override
			public void onResponse(Call<GetInstrumentsResponse> call, Response<GetInstrumentsResponse> response) {
				GetInstrumentsResponse body = response.body();
				if (body != null && body.data != null && body.data.pairs_attr != null) {
					application.getContentResolver().bulkInsert(InvestingContract.InstrumentDict.CONTENT_URI, body.data.pairs_attr.toContentValuesArray());
					finished(callback, true);
				} else {
					finished(callback, false);
				}
			}

			@Override
			public void onFailure(Call<GetInstrumentsResponse> call, Throwable t) {
				finished(callback, false);
			}
		});
	}

	/**
	 * Keeps the push registration id and subscribes this device with it to the notifications the
	 * user chose.
	 */
	public static void subscribeToNotifications(InvestingApplication application, String registrationId, ProgressCallback callback) {
		application.setStringPrefRes(R.string.pref_registration_string, registrationId);
		Map<String, String> queryMap = new HashMap<>();
		queryMap.put("data", new Gson().toJson(new SubscribeToPushRequest(application, registrationId)));
		RequestClient client = RetrofitService.getRetrofitInstance(application, RequestClient.class, true);
		client.updatePushId(queryMap).enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				finished(callback, response.isSuccessful());
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				finished(callback, false);
			}
		});
	}

	/**
	 * Tells the partner server which user opened the app from its sign-in link: the open id,
	 * location, signature and source that link brought. Nothing is sent without an open id.
	 */
	public static void sendOpenId(InvestingApplication application) {
		String openId = application.getPrefString(R.string.pref_link_open_id, null);
		if (TextUtils.isEmpty(openId)) {
			return;
		}
		RequestClient client = RetrofitService.getRetrofitInstance(application, RequestClient.class, true);
		client.sendHuaweiData(openId, application.getPrefString(R.string.pref_link_location, null),
				application.getPrefString(R.string.pref_link_signature, null),
				application.getPrefString(R.string.pref_link_source, null)).enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
			}
		});
	}

	/**
	 * Starts the service with a pixel call intent (the screen goes along as the referer)
	 *
	 * @param application context
	 * @param pixelUrl    - String with the url of the pixel call
	 * @param screenName
	 */
	public static void sendPixel(InvestingApplication application, String pixelUrl, String screenName) {
		// Queues the pixel call for this service through the wakeful start.
		Intent intent = new Intent("com.quaterex.investing.ACTION_SEND_PIXEL");
		intent.putExtra("INTENT_PIXEL_URL", pixelUrl);
		intent.putExtra(IntentConsts.INTENT_PIXEL_REFERER, screenName);

		WakefulIntentService.sendWakefulWork(application, intent);
	}

	/**
	 * Sends the local (signed-out) watchlist as it is stored.
	 */
	public static void syncLocalWatchlist(InvestingApplication application) {
		List<Long> quoteIds = new ArrayList<>();
		try (Realm realm = Realm.getDefaultInstance()) {
			RealmPortfolioItem localWatchlist = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
			if (localWatchlist != null && localWatchlist.getQuotesIds() != null) {
				quoteIds.addAll(localWatchlist.getQuotesIds());
			}
		}
		syncLocalWatchlist(application, quoteIds);
	}

	/**
	 * Keeps the server's copy of this device's local watchlist equal to the given quotes.
	 */
	public static void syncLocalWatchlist(InvestingApplication application, List<Long> quoteIds) {
		Map<String, String> queryMap = new HashMap<>();
		queryMap.put("pair_ids", AppUtils.join(quoteIds, ","));
		RequestClient client = RetrofitService.getRetrofitInstance(application, RequestClient.class, true);
		client.setLocalWatchlist(queryMap).enqueue(new Callback<LocalWatchlistResponse>() {
			@Override
			public void onResponse(Call<LocalWatchlistResponse> call, Response<LocalWatchlistResponse> response) {
			}

			@Override
			public void onFailure(Call<LocalWatchlistResponse> call, Throwable t) {
			}
		});
	}

	/**
	 * Tells the server this device's new language; the callback learns whether the server took it.
	 * The returned call lets the screen cancel it.
	 */
	public static Call<Void> updateServerOnLanguageChanged(InvestingApplication application, int languageId, String languageCode, ProgressCallback callback) {
		Map<String, String> queryMap = new HashMap<>();
		queryMap.put("lang_ID", String.valueOf(languageId));
		queryMap.put("lang_iso", languageCode);
		queryMap.put("data", new Gson().toJson(new RegisterDeviceRequest(application)));
		RequestClient client = RetrofitService.getRetrofitInstance(application, RequestClient.class, true);
		Call<Void> request = client.changeLang(queryMap);
		request.enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				finished(callback, response.isSuccessful());
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				finished(callback, false);
			}
		});
		return request;
	}

	/**
	 * Refreshes the stored quotes of the bottom drawer (comma separated pair ids) before the
	 * callback runs.
	 */
	public static void updateBottomDrawerQuotes(Context context, String pairIds, ProgressCallback callback) {
		InvestingApplication application = (InvestingApplication) context.getApplicationContext();
		Map<String, String> queryMap = new HashMap<>();
		queryMap.put("screen_ID", String.valueOf(ScreenType.PORTFOLIO.getScreenId()));
		queryMap.put("pairs_IDs", pairIds);
		RequestClient client = RetrofitService.getRetrofitInstance(application, RequestClient.class, true);
		client.getBottomDrawerData(queryMap).enqueue(new Callback<ScreenDataResponse>() {
			@Override
			public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
				ScreenDataResponse body = response.body();
				if (body != null && body.data != null && body.data.size() > 0 && body.data.get(0).screen_data != null
						&& body.data.get(0).screen_data.pairs_data != null) {
					RealmInitManager.initQuoteComponents(body.data.get(0).screen_data.pairs_data, ScreenType.PORTFOLIO.getScreenId(), application.getLanguageId(), application);
					finished(callback, true);
				} else {
					finished(callback, false);
				}
			}

			@Override
			public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
				finished(callback, false);
			}
		});
	}

	/**
	 * Downloads the news and analysis articles that are not stored yet and stores them before the
	 * callback runs; a language id of 0 or -1 means the app's language. The returned call lets the
	 * screen cancel it.
	 */
	public static Call<GetArticlesResponse> fetchMissingArticles(InvestingApplication application, List<String> newsIds, List<String> analysisIds, int languageId, ProgressCallback callback) {
		ArrayList<ArticlesRequest> requests = new ArrayList<>();
		if (!newsIds.isEmpty()) {
			ArticlesRequest request = new ArticlesRequest();
			request.mmt_id = EntitiesTypesEnum.NEWS.getServerCode();
			request.itemsIds = new LinkedList<>(newsIds);
			requests.add(request);
		}
		if (!analysisIds.isEmpty()) {
			ArticlesRequest request = new ArticlesRequest();
			request.mmt_id = EntitiesTypesEnum.ANALYSIS.getServerCode();
			request.itemsIds = new LinkedList<>(analysisIds);
			requests.add(request);
		}
		Map<String, String> queryMap = new HashMap<>();
		queryMap.put("data", new Gson().toJson(requests));
		if (languageId != 0 && languageId != -1) {
			queryMap.put("lang_ID", String.valueOf(languageId));
		}
		RequestClient client = RetrofitService.getRetrofitInstance(application, RequestClient.class, true);
		Call<GetArticlesResponse> request = client.getArticleData(queryMap);
		request.enqueue(new Callback<GetArticlesResponse>() {
			@Override
			public void onResponse(Call<GetArticlesResponse> call, Response<GetArticlesResponse> response) {
				GetArticlesResponse body = response.body();
				if (body != null && body.data != null && body.data.size() > 0 && body.data.get(0).screen_data != null) {
					if (body.data.get(0).screen_data.news != null && body.data.get(0).screen_data.news.size() > 0) {
						RealmInitManager.insertNewsArticles(body.data.get(0).screen_data.news);
					}
					if (body.data.get(0).screen_data.analysis != null && body.data.get(0).screen_data.analysis.size() > 0) {
						RealmInitManager.insertAnalysisArticles(body.data.get(0).screen_data.analysis);
					}
					finished(callback, true);
				} else {
					finished(callback, false);
				}
			}

			@Override
			public void onFailure(Call<GetArticlesResponse> call, Throwable t) {
				finished(callback, false);
			}
		});
		return request;
	}
}

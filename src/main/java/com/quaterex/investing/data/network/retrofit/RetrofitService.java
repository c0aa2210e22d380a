/*
 * Builds and caches the Retrofit clients that back the request interfaces, and inspects every
 * reply for app-wide state. getRetrofitInstance wraps each request in an interceptor that adds
 * shared query parameters and headers, counts screen views and applies the last-hit marker. The
 * interceptor then peeks at the reply body and hands it to handleGlobalResponse, which stores
 * promotion, socket, country and IP data in the application and broadcasts update or verification
 * events. Two clients are kept, one delivering callbacks on the main thread and one on a thread
 * pool. resetRetrofitInstances drops both, so the next request rebuilds them from the current
 * preferences.
 */
package com.quaterex.investing.data.network.retrofit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.responses.MinimalResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class RetrofitService {

	/**
	 * Main-thread client, built lazily on the first non-async request and reused until
	 * resetRetrofitInstances.
	 */
	private static Retrofit retrofit;
	/**
	 * Counterpart whose callbacks run on a thread pool instead of the main thread.
	 */
	private static Retrofit asyncRetrofit;

	/** The portfolio api, whose answers parseCallback reads for the watchlist screen. */
	public static final String PORTFOLIO_RELATED_API_URL = "portfolio_api.php";

	/**
	 * Receives the body, or null when the reply was not an "ok" BaseResponse.
	 */
	public interface DataParsedListener {
		void done(Object result);
	}

	/**
	 * Hands the listener the answer of a call to the given api: its body when the server reports
	 * status "ok", otherwise null.
	 */
	public static void parseCallback(retrofit2.Call<?> call, retrofit2.Response<?> response, String apiUrl, DataParsedListener listener) {
		Object body = response.body();
		// Any body that is null, is not a BaseResponse, lacks a system block or has any status
		// other than exactly "ok" counts as no data. "ok".equals also keeps a null status from
		// throwing.
		if (body instanceof BaseResponse && ((BaseResponse<?>) body).system != null && "ok".equals(((BaseResponse<?>) body).system.status)) {
			listener.done(body);
		} else {
			// call.request() is the request as Retrofit built it, so the logged URL lacks the
			// interceptor's extra parameters.
			Timber.d("No data in the answer of %s (%s)", apiUrl, call.request().url());
			listener.done(null);
		}
	}

	/**
	 * A new interceptor is created on every call but only used when the matching client is still
	 * null. So the client keeps the application captured by the first caller.
	 */
	public static <T> T getRetrofitInstance(InvestingApplication application, final Class<T> interfaceClass, boolean async) {
		Interceptor interceptor = intercept -> {
			// Stays -1 when the URL has no screen_ID, and is passed to addLastHit either way.
			int screenType = -1;
			boolean shouldAddLangId = true;
			//go through request before it is fired
			Request original = intercept.request();
			for (int i = 0; i < original.url().querySize(); i++) {
				String key = original.url().queryParameterName(i);
				String value = original.url().queryParameterValue(i);
				//every screen other than the drawer counts as a screen view
				if (key.equals("screen_ID")) {
					// Every screen_ID occurrence counts as a view, and the last one becomes
					// screenType.
					screenType = Integer.valueOf(value);
					if (screenType != ScreenType.DRAWER.getScreenId()) {
						application.incrementPromotionScreenViews();
					}
				}
				// A caller-supplied lang_ID is kept instead of adding the app's language as well.
				if (key.equals("lang_ID")) {
					shouldAddLangId = false;
				}

				original.url().newBuilder().addQueryParameter(key, value);
			}
			// Starts from the original URL, so the caller's parameters stay and the extras are
			// appended after them.
			HttpUrl.Builder newUrlBuilder = original.url().newBuilder();
			//add extra parameters to URL
			newUrlBuilder.addQueryParameter("time_utc_offset", "" + application.getTimezoneOffset());
			// 2 for the dark theme, 1 otherwise.
			newUrlBuilder.addQueryParameter("skinID", application.isDarkTheme() ? "2" : "1");
			// Removed before sending, whatever value the caller set.
			newUrlBuilder.removeAllQueryParameters("TRACKING_FIRED");

			if (shouldAddLangId) {
				newUrlBuilder.addQueryParameter("lang_ID", "" + application.getLanguageId());
			}

			// Needs the builder so it can append hit=an, and it also rewrites the stored last-hit
			// date on each request it handles.
			addLastHit(application, newUrlBuilder, screenType);

			Request.Builder requestBuilder = original.newBuilder();
			requestBuilder.addHeader("x-os", "Android");
			requestBuilder.addHeader("x-meta-ver", application.getMetadataVersion());
			requestBuilder.addHeader("x-app-ver", "" + AppUtils.getAppVersion((Context) application));
			// Spaces in the Android ID become underscores.
			requestBuilder.addHeader("x-udid", application.getAndroidId().replace(" ", "_"));
			requestBuilder.addHeader("User-Agent", "Android");
			requestBuilder.addHeader("Content-Type", "application/json");
			requestBuilder.url(newUrlBuilder.build());
			//add AppsFlyer data
			if (application.getAppsFlyerDetails() != null) {
				if (!TextUtils.isEmpty(application.getAppsFlyerDetails().appsFlyerDeviceId)) {
					requestBuilder.addHeader("apf_id", application.getAppsFlyerDetails().appsFlyerDeviceId);
				}
				if (!TextUtils.isEmpty(application.getAppsFlyerDetails().appsFlyerSource)) {
					requestBuilder.addHeader("apf_src", application.getAppsFlyerDetails().appsFlyerSource);
				}
			}

			//Add headers
			if (application.getPrefString(R.string.pref_geo_loaction, null) != null &&
					application.getPrefString(R.string.pref_geo_loaction_recived_time_stamp, null) != null) {
				requestBuilder.addHeader("ccode", application.getPrefString(R.string.pref_geo_loaction, null));
				requestBuilder.addHeader("ccode_time",
						application.getPrefString(R.string.pref_geo_loaction_recived_time_stamp, null));
			}
			if (application.getUserDetails() != null && application.getUserDetails().token != null) {
				requestBuilder.addHeader("x-token", application.getUserDetails().token);
			}

			// Keeps the original method and body, so only the URL and headers differ from what
			// Retrofit built.
			requestBuilder.method(original.method(), original.body());
			Request built = requestBuilder.build();
			intercept.request();

			Response response = intercept.proceed(built);

			//go through response, read body
			if (response.body() != null) {
				try {
					// peekBody buffers a copy, leaving the real body for the Gson converter. With
					// Long.MAX_VALUE there is no size cap, so the whole reply is held in memory
					// twice.
					String responseString = response.peekBody(Long.MAX_VALUE).string();

					if (!TextUtils.isEmpty(responseString)) {
						Timber.tag("NetworkClient").d("received::%s", responseString);

						// Every reply is also read as MinimalResponse, whatever type its interface
						// method declares, so any endpoint can deliver the shared system fields.
						MinimalResponse globalResponse = new Gson().fromJson(responseString, MinimalResponse.class);
						handleGlobalResponse(globalResponse, application);
					}
				} catch (Exception e) {
				}
			}

			return response;
		};

		if (async) {
			if (asyncRetrofit == null) {
				Retrofit.Builder builder = prepareRetrofitClient(interceptor, application);
				// Retrofit hands its callbacks to this pool, so async callbacks may run
				// concurrently and off the main thread.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
					// for Android 7.0 and above
					builder.callbackExecutor(Executors.newWorkStealingPool());
				} else {
					// for older Android versions
					builder.callbackExecutor(Executors.newCachedThreadPool());
				}
				asyncRetrofit = builder.build();
			}
			return asyncRetrofit.create(interfaceClass);
		} else {
			if (retrofit == null) {
				// Callbacks on the main thread, as Retrofit gives them on Android; a JVM host would
				// otherwise run them on OkHttp's thread.
				Handler mainThread = new Handler(Looper.getMainLooper());
				retrofit = prepareRetrofitClient(interceptor, application).callbackExecutor(mainThread::post).build();
			}
			return retrofit.create(interfaceClass);
		}
	}

	/**
	 * Both clients share these settings; only the callback executor differs.
	 */
	private static Retrofit.Builder prepareRetrofitClient(Interceptor interceptor, InvestingApplication application) {

		OkHttpClient.Builder okHttp = new OkHttpClient.Builder();
		okhttp3.logging.HttpLoggingInterceptor networklogginInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
		networklogginInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);

		// 100 s to connect and 160 s to read.
		okHttp.connectTimeout(100000, TimeUnit.MILLISECONDS);
		okHttp.readTimeout(160000, TimeUnit.MILLISECONDS);

		okHttp.addInterceptor(interceptor);
		// The logging interceptor runs at network level, after the interceptor above has rewritten
		// the request. At BASIC level it logs only request and response lines.
		okHttp.addNetworkInterceptor(networklogginInterceptor);

		Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
		// The base URL is fixed when the client is built from the api_domain pref, so a later
		// domain change takes effect only after resetRetrofitInstances.
		retrofitBuilder.baseUrl(assembleUrl(application));
		retrofitBuilder.client(okHttp.build());
		retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
		return retrofitBuilder;
	}

	private static void handleGlobalResponse(MinimalResponse response, InvestingApplication application) {
		if (response != null) {
			try {
				if (response.system != null) {

					//init promotions
					if (response.system.messages != null && response.system.messages.dealurl != null && !response.system.messages.dealurl.isEmpty()) {
						//save deal URL details
						application.setStringPrefRes(R.string.iframe_deal_url, response.system.messages.dealurl);
						// Stored whenever dealurl is non-empty, overwriting earlier values with
						// whatever this reply holds.
						application.setStringPrefRes(R.string.iframe_data_inv, response.system.messages.dataInv);
						application.setStringPrefRes(R.string.iframe_kishkush, response.system.messages.kishkush);
						application.setStringPrefRes(R.string.pref_iframe_text, response.system.messages.iframe_text);
						// This flag is only set to true here and is not cleared anywhere in this
						// class.
						if (!response.system.messages.is_promotion) {
							AppUtils.isDealWithoutPromotion = true;
						}
					}

					//check if need to notify update
					BaseResponse.System.UpdateActionType updateActionType = response.system.getUpdateAction();
					// Every reply carrying an update action sends this broadcast again.
					if (updateActionType != null) {
						Timber.tag("NetworkClient").d("updateAction, msg  = %s", response.system.message_action);
						Timber.tag("NetworkClient").d("updateAction, enum = %s", updateActionType);

						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction("InvestingApplication.BROADCAST_NOTIFY_VERSION_CHANGE");
                /* Additional Data for Intent */
						broadcastIntent.putExtra("InvestingApplication.INTENT_BROADCAST_NOTIFY_VERSION_CHANGE_TYPE", updateActionType);

						androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(application).sendBroadcast(broadcastIntent);
					}

					//check if need to registration action
					boolean needToRegistration = (System.currentTimeMillis() - application.getLastRegistrationCheckTimestamp()) / 1000 / 60 > 3;

					if (needToRegistration && response.system.registrationAction != null && response.system.registrationAction.nextAction != null) {
						// The timestamp is reset only when a broadcast is actually sent.
						application.setRegistrationCheckTime();
						Intent broadcastIntent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_REQUEST");
						broadcastIntent.putExtra("nextAction", response.system.registrationAction.nextAction);

						androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(application).sendBroadcast(broadcastIntent);
					}
					// Runs for every reply with a system block, so the sale state follows the
					// latest such reply.
					handleSaleInProgress(response, application);
				}

				//get external IP
				if (response.ip != null) {
					application.setExternalIp(response.ip);
				}

				//if socket is available, save it
				if (response.zmq != null) {
					application.setSocketUrls(response.zmq);
				}

				//change the socket blink color
				if (response.zmq_col != null) {
					application.setStringPrefRes(R.string.pref_turn_on_off_blink, response.zmq_col);
				}

				//if user's ISO is present in response, save it
				if (response.ccode != null) {
					// Seconds since the epoch, stored as text and later sent back as the
					// ccode_time header.
					String currentTime = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
					application.setStringPrefRes(R.string.pref_geo_loaction, response.ccode);
					application.setStringPrefRes(R.string.pref_geo_loaction_recived_time_stamp, currentTime);
				}
			} catch (Exception e) {
				// A failure here is logged and not rethrown. It stops the remaining updates but
				// leaves the reply to reach the caller.
				e.printStackTrace();
				//log the exception
				Crashlytics.logException(e);
			}
		}
	}

	private static void handleSaleInProgress(MinimalResponse response, InvestingApplication application) {
		application.setSaleInProgress(response.system.sale);
	}

	private static String assembleUrl(InvestingApplication application) {
		// The template puts the stored api_domain, or the default when none is stored, into the
		// server URL.
		return Uri.parse(application.getString(R.string.server_url_template_retrofit, application.getPrefString(R.string.api_domain, getDefaultURL(application)))).toString();
	}

	private static void addLastHit(InvestingApplication application, HttpUrl.Builder urlBuilder, int screenType) {

		// Calendar screens skip both the check and the date update.
		if (!ScreenType.isCalendarScreen(screenType)) {
			String lastHit = application.getPrefString(R.string.last_hit, null);
			//date format of the stored last hit
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

			if (!TextUtils.isEmpty(lastHit)) {
				try {
					//take last hit from prefs and compare to current date
					Date currentDate = dateFormat.parse(lastHit);
					// Elapsed milliseconds since the stored hit, measured in the device's time
					// zone.
					long differenceInTime = System.currentTimeMillis() - currentDate.getTime();

					// Truncates to whole days: 7 days 23 h gives 7 and no hit flag, while 8 days
					// gives 8.
					long days = TimeUnit.DAYS.convert(differenceInTime, TimeUnit.MILLISECONDS);

					//if more than 7 days passed, add hit=an to query
					if (days > 7) {
						urlBuilder.addQueryParameter("hit", "an");
					}

					//update current date in pref
					application.setStringPrefRes(R.string.last_hit, dateFormat.format(new Date()));
				} catch (ParseException e) {
					// An unparsable stored value stays in place, so neither the flag nor the date
					// update happens.
					e.printStackTrace();
				}
			} else {
				//set the first last hit now
				application.setStringPrefRes(R.string.last_hit, dateFormat.format(new Date()));
			}
		}
	}

	/**
	 * The next getRetrofitInstance call rebuilds the client, rereading the domain and capturing
	 * the application it is given.
	 */
	public static void resetRetrofitInstances() {
		retrofit = null;
		asyncRetrofit = null;
	}

	/**
	 * Default API domain, used when none is stored in prefs
	 * @param application
	 * @return
	 */
	private static String getDefaultURL(InvestingApplication application) {
		return "cn-api.example";
	}

}

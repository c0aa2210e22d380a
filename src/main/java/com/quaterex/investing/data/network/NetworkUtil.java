package com.quaterex.investing.data.network;

import android.content.Context;

import com.google.gson.Gson;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.requests.SubscribeToPushRequest;
import com.quaterex.investing.data.responses.GetInstrumentsResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
}

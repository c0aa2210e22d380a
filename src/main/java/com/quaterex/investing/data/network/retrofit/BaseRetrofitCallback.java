package com.quaterex.investing.data.network.retrofit;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that sends an answer to the method of its status: 200, 304 and 401 always, the other
 * codes only when the caller lists them. Answers of any other status, and failed requests, call
 * nothing.
 */
public abstract class BaseRetrofitCallback<T> implements Callback<T> {

    private final Set<Integer> extraStatusCodes = new HashSet<>();

    /**
     * The context is the caller's; nothing here needs it, so it is not kept.
     */
    public BaseRetrofitCallback(Context context, int... extraStatusCodes) {
        for (int statusCode : extraStatusCodes) {
            this.extraStatusCodes.add(statusCode);
        }
    }

    protected abstract void got200(T response, Response<T> retrofitResponse);

    protected void got304(T response, Response<T> retrofitResponse) {
    }

    protected void got401(T response, Response<T> retrofitResponse) {
    }

    protected void got205(T response, Response<T> retrofitResponse) {
    }

    protected void got206(T response, Response<T> retrofitResponse) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int statusCode = response.code();
        if (statusCode == HttpURLConnection.HTTP_OK) {
            got200(response.body(), response);
        } else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            got304(response.body(), response);
        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            got401(response.body(), response);
        } else if (extraStatusCodes.contains(statusCode)) {
            if (statusCode == HttpURLConnection.HTTP_RESET) {
                got205(response.body(), response);
            } else if (statusCode == HttpURLConnection.HTTP_PARTIAL) {
                got206(response.body(), response);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}

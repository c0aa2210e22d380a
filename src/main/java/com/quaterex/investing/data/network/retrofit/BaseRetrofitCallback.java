/*
 * Subclasses must implement got200 and override only the status hooks they need, since the others
 * do nothing. The statuses accepted beyond 200, 304 and 401 are fixed at construction, and errors
 * are logged instead of reaching the subclass.
 */
package com.quaterex.investing.data.network.retrofit;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a Retrofit answer to the method of its HTTP status: 200 to got200, 304 to got304 and 401
 * to got401; 203, 205 and 206 reach got203 / got205 / got206 only when the caller listed them.
 * Other statuses and failed calls are reported through ServerErrorHelper.
 */
public abstract class BaseRetrofitCallback<T> implements Callback<T> {

    protected final Context context;
    /**
     * Only the constructor fills this set. Listing 200, 304, 401 or any code other than 203, 205
     * and 206 changes nothing.
     */
    private final Set<Integer> listedStatuses = new HashSet<>();

    public BaseRetrofitCallback(Context context, int... listedStatuses) {
        this.context = context;
        for (int status : listedStatuses) {
            this.listedStatuses.add(status);
        }
    }

    protected abstract void got200(T response, Response<T> retrofitResponse);

    protected void got304(T response, Response<T> retrofitResponse) {
    }

    protected void got401(T response, Response<T> retrofitResponse) {
    }

    protected void got203(T response, Response<T> retrofitResponse) {
    }

    protected void got205(T response, Response<T> retrofitResponse) {
    }

    protected void got206(T response, Response<T> retrofitResponse) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit gives a null body for 304 and 401 (outside 2xx) and for 205, so those hooks get
        // null; any content sits in the raw response's errorBody.
        int status = response.code();
        if (status == 200) {
            got200(response.body(), response);
        } else if (status == 304) {
            got304(response.body(), response);
        } else if (status == 401) {
            got401(response.body(), response);
        } else if (status == 203 && listedStatuses.contains(status)) {
            got203(response.body(), response);
        } else if (status == 205 && listedStatuses.contains(status)) {
            got205(response.body(), response);
        } else if (status == 206 && listedStatuses.contains(status)) {
            got206(response.body(), response);
        } else {
            ServerErrorHelper.logException(RetrofitError.unexpectedError(call.request().url().toString(),
                    new retrofit2.HttpException(response)));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call was stopped on purpose, so only other failures are logged.
        if (!call.isCanceled()) {
            ServerErrorHelper.logException(RetrofitError.unexpectedError(call.request().url().toString(), t));
        }
    }
}

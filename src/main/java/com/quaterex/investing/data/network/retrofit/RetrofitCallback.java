package com.quaterex.investing.data.network.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback that hands the parsed body of every answer to onSuccessResponse; an answer without a
 * body (an error status) and a failed or cancelled request hand over null.
 */
public abstract class RetrofitCallback<T> implements Callback<T> {

    public abstract void onSuccessResponse(T data);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onSuccessResponse(response.body());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onSuccessResponse(null);
    }
}

package com.quaterex.investing.helpers;

import android.view.View;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.NotificationEvent;
import com.quaterex.investing.data.responses.AlertCounterValueResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the alerts feed counter request made after sign-in: the server's count of unread
 * alerts becomes the application's alerts feed counter, and the screens showing it are told. A
 * failed request leaves the counter as it was.
 */
public class AlertsFeedCounterCallback implements Callback<AlertCounterValueResponse> {

    private final InvestingApplication application;

    /**
     * The counter is the application's, so of the asking manager nothing is kept.
     */
    public AlertsFeedCounterCallback(AuthManager authManager, InvestingApplication application) {
        this.application = application;
    }

    @Override
    public void onResponse(Call<AlertCounterValueResponse> call, Response<AlertCounterValueResponse> response) {
        AlertCounterValueResponse body = response.body();
        if (body != null && body.data != null && body.data.size() > 0 && body.data.get(0).screen_data != null
                && body.data.get(0).screen_data.data != null) {
            application.setAlertsFeedCounter(Integer.parseInt(body.data.get(0).screen_data.data));
            EventBus.getDefault().postSticky(new NotificationEvent(application.getAlertsFeedCounter() > 0 ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void onFailure(Call<AlertCounterValueResponse> call, Throwable t) {
    }
}

/*
 * Fetches the user's login stage from the server, starting the asynchronous request as soon as an
 * instance is constructed, and hands the outcome to a callback held only through a weak reference.
 * Every outcome also writes the pref_should_request_login_stage_on_next_request preference: true
 * when the call failed, the body had no data or the callback was gone, and false once the server
 * answered with data. The notify flag chosen at construction is passed through to the callback
 * unchanged. getStageUnavailable stays false until a response arrives, so it is meaningful only
 * after the callback has run.
 */
package com.quaterex.investing.helpers;

import android.content.Context;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.LoginStageResponse;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import timber.log.Timber;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginStageRequest {

    private InvestingApplication application;
    /**
     * Weak so a pending request does not keep the caller alive; if the caller is collected before
     * the response, the result is dropped and the preference is set so the next request retries.
     */
    private WeakReference<LoginStageCallback> callbackRef;
    private boolean notifyFlag;

    /**
     * Set only when the server returned data but no usable stage, not on network or parse
     * failures.
     */
    private boolean stageUnavailable = false;


    public interface LoginStageCallback {
        void onRequestFinished(boolean success, boolean shouldNotify, LoginStageResponse.LoginStage stage);
    }

    /**
     * The context itself must implement LoginStageCallback and its application context must be
     * InvestingApplication, or the casts throw.
     */
    public LoginStageRequest(Context context, boolean notifyFlag) {
        this.application = (InvestingApplication) context.getApplicationContext();
        this.callbackRef = new WeakReference<>(((LoginStageCallback) context));
        this.notifyFlag = notifyFlag;
        requestLoginStage();
    }

    /**
     * Marks the stage to be requested again and reports failure with a null stage, if the callback
     * is still alive.
     */
    private void notifyFailure(){
        application.setBoolPref(R.string.pref_should_request_login_stage_on_next_request, true);
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onRequestFinished(false, notifyFlag, null);
        }
    }


    private void requestLoginStage(){
        RequestClient requestClient = RetrofitService.getRetrofitInstance(application, RequestClient.class, false);

        JsonObject params = new JsonObject();
        params.addProperty("action", "login_stage");

        // The request body is the JSON string {"action":"login_stage"}.
        Call<LoginStageResponse> request = requestClient.getMandatorySignUpStatus(params.toString());

        request.enqueue(new Callback<LoginStageResponse>() {

            @Override
            public void onResponse(Call<LoginStageResponse> call, Response<LoginStageResponse> response) {

                // Records that the success callback already ran, so an exception thrown inside it
                // is not reported a second time as a failure.
                boolean stageDelivered = false;
                try {
                    LoginStageResponse responseData = response.body();

                    if (callbackRef != null && callbackRef.get() != null) {
                        if (responseData != null && responseData.data != null) {
                            // A stage counts as delivered only when user_data, login_stage and its
                            // define field are all present.
                            if (responseData.data.user_data != null && responseData.data.user_data.login_stage != null && responseData.data.user_data.login_stage.define != null) {
                                stageDelivered = true;
                                callbackRef.get().onRequestFinished(true, notifyFlag, responseData.data.user_data.login_stage);
                            } else {
                                callbackRef.get().onRequestFinished(false, notifyFlag, null);
                                stageUnavailable = true;
                            }
                            // Any response carrying data clears the retry flag, even when the
                            // stage itself was missing.
                            application.setBoolPref(R.string.pref_should_request_login_stage_on_next_request, false);
                        } else {
                            application.setBoolPref(R.string.pref_should_request_login_stage_on_next_request, true);
                            callbackRef.get().onRequestFinished(false, notifyFlag, null);
                        }
                    } else {
                        Timber.tag("EDEN").d("callback = %s", callbackRef.get());
                        application.setBoolPref(R.string.pref_should_request_login_stage_on_next_request, true);
                    }
                } catch (Exception e) {
                    // A failure in the callback of a delivered stage is logged, not reported
                    // again as a failed request.
                    if (stageDelivered) {
                        Timber.e(e);
                        application.setBoolPref(R.string.pref_should_request_login_stage_on_next_request, false);
                    } else {
                        notifyFailure();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginStageResponse> call, Throwable t) {
                notifyFailure();
            }
        });
    }

    public boolean getStageUnavailable(){
        return stageUnavailable;
    }

    /**
     * Takes the callback explicitly instead of casting the context, and always passes false as the
     * notify flag.
     */
    public LoginStageRequest(Context context, LoginStageCallback callback){
        this.application = (InvestingApplication) context.getApplicationContext();
        this.callbackRef = new WeakReference<>(callback);
        this.notifyFlag = false;
        requestLoginStage();
    }

    /**
     * True only when the stage is neither skipped nor blocked and the
     * pref_should_request_login_stage preference is set, which defaults to false.
     */
    public static boolean shouldRequestLoginStage(InvestingApplication application){
        return !application.isLoginStageSkipped() && application.getBooleanPref(R.string.pref_should_request_login_stage, false) && !application.isLoginStageBlocked();
    }
}

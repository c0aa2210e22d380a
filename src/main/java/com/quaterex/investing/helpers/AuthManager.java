/*
 * Drives sign-in and registration on the login screens. The start and request methods tag an
 * Intent with an authentication type and pass it to a background service through
 * WakefulIntentService. A local broadcast receiver, attached by registerReceiver, turns the
 * service's result broadcasts into calls on an AuthListener. The lastAction field blocks a repeat
 * dispatch of the same action until some broadcast arrives and clears it. When authentication
 * completes, the manager starts follow-up work: uploading a device-local portfolio, requesting
 * portfolios, the alerts feed counter and saved articles. Several receiver branches and helpers
 * call the listener directly, so registerReceiver must run before them and unregisterReceiver ends
 * delivery.
 */
package com.quaterex.investing.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.AuthenticationTypeEnum;
import com.quaterex.investing.data.enums.LoginMessagesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.responses.AuthenticationResponse;
import com.quaterex.investing.adapters.CountryCodeAdapter;
import com.quaterex.investing.ui.activities.DisclaimerPrivacyActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.fragments.CompleteDetailsFragment;
import com.quaterex.investing.ui.fragments.LoginContainer;
import com.quaterex.investing.ui.fragments.UserVerificationFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.LoginScreenController;
import com.quaterex.investingCN.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Each instance holds per-screen state: the last dispatched action, the listener and a cached
 * country query. One registerReceiver call should be paired with one unregisterReceiver call on
 * the same instance.
 */
public class AuthManager {

    /**
     * Handles the four actions added in registerReceiver. LocalBroadcastManager delivers them on
     * the main thread, so this code and the UI helpers below touch the listener from that thread.
     */
    private BroadcastReceiver authReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive( Context context, Intent intent ) {


            // Clearing first lets the next start call for any action be dispatched again, whatever
            // the outcome of this broadcast. Any of the four actions resets it, not only the one
            // that was sent.
            lastAction = null;

            if (!TextUtils.isEmpty(intent.getAction())) {

                switch (intent.getAction()) {

                    // Same handling as handleBrokerData, but the values come straight from the
                    // extras. A default phone country, when present, also becomes the selected
                    // country.
                    case "com.quaterex.investing.ACTION_GET_BROKER_NAME": {

                        String brokerName = intent.getStringExtra("broker_name");
                        String dealId = intent.getStringExtra("deal_id");
                        String isIframe = intent.getStringExtra("is_iframe");
                        String isPhone = intent.getStringExtra("is_phone");
                        String phoneDefaultCountry = intent.getStringExtra(IntentConsts.PHONE_DEFAULT_COUNTRY);

                        notifyBrokerName(dealId, isPhone, isIframe, brokerName);
                        if (!TextUtils.isEmpty(phoneDefaultCountry)) {
                            selectCountryByShortName(phoneDefaultCountry);
                        }

                    }
                    break;

                    case "com.quaterex.investing.ACTION_GET_GOOGLE_TOKEN":

                        // Passed to the listener as received; it is null if the service sent no
                        // "token" extra.
                        String token = intent.getStringExtra("token");
                        callback.onGoogleTokenReceived(token);
                        break;

                    case "com.quaterex.investing.ACTION_AUTHENTICATE": {

                        // A missing flag counts as failure and leads to onBroadcastFailed.
                        boolean isSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);

                        if (isSuccess) {

                            // Status 1 means the server accepted the request. A missing status
                            // defaults to 0, which takes the next-action or error branch.
                            int status = intent.getIntExtra("status", 0);
                            int authenticationType = intent.getIntExtra("authentication_type", 0);

                            InvestingApplication application = (InvestingApplication) context.getApplicationContext();

                            String nextAction = intent.getStringExtra("nextAction");

                            if (status == 1) {

                                // For example, a LOGIN broadcast with status 1 always counts as
                                // complete. A REGISTER broadcast with status 1 and a nextAction
                                // extra does not, and ends in the unhandled branch unless it was
                                // SEND_CONFIRM.
                                if (isAuthenticationComplete(application, authenticationType, nextAction)) {

                                    //perform action on service complete
                                    if (AppUtils.isSyncFromLocalPortfolio) {
                                        // The flag is cleared before the upload starts, so a later
                                        // completion in the same process does not upload the local
                                        // portfolio again.
                                        AppUtils.isSyncFromLocalPortfolio = false;
                                        uploadLocalPortfolio(application);
                                    }
                                    // The portfolios request finishes the sign-in: its
                                    // ACTION_GET_PORTFOLIOS broadcast is mapped to
                                    // onSignInComplete below.
                                    requestPortfolios(context);
                                    requestAlertsFeedCounter(application);
                                    resetSession(context);
                                    NetworkUtil.sendOpenId(application);
                                    application.updateAnalyticsUserProperties();
                                    // Marks the remote config cache to be invalidated, through a
                                    // stored preference that code elsewhere reads.
                                    application.setBoolPref(R.string.pref_should_invalidate_remote_config_cache, true);

                                } else if (authenticationType == AuthenticationTypeEnum.SEND_CONFIRM.getType()) {
                                    callback.onEmailConfirmationSent();
                                } else {
                                    // add more data for debug
                                    User user = application.getUserDetails();
                                    Crashlytics.setString("login_failed", "unHandled_scenario");
                                    if (user != null) {
                                        Crashlytics.setBool("user_status", user.user_status.equals("Active"));
                                        Crashlytics.setBool("user_token", !TextUtils.isEmpty(user.token));
                                    }
                                    Crashlytics.logException(new Exception());
                                    // end Debug data
                                }

                            } else {

                                if (!TextUtils.isEmpty(nextAction)) {

                                    // The server asked for a further step, so a User is rebuilt
                                    // from the extras. It includes the broker fields, so the
                                    // listener can pass it on to resolveNextAction and
                                    // handleBrokerData.
                                    final User user = new User();

                                    user.firstName = intent.getStringExtra("firstName");
                                    user.lastName = intent.getStringExtra("lastName");
                                    user.email = intent.getStringExtra("email");
                                    user.token = intent.getStringExtra("token");
                                    user.networkId = intent.getIntExtra("networkId", 0);
                                    user.phoneDefaultCountry = intent.getStringExtra(IntentConsts.PHONE_DEFAULT_COUNTRY);
                                    user.dealId = intent.getStringExtra("deal_id");
                                    user.brokerName = intent.getStringExtra("broker_name");
                                    user.isIframe = intent.getStringExtra("is_iframe");
                                    user.isPhone = intent.getStringExtra("is_phone");
                                    String socialUserData = intent.getStringExtra("social_user_data");
                                    user.phoneNumber = intent.getStringExtra(IntentConsts.PHONE_NUMBER);

                                    callback.onNextActionReceived(nextAction, socialUserData, user);

                                } else {

                                    final String display_message = intent.getStringExtra("display_message");
                                    final int messageCode = intent.getIntExtra("messageCode", -1);

                                    // The unchecked cast relies on the service putting a
                                    // serializable List under "errors". An empty list is treated
                                    // the same as no list.
                                    List<AuthenticationResponse.Data.Errors> errors = (List<AuthenticationResponse.Data.Errors>) intent.getSerializableExtra("errors");

                                    if (errors != null && errors.size() > 0) {
                                        callback.onErrorsListReceived(errors);
                                    } else {

                                        // This fallback user carries only identity fields. A
                                        // messageCode of -1 means the extra was absent;
                                        // handleLoginMessage later maps the code to a popup or a
                                        // screen.
                                        final User user = new User();

                                        user.email = intent.getStringExtra("email");
                                        user.userId = intent.getStringExtra("user_id");
                                        user.token = intent.getStringExtra("token");
                                        user.networkId = intent.getIntExtra("networkId", 0);

                                        callback.onErrorReceived(display_message, messageCode, user);
                                    }
                                }
                            }

                        } else if (callback != null) {
                            callback.onBroadcastFailed();
                        }
                    }
                    break;

                    case "com.quaterex.investing.ACTION_GET_PORTFOLIOS":
                        // Reached after requestPortfolios; it tells the screen that sign-in has
                        // fully finished.
                        callback.onSignInComplete();
                        break;
                }
            }
        }
    };
    /**
     * Name of the last action sent to the service. While it matches, the guarded start methods
     * ignore a repeat call.
     */
    private String lastAction;
    /**
     * Set by registerReceiver and set to null by unregisterReceiver; the asynchronous Facebook
     * path checks it before use.
     */
    private AuthListener callback;
    /**
     * Query results loaded lazily from the UI Realm and shared by findCountry and the country
     * chooser.
     */
    private RealmResults<RealmPhoneCountry> countries;

    /**
     * Only asks the application to request saved articles again for the newly signed-in user.
     */
    private void resetSession(Context context) {
        ((InvestingApplication) context.getApplicationContext()).requestSavedArticles();
    }

    /**
     * intent.getAction() must be non-null, because equals is called on it. A second tap with the
     * same action is dropped until some broadcast clears lastAction.
     */
    public void startRegister(Context context, Intent intent) {
        if (!intent.getAction().equals(lastAction)) {
            lastAction = intent.getAction();
            // The service and isAuthenticationComplete both read this type, so each start method
            // stamps its own type before dispatch.
            intent.putExtra("authentication_type", AuthenticationTypeEnum.REGISTER.getType());
            WakefulIntentService.sendWakefulWork(context, intent);
        }
    }

    /**
     * Same guard as startRegister; marks the request as a new social user.
     */
    public void startSocialRegister(Context context, Intent intent) {
        if (!intent.getAction().equals(lastAction)) {
            lastAction = intent.getAction();
            intent.putExtra("authentication_type", AuthenticationTypeEnum.SOCIAL_NEW.getType());
            WakefulIntentService.sendWakefulWork(context, intent);
        }
    }

    /**
     * Builds a new client on every call, with default sign-in plus the email scope. The token
     * itself is fetched separately through requestGoogleToken.
     */
    public GoogleSignInClient getGoogleSignInClient(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(context, gso);
    }

    private void requestPortfolios(Context context) {
        // Unguarded by lastAction; the receiver maps the ACTION_GET_PORTFOLIOS broadcast to
        // onSignInComplete.
        WakefulIntentService.sendWakefulWork(context, new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIOS"));
    }

    public void unregisterReceiver(Context context) {
        // After this call no result broadcasts reach the receiver. lastAction is left unchanged,
        // so a pending action stays blocked on this instance.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(authReceiver);
        callback = null;
    }

    public void loginWithFacebook(Context context, final AccessToken accessToken) {
        // The Graph callback runs asynchronously. Any parsing exception is logged, and the partly
        // filled user is still delivered to the listener.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            final User user = new User();
            try {
                user.token = accessToken.getToken();
                user.userId = object.getString("id");
                String fullName = object.getString("name");
                if (TextUtils.isEmpty(fullName)) {
                    Crashlytics.setString("Login", "Facebook name received empty");
                    Crashlytics.log("Facebook parameters");
                } else {
                    // The name is split on single spaces. "Ann Lee" gives two parts, and only
                    // "Lee" is stored, as lastName; a single word is stored as firstName and
                    // reported to Crashlytics.
                    String[] nameParts = fullName.split(" ");
                    if (nameParts.length == 1) {
                        Crashlytics.setString("Login", "Facebook received only first Name");
                        Crashlytics.logException(new Exception());
                        user.firstName = nameParts[0];
                    } else if (nameParts.length > 1) {
                        user.lastName = nameParts[1];
                    }
                }

                // The profile image URL comes from a format string resource filled with the
                // Facebook user id.
                user.imageUrl = context.getString(R.string.facebook_image_url, user.userId);

                if (!TextUtils.isEmpty(user.email)) {
                    user.email = object.getString("email");
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
            // The request is asynchronous, so the manager may already be unregistered by the time
            // this runs.
            if (callback != null) {
                callback.onFacebookFinished(user);
            }
        });

        //Request the graph to give you name, email, id
        Bundle graphParameters = new Bundle();
        // Without this field list the me request would not return the name and email read above.
        graphParameters.putString("fields", "id,name,email");
        request.setParameters(graphParameters);

        request.executeAsync();
    }

    /**
     * Same guard as startRegister; marks the request as a plain login.
     */
    public void startLogin(Context context, Intent intent) {
        if (!intent.getAction().equals(lastAction)) {
            lastAction = intent.getAction();
            intent.putExtra("authentication_type", AuthenticationTypeEnum.LOGIN.getType());
            WakefulIntentService.sendWakefulWork(context, intent);
        }
    }

    /**
     * Collects the quote ids of the first Realm portfolio flagged isLocal. They are turned into
     * strings because the intent extra takes an ArrayList of CharSequence. The list is empty when
     * no local portfolio exists, and try-with-resources closes the Realm instance.
     */
    private ArrayList<CharSequence> getLocalPortfolioIds() {
        ArrayList<CharSequence> pairIds = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();

            if (portfolioItem != null) {
                Timber.tag("LocalPortfolio").d("Local portfolio found");
                for (long id : portfolioItem.getQuotesIds()) {
                    pairIds.add("" + id);
                }

                Timber.tag("LocalPortfolio").d("%s quotes found in local portfolio", pairIds.size());
            } else {
                Timber.tag("LocalPortfolio").d("Local portfolio not found");
            }
        }
        return pairIds;
    }

    private void selectCountryByShortName(String shortName) {
        // findFirst may return null when no country has this short name, and that null is passed
        // to the listener as is.
        callback.onCountrySelected(RealmManager.getUIRealm().where(RealmPhoneCountry.class).equalTo("shortName", shortName).findFirst());
    }

    /**
     * Sends a form field "data" holding the JSON {"action":"get_user_alerts_feed_cnt"}. The call
     * is enqueued asynchronously, and AlertsFeedCounterCallback receives this manager and the
     * application.
     */
    private void requestAlertsFeedCounter(InvestingApplication application) {
        JsonObject requestData = new JsonObject();

        requestData.addProperty("action", "get_user_alerts_feed_cnt");

        Map<String, String> fields = new HashMap<>();
        fields.put("data", requestData.toString());

        RetrofitService.getRetrofitInstance(application, RequestClient.class, false).getAlertsFeedCounter(fields)
                .enqueue(new AlertsFeedCounterCallback(this, application));
    }

    public void requestBrokerName(Context context) {
        // Uses a fixed action name for the guard, because no caller intent is involved.
        if (!"com.quaterex.investing.ACTION_GET_BROKER_NAME".equals(lastAction)) {
            lastAction = "com.quaterex.investing.ACTION_GET_BROKER_NAME";
            WakefulIntentService.sendWakefulWork(context, new Intent("com.quaterex.investing.ACTION_GET_BROKER_NAME"));
        }
    }

    /**
     * Same guard as startRegister; marks the request as saving an incomplete social user.
     */
    public void startSocialSaveIncomplete(Context context, Intent intent) {
        if (!intent.getAction().equals(lastAction)) {
            lastAction = intent.getAction();
            intent.putExtra("authentication_type", AuthenticationTypeEnum.SOCIAL_SAVE_USER_INCOMPLETE.getType());
            WakefulIntentService.sendWakefulWork(context, intent);
        }
    }

    public void requestGoogleToken(Context context, String userEmail) {
        if (!"com.quaterex.investing.ACTION_GET_GOOGLE_TOKEN".equals(lastAction)) {
            lastAction = "com.quaterex.investing.ACTION_GET_GOOGLE_TOKEN";
            Intent intent = new Intent("com.quaterex.investing.ACTION_GET_GOOGLE_TOKEN");
            // The service reads the account email from the "userEmail" extra.
            intent.putExtra("userEmail", userEmail);
            WakefulIntentService.sendWakefulWork(context, intent);
        }
    }

    /**
     * Gets a constant indicating the next action and returns a corresponding pair with next action data.
     *
     * @param nextAction     - The next action received from server.
     * @param socialUserData - The social user data.
     */
    public Pair<Boolean, Integer> resolveNextAction(String nextAction, String socialUserData, User user, LoginScreenController screenController) {
        // First value: whether pincode verification is needed. Second value: 1 for the phone case
        // and the default, 2 for every email case. nextAction must be non-null, since a switch on
        // a null String throws. Unknown codes and save_incomplete return (false, 1).
        Pair<Boolean, Integer> isVerificationRequired = new Pair<>(false, 1);
        switch (nextAction) {
            case "email_pincode_verification":
                isVerificationRequired = new Pair<>(true, 2);
                break;
            case "phone_pincode_verification":
                isVerificationRequired = new Pair<>(true, 1);
                break;
            case "email_verification":
                isVerificationRequired = new Pair<>(false, 2);
                break;
            case "email_activation_code_verification":
                isVerificationRequired = new Pair<>(false, 2);
                break;
            case "save_incomplete":
                // Opens the complete-details screen instead of returning verification data. The
                // first argument is true when the user has no email yet.
                CompleteDetailsFragment completeDetailsFragment = CompleteDetailsFragment.newInstance(TextUtils.isEmpty(user.email), socialUserData, user);
                screenController.onNewFragmentRequired(LoginContainer.CurrentScreen.COMPLETE_DETAILS, completeDetailsFragment);
                break;
        }
        return isVerificationRequired;
    }

    /**
     * Copies the fragment's own arguments into a new Bundle, adds the user details and sets it
     * back. This keeps whatever newInstance stored for the verification method.
     */
    public void showPhoneVerification(User user, int verificationMethod, boolean isFromLogin, LoginScreenController screenController) {
        //Proceed to verification screen
        UserVerificationFragment userVerificationFragment = UserVerificationFragment.newInstance(verificationMethod, null);

        //User Details for the next screen.
        Bundle bundle = new Bundle(userVerificationFragment.getArguments());
        bundle.putString("userEmail", user.email);
        bundle.putString("ARGS_USER_ID", user.userId);
        bundle.putString("token", user.token);
        // Java string concatenation writes a null first or last name as the text "null".
        bundle.putString("fullName", user.firstName + " " + user.lastName);
        bundle.putString("ARGS_USER_ID", user.firstName + " " + user.lastName);
        bundle.putString(IntentConsts.USER_PHONE, user.phoneNumber);
        bundle.putString(IntentConsts.PHONE_PREFIX_NAME, user.phoneDefaultCountry);
        bundle.putInt("networkId", user.networkId);
        bundle.putBoolean("showVerifyViews", isFromLogin);
        userVerificationFragment.setArguments(bundle);
        screenController.onNewFragmentRequired(LoginContainer.CurrentScreen.PHONE_VERIFICATION, userVerificationFragment);
    }

    /**
     * Stores the id of the user who just signed in as the app's user identifier (cleared again on
     * sign-out).
     */
    public void updateSignedInUser(InvestingApplication application) {
        User user = application.getUserDetails();
        if (user != null) {
            // Takes no action when no user details are stored.
            application.setUserIdentifier(user.userId);
        }
    }

    /**
     * Uploads only when this user's email is not yet marked as uploaded and the local portfolio
     * has ids. The portfolio name is the localized default watchlist term.
     * application.getUserDetails() must be non-null here, because its email is read directly.
     */
    public void uploadLocalPortfolio(InvestingApplication application) {
        ArrayList<CharSequence> pairIds = getLocalPortfolioIds();
        if (!application.isEmailUploaded(application.getUserDetails().email) && pairIds.size() > 0) {
            Timber.tag("LocalPortfolio").d("createRemotePortfolioFromLocal");
            Intent intent = new Intent("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");
            intent.putExtra("LOCAL_PORTFOLIO", true);
            intent.putExtra("portfolioname", MetaDataHelper.getInstance(application).getTerm(R.string.default_watchlist));
            intent.putCharSequenceArrayListExtra("pairids", pairIds);
            WakefulIntentService.sendWakefulWork(application, intent);
        } else {

            Timber.tag("LocalPortfolio").d("Upload:  %s", application.isEmailUploaded(application.getUserDetails().email));
            Timber.tag("LocalPortfolio").d("email:  %s", application.getUserDetails().email);
        }
    }


    /**
     * Gets a constant indicating the authentication type and returns a boolean indicating whether the authentication complete.
     *
     * @param authenticationType  - The authentication type.
     * @param nextAction          - (in case of register) the next action after register.
     */
    private boolean isAuthenticationComplete(InvestingApplication application, int authenticationType, String nextAction) {
        // user must be non-null for the social types, whose checks read user_status. For example,
        // SOCIAL_NEW with an empty token but status "Active" is complete, while REGISTER with a
        // token and nextAction "email_verification" is not.
        User user = application.getUserDetails();
        return authenticationType == AuthenticationTypeEnum.LOGIN.getType()
                || (authenticationType == AuthenticationTypeEnum.SOCIAL_SAVE_USER_INCOMPLETE.getType() && user.user_status.equals("Active"))
                || (authenticationType == AuthenticationTypeEnum.SOCIAL_NEW.getType() && user.user_status.equals("Active"))
                || (authenticationType == AuthenticationTypeEnum.SOCIAL_NEW.getType() && !TextUtils.isEmpty(user.token))
                || (authenticationType == AuthenticationTypeEnum.REGISTER.getType() && !TextUtils.isEmpty(user.token) && nextAction == null);
    }

    public void registerReceiver(Context context, AuthListener callback) {
        // Each call replaces the listener; this method alone sets it to a non-null value.
        this.callback = callback;
        final IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_AUTHENTICATE");
        intentFilter.addAction("com.quaterex.investing.ACTION_GET_BROKER_NAME");
        intentFilter.addAction("com.quaterex.investing.ACTION_GET_GOOGLE_TOKEN");
        intentFilter.addAction("com.quaterex.investing.ACTION_GET_PORTFOLIOS");
        LocalBroadcastManager.getInstance(context).registerReceiver(authReceiver, intentFilter);
    }

    /**
     * Generate pop up with relevant data from LoginMessagesEnum after login/social event
     */
    public void handleLoginMessage(int messageCode, User user, AuthListener callback, LoginScreenController screenController) {
        // -1 marks "no popup". Only LOGIN_WRONG and USER_NOT_EXIST set a title, so only they reach
        // showPopup, because resource ids are positive. The other cases call the listener or open
        // a fragment instead.
        int title = -1, text = -1, action = R.string.sign_in_screen_pop_up_action;
        switch (LoginMessagesEnum.getByCode(messageCode)) {
            case LOGIN_WRONG:
                title = R.string.sign_in_screen_pop_up_title;
                text = R.string.sign_in_screen_pop_up_text;
                break;
            case USER_NOT_EXIST:
                title = R.string.validation_exisitng_email_pop_up_text;
                text = R.string.no_such_email;
                break;
            case EMAIL_ALREADY_EXIST:
                callback.onEmailAlreadyExists();
                break;
            case PHONE_NOT_CONFIRMED:
            case EMAIL_NOT_CONFIRMED:
                // Both unconfirmed cases open the confirmation screen with method 1, flagged as
                // not coming from login.
                callback.showConfirmationScreen(user, 1, false);
                break;
            case SOCIAL_USER_NOT_EXIST:
                // Unlike the save_incomplete path in resolveNextAction, no social user data is
                // passed here.
                CompleteDetailsFragment completeDetailsFragment = CompleteDetailsFragment.newInstance(TextUtils.isEmpty(user.email), null, user);
                screenController.onNewFragmentRequired(LoginContainer.CurrentScreen.COMPLETE_DETAILS, completeDetailsFragment );
                break;
            default:
                break;

        }

        if (title > 0) {
            callback.showPopup(title, text, action);
        }
    }

    /**
     * Runs the same steps as the broker branch of the receiver, using a User built from a
     * next-action broadcast.
     */
    public void handleBrokerData(User user) {
        notifyBrokerName(user.dealId, user.isPhone, user.isIframe, user.brokerName);
        if (!TextUtils.isEmpty(user.phoneDefaultCountry)) {
            selectCountryByShortName(user.phoneDefaultCountry);
        }
    }

    /**
     * The strings "Yes" match case-insensitively. For example, dealId "42" with isIframe "yes"
     * reports id 42 and a null name. dealId "abc" reports id 0 and keeps the name. A digits-only
     * value too large for an int makes Integer.valueOf throw NumberFormatException.
     */
    private void notifyBrokerName(String dealId, String isPhone, String isIframe, String brokerName) {
        int brokerId = 0;
        boolean isBrokerIframe = false;
        boolean isBrokerRegisterByPhone = false;


        if (!TextUtils.isEmpty(isIframe) && "Yes".equalsIgnoreCase(isIframe)) {
            isBrokerIframe = true;
        }

        if (!TextUtils.isEmpty(isPhone)) {
            if ("Yes".equalsIgnoreCase(isPhone)) {
                isBrokerRegisterByPhone = true;
            }
        }

        if (!TextUtils.isEmpty(dealId) && TextUtils.isDigitsOnly(dealId)) {
            brokerId = Integer.valueOf(dealId);

            if (isBrokerIframe)
                brokerName = null;
        }

        if(callback != null)
            callback.onBrokerNameReceived(brokerName, brokerId);
    }

    public void showMessageDialog(Context context, String title, String message, String positiveButtonText) {
        InvestingApplication application = (InvestingApplication) context.getApplicationContext();
        // The Holo dialog theme follows the app's dark-theme setting. Both the button and
        // cancelling only dismiss the dialog.
        int dialogTheme = application.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogTheme));
        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveButtonText, (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(DialogInterface::dismiss);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Makes the two parts of the text wrapped with "%" clickable; both open the privacy page.
     * All "#" characters are removed from the text.
     *
     * @param activity - activity to start new intent from
     * @param text     - text to be prepared
     */

    public void setClickableTerms(final Activity activity, TextView txtV, String text) {
        // Example: "Read %Terms% and %Privacy%" finds Terms between % at 5 and 11, and Privacy
        // between % at 17 and 25. After the % signs are removed, one % sits before the first span
        // and three before the second. Subtracting 1 and 3 gives ranges 5 to 10 and 15 to 22 in
        // "Read Terms and Privacy".
        text = text.replaceAll("#", "");

        int fromIndex1, fromIndex2 = 0;
        int toIndex1;

        fromIndex1 = text.indexOf("%") + 1;
        toIndex1 = text.indexOf("%", fromIndex1 + 1);

        int fromIndex3 = text.indexOf("%", toIndex1 + 1) + 1;
        int toIndex3 = text.indexOf("%", fromIndex3 + 1);

        text = text.replaceAll("%", "");

        fromIndex1--;
        toIndex1--;

        fromIndex3 -= 3;
        toIndex3 -= 3;

        // With no % at all, fromIndex1 starts at 0 and drops to -1, so the text is shown without
        // links.
        if (fromIndex1 == -1 || toIndex1 == -1 || fromIndex2 == -1 || fromIndex3 == -1 || toIndex3 == -1) {
            txtV.setText(text);
        } else {

            // set the link to open privacy page dialog
            SpannableStringBuilder spanString = new SpannableStringBuilder(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    openPrivacyPage(activity);
                }

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            // The click span and the color span cover the same range, so the linked words look
            // different without an underline.
            spanString.setSpan(clickableSpan, fromIndex1, toIndex1, 0);
            spanString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c305)),
                    fromIndex1,
                    toIndex1,
                    0);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    openPrivacyPage(activity);
                }

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            spanString.setSpan(clickableSpan2, fromIndex3, toIndex3, 0);
            spanString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.c305)), fromIndex3,
                    toIndex3, 0);
            txtV.setText(spanString);
            // ClickableSpan gets no clicks unless the TextView uses LinkMovementMethod.
            txtV.setMovementMethod(LinkMovementMethod.getInstance()); // this is must for clickable span

        }
    }

    /**
     * The live RealmResults come from the UI Realm. They are loaded once, on first use, and then
     * reused.
     */
    private List<RealmPhoneCountry> getCountries() {
        if (countries == null) {
            countries = RealmManager.getUIRealm().where(RealmPhoneCountry.class).findAll();
        }
        return countries;
    }

    /**
     * Linear, case-insensitive scan on the short name, such as "us" or "US". Returns null when
     * nothing matches.
     */
    public RealmPhoneCountry findCountry(String code) {
        for (RealmPhoneCountry country : getCountries()) {
            if (country.getShortName().equalsIgnoreCase(code)) {
                return country;
            }
        }
        return null;
    }

    /**
     * @param number      - tel number to be verified
     * @param countryCode - should be in format ex:"US"
     * @return true if number is valid in specified country, false if not
     */
    public boolean isValidPhoneNumber(String number, String countryCode) {
        // Get an instance of `PhoneNumberUtil`.
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto = null;
        try {
            numberProto = phoneUtil.parse(number, countryCode);

        } catch (NumberParseException exception) {
            // A parse failure is only logged and leaves numberProto null, so the method returns
            // false.
            Timber.tag("SIGN_UP").e("NumberParseException was thrown: %s", exception.toString());
        }


        // Even a number libphonenumber accepts needs more than five characters. For example,
        // "12345" always returns false.
        return (numberProto != null && phoneUtil.isValidNumber(numberProto) && number.length() > 5);
    }

    /**
     * Create and show dialog with a countries code list to choose from, to be used in phone signup/verification
     */
    public void showCountryChooser(BaseActivity activity) {
        // Inflates the chooser layout into a plain Dialog with no title and a transparent window
        // background.
        View view = LayoutInflater.from(activity).inflate(R.layout.countries_chooser, null);
        ListView listViewCountries = view.findViewById(R.id.listViewCountries);
        TextView title = view.findViewById(com.quaterex.investingCN.R.id.title);
        TextView cancelBtn = view.findViewById(R.id.tvCancelButton);
        EditText editText = view.findViewById(R.id.searchCountry);
        View deleteBtn = view.findViewById(R.id.menuSearchClear);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The adapter starts with the full country list; the search field swaps its contents.
        CountryCodeAdapter adapter = new CountryCodeAdapter(activity, getCountries());

        listViewCountries.setAdapter(adapter);

        // Visible texts come from the activity's metadata terms, not directly from string
        // resources.
        title.setText(activity.metaData.getTerm(R.string.sign_up_phone_choose_country_screen_title));
        editText.setHint(activity.metaData.getTerm(R.string.sign_up_phone_choose_country_search_hint));
        cancelBtn.setText(activity.metaData.getTerm(R.string.sign_up_phone_choose_country_cancel));

        // Clearing the field fires afterTextChanged, which restores the full list.
        deleteBtn.setOnClickListener(view1 -> editText.setText(""));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores every country. Otherwise names are kept when they contain
                // the query, lowercased with the default locale.
                if (s.length() == 0) {
                    adapter.setCountries(getCountries());
                } else {
                    LinkedList<RealmPhoneCountry> searchResult = new LinkedList<>();
                    for (RealmPhoneCountry country : getCountries()) {
                        if (country.getName().toLowerCase().contains(s.toString().toLowerCase()))
                            searchResult.add(country);
                    }
                    adapter.setCountries(searchResult);
                }
            }
        });

        listViewCountries.setOnItemClickListener((adapterView, view1, position, id) -> {
            // getItem reads from the list the adapter currently shows, so a filtered position maps
            // to the filtered country.
            callback.onCountrySelected((RealmPhoneCountry) adapter.getItem(position));
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // The back key is consumed and closes the dialog. Any other key goes on to default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog1.dismiss();
                return true;
            }
            return false;
        });
        dialog.show();
    }

    /**
     * On the tablet activity the privacy page opens as a menu fragment with a back button. Other
     * activities start DisclaimerPrivacyActivity.
     */
    private void openPrivacyPage(Activity activity) {
        if (activity instanceof LiveActivityTablet) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("INTENT_SHOW_BACK_BUTTON", true);
            ((LiveActivityTablet) activity)
                    .getMenuFragment()
                    .showOtherFragment(
                            TabletFragmentTagEnum.PRIVACY_FRAGMENT_TAG,
                            bundle);
        } else {
            Intent privacyIntent = new Intent(activity, DisclaimerPrivacyActivity.class);
            activity.startActivity(privacyIntent);
        }
    }

    /**
     * Implemented by the login screens. Most methods are called from the receiver; the rest come
     * from the helpers in this class.
     */
    public interface AuthListener {
        void onGoogleTokenReceived(String token);

        void onNextActionReceived(String nextAction, String socialUserData, User user);

        void onErrorReceived(String display_message, int messageCode, User user);

        void showPopup(int title, int text, int action);

        void onEmailAlreadyExists();

        /**
         * Receives the numeric id parsed by notifyBrokerName, or 0 when the deal id was absent or
         * not all digits.
         */
        void onBrokerNameReceived(String brokerName, int dealId);

        /**
         * May receive null when selectCountryByShortName finds no matching country.
         */
        void onCountrySelected(RealmPhoneCountry selectedCountry);

        void onFacebookFinished(User user);

        void onSignInComplete();

        void onBroadcastFailed();

        void onErrorsListReceived(List<AuthenticationResponse.Data.Errors> errors);

        /**
         * Called from handleLoginMessage with verification method 1 for both unconfirmed-phone and
         * unconfirmed-email codes.
         */
        void showConfirmationScreen(User data, int verificationMethod, boolean isFromLogin);

        void onEmailConfirmationSent();
    }
}

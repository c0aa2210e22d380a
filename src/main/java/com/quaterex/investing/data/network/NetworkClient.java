package com.quaterex.investing.data.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.AppsFlyerDetails;
import com.quaterex.investing.data.entities.InterstitialAds;
import com.quaterex.investing.data.entities.SearchInstrumentResult;
import com.quaterex.investing.data.entities.UserTmp;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.CalendarTypes;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.requests.AndroidProductIDSRequest;
import com.quaterex.investing.data.requests.ArticlesRequest;
import com.quaterex.investing.data.requests.AuthenticationRequest;
import com.quaterex.investing.data.requests.BonusInfoRequest;
import com.quaterex.investing.data.requests.BrokerRequest;
import com.quaterex.investing.data.requests.InstrumentCommentsRequest;
import com.quaterex.investing.data.requests.PortfoliosRequest;
import com.quaterex.investing.data.requests.PurchaseAcceptedRequest;
import com.quaterex.investing.data.requests.PurchaseRequest;
import com.quaterex.investing.data.requests.RegisterUserRequestIfUdidChanged;
import com.quaterex.investing.data.requests.RegisterUserRequest;
import com.quaterex.investing.data.requests.FeedbackRequest;
import com.quaterex.investing.data.responses.ChartInitResponse;
import com.quaterex.investing.data.responses.ChartTimeFrameResponse;
import com.quaterex.investing.data.requests.SavedItemsRequest;
import com.quaterex.investing.data.requests.TpRequest;
import com.quaterex.investing.data.responses.AlertCounterValueResponse;
import com.quaterex.investing.data.responses.AlertFeedResponse;
import com.quaterex.investing.data.responses.AllCurrenciesResponse;
import com.quaterex.investing.data.responses.AnalysisSearchResultResponse;
import com.quaterex.investing.data.responses.AndroidProductIDSResponse;
import com.quaterex.investing.data.responses.AppsFlyerResponse;
import com.quaterex.investing.data.responses.AuthenticationResponse;
import com.quaterex.investing.data.responses.AuthorSearchResultResponse;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.responses.BonusInfoResponse;
import com.quaterex.investing.data.responses.BrokerResponse;
import com.quaterex.investing.data.responses.CalendarAttrResponse;
import com.quaterex.investing.data.responses.CryptoMergeResponse;
import com.quaterex.investing.data.responses.CryptoResponses;
import com.quaterex.investing.data.responses.EarningsChartResponse;
import com.quaterex.investing.data.responses.EconomicSearchResultResponse;
import com.quaterex.investing.data.responses.EnrollWebinarResponse;
import com.quaterex.investing.data.responses.FinancialsResponse;
import com.quaterex.investing.data.responses.FlagResponse;
import com.quaterex.investing.data.responses.GetAlertRegisterResponse;
import com.quaterex.investing.data.responses.GetAlertRegisterStringResponse;
import com.quaterex.investing.data.responses.GetArticlesResponse;
import com.quaterex.investing.data.responses.GetAuthorRegisterResponse;
import com.quaterex.investing.data.responses.GetAuthorUnfollowResponse;
import com.quaterex.investing.data.responses.GetDeleteInstrumentNotificationResponse;
import com.quaterex.investing.data.responses.GetEarningsEventResponse;
import com.quaterex.investing.data.responses.GetEventRegisterResponse;
import com.quaterex.investing.data.responses.GetInstrumentAlertsResponse;
import com.quaterex.investing.data.responses.GetInstrumentsResponse;
import com.quaterex.investing.data.responses.GetInstrumentsSearchResponse;
import com.quaterex.investing.data.responses.GetLinkInfoResponse;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.data.responses.GetTrendingResponse;
import com.quaterex.investing.data.responses.HistoricalDataResponse;
import com.quaterex.investing.data.responses.ICOResponse;
import com.quaterex.investing.data.responses.IcoCategory;
import com.quaterex.investing.data.responses.InstrumentCommentResponse;
import com.quaterex.investing.data.responses.InstrumentReplyResponse;
import com.quaterex.investing.data.responses.LoginStageResponse;
import com.quaterex.investing.data.responses.MetadataResponse;
import com.quaterex.investing.data.responses.NewsSearchResultResponse;
import com.quaterex.investing.data.responses.PhoneVerificationResponse;
import com.quaterex.investing.data.responses.PortfolioCurrenciesResponse;
import com.quaterex.investing.data.responses.PortfolioRelatedArticlesResponse;
import com.quaterex.investing.data.responses.RelatedDataResponse;
import com.quaterex.investing.data.responses.SavedArticlesResponse;
import com.quaterex.investing.data.responses.SavedCommentResponse;
import com.quaterex.investing.data.responses.SavedItemsResponse;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.data.responses.SentimentsResponse;
import com.quaterex.investing.data.responses.SimpleResponse;
import com.quaterex.investing.data.responses.SpecificCurrencyResponse;
import com.quaterex.investing.data.responses.TermsAndConditionsResponse;
import com.quaterex.investing.data.responses.TpResponse;
import com.quaterex.investing.data.responses.UserVotesResponse;
import com.quaterex.investing.data.responses.WebinarsResponse;
import com.quaterex.investing.data.responses.WhiteLabelTokenResponse;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.data.responses.a_stock_screener.SecondaryCriteriaResponse;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerResponse;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerSavedScreensResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import timber.log.Timber;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient {
    /**
     * Passed as the tag argument to every NetworkTools call in this class, both from runRequest
     * and from the two methods that call NetworkTools directly; it holds null.
     */
    private static final String TAG = null;
    /**
     * Tag value that the data endpoints pass to runRequest; login, registration and broker lookups
     * pass LOG_IN_API_REQUEST instead.
     */
    private static String DATA_API_REQUEST = "data_api_request";
    private static String LOG_IN_API_REQUEST = "login_api_request";
    /**
     * Screen id sent as screen_ID, and given to addLastHit, by the three currency converter
     * requests (all currencies, specific pair, available targets).
     */
    private static final int CURRENCY_SCREEN_ID = 52;
    /**
     * Request-type codes passed to NetworkTools.executeHttpToJson; the params-only runRequest
     * overload always uses GET, and the login family passes POST together with a separate body
     * Bundle.
     */
    public static final int HTTP_REQUEST_TYPE_GET = 1;
    public static final int HTTP_REQUEST_TYPE_POST = 2;
    public static final int HTTP_REQUEST_TYPE_NOTIFICATION_GET = 3;
    public static String CallCaseId = "none";
    /** What the last failed metadata request gave as its reason. */
    public static String lastError;


    /**
     * Headers sent with every request made by this instance. The constructor fills them once,
     * addTokenIfNeeded keeps x-token in step with login state, requestCode, verifyPinCode and
     * MergeCryptoData replace x-token directly, and runRequest and sendPixel copy the map before
     * logging or trimming it.
     */
    private HashMap<String, String> headers_;
    private InvestingApplication mApp;
    private Context mContext;
    /**
     * Login state seen at the last header sync; addTokenIfNeeded swaps x-token only when the app's
     * state differs from it. Starting at false means a user who is already logged in when the
     * client is built gets the details token on the first sync.
     */
    private boolean lastLoginState = false;

    /**
     * Takes the application from the context's application context, so the cast needs that object
     * to be an InvestingApplication. Header values such as app version, metadata version and geo
     * pair are read only here, so a client created earlier keeps sending the values from that
     * moment.
     */
    public NetworkClient(Context context) {
        mContext = context;
        mApp = (InvestingApplication) mContext.getApplicationContext();

        headers_ = new HashMap<String, String>();
        headers_.put("x-app-ver", String.valueOf(AppUtils.getAppVersionCode(context)));
        // Spaces in the device id become underscores, e.g. "ab cd 12" is sent as "ab_cd_12";
        // refreshEndpoint applies the same replacement when it puts the id in its JSON body.
        headers_.put("x-udid", mApp.getAndroidId().replace(" ", "_"));
        headers_.put("x-meta-ver", mApp.getMetadataVersion());
        headers_.put("x-os", "Android");

        // The attribution id and source headers are added only when each value is non-empty, so a
        // missing or blank value sends no header rather than an empty one.
        if(mApp.getAppsFlyerDetails() != null)
        {
            if(!TextUtils.isEmpty(mApp.getAppsFlyerDetails().appsFlyerDeviceId))
            {
                headers_.put("apf_id", mApp.getAppsFlyerDetails().appsFlyerDeviceId );
            }
            if(!TextUtils.isEmpty(mApp.getAppsFlyerDetails().appsFlyerSource))
            {
                headers_.put("apf_src", mApp.getAppsFlyerDetails().appsFlyerSource );
            }
        }

        // Run once at construction so the first request already carries the right token; it runs
        // again before every send in runRequest.
        addTokenIfNeeded();

        // Country code and its timestamp are sent only as a pair, and only when both prefs exist.
        // runRequest writes these prefs when a reply carries ccode, so the headers of clients
        // built afterwards pick up the new value.
        if (mApp.getPrefString(R.string.pref_geo_loaction, null) != null && mApp.getPrefString(R.string.pref_geo_loaction_recived_time_stamp, null) != null) {
            headers_.put("ccode", mApp.getPrefString(R.string.pref_geo_loaction, null));
            headers_.put("ccode_time", mApp.getPrefString(R.string.pref_geo_loaction_recived_time_stamp, null));
        }
    }

    /**
     * this method set token for servar logged user
     * headers attribute must contain current token which associated with the current user logged in
     */
    private synchronized void addTokenIfNeeded() {
        // A temporary user's token is used only while no x-token is set and that user is waiting
        // for login. Once any token is present this branch does nothing, so the login-change block
        // below is what replaces it. The method is synchronized on this client so two threads
        // sharing it do not interleave the check and the put.
        if (headers_.get("x-token") == null) {
            final UserTmp userTmp = mApp.getUserTmp();
            if ((userTmp != null) && (userTmp.token != null) && (userTmp.loginWaiting)) {
                final String token = mApp.getUserTmp().token;
                headers_.put("x-token", token);
            }
        }

        /**
         * following if check for change in login state.
         * if was logged in and now not then we need to remove the x-token from the request header.
         * if was not logged in and not it is then we need to check for user status and accordingly add the x-header to request
         */
        if (lastLoginState != mApp.isLoggedIn()) {
            // Trace: lastLoginState false, the user logs in, isLoggedIn() becomes true, so any
            // temporary token is dropped and the details token takes its place; after logout the
            // else branch removes x-token and stores false again.
            if (mApp.isLoggedIn()) {
                if (headers_.get("x-token") != null) {
                    headers_.remove("x-token");
                }
                // When the user details or their token are null the header is still set, to an
                // empty string, so a logged-in client always sends an x-token key.
                final String token = (mApp.getUserDetails() != null && mApp.getUserDetails().token != null) ? mApp.getUserDetails().token : "";
                headers_.put("x-token", token);
                lastLoginState = mApp.isLoggedIn();
            } else {// logout
                headers_.remove("x-token");
                lastLoginState = mApp.isLoggedIn();
            }
        }
    }

    /**
     * Sent to the user-info endpoint with a refresh_endpoint action carrying the device id and the
     * stored push registration string, with a fixed push-provider type.
     */
    public BaseResponse refreshEndpoint() {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template,
                mApp.getPrefString(R.string.api_domain, getDefaultURL()),
                mContext.getString(R.string.api_user_info)));

        final Bundle queryParams = initRequestParams();

        final String data = "{\"action\":\"refresh_endpoint\", " +
                "\"unique_device_id\":\"" + mApp.getAndroidId().replace(" ", "_") + "\", " +
                "\"gcm_registration_id\":" + mApp.getPrefString(R.string.pref_registration_string, "") + ", " + "\"gcmType\":\"" + "baidu" + "\"}";

        queryParams.putString("data", data);

        // The reply is parsed as GetAlertRegisterResponse but returned through the BaseResponse
        // type, so callers must cast to read its specific fields.
        return runRequest(GetAlertRegisterResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Reports the outcome of a silent push: isSuccess picks between the fixed "ok" and "failed"
     * bodies, and the reply is parsed only as BaseResponse.
     */
    public BaseResponse sendSilentPushResult(boolean isSuccess) {
        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        String data;

        if (isSuccess)
            data = "{\"action\":\"silent_result\", \"silent_result\":\"ok\"}";
        else
            data = "{\"action\":\"silent_result\", \"silent_result\":\"failed\"}";

        queryParams.putString("data", data);

        return runRequest(BaseResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The caller supplies the complete "data" JSON for the comments endpoint; this method adds
     * only the common parameters.
     */
    public ScreenDataResponse getReportCommentResponse(String data) {
        final String api = mContext.getString(R.string.comments_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("data", data);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The content id is sent as a plain query parameter named contentID, not inside a data JSON.
     */
    public SavedItemsResponse getShareCommentUrl(String contentId) {
        final String api = mContext.getString(R.string.share_comments_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("contentID", contentId);

        return (SavedItemsResponse) runRequest(SavedItemsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The alert id is placed between quotes in the body, e.g. alertId "42" gives
     * {"action":"delete_instrument_alert","alert_ID":"42"}.
     */
    public GetDeleteInstrumentNotificationResponse deleteInstrumentNotification(String alertId) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final String data = "{\"action\":\"delete_instrument_alert\",\"alert_ID\":\"" + alertId + "\"}";
        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetDeleteInstrumentNotificationResponse) runRequest(GetDeleteInstrumentNotificationResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Creates or edits an instrument alert by the given action. threshold must be non-null,
     * because equalsIgnoreCase is called on it to pick the reply type.
     */
    public BaseResponse getScreenDataAlerts(String action, String pairId, String alertTrigger, String threshold, String value, String frequency, String preReminderTime, String emailAlert) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        // Every value is quoted as a string. email_alert is added only when non-null: with
        // emailAlert null the body closes right after pre_reminder_time, with "yes" it gains ,
        // "email_alert":"yes" before the brace.
        String data = "{\"action\": \"" + action + "\"," +
                "\"pair_ID\":\"" + pairId + "\", " +
                "\"alert_trigger\":\"" + alertTrigger + "\", " +
                "\"frequency\":\"" + frequency + "\", " +
                "\"threshold\":\"" + threshold + "\", " +
                "\"value\":\"" + value + "\", " +
                "\"pre_reminder_time\":\"" + preReminderTime + "\"" +
                (emailAlert != null ? ", \"email_alert\":\"" + emailAlert + "\"}" : "}");

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        // A threshold of "both", in any letter case, makes the server's reply parse as
        // GetAlertRegisterStringResponse; any other threshold uses GetAlertRegisterResponse.
        if (threshold.equalsIgnoreCase("both"))
            return runRequest(GetAlertRegisterStringResponse.class, url, queryParams, DATA_API_REQUEST);
        else
            return runRequest(GetAlertRegisterResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Builds the request for one tab of an instrument screen. Only some parameters are added for
     * some tabs, and the socket, chart and timestamp parameters appear only when their inputs are
     * present.
     */
    public ScreenDataResponse getInstrumentScreen(int screenId, long pairId, ArrayList<CharSequence> pairsIds, String chartTimeframe, String lastTimestamp, boolean withSocket, String socketToken, boolean isFirstRequest) {

        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        // addLastHit may add the "hit" parameter and updates the last_hit pref, so each screen
        // request also moves that timestamp forward.
        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);
        queryParams.putLong("pair_ID", pairId);

        // include_pair_attr asks for the pair's attributes only on the first request for a screen;
        // later refreshes send false.
        queryParams.putBoolean("include_pair_attr", isFirstRequest);

        if (withSocket) {
            // time based seed, hashed and sent along with the socket token
            String seed = "<SEED_PREFIX>" + String.valueOf(System.currentTimeMillis()).substring(0, 8) + "<SEED_SUFFIX>";
            // str and ts go only when a socket is wanted and the token is non-empty. The seed
            // wraps the first eight digits of the current millisecond clock in fixed text; with a
            // 13-digit clock those digits change every 100 seconds, e.g. 1700000012345 gives
            // "17000000".
            if (!TextUtils.isEmpty(socketToken)) {
                String tokenStr = socketToken;
                queryParams.putString("str", tokenStr);
                queryParams.putString("ts", AppUtils.hashToken(seed));
            }
        }
        // Example: pairId 1 and chartTimeframe "5min" send
        // chart_pair_IDs=[{"pair_ID":1,"timeframe":"5min"}].
        if (chartTimeframe != null) {
            queryParams.putString("chart_pair_IDs", createJsonString(String.valueOf(pairId), chartTimeframe));
        }


        // Only the overview and technical tabs ask for additional timeframes.
        if (screenId == ScreenType.INSTRUMENTS_OVERVIEW.getScreenId() || screenId == ScreenType.INSTRUMENTS_TECHNICAL.getScreenId()) {
            queryParams.putString("additionalTimeframes", "Yes");
        }

        // These tabs send the single pair id as pairs_IDs; attachUserRecentParams further down
        // replaces that value when a recent list is given.
        if (screenId == ScreenType.INSTRUMENTS_NEWS.getScreenId() || screenId == ScreenType.INSTRUMENTS_ANALYSIS.getScreenId() ||
                screenId == ScreenType.INSTRUMENTS_TECHNICAL.getScreenId() || screenId == ScreenType.INSTRUMENTS_COMPONENTS.getScreenId() ||
                screenId == ScreenType.INSTRUMENTS_COMMENTS.getScreenId() || screenId == ScreenType.INSTRUMENTS_CHART.getScreenId()) {
            queryParams.putString("pairs_IDs", String.valueOf(pairId));
        }

        // A null or non-numeric lastTimestamp makes Long.valueOf throw; the catch keeps -1. The
        // "-1" string therefore also means no timestamp, while "1700" sends lasttimestamp=1700 as
        // a long.
        long lastTimestampLong = -1;
        try {
            lastTimestampLong = Long.valueOf(lastTimestamp);
        } catch (Exception e) {

        }

        if (lastTimestamp != null && lastTimestampLong != -1) {
            queryParams.putLong("lasttimestamp", lastTimestampLong);
        }

        // Must stay after the pairs_IDs put above: a non-empty recent list overwrites that key
        // with its comma-joined ids, and an empty or null list leaves it as it was.
        attachUserRecentParams(pairsIds, queryParams);

        final ScreenDataResponse response = (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
        return response;
    }

    /**
     * Sends the given languageId instead of the app language. 0 or -1 falls back to the app
     * language inside initRequestParams, and any other number is sent as is.
     */
    public ScreenDataResponse getAuthorProfile(int screenId, int page, long authorId, int languageId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams(languageId);

        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);
        queryParams.putInt("page", page);
        queryParams.putLong("authorID", authorId);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Sends only the common parameters, the hit marker and the screen id.
     */
    public ScreenDataResponse getFedRateMonitorToolScreen(int screenId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Serialises a freshly built PurchaseAcceptedRequest, so the body holds whatever that class
     * sets by default.
     */
    public SimpleResponse uploadPurchaseAccepted() {

        final String api = mContext.getString(R.string.api_purchase_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("data", new Gson().toJson(new PurchaseAcceptedRequest()));

        return (SimpleResponse) runRequest(SimpleResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The caller's purchase object is serialised with default Gson settings into "data".
     */
    public SimpleResponse uploadPurchaseData(PurchaseRequest purchaseRequest) {

        final String api = mContext.getString(R.string.api_purchase_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("data", new Gson().toJson(purchaseRequest));

        return (SimpleResponse) runRequest(SimpleResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * pairID is written without quotes, so it must be numeric text for the result to be valid
     * JSON; the timeframe is quoted. Example: "12" and "1D" give
     * [{"pair_ID":12,"timeframe":"1D"}].
     */
    private String createJsonString(String pairID, String currTimeFrame) {

        StringBuilder sb = new StringBuilder();
        sb.append("[{\"pair_ID\":")
                .append(pairID)
                .append(",\"timeframe\":\"")
                .append(currTimeFrame)
                .append("\"}]");

        return sb.toString();
    }

    /**
     * Logs in with email and password. The query "data" carries only the serialised type, and the
     * credentials travel in the POST body.
     */
    public AuthenticationResponse login(AuthenticationRequest authenticationRequest) {

        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle query = initRequestParams();
        // Writes the type onto the caller's request object, so the same object reused for another
        // call keeps "login" until that method sets its own type.
        authenticationRequest.type = new AuthenticationRequest.Type("login");

        final String data = new Gson().toJson(authenticationRequest.type);
        query.putString("data", data);

        // POST body; because the six-argument runRequest is called directly, the lang_ID check and
        // the promotion view count of the GET path are skipped.
        final Bundle postQueryParams = new Bundle();

        postQueryParams.putString("internal_version", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        postQueryParams.putString("email", authenticationRequest.email);
        postQueryParams.putString("password", authenticationRequest.password);
        postQueryParams.putString("reg_source", "android");
        postQueryParams.putInt("smssupport", 1);

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, query, postQueryParams, LOG_IN_API_REQUEST);
    }

    /**
     * Registers a new account. The names are URL-encoded and flagged with data_encoded=1. lastname
     * and firstname must be non-null, since URLEncoder.encode throws NullPointerException on null.
     */
    public AuthenticationResponse register(AuthenticationRequest authenticationRequest) {

        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle query = initRequestParams();
        authenticationRequest.type = new AuthenticationRequest.Type("register_new");

        final String data = new Gson().toJson(authenticationRequest.type);

        query.putString("data", data);

        final Bundle postQueryParams = new Bundle();

        postQueryParams.putString("internal_version", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        try {
            postQueryParams.putString("lastname", URLEncoder.encode(authenticationRequest.lastname, "utf-8"));
            postQueryParams.putString("firstname", URLEncoder.encode(authenticationRequest.firstname, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        postQueryParams.putBoolean("smssupport", true);
        postQueryParams.putString("email", authenticationRequest.email);

        final String password = authenticationRequest.password;
        if (password != null) {
            postQueryParams.putString("password", authenticationRequest.password);
        }

        // A broker deal id of 0 means none and sends no key; any other id is sent as text, e.g.
        // 315 gives broker_deal_id=315.
        final int brokerId = authenticationRequest.brokerDealId;
        if (brokerId != 0) {
            postQueryParams.putString("broker_deal_id", String.valueOf(brokerId));
        }
        // The flag is sent as the lower-case text "yes".
        if (authenticationRequest.isDealIdFromWebinar) {
            postQueryParams.putString("webinar_deal", "Yes".toLowerCase());
        }
        if (!TextUtils.isEmpty(authenticationRequest.phonePrefixName)) {
            postQueryParams.putString("member_phone_country", authenticationRequest.phonePrefixName);
        }

        if (!TextUtils.isEmpty(authenticationRequest.phone)) {
            postQueryParams.putString("member_phone_phone", authenticationRequest.phone);
        }
        // Unlike the phone name and number above, the country code is put even when it is null or
        // empty.
        postQueryParams.putString("member_phone_country_code", authenticationRequest.phonePrefixCode);

        postQueryParams.putString("reg_source", "android");
        postQueryParams.putString("data_encoded", "1");
        postQueryParams.putString("reg_initiator", AppUtils.getRegInitiator());
        postQueryParams.putString("ga_cid", mApp.getPrefString(R.string.default_traker_all_sites_cid, null));

        // The initiator was read into the body just above and is reset right after, so the next
        // registration or social login starts without it.
        AppUtils.resetRegInitiator();

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, query, postQueryParams, LOG_IN_API_REQUEST);
    }

    /**
     * Asks the server to send a confirmation email; the user is identified by the social user id
     * sent as user_ID.
     */
    public AuthenticationResponse sendConfirmation(AuthenticationRequest authenticationRequest) {

        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle query = initRequestParams();
        authenticationRequest.type = new AuthenticationRequest.Type("send_conf_email");

        final String data = new Gson().toJson(authenticationRequest.type);
        query.putString("data", data);

        final Bundle postQueryParams = new Bundle();
        postQueryParams.putString("internal_version", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        postQueryParams.putString("user_ID", authenticationRequest.social_user_id);

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, query, postQueryParams, LOG_IN_API_REQUEST);
    }

    /**
     * Posts or reads comments with an explicit language id (0 or -1 means the app language).
     */
    public InstrumentCommentResponse InstrumentCommentRequest(InstrumentCommentsRequest request, int langId) {

        final String api = mContext.getString(R.string.comments_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams(langId);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        String data = gsonBuilder.create().toJson(request);

        queryParams.putString("data", data);

        final InstrumentCommentResponse response = (InstrumentCommentResponse) runRequest(InstrumentCommentResponse.class, url, queryParams, DATA_API_REQUEST);

        return response;
    }

    /**
     * Same endpoint as the comment request, but uses default Gson, so HTML characters are escaped,
     * and always uses the app language.
     */
    public InstrumentReplyResponse InstrumentReplyRequest(InstrumentCommentsRequest request) {

        final String api = mContext.getString(R.string.comments_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle query = initRequestParams();

        String data = new Gson().toJson(request);

        query.putString("data", data);

        return (InstrumentReplyResponse) runRequest(InstrumentReplyResponse.class, url, query, DATA_API_REQUEST);
    }

    public SavedCommentResponse getSavedComment(InstrumentCommentsRequest request, String langId) {

        final String api = mContext.getString(R.string.comments_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        // langId is text: null means the app language (-1), "3" sends lang_ID 3, and non-numeric
        // text makes Integer.parseInt throw NumberFormatException out of this method before any
        // request.
        final Bundle queryParams = initRequestParams(langId != null ? Integer.parseInt(langId) : -1);

        String data = new Gson().toJson(request);
        queryParams.putString("data", data);

        return (SavedCommentResponse) runRequest(SavedCommentResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Completes a social sign-up whose profile was not finished, sending the social profile, phone
     * data, status and access token in the POST body.
     */
    public AuthenticationResponse saveUserIncomplete(AuthenticationRequest authenticationRequest) {

        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));
        Timber.d("saveUserIncomplete: %s", url.toString());
        final Bundle query = initRequestParams();
        // The type is stored on the caller's request object and only that type goes into the query
        // "data"; everything else goes in the POST body.
        authenticationRequest.type = new AuthenticationRequest.Type("social_login_saveIncomplete_withtoken");

        final String data = new Gson().toJson(authenticationRequest.type);
        query.putString("data", data);

        final Bundle postQueryParams = new Bundle();
        postQueryParams.putString("internal_version", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        postQueryParams.putString("user_firstname", authenticationRequest.firstname);
        postQueryParams.putString("user_lastname", authenticationRequest.lastname);
        postQueryParams.putString("user_email", authenticationRequest.email);
        postQueryParams.putString("social_user_ID", authenticationRequest.social_user_id);
        postQueryParams.putInt("network_ID", authenticationRequest.network_ID);
        postQueryParams.putString("reg_source", "android");
        postQueryParams.putString("user_image_url", authenticationRequest.user_image_url);
        postQueryParams.putInt("broker_deal_id", authenticationRequest.brokerDealId);
        postQueryParams.putString("member_phone_country", authenticationRequest.phonePrefixCode);
        postQueryParams.putString("member_phone_country_code", authenticationRequest.phonePrefixName);
        postQueryParams.putString("member_phone_phone", authenticationRequest.phone);
        postQueryParams.putString("user_status", authenticationRequest.userStatus);
        postQueryParams.putString("access_token", authenticationRequest.token);
        postQueryParams.putString("social_user_data", authenticationRequest.socialUserData);
        postQueryParams.putInt("social_network_id", authenticationRequest.network_ID);
        postQueryParams.putInt("smssupport", 1);

        postQueryParams.putString("reg_initiator", AppUtils.getRegInitiator());
        AppUtils.resetRegInitiator();

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, query, postQueryParams, LOG_IN_API_REQUEST);
    }

    /**
     * Requests a password reset for the email in the request; the reply is parsed as an
     * AuthenticationResponse.
     */
    public AuthenticationResponse forgotPassword(AuthenticationRequest authenticationRequest) {

        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle query = initRequestParams();
        authenticationRequest.type = new AuthenticationRequest.Type("reset_password");

        final String data = new Gson().toJson(authenticationRequest.type);
        query.putString("data", data);

        final Bundle postQueryParams = new Bundle();
        postQueryParams.putString("internal_version", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        postQueryParams.putString("email", authenticationRequest.email);

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, query, postQueryParams, LOG_IN_API_REQUEST);
    }

    /**
     * Social login with a provider access token. The network id is sent twice, as network_ID and
     * as social_network_id.
     */
    public AuthenticationResponse socialLoginNew(AuthenticationRequest authenticationRequest) {

        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle query = initRequestParams();
        authenticationRequest.type = new AuthenticationRequest.Type("social_login_withtoken");

        final String data = new Gson().toJson(authenticationRequest.type);
        query.putString("data", data);

        final Bundle postQueryParams = new Bundle();
        postQueryParams.putString("internal_version", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        postQueryParams.putString("firstname", authenticationRequest.firstname);
        postQueryParams.putString("lastname", authenticationRequest.lastname);
        postQueryParams.putString("email", authenticationRequest.email);
        postQueryParams.putInt("network_ID", authenticationRequest.network_ID);
        postQueryParams.putString("reg_source", "android");
        postQueryParams.putString("user_image_url", authenticationRequest.user_image_url);
        postQueryParams.putString("access_token", authenticationRequest.token);
        postQueryParams.putInt("social_network_id", authenticationRequest.network_ID);
        postQueryParams.putInt("smssupport", 1);

        // Broker deal and webinar flags follow the same rules as in register: 0 means no deal and
        // the webinar flag is the text "yes".
        final int brokerId = authenticationRequest.brokerDealId;
        if (brokerId != 0) {
            postQueryParams.putString("broker_deal_id", String.valueOf(brokerId));
        }
        if (authenticationRequest.isDealIdFromWebinar) {
            postQueryParams.putString("webinar_deal", "Yes".toLowerCase());
        }

        postQueryParams.putString("reg_initiator", AppUtils.getRegInitiator());
        postQueryParams.putString("ga_cid", mApp.getPrefString(R.string.default_traker_all_sites_cid, null));

        AppUtils.resetRegInitiator();

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, query, postQueryParams, LOG_IN_API_REQUEST);
    }

    /**
     * Asks for a verification code by email or by phone: a non-null email selects email delivery
     * and sends no phone fields, otherwise the service and phone fields are sent. The body goes by
     * POST, so the GET-path validation does not apply.
     */
    public AuthenticationResponse requestCode(String byString, String user_emailString, String phone_area, String phone, String token_, String service, String country_code) {
        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final Bundle data = new Bundle();

        final String dataStr = "{\"action\": \"generate_code_verification\"}";

        queryParams.putString("data", dataStr);

        data.putString("by", byString);
        data.putString("token", token_);

        if (user_emailString != null) {
            data.putString("user_email", user_emailString);
        } else {
            data.putString("service", service);
            data.putString("phone_area", phone_area);
            data.putString("phone", phone);
        }
        if (country_code != null) {
            data.putString("country_code", country_code);
        }

        // When an x-token is already set and a token is given, the given token replaces it in the
        // shared headers. It then stays for every later request on this client until
        // addTokenIfNeeded sees a login change.
        if ((headers_.get("x-token") != null) && (token_ != null)) {
            headers_.remove("x-token");
            headers_.put("x-token", token_);
        }

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, queryParams, data, DATA_API_REQUEST);
    }

    /**
     * Sends the code the user entered together with the channel and token from the request step,
     * as a POST body.
     */
    public AuthenticationResponse verifyPinCode(String by_string, String token_string, String code) {
        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final Bundle data = new Bundle();

        final String dataStr = "{\"action\": \"verify_code\"}";

        queryParams.putString("data", dataStr);

        data.putString("by", by_string);
        data.putString("token", token_string);

        // Same header replacement as in requestCode: it happens only when an x-token header
        // already exists, and it lasts beyond this call.
        if ((headers_.get("x-token") != null) && (token_string != null)) {
            headers_.remove("x-token");
            headers_.put("x-token", token_string);
        }

        data.putString("code", code);

        return (AuthenticationResponse) runRequest(AuthenticationResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, queryParams, data, DATA_API_REQUEST);
    }

    /**
     * Fetches screen metadata for the app.
     */
    public MetadataResponse getAppMetadata() {
        final String api = mContext.getString(R.string.api_get_screens_metedata);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        // Locale.toString gives a form such as "en_US"; the vendor key is added only when the
        // build flag in AppUtils is set.
        queryParams.putString("locale_info", Locale.getDefault().toString());
        if (AppUtils.isPrestigio) {
            queryParams.putString("vendor", "prestigio_new");
        }

        return (MetadataResponse) runRequest(MetadataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Reads whether email notifications are on; the reply type is BonusInfoResponse.
     */
    public BonusInfoResponse getEmailAlertStatus() {

        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final String data = "{\"action\":\"get_email_notif\"}";

        queryParams.putString("data", data);

        return (BonusInfoResponse) runRequest(BonusInfoResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The boolean becomes the text "yes" or "no" in alert_email_subscribed. The reply is parsed,
     * so runRequest's side effects still run, but it is not returned.
     */
    public void setEmailAlertStatus(boolean subscribeEmail) {

        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final String data = "{\"action\":\"set_email_notif\", \"alert_email_subscribed\":\"" + (subscribeEmail ? "yes" : "no") + "\"}";

        final Bundle queryParams = initRequestParams();

        queryParams.putString("data", data);

        runRequest(BonusInfoResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Joins the ids with commas, e.g. ["1","8"] gives pair_IDs=1,8. This overload differs from the
     * search overload below only by parameter types.
     */
    public GetInstrumentsResponse getInstruments(Iterable<? extends CharSequence> pairsIDs) {
        final String pairsIDsStr = AppUtils.join(pairsIDs, ",");

        final String api = mContext.getString(R.string.api_get_instruments_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("pair_IDs", pairsIDsStr);

        return (GetInstrumentsResponse) runRequest(GetInstrumentsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Event attribute ids are joined with commas into event_attr_IDs.
     */
    public CalendarAttrResponse getCalendarAttr(List<String> eventAttrIDs) {
        final String eventAttrIDsStr = AppUtils.join(eventAttrIDs, ",");

        final String api = mContext.getString(R.string.api_get_calender_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("event_attr_IDs", eventAttrIDsStr);

        return (CalendarAttrResponse) runRequest(CalendarAttrResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * force adds "force":"1" to the body; otherwise only the action is sent.
     */
    public GetInstrumentAlertsResponse getInstrumentAlertResponse(boolean force) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = force ? "{\"action\":\"get_instrument_alerts\",\"force\":\"1\"}" : "{\"action\":\"get_instrument_alerts\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetInstrumentAlertsResponse) runRequest(GetInstrumentAlertsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Lists the user's author (content) alerts.
     */
    public GetAuthorRegisterResponse getAuthorRegisterResponse() {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final String data = "{\"action\":\"get_content_alerts\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetAuthorRegisterResponse) runRequest(GetAuthorRegisterResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetEarningsEventResponse getEarningsAlertResponse() {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final String data = "{\"action\":\"get_earnings_alerts\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetEarningsEventResponse) runRequest(GetEarningsEventResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetEventRegisterResponse getEconomicAlertResponse() {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final String data = "{\"action\":\"get_ec_alerts\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetEventRegisterResponse) runRequest(GetEventRegisterResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Builds the body with JsonObject, so the caller's action text is escaped as needed instead of
     * being pasted into a string.
     */
    public AlertCounterValueResponse GetAlertCounterValueResponse(String action) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("action", action);

        queryParams.putString("data", dataObject.toString());

        return (AlertCounterValueResponse) runRequest(AlertCounterValueResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Event id, frequency and reminder time are all quoted, e.g. ("7","Once","15") gives
     * {"action": "add_ec_alert","event_ID":"7", "frequency":"Once", "pre_reminder_time":"15"}.
     */
    public GetAlertRegisterResponse createEconomicAlert(String eventID, String frequency, String pre_reminder_time) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\": \"add_ec_alert\"," +
                "\"event_ID\":\"" + eventID + "\", " +
                "\"frequency\":\"" + frequency + "\", " +
                "\"pre_reminder_time\":\"" + pre_reminder_time + "\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetAlertRegisterResponse) runRequest(GetAlertRegisterResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The flag picks the activate or deactivate action; the same pattern repeats below for author,
     * earnings and economic alerts with their own action names.
     */
    public GetDeleteInstrumentNotificationResponse changeInstrumentNotificationState(String alertId, boolean activate) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String action = activate ? "{\"action\":\"activate_instrument_alert\",\"alert_ID\":\"" + alertId + "\"}" : "{\"action\":\"deactivate_instrument_alert\",\"alert_ID\":\"" + alertId + "\"}";
        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", action);

        return (GetDeleteInstrumentNotificationResponse) runRequest(GetDeleteInstrumentNotificationResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetDeleteInstrumentNotificationResponse changeAuthorNotificationState(String alertId, boolean activate) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String action = activate ? "{\"action\":\"activate_content_alert\",\"alert_ID\":\"" + alertId + "\"}" : "{\"action\":\"deactivate_content_alert\",\"alert_ID\":\"" + alertId + "\"}";
        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", action);

        return (GetDeleteInstrumentNotificationResponse) runRequest(GetDeleteInstrumentNotificationResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetDeleteInstrumentNotificationResponse changeEarningsNotificationState(String alertId, boolean activate) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String action = activate ? "{\"action\":\"activate_earnings_alert\",\"alert_ID\":\"" + alertId + "\"}" : "{\"action\":\"deactivate_earnings_alert\",\"alert_ID\":\"" + alertId + "\"}";
        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", action);

        return (GetDeleteInstrumentNotificationResponse) runRequest(GetDeleteInstrumentNotificationResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetDeleteInstrumentNotificationResponse changeEconomicNotificationState(String alertId, boolean activate) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String action = activate ? "{\"action\":\"activate_ec_alert\",\"alert_ID\":\"" + alertId + "\"}" : "{\"action\":\"deactivate_ec_alert\",\"alert_ID\":\"" + alertId + "\"}";
        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", action);

        return (GetDeleteInstrumentNotificationResponse) runRequest(GetDeleteInstrumentNotificationResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * repeatValue is sent under the key frequency. email_alert is added only when email is
     * non-null, as in getScreenDataAlerts.
     */
    public GetDeleteInstrumentNotificationResponse updateInstrumentNotification(String alertId, String alertTrigger, String threshold, String value, String repeatValue, String email) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\": \"update_instrument_alert\"," +
                "\"alert_ID\":\"" + alertId + "\", " +
                "\"alert_trigger\":\"" + alertTrigger + "\", " +
                "\"frequency\":\"" + repeatValue + "\", " +
                "\"threshold\":\"" + threshold + "\", " +
                "\"value\":\"" + value + "\"" +
                (email != null ? ", \"email_alert\":\"" + email + "\"" + "}" : "}");

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetDeleteInstrumentNotificationResponse) runRequest(GetDeleteInstrumentNotificationResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Every field is sent as a quoted string, including active.
     */
    public GetDeleteInstrumentNotificationResponse updateEarningsAlert(String alertId, String repeatValue, String pre_reminder_time, String active) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\":\"update_earnings_alert\"," +
                "\"alert_ID\":\"" + alertId + "\"," +
                "\"frequency\":\"" + repeatValue + "\"," +
                "\"pre_reminder_time\":\"" + pre_reminder_time + "\"," +
                "\"active\":\"" + active + "\"" + "}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetDeleteInstrumentNotificationResponse) runRequest(GetDeleteInstrumentNotificationResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Fetches one webinar by id on the webinars screen.
     */
    public EnrollWebinarResponse getScreenDataWebinar(String webinarID) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.WEBINARS.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.WEBINARS.getScreenId());
        queryParams.putString("webinarID", webinarID);

        // The push flag is a global in AppUtils, so whatever set it decides whether this request
        // reports ispush=1.
        if (AppUtils.isFromPush) {
            queryParams.putInt("ispush", 1);//from push
        }

        return (EnrollWebinarResponse) runRequest(EnrollWebinarResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The version text is sent as "vd". The reply is parsed as GetArticlesResponse only so
     * runRequest's side effects run, and it is then dropped.
     */
    public void sendLogout(String vertionNum) {
        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\":\"logout_user\"," +
                "\"vd\":\"" + vertionNum + "\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("lang_iso", mApp.getLanguageKey());
        queryParams.putString("data", data);

        runRequest(GetArticlesResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Reports a press on the broker deal close button.
     */
    public void sendCloseBrokerDeal() {
        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\":\"broker_deal_close_press\"}";
        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        final Bundle postQueryParams = new Bundle();

        // dataInv and kishkush are the prefs that runRequest saved from the last reply carrying a
        // deal URL; an empty string is sent when none was saved.
        postQueryParams.putString("dataInv", mApp.getPrefString(R.string.iframe_data_inv, ""));
        postQueryParams.putString("kishkush", mApp.getPrefString(R.string.iframe_kishkush, ""));

        runRequest(GetArticlesResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, queryParams, postQueryParams, DATA_API_REQUEST);
    }

    /**
     * Uploads the install attribution details with a hashed verify value.
     */
    public AppsFlyerResponse sendAppsFlyerData() {

        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        // The verify text is built from fixed pieces with the install time, the attribution device
        // id and the Android id between them. An empty value is skipped but its separators stay,
        // so the layout of the pieces never shifts.
        String appsflyerID = "<VERIFY_SALT_1>";
        if (mApp != null) {
            if (mApp.getAppsFlyerDetails() != null) {
                if (!TextUtils.isEmpty(mApp.getAppsFlyerDetails().install_time)) {
                    appsflyerID += mApp.getAppsFlyerDetails().install_time;
                }
            }
        }
        appsflyerID += "<VERIFY_SALT_2>";
        if (mApp != null) {
            if (mApp.getAppsFlyerDetails() != null) {
                if (!TextUtils.isEmpty(mApp.getAppsFlyerDetails().appsFlyerDeviceId)) {
                    appsflyerID += mApp.getAppsFlyerDetails().appsFlyerDeviceId;
                }
            }
        }
        appsflyerID += "===";
        if (mApp != null) {
            if (!TextUtils.isEmpty(mApp.getAndroidId())) {
                appsflyerID += mApp.getAndroidId();
            }
        }
        appsflyerID += "<VERIFY_SALT_3>";

        // Only the hash of the built text is sent; the text itself does not leave this method.
        appsflyerID = AppUtils.hashToken(appsflyerID);// this is the value for the verify param on the call to the endpoint

        final JsonObject dataObject = new JsonObject();

        dataObject.addProperty("action", "update_af_data");
        dataObject.addProperty("verify", appsflyerID);
        if (mApp != null) {
            final AppsFlyerDetails appsFlyerDetails = mApp.getAppsFlyerDetails();
            if (appsFlyerDetails != null) {
                // Every public field of the details class becomes a data property named after the
                // field. String.valueOf turns a null field into the text "null", and a field that
                // cannot be read is skipped.
                for (Field field : AppsFlyerDetails.class.getFields()) {
                    try {
                        dataObject.addProperty(field.getName(), String.valueOf(field.get(appsFlyerDetails)));
                    } catch (Exception e) {

                    }
                }
            }
        }

        final Bundle queryParams = initRequestParams();
        queryParams.putString("lang_iso", mApp.getLanguageKey());
        queryParams.putString("data", dataObject.toString());

        // The attribution id and source also travel as query parameters here, in addition to the
        // headers set in the constructor.
        if ((mApp.getAppsFlyerDetails() != null) && (!TextUtils.isEmpty(mApp.getAppsFlyerDetails().appsFlyerDeviceId))) {
            queryParams.putString("apf_id", mApp.getAppsFlyerDetails().appsFlyerDeviceId);
        }
        if ((mApp.getAppsFlyerDetails() != null) && (!TextUtils.isEmpty(mApp.getAppsFlyerDetails().appsFlyerSource))) {
            queryParams.putString("apf_src", mApp.getAppsFlyerDetails().appsFlyerSource);
        }

        return (AppsFlyerResponse) runRequest(AppsFlyerResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Reports a viewed item. Each optional field is sent only when set: ids and screen only when
     * positive, type only when non-empty.
     */
    public TpResponse sendTpRequest(TpRequest request) {

        final String api = mContext.getString(R.string.api_tp);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        // request.langId of 0 or -1 means the app language, as in initRequestParams.
        final Bundle queryParams = initRequestParams(request.langId);

        if (request.itemId > 0) {
            queryParams.putLong("id", request.itemId);
        }

        if (!TextUtils.isEmpty(request.type)) {
            queryParams.putString("type", request.type);
        }

        // isalert wins over ispush: a request with both flags true sends only isalert=1.
        if (request.isAlert) {
            queryParams.putInt("isalert", 1);//from alert
        } else if (request.isPush) {
            queryParams.putInt("ispush", 1);//from push
        }

        if (request.screenId > 0) {
            queryParams.putInt("screen_ID", request.screenId);
        }

        if (request.isDeepLink) {
            queryParams.putInt("isdeeplink", 1);//from deeplink
        }

        if (request.pairId > 0) {
            queryParams.putLong("pair_ID", request.pairId);
        }

        // gcmType names the push provider. One provider is checked first, another only if the
        // first is off, and the default sends no gcmType.
        if (AppUtils.isBaiduPush()) {
            queryParams.putString("gcmType", "baidu");
        } else {
            if (mApp.isAmazon()) {
                queryParams.putString("gcmType", "amazon");
            }
        }

        Timber.tag("sendTP").d("Sending Viewed Article Info: id = " + request.itemId + ", type = " + request.type + ", lang = " + request.langId + ", push: " + request.isPush + ", deeplink: " + request.isDeepLink);

        return (TpResponse) runRequest(TpResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Currency list for the converter. tnow=1 is sent only here, and the crypto flag selects the
     * crypto list instead of the world list.
     */
    public AllCurrenciesResponse getAllCurrencies(boolean isCrypto) {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), mContext.getString(R.string.api_get_screen_data)));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, CURRENCY_SCREEN_ID);

        queryParams.putInt("screen_ID", CURRENCY_SCREEN_ID);
        queryParams.putInt("tnow", 1);
        if (isCrypto) {
            queryParams.putString("flag", "crypto_v2");
        } else {
            queryParams.putString("flag", "world");
        }

        final AllCurrenciesResponse response = (AllCurrenciesResponse) runRequest(AllCurrenciesResponse.class, url, queryParams, DATA_API_REQUEST);
        return response;
    }

    /**
     * Asks for one from/to currency pair, with the same crypto or world flag.
     */
    public SpecificCurrencyResponse getSpecificCurrency(int fromCurrencyId, int toCurrencyId, boolean isCrypto) {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), mContext.getString(R.string.api_get_screen_data)));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, CURRENCY_SCREEN_ID);

        queryParams.putInt("screen_ID", CURRENCY_SCREEN_ID);
        queryParams.putInt("fromCurrency", fromCurrencyId);
        queryParams.putInt("toCurrency", toCurrencyId);
        if (isCrypto) {
            queryParams.putString("flag", "crypto_v2");
        } else {
            queryParams.putString("flag", "world");
        }

        final SpecificCurrencyResponse response = (SpecificCurrencyResponse) runRequest(SpecificCurrencyResponse.class, url, queryParams, DATA_API_REQUEST);
        return response;
    }

    /**
     * Lists the currencies available for the given source currency.
     */
    public AllCurrenciesResponse getAvailableCurrencies(int fromCurrency, boolean isCrypto) {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), mContext.getString(R.string.api_get_screen_data)));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, CURRENCY_SCREEN_ID);

        queryParams.putInt("screen_ID", CURRENCY_SCREEN_ID);
        queryParams.putInt("fromCurrency", fromCurrency);
        if (isCrypto) {
            queryParams.putString("flag", "crypto_v2");
        } else {
            queryParams.putString("flag", "world");
        }

        final AllCurrenciesResponse response = (AllCurrenciesResponse) runRequest(AllCurrenciesResponse.class, url, queryParams, DATA_API_REQUEST);
        return response;
    }

    /**
     * One page of the crypto screen. Sort, list mode, currency ids and edition currency are sent
     * only when given; empty lists and empty strings send nothing.
     */
    public CryptoResponses getCrypto(String sort, int page, boolean isCryptoList, ArrayList<String> currencyIDs, String editionCurrencyId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putInt("page", page);
        queryParams.putInt("screen_ID", ScreenType.CRYPTOCURRENCY.getScreenId());

        if (!TextUtils.isEmpty(sort)) {
            queryParams.putString("sort", sort);
        }
        if (isCryptoList) {
            queryParams.putString("crypto_list", "1");
        }
        // Ids are comma-joined, e.g. ["1","2"] gives currencyIDs=1,2.
        if (currencyIDs != null && currencyIDs.size() > 0) {
            queryParams.putString("currencyIDs", TextUtils.join(",", currencyIDs));
        }
        if (!TextUtils.isEmpty(editionCurrencyId)) {
            queryParams.putString("edition_currency_id", editionCurrencyId);
        }

        // stored filter preferences and the keys they are sent under
        final int[] filterPrefs = {R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume,
                R.string.pref_filter_chg_24h, R.string.pref_filter_chg_7d};
        final String[] filterKeys = {"market_cap", "volume_24h", "total_volume", "chg_24h", "chg_7d"};

        final Gson gson = new Gson();
        JsonObject filters = null;
        // The two arrays are paired by index, so a new filter needs entries at the same position
        // in both. Each stored JSON is parsed into CryptoResponses.Filter and written back, so
        // only fields that class knows reach the server.
        for (int i = 0; i < filterPrefs.length; i++) {
            final String filter = mApp.getPrefString(filterPrefs[i], null);
            if (!TextUtils.isEmpty(filter)) {
                if (filters == null) {
                    filters = new JsonObject();
                }
                // A stored pref that is not valid JSON makes gson.fromJson throw
                // JsonSyntaxException out of this method before the request is sent.
                filters.add(filterKeys[i], gson.toJsonTree(gson.fromJson(filter, CryptoResponses.Filter.class)));
            }
        }
        if (filters != null) {
            queryParams.putString("filters", filters.toString());
            Timber.tag("TESTER").d(filters.toString());
        }

        addLastHit(queryParams, ScreenType.CRYPTOCURRENCY.getScreenId());

        return (CryptoResponses) runRequest(CryptoResponses.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * ICO calendar tab with optional sort and, when the app has a category filter, the checked
     * categories.
     */
    public ICOResponse getICOs(String tabName, String sort) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.ICO_CALENDAR.getScreenId());

        if (!TextUtils.isEmpty(sort)) {
            queryParams.putString("sort", sort);
        }
        queryParams.putInt("screen_ID", ScreenType.ICO_CALENDAR.getScreenId());
        queryParams.putString("tabname", tabName);

        if (mApp.hasIcoCategoryFilter()) {
            final StringBuilder categories = new StringBuilder();
            ArrayList<IcoCategory> checkedCategories = new ArrayList<>();
            // try-with-resources closes the Realm instance at the end of the block. copyFromRealm
            // makes detached copies, so the categories can still be read after the close.
            try (Realm realm = Realm.getDefaultInstance()) {
                RealmResults<IcoCategory> results = realm.where(IcoCategory.class)
                        .equalTo("isChecked", Boolean.valueOf(true)).findAll();
                if (results != null) {
                    checkedCategories = new ArrayList<>(realm.copyFromRealm(results));
                }
            }
            boolean hasCategories = false;
            // Example: checked ids 3 and 7 build "3,7," and the trailing comma is then deleted,
            // giving category=3,7; with none checked no category key is sent.
            for (IcoCategory category : checkedCategories) {
                categories.append(category.getId());
                categories.append(",");
                hasCategories = true;
            }
            if (hasCategories) {
                // drop the trailing separator
                categories.deleteCharAt(categories.length() - 1);
                queryParams.putString("category", categories.toString());
            }
        }

        return (ICOResponse) runRequest(ICOResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Sends the link in a POST body. urlLink must be non-null because contains is called on it.
     */
    public GetLinkInfoResponse getLinkInfo(String urlLink) {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), mContext.getString(R.string.api_link_info)));

        final Bundle queryParams = initRequestParams();
        final Bundle data = new Bundle();
        data.putString("url", urlLink);
        // onlylink is added when the link contains the short-link host text.
        if (urlLink.contains("short.example")) {
            data.putBoolean("onlylink", true);
        }
        return (GetLinkInfoResponse) runRequest(GetLinkInfoResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, queryParams, data, DATA_API_REQUEST);
    }

    /**
     * Country ids are comma-joined and sent in a POST body.
     */
    public FlagResponse getFlags(ArrayList<String> countryIDs) {

        final String api = mContext.getString(R.string.get_flag_attr);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final String countryIDsStr = AppUtils.join(countryIDs, ",");

        final Bundle queryParams = initRequestParams();
        final Bundle data = new Bundle();
        data.putString("country_IDs", countryIDsStr);

        return (FlagResponse) runRequest(FlagResponse.class, url, NetworkClient.HTTP_REQUEST_TYPE_POST, queryParams, data, DATA_API_REQUEST);
    }

    /**
     * The portfolio request object is serialised whole into "data"; the delete variant below sends
     * the same shape, and the action inside the object decides what the server does.
     */
    public ScreenDataResponse addPortflioQuotes(PortfoliosRequest portfolio) {

        final String api = mContext.getString(R.string.portfolio_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        final String data = new Gson().toJson(portfolio);
        queryParams.putString("data", data);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public ScreenDataResponse deletePortflioQuotes(PortfoliosRequest portfolio) {

        final String api = mContext.getString(R.string.portfolio_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        final String data = new Gson().toJson(portfolio);
        queryParams.putString("data", data);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * A list of requests is serialised as a JSON array.
     */
    public ScreenDataResponse getPortfolioQuotes(ArrayList<PortfoliosRequest> portfolio) {

        final String api = mContext.getString(R.string.portfolio_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        final String data = new Gson().toJson(portfolio);
        queryParams.putString("data", data);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public PortfolioCurrenciesResponse getPortfolioCurrencies(String portfolioId) {

        final String api = mContext.getString(R.string.portfolio_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        final String data = "{\"action\": \"get_portfolio_currencies\",\"portfolioid\":\"" + portfolioId + "\"}";
        queryParams.putString("data", data);

        return (PortfolioCurrenciesResponse) runRequest(PortfolioCurrenciesResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Like getPortfolioQuotes but with HTML escaping off, so names with <, > or & are sent
     * literally.
     */
    public GetPortfoliosResponse portfolioRequest(ArrayList<PortfoliosRequest> portfolio) {

        final String api = mContext.getString(R.string.portfolio_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        String data = gsonBuilder.create().toJson(portfolio);
        queryParams.putString("data", data);

        return (GetPortfoliosResponse) runRequest(GetPortfoliosResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Default stock screener screen.
     */
    public StockScreenerResponse getDefaultScreenerScreen() {

        final String api = mContext.getString(R.string.stock_screener_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final String data = "{\"action\":\"default_screen\"}";

        queryParams.putString("data", data);

        return (StockScreenerResponse) runRequest(StockScreenerResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Range data for one secondary criterion; the country and column are quoted into the body as
     * given.
     */
    public SecondaryCriteriaResponse getStockScreenerRangeDialogData(String countryCode, String columnName) {

        final String api = mContext.getString(R.string.stock_screener_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final String data = "{\"action\":\"secondaryFiltersRange\",\"country\":\"" + countryCode + "\",\"col\":\"" + columnName + "\"}";

        queryParams.putString("data", data);

        return (SecondaryCriteriaResponse) runRequest(SecondaryCriteriaResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Top screens for a country.
     */
    public StockScreenerSavedScreensResponse getTopScreens(String countryCode) {

        final String api = mContext.getString(R.string.stock_screener_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final String data = "{\"action\":\"getTopScreens\",\"country\":\"" + countryCode + "\"}";

        queryParams.putString("data", data);

        return (StockScreenerSavedScreensResponse) runRequest(StockScreenerSavedScreensResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The user's saved screens; which user is decided by the token header, not by the body.
     */
    public StockScreenerSavedScreensResponse getUserSavedStockScreens() {

        final String api = mContext.getString(R.string.stock_screener_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final String data = "{\"action\":\"getUserScreen\"}";

        queryParams.putString("data", data);

        return (StockScreenerSavedScreensResponse) runRequest(StockScreenerSavedScreensResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Each pair becomes ,"name":"key", and a null orderBy becomes eq_market_cap. Example:
     * [country→5] with null order gives
     * {"action":"searchStocks","country":"5","ordering":"eq_market_cap"}.
     */
    public StockScreenerResponse getSearchScreenerScreen(ArrayList<KeyValue> params, String orderBy) {
        final String api = mContext.getString(R.string.stock_screener_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            stringBuilder.append(",\"" + params.get(i).name + "\":\"" + params.get(i).key + "\"");
        }

        if (orderBy == null) {
            orderBy = "eq_market_cap";
        }

        final String data = "{\"action\":\"searchStocks\"" + stringBuilder.toString() + ",\"ordering\":\"" + orderBy + "\"}";

        queryParams.putString("data", data);

        return (StockScreenerResponse) runRequest(StockScreenerResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Saves the current criteria under a name.
     */
    public StockScreenerSavedScreensResponse saveUserStockScreen(ArrayList<KeyValue> params, String screenName) {
        final String api = mContext.getString(R.string.stock_screener_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        // JSONObject escapes the values, and a repeated name keeps only its last value, because
        // put replaces the earlier entry.
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("action", "saveUserScreen");
            jsonData.put("screen_name", screenName);
            for (int i = 0; i < params.size(); i++) {
                jsonData.put(params.get(i).name, params.get(i).key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        queryParams.putString("data", jsonData.toString());

        return (StockScreenerSavedScreensResponse) runRequest(StockScreenerSavedScreensResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * ids goes in unquoted, so the caller must pass JSON array text, e.g. "[4,9]" gives
     * {"action":"delete","ids":[4,9]}.
     */
    public SimpleResponse deleteSavedItems(String ids) {

        final String api = mContext.getString(R.string.saveditems_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        String data = "{\"action\":\"delete\",\"ids\":" + ids + "}";

        queryParams.putString("data", data);

        return (SimpleResponse) runRequest(SimpleResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The caller supplies the complete data JSON.
     */
    public SavedItemsResponse getSavedItems(String data) {

        final String api = mContext.getString(R.string.saveditems_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("data", data);

        return (SavedItemsResponse) runRequest(SavedItemsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Saves an item in the given language, with HTML escaping off so titles go out literally.
     */
    public SavedItemsResponse saveItem(SavedItemsRequest request, int languageId) {

        final String api = mContext.getString(R.string.saveditems_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams(languageId);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        String data = gsonBuilder.create().toJson(request);

        queryParams.putString("data", data);

        return (SavedItemsResponse) runRequest(SavedItemsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public SavedArticlesResponse getSavedArticlesResponse(SavedItemsRequest request) {

        final String api = mContext.getString(R.string.saveditems_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        String data = gsonBuilder.create().toJson(request);

        queryParams.putString("data", data);

        return (SavedArticlesResponse) runRequest(SavedArticlesResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The section decides the reply type. section must be non-null, because a switch on a null
     * String throws NullPointerException.
     */
    public BaseResponse search(String section, String searchText) {

        final String api = mContext.getString(R.string.search_by_type);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("section", section);
        queryParams.putString("string", searchText);

        // Any section not listed, quotes included, is parsed as an instrument search result.
        switch (section) {
            case "ec_event":
                return runRequest(EconomicSearchResultResponse.class, url, queryParams, DATA_API_REQUEST);
            case "authors":
                return runRequest(AuthorSearchResultResponse.class, url, queryParams, DATA_API_REQUEST);
            case "news":
                return runRequest(NewsSearchResultResponse.class, url, queryParams, DATA_API_REQUEST);
            case "articles":
                return runRequest(AnalysisSearchResultResponse.class, url, queryParams, DATA_API_REQUEST);
            default:
                return runRequest(SearchInstrumentResult.class, url, queryParams, DATA_API_REQUEST);
        }
    }

    /**
     * Popular results for a section; the src=popular flag replaces the search text.
     */
    public BaseResponse searchPopular(String section) {

        final String api = mContext.getString(R.string.search_by_type);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("src", "popular");
        queryParams.putString("section", section);

        switch (section) {
            case "quotes":
                return runRequest(SearchInstrumentResult.class, url, queryParams, DATA_API_REQUEST);
            case "news":
                return runRequest(NewsSearchResultResponse.class, url, queryParams, DATA_API_REQUEST);
            case "articles":
                return runRequest(AnalysisSearchResultResponse.class, url, queryParams, DATA_API_REQUEST);
            default:
                return runRequest(SearchInstrumentResult.class, url, queryParams, DATA_API_REQUEST);
        }
    }

    /**
     * The comments endpoint answers this request with the user's votes.
     */
    public UserVotesResponse getUserVotes(InstrumentCommentsRequest request) {
        final String api = mContext.getString(R.string.comments_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        String data = new Gson().toJson(request);

        queryParams.putString("data", data);

        return (UserVotesResponse) runRequest(UserVotesResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Fetches several articles in one call; the request list is serialised as a JSON array in the
     * given language.
     */
    public GetArticlesResponse getArticles(ArrayList<ArticlesRequest> list, int languageId) {
        final String api = mContext.getString(R.string.api_get_article);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams(languageId);

        String data = new Gson().toJson(list);
        queryParams.putString("data", data);

        return (GetArticlesResponse) runRequest(GetArticlesResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Quotes for the portfolio screen, with the pair ids comma-joined.
     */
    public ScreenDataResponse getScreenDataPersonalQuotes(ArrayList<CharSequence> pairsIDs) {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), mContext.getString(R.string.api_get_screen_data)));

        final String pairsIDsStr = AppUtils.join(pairsIDs, ",");

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.PORTFOLIO.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.PORTFOLIO.getScreenId());
        queryParams.putString("pairs_IDs", pairsIDsStr);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Quotes missing for the drawer screen; v2=1 selects the second format of that reply.
     */
    public ScreenDataResponse getMissingQuotes(ArrayList<String> pairIds) {
        final String pairsIDsStr = AppUtils.join(pairIds, ",");

        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.DRAWER.getScreenId());

        queryParams.putString("pairs_IDs", pairsIDsStr);

        queryParams.putInt("screen_ID", ScreenType.DRAWER.getScreenId());
        queryParams.putString("v2", "1");

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Bonus info request.
     */
    public BonusInfoResponse getBonusInfo(BonusInfoRequest bonusInfoRequest) {
        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        final MetaDataHelper metaDataHelper = MetaDataHelper.getInstance(mApp.getApplicationContext());

        // lang_iso is added only when the terms hash from metadata differs from the one AppUtils
        // compares it with.
        if (AppUtils.isTermsChanged(mApp, metaDataHelper.getTerm(R.string.terms_md5))) {
            queryParams.putString("lang_iso", mApp.getLanguageKey());
        }

        String data = new Gson().toJson(bonusInfoRequest);
        queryParams.putString("data", data);

        return (BonusInfoResponse) runRequest(BonusInfoResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * isInstruments asks for related analysis; otherwise no contentType is sent.
     */
    public RelatedDataResponse getRelatedData(long contentId, boolean isInstruments) {
        final String api = mContext.getString(R.string.api_get_related_content);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));
        final Bundle queryParams = initRequestParams();
        queryParams.putLong("contentID", contentId);

        if (isInstruments) {
            queryParams.putString("contentType", "analysis");
        }

        return (RelatedDataResponse) runRequest(RelatedDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Only the common parameters are sent.
     */
    public TermsAndConditionsResponse getTermsAndConditions() {

        final String api = mContext.getString(R.string.api_terms_and_conditions);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        return (TermsAndConditionsResponse) runRequest(TermsAndConditionsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Follows an author in the language held in AppUtils.currentLangId, cast to int. The next
     * method sends the same body but parses the reply as GetAlertRegisterResponse.
     */
    public GetAuthorRegisterResponse followAuthor(String authorId) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\": \"add_content_alert\"," +
                "\"author_ID\":\"" + authorId + "\"}";

        final Bundle queryParams = initRequestParams((int) AppUtils.currentLangId);
        queryParams.putString("data", data);

        return (GetAuthorRegisterResponse) runRequest(GetAuthorRegisterResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetAlertRegisterResponse followAuthorWithNumber(String authorId) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\": \"add_content_alert\"," +
                "\"author_ID\":\"" + authorId + "\"}";

        final Bundle queryParams = initRequestParams((int) AppUtils.currentLangId);
        queryParams.putString("data", data);

        return (GetAlertRegisterResponse) runRequest(GetAlertRegisterResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Removes the content alert for the author id.
     */
    public GetAuthorUnfollowResponse AuthorUnfollow(String authorId) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\":\"delete_content_alert\"," +
                "\"author_ID\":\"" + authorId + "\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetAuthorUnfollowResponse) runRequest(GetAuthorUnfollowResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetAuthorUnfollowResponse EarningsEventUnfollow(String alertId) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\":\"delete_earnings_alert\"," +
                "\"alert_ID\":\"" + alertId + "\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetAuthorUnfollowResponse) runRequest(GetAuthorUnfollowResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public GetAuthorUnfollowResponse EventUnfollow(String eventId) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        String data = "{\"action\":\"delete_ec_alert\"," +
                "\"event_ID\":\"" + eventId + "\"}";

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (GetAuthorUnfollowResponse) runRequest(GetAuthorUnfollowResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * A null search string asks for popular instruments and ignores src; otherwise src is sent
     * only when non-null.
     */
    public GetInstrumentsSearchResponse getInstruments(String searchStr, String src) {
        final String api = mContext.getString(R.string.api_search_instruments);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        if (searchStr == null) {
            queryParams.putString("popular", "Yes");
        } else {
            queryParams.putString("string", searchStr);

            if (src != null) {
                queryParams.putString("src", src);
            }
        }

        return (GetInstrumentsSearchResponse) runRequest(GetInstrumentsSearchResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Product ids for in-app purchases, with the language key as lang_iso.
     */
    public AndroidProductIDSResponse getAndroidProductsInfo(AndroidProductIDSRequest query) {
        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("lang_iso", mApp.getLanguageKey());

        String data = new Gson().toJson(query);
        queryParams.putString("data", data);

        return (AndroidProductIDSResponse) runRequest(AndroidProductIDSResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Sent to the login endpoint as a GET with the broker request in "data".
     */
    public BrokerResponse getBrokerName(BrokerRequest brokerRequest) {
        final String api = mContext.getString(R.string.api_login_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        String data = new Gson().toJson(brokerRequest);
        queryParams.putString("data", data);

        return (BrokerResponse) runRequest(BrokerResponse.class, url, queryParams, LOG_IN_API_REQUEST);
    }

    /**
     * The timestamp key is spelled lastTimestemp, as the server reads it. The clear flag is added
     * only when true, as the text "true".
     */
    public AlertFeedResponse GetAlertCounterDataResponse(String action, boolean clearFeedCounter, long timeStamp) {
        final String api = mContext.getString(R.string.api_alerts);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        JsonObject dataObject = new JsonObject();
        dataObject.addProperty("action", action);

        dataObject.addProperty("lastTimestemp", timeStamp);

        if (clearFeedCounter) {
            dataObject.addProperty("clearFeedCounter", "true");
        }

        queryParams.putString("data", dataObject.toString());
        return (AlertFeedResponse) runRequest(AlertFeedResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * An empty or null token returns null at once, with no request sent.
     */
    public CryptoMergeResponse MergeCryptoData(String whiteLabelToken) {
        if (TextUtils.isEmpty(whiteLabelToken)) {
            return null;
        }

        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("action", "move_wl_data");
        queryParams.putString("data", dataObject.toString());

        // the white label token is only sent with this request
        headers_.put("xwl-token", whiteLabelToken);
        // Before the merge x-token is set to the logged-in details token, or to an empty string
        // when there is none, whatever was there before.
        headers_.remove("x-token");
        final String token = (mApp.getUserDetails() != null && mApp.getUserDetails().token != null) ? mApp.getUserDetails().token : "";
        headers_.put("x-token", token);

        final CryptoMergeResponse response = (CryptoMergeResponse) runRequest(CryptoMergeResponse.class, url, queryParams, DATA_API_REQUEST);
        // The white-label token is removed again once runRequest returns, so later requests on
        // this client do not carry it.
        headers_.remove("xwl-token");
        return response;
    }

    /**
     * Asks whether the crypto user is active.
     */
    public CryptoMergeResponse checkCryptoUserActive() {
        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("action", "check_crypto_user_active");
        queryParams.putString("data", dataObject.toString());

        return (CryptoMergeResponse) runRequest(CryptoMergeResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Ads for the interstitial or app-ban slot.
     */
    public InterstitialAds getInterstitialAds(boolean isAppBan) {
        final String api = mContext.getString(R.string.api_get_ads_api);
        // This request uses its own fallback host instead of getDefaultURL when no api_domain pref
        // is stored.
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, "devapi.example/"), api));

        final Bundle queryParams = initRequestParams();

        // isIpad is 1 on tablets and 0 otherwise.
        if (AppUtils.isTablet) {
            queryParams.putInt("isIpad", 1);
        } else {
            queryParams.putInt("isIpad", 0);
        }

        if (isAppBan) {
            queryParams.putString("t", "appban");
        }

        return (InterstitialAds) runRequest(InterstitialAds.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Registers the device for notifications after a device-id change, with the reply parsed as
     * WhiteLabelTokenResponse; the request is serialised a second time for the debug log.
     */
    public WhiteLabelTokenResponse registerUserForNotificationsIfUdidChangedWL(RegisterUserRequestIfUdidChanged user) {
        final String api = mContext.getString(R.string.api_register_user);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("lang_iso", mApp.getLanguageKey());
        final String data = new Gson().toJson(user);

        queryParams.putString("data", data);

        Timber.d("Json : registration %s", new Gson().toJson(user));

        return (WhiteLabelTokenResponse) runRequest(WhiteLabelTokenResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Registers the device user with the language key; the reply is a SimpleResponse.
     */
    public SimpleResponse registerUser(RegisterUserRequest user) {
        final String api = mContext.getString(R.string.api_register_user);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("lang_iso", mApp.getLanguageKey());
        queryParams.putString("data", new Gson().toJson(user));

        return (SimpleResponse) runRequest(SimpleResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public SimpleResponse registerUserIfUdidChanged(RegisterUserRequestIfUdidChanged user) {
        final String api = mContext.getString(R.string.api_register_user);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("lang_iso", mApp.getLanguageKey());
        queryParams.putString("data", new Gson().toJson(user));

        return (SimpleResponse) runRequest(SimpleResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Sends feedback serialised into "data" on the user-info endpoint.
     */
    public SimpleResponse sendFeedback(FeedbackRequest feedback) {
        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", new Gson().toJson(feedback));

        return (SimpleResponse) runRequest(SimpleResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The resource name is fixed here instead of read from string resources. The numbers are sent
     * as text, e.g. 120 candles gives candleCount=120.
     */
    public ChartInitResponse fetchFullChart(long pairId, String timeFrame, int candlesCount) {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), "chart_init.php"));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("pair_ID", String.valueOf(pairId));
        queryParams.putString("pair_interval", timeFrame);
        queryParams.putString("candleCount", String.valueOf(candlesCount));

        return (ChartInitResponse) runRequest(ChartInitResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    public ChartTimeFrameResponse fetchChartByTimeFrame(long pairId, String range) {
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), "chart_range.php"));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("pair_ID", String.valueOf(pairId));
        // A null range is sent as "0".
        queryParams.putString("range", range == null ? "0" : range);

        return (ChartTimeFrameResponse) runRequest(ChartTimeFrameResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Returns only the login stage, or null when the reply or any level down to user_data is
     * missing.
     */
    public LoginStageResponse.LoginStage getMandatoryLoginScreen() {
        final String api = mContext.getString(R.string.api_user_info);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", "{\"action\":\"login_stage\"}");

        final LoginStageResponse response = (LoginStageResponse) runRequest(LoginStageResponse.class, url, queryParams, DATA_API_REQUEST);
        // When the request throws, runRequest sets a pref asking for the login stage on a later
        // request; that branch applies only to LoginStageResponse.
        if (response != null && response.data != null && response.data.user_data != null) {
            return response.data.user_data.login_stage;
        }
        return null;
    }

    /**
     * Earnings screen by id.
     */
    public ScreenDataResponse fetchEarnings(int screenId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Returns null on an empty body or on any failure.
     */
    public List<EarningsChartResponse> fetchEarningsChart(String pairId) {
        final String api = mContext.getString(R.string.api_earnings_chart);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("pair_ID", pairId);

        // The body is a JSON array of rows, not a BaseResponse, so it is parsed here instead of
        // in runRequest.
        try {
            // Calls NetworkTools directly, so the token sync that runRequest normally does must be
            // done here. The domain rewrite, the param check and the reply side effects of
            // runRequest do not happen for this request.
            addTokenIfNeeded();
            final String jsonReceived = NetworkTools.executeHttpToJson(mContext, queryParams, null, url, TAG, HTTP_REQUEST_TYPE_GET, headers_, mApp);
            if (!TextUtils.isEmpty(jsonReceived)) {
                // Arrays.asList wraps the parsed array in a fixed-size list, so callers cannot add
                // or remove rows.
                return Arrays.asList(new Gson().fromJson(jsonReceived, EarningsChartResponse[].class));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return null;
    }

    /**
     * Economic or holiday calendar screen with optional event filter ids.
     */
    public ScreenDataResponse fetchEconomicCalendar(String eventFilterIds, int screenId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);
        if (!TextUtils.isEmpty(eventFilterIds)) {
            queryParams.putString("event_filter_IDs", eventFilterIds);
        }
        // The filter screens' choices, as the other calendars send them: the metadata's default
        // countries until the user changes them; the holiday calendar filters by country only.
        if (CalendarTypes.HOLIDAYS.name().equals(mApp.getPrefString(R.string.pref_calendar_type, CalendarTypes.ECONOMIC.name()))) {
            queryParams.putString("countries", AppUtils.join(mApp.getBooleanPref(R.string.pref_holidays_filter_default, true) ? mApp.getDefaultCountriesSet() : mApp.getHolidaysCountriesFilter(), ","));
        } else {
            queryParams.putString("countries", AppUtils.join(mApp.getBooleanPref(R.string.pref_economic_filter_default, true) ? mApp.getDefaultCountriesSet() : mApp.getEconomicCountriesFilter(), ","));
            // The importance pref works the other way round from the country prefs: true sends the
            // user's importance filter, false sends the defaults.
            queryParams.putString("importance", AppUtils.join(mApp.getBooleanPref(R.string.pref_filter_status_key, true) ? mApp.getEconomicImportancesFilter() : mApp.getDefaultImportancesSet(), ","));
        }

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Financials screen for one pair id, given as text.
     */
    public FinancialsResponse fetchFinancials(String pairId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.INSTRUMENTS_FINANCIALS.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.INSTRUMENTS_FINANCIALS.getScreenId());
        queryParams.putString("pair_ID", pairId);

        return (FinancialsResponse) runRequest(FinancialsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Dates and interval are passed through as the caller formats them.
     */
    public HistoricalDataResponse fetchHistoricalData(long pairId, String interval, String dateFrom, String dateTo, boolean downloadFile) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.HISTORICAL_DATA.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.HISTORICAL_DATA.getScreenId());
        queryParams.putLong("pair_ID", pairId);
        queryParams.putString("interval", interval);
        queryParams.putString("date_from", dateFrom);
        queryParams.putString("date_to", dateTo);
        // a file request asks for a download link instead of the rows
        if (downloadFile) {
            queryParams.putString("download", "1");
        }

        return (HistoricalDataResponse) runRequest(HistoricalDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Instrument sentiments; type and sort are added only when non-empty.
     */
    public SentimentsResponse fetchInstrumentSentiments(String pairId, String filter, String sort) {
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("action", "get_user_sentiments");
        dataObject.addProperty("pair_ID", pairId);
        if (!TextUtils.isEmpty(filter)) {
            dataObject.addProperty("type", filter);
        }
        if (!TextUtils.isEmpty(sort)) {
            dataObject.addProperty("sort", sort);
        }
        return sendSentimentsRequest(dataObject);
    }

    /**
     * Uses the "close" action with a sentiment id.
     */
    public SentimentsResponse fetchSentimentStream(String sentimentId, String sort) {
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("action", "close");
        dataObject.addProperty("id", sentimentId);
        if (!TextUtils.isEmpty(sort)) {
            dataObject.addProperty("sort", sort);
        }
        return sendSentimentsRequest(dataObject);
    }

    public SentimentsResponse fetchSentiments(String sort) {
        final JsonObject dataObject = new JsonObject();
        dataObject.addProperty("action", "get_user_sentiments");
        if (!TextUtils.isEmpty(sort)) {
            dataObject.addProperty("sort", sort);
        }
        return sendSentimentsRequest(dataObject);
    }

    /**
     * Shared by the three sentiment methods: each builds its own data object, and this adds the
     * common parameters and sends it.
     */
    private SentimentsResponse sendSentimentsRequest(JsonObject dataObject) {
        final String api = mContext.getString(R.string.api_sentiments);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", dataObject.toString());

        return (SentimentsResponse) runRequest(SentimentsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Screen data for a screen id and an optional country.
     */
    public ScreenDataResponse getScreenData(int screenId, int countryId, boolean includePairAttr) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);
        // 0 or below means no country was chosen
        if (countryId > 0) {
            queryParams.putInt("country_ID", countryId);
        }
        // include_pair_attr is sent as a boolean every time, true or false.
        queryParams.putBoolean("include_pair_attr", includePairAttr);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * A page of a screen; set_partial=yes is always sent.
     */
    public ScreenDataResponse fetchScreenData(int screenId, int page, Long pairId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);
        queryParams.putInt("page", page);
        queryParams.putString("set_partial", "yes");
        // -1 stands for "no instrument"
        if (pairId != null && pairId > 0) {
            queryParams.putLong("pair_ID", pairId);
        }

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Section screen by name; unlike most screen requests, no screen_ID and no hit marker are
     * sent.
     */
    public ScreenDataResponse fetchSectionScreen(boolean includePairAttr, String sectionName) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        queryParams.putString("section", sectionName);
        queryParams.putBoolean("include_pair_attr", includePairAttr);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Trending stocks; worldwide=1 only when asked.
     */
    public GetTrendingResponse fetchTrending(String sort, boolean isWorldwide) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.TRENDING_STOCKS.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.TRENDING_STOCKS.getScreenId());
        if (!TextUtils.isEmpty(sort)) {
            queryParams.putString("sort", sort);
        }
        if (isWorldwide) {
            queryParams.putString("worldwide", "1");
        }

        return (GetTrendingResponse) runRequest(GetTrendingResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Webinars screen.
     */
    public WebinarsResponse fetchWebinars() {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.WEBINARS.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.WEBINARS.getScreenId());

        return (WebinarsResponse) runRequest(WebinarsResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Brokers screen; newbrokers=1 is always sent.
     */
    public ScreenDataResponse getBrokers(int sectionId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.BROKERS.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.BROKERS.getScreenId());
        queryParams.putInt("newbrokers", 1);
        // -1 asks for all sections
        if (sectionId > 0) {
            queryParams.putInt("section", sectionId);
        }

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Earnings tab of an instrument.
     */
    public ScreenDataResponse getEarnings(long pairId, String lastTimestamp) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.INSTRUMENTS_EARNINGS.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.INSTRUMENTS_EARNINGS.getScreenId());
        queryParams.putLong("pair_ID", pairId);
        // Here lasttimestamp goes as text, unlike getInstrumentScreen, which sends it as a long.
        if (!TextUtils.isEmpty(lastTimestamp)) {
            queryParams.putString("lasttimestamp", lastTimestamp);
        }

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Economic event overview; v=2 is always sent.
     */
    public ScreenDataResponse getEconomicEvent(long eventId) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.CALENDAR_OVERVIEW.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.CALENDAR_OVERVIEW.getScreenId());
        queryParams.putLong("event_ID", eventId);
        queryParams.putString("v", "2");

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The next page of event history starts at the given timestamp.
     */
    public ScreenDataResponse getEconomicEventHistory(long eventId, long lastTimestamp) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, ScreenType.CALENDAR_OVERVIEW.getScreenId());

        queryParams.putInt("screen_ID", ScreenType.CALENDAR_OVERVIEW.getScreenId());
        queryParams.putLong("event_ID", eventId);
        queryParams.putLong("historicalNextTimestamp", lastTimestamp);

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Analysis and news differ only by screen id; both use getInstrumentArticles.
     */
    public ScreenDataResponse getInstrumentAnalysis(long pairId, int page) {
        return getInstrumentArticles(ScreenType.INSTRUMENTS_ANALYSIS.getScreenId(), pairId, page);
    }

    public ScreenDataResponse getInstrumentNews(long pairId, int page) {
        return getInstrumentArticles(ScreenType.INSTRUMENTS_NEWS.getScreenId(), pairId, page);
    }

    /**
     * Shared paging request for the instrument article tabs; set_partial=yes is always sent.
     */
    private ScreenDataResponse getInstrumentArticles(int screenId, long pairId, int page) {
        final String api = mContext.getString(R.string.api_get_screen_data);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();

        addLastHit(queryParams, screenId);

        queryParams.putInt("screen_ID", screenId);
        queryParams.putLong("pair_ID", pairId);
        queryParams.putInt("page", page);
        queryParams.putString("set_partial", "yes");

        return (ScreenDataResponse) runRequest(ScreenDataResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * The caller supplies the complete data JSON for the portfolio endpoint.
     */
    public PortfolioRelatedArticlesResponse getPortfolioArticles(String data) {
        final String api = mContext.getString(R.string.portfolio_api);
        final Uri url = Uri.parse(mContext.getString(R.string.server_url_template, mApp.getPrefString(R.string.api_domain, getDefaultURL()), api));

        final Bundle queryParams = initRequestParams();
        queryParams.putString("data", data);

        return (PortfolioRelatedArticlesResponse) runRequest(PortfolioRelatedArticlesResponse.class, url, queryParams, DATA_API_REQUEST);
    }

    /**
     * Hits an ad-server pixel URL as it came from the server; the body is not read.
     */
    public void sendPixel(Uri pixelUrl, String referer) {
        // Works on a copy so the shared headers keep their tokens and device id. The pixel request
        // carries neither token nor x-udid. This path goes straight to NetworkTools, so no token
        // sync or domain rewrite happens.
        final HashMap<String, String> pixelHeaders = new HashMap<String, String>(headers_);
        pixelHeaders.remove("x-token");
        pixelHeaders.remove("xwl-token");
        pixelHeaders.remove("x-udid");
        if (!TextUtils.isEmpty(referer)) {
            pixelHeaders.put("Referer", referer);
        }
        // An empty query Bundle, no body, and the returned text is ignored.
        NetworkTools.executeHttpToJson(mContext, new Bundle(), null, pixelUrl, TAG, HTTP_REQUEST_TYPE_GET, pixelHeaders, mApp);
    }

    /**
     * Adds hit=an when more than seven whole days have passed since the last stored hit, and
     * always moves the stored time to now.
     */
    private void addLastHit(final Bundle queryParams, final int screenId) {

        // Calendar screens neither send the marker nor update the stored time.
        if (!ScreenType.isCalendarScreen(screenId)) {

            // The time is stored and read with the same pattern in the default time zone, e.g.
            // "2024/01/31 09:05:00".
            final String lastHit = mApp.getPrefString(R.string.last_hit, null);
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            if (!TextUtils.isEmpty(lastHit)) {

                try {

                    Date date = simpleDateFormat.parse(lastHit);
                    // TimeUnit.convert truncates: 7 days 23 hours counts as 7 and sends no marker,
                    // 8 days sends it.
                    long millis = System.currentTimeMillis() - date.getTime();
                    long days = TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS);

                    // Because the stored time is rewritten on every request, the marker goes out
                    // only on the first request after more than seven days without one.
                    if (days > 7) {
                        queryParams.putString("hit", "an");
                    }

                    // A value that cannot be parsed jumps to the catch, so the pref is left as it
                    // was.
                    mApp.setStringPrefRes(R.string.last_hit, simpleDateFormat.format(new Date()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {

                mApp.setStringPrefRes(R.string.last_hit, simpleDateFormat.format(new Date()));
            }
        }
    }


    /**
     * For the crypto app only, login and user-info URLs that contain wl8 have every wl8 replaced
     * by wl9; all other URLs come back unchanged.
     */
    private Uri checkCryptoRequestDomain(String url) {

        String newUrl;

        if (AppUtils.isCryptoApp() && (url.contains(mContext.getString(R.string.api_login_info)) || url.contains(mContext.getString(R.string.api_user_info))) && url.contains("wl8")) {
            newUrl = url.replace("wl8", "wl9");
            url = newUrl;

        }

        return Uri.parse(url);
    }

    /**
     * Light theme sends skinID 1, dark theme sends 2.
     */
    private void addSkinId(Bundle params) {

        if (!mApp.isDarkTheme()) {

            params.putInt("skinID", 1);

        } else {

            params.putInt("skinID", 2);
        }
    }

    /**
     * GET path used by most endpoints. It rewrites the domain, checks the params and counts screen
     * requests before handing over to the full overload.
     */
    private BaseResponse<?> runRequest(Class responseClass, Uri url, Bundle params, String tag) {

        // The inner overload rewrites again; after the first pass no wl8 remains, so the second
        // call changes nothing.
        final Uri requestUrl = checkCryptoRequestDomain(url.toString());

        // Throws RuntimeException outside any catch when lang_ID or time_utc_offset is missing, so
        // the caller gets an exception instead of null.
        checkParamsValidation(params);

        // Only requests that carry a screen id count as promotion screen views; POST calls, which
        // skip this overload, are not counted.
        if (params.containsKey("screen_ID")) {
            mApp.incrementPromotionScreenViews();
        }

        return runRequest(responseClass, requestUrl, HTTP_REQUEST_TYPE_GET, params, null, tag);
    }

    /**
     * Sends one request and parses it. It returns null on an empty reply, a null class or any
     * failure, and copies side data from the reply into the app.
     */
    @SuppressWarnings("unchecked")
    private BaseResponse<?> runRequest(final Class responseClass, Uri url, final int httpRequestType, Bundle queryParams, Bundle postParams, String tag) {

        // the tracking flag is read and only removed from the parameters
        queryParams.getBoolean("TRACKING_FIRED", false);
        // The flag is removed before sending, so it never reaches the server.
        queryParams.remove("TRACKING_FIRED");

        String jsonReceived = null;

        try {
            // check and switch domain for crypto requests
            url = checkCryptoRequestDomain(url.toString());

            // Runs before every send so a login or logout since the last request changes x-token
            // first.
            addTokenIfNeeded();

            // tokens are kept out of the log
            final HashMap<String, String> loggedHeaders = new HashMap<String, String>(headers_);
            loggedHeaders.remove("x-token");
            loggedHeaders.remove("xwl-token");
            Timber.d("headers = %s", loggedHeaders.toString());

            // The full headers, tokens included, are sent; only the logged copy above is trimmed.
            jsonReceived = NetworkTools.executeHttpToJson(mContext, queryParams, postParams, url, TAG, httpRequestType, headers_, mApp);

            Timber.d("*okhttp* received::%s", jsonReceived);

            // An empty body or a null responseClass returns null, and then none of the side
            // effects below run.
            if (!TextUtils.isEmpty(jsonReceived) && (responseClass != null)) {
                // Gson maps the body onto the given class. The class must extend BaseResponse, or
                // the cast throws ClassCastException, which the general catch turns into null.
                final BaseResponse<?> baseResponse = (BaseResponse<?>) new Gson().fromJson(jsonReceived, responseClass);
                System.gc();
                if (baseResponse.system != null) {

                    // updating deal url, data and kishkush when a deal url is returned
                    if ((baseResponse.system.messages != null) && (baseResponse.system.messages.dealurl != null) && !baseResponse.system.messages.dealurl.isEmpty()) {
                        mApp.setStringPrefRes(R.string.iframe_deal_url, baseResponse.system.messages.dealurl);
                        mApp.setStringPrefRes(R.string.iframe_data_inv, baseResponse.system.messages.dataInv);
                        mApp.setStringPrefRes(R.string.iframe_kishkush, baseResponse.system.messages.kishkush);
                        mApp.setStringPrefRes(R.string.pref_iframe_text, baseResponse.system.messages.iframe_text);
                        // A deal without promotion sets the global flag to true; nothing here sets
                        // it back.
                        if (!baseResponse.system.messages.is_promotion) {
                            AppUtils.isDealWithoutPromotion = true;
                        }
                    }
                    // A request whose params contain the "all" key suppresses the update broadcast
                    // below.
                    boolean all = false;
                    if (queryParams.containsKey("all")) {
                        all = true;
                    }
                    final BaseResponse.System.UpdateActionType updateAction = baseResponse.system.getUpdateAction();

                    // The update action travels by a local broadcast, so only receivers registered
                    // in this process get it.
                    if ((updateAction != null) && (!all)) {
                        Timber.d("updateAction, msg  = %s", baseResponse.system.message_action);
                        Timber.d("updateAction, enum = %s", updateAction);
                        final Intent intent = new Intent();
                        intent.setAction("InvestingApplication.BROADCAST_NOTIFY_VERSION_CHANGE");
                        intent.putExtra("InvestingApplication.INTENT_BROADCAST_NOTIFY_VERSION_CHANGE_TYPE", updateAction);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }

                    // got verification action from the system
                    if (checkTimePreference() && (baseResponse.system.registrationAction != null) && (baseResponse.system.registrationAction.nextAction != null)) {

                        // Phone verification replies are excluded. For other replies the check
                        // time is restarted, so at most one verification broadcast goes out per
                        // window of checkTimePreference.
                        if (responseClass != PhoneVerificationResponse.class) {
                            mApp.setRegistrationCheckTime();

                            final Intent intent = new Intent("com.quaterex.investing.ACTION_VERIFICATION_REQUEST");
                            intent.putExtra("nextAction", baseResponse.system.registrationAction.nextAction);

                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }

                    }
                }
                // update IP related data
                if (baseResponse.ip != null) {
                    mApp.setExternalIp(baseResponse.ip);
                }

                // update zmq / ws urls
                if (baseResponse.zmq != null) {
                    mApp.setSocketUrls(baseResponse.zmq);
                }
                if (baseResponse.zmq_col != null) {
                    mApp.setStringPrefRes(R.string.pref_turn_on_off_blink, baseResponse.zmq_col);
                }

                // Stores the country code with the time in seconds, e.g. 1700000000123 ms gives
                // "1700000000"; clients built afterwards send both as headers.
                if (baseResponse.ccode != null) {
                    String ccodeTS = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                    mApp.setStringPrefRes(R.string.pref_geo_loaction, baseResponse.ccode);
                    mApp.setStringPrefRes(R.string.pref_geo_loaction_recived_time_stamp, ccodeTS);
                }

                Timber.tag("NetworkClient").d("done = " + url);
                return baseResponse;
            }
            Timber.d("done = %s", url);
            return null;
        } catch (JsonSyntaxException e) {

            // Parse failures from the tp endpoint and from jp.php go only to the stack trace; all
            // others attach context to the crash report.
            if (!url.toString().contains(mContext.getString(R.string.api_tp)) && !url.toString().contains("jp.php")) {

                if (queryParams != null) {

                    // Each parameter becomes its own crash key such as "queryParams lang_ID", with
                    // the value turned into text.
                    for (String key : queryParams.keySet()) {
                        Crashlytics.setString("queryParams " + key, "" + queryParams.get(key));
                    }
                }

                if (postParams != null) {

                    for (String key : postParams.keySet()) {
                        Crashlytics.setString("postParams " + key, "" + postParams.get(key));
                    }
                }

                try {
                    String jsonExcerpt = null;

                    // The excerpt is made only when the error message names a column; otherwise
                    // jsonReceived is set to null below.
                    if ((jsonReceived != null) && e.getMessage().contains("column")) {

                        // excerpt of the received json around the failing column
                        List<String> message = Arrays.asList(e.getMessage().split(" "));
                        // Reads the token after the word "column" as the position. Text that is
                        // not a plain number, or a start past the end of the body, throws into the
                        // inner catch, and the earlier keys stay set.
                        int column = Integer.parseInt(message.get(message.indexOf("column") + 1));

                        // Ten characters on each side: column 25 gives 15 to 35, column 4 starts
                        // at 0, and the end is cut to the body length when it falls past it.
                        int start = column > 10 ? column - 10 : 0;
                        int end = column + 10;

                        if (end < jsonReceived.length()) {
                            jsonExcerpt = jsonReceived.substring(start, end);
                        } else {
                            jsonExcerpt = jsonReceived.substring(start, jsonReceived.length());
                        }
                    }

                    Crashlytics.setString("jsonReceived", jsonExcerpt);

                } catch (Exception eInner) {

                    eInner.printStackTrace();
                }

                Crashlytics.setString("uri", url.toString());
                Crashlytics.setString("responseType", responseClass.getSimpleName());
                Crashlytics.logException(e);
            }

            e.printStackTrace();

            return null;

        } catch (Exception e) {

            // A failed login-stage request leaves a pref so the stage is requested again on a
            // later call.
            if (responseClass == LoginStageResponse.class) {
                mApp.setBoolPref(R.string.pref_should_request_login_stage_on_next_request, true);
            }

            // Any other failure, network or parsing, is handed to NetworkTools.checkException and
            // the call returns null.
            NetworkTools.checkException(e, TAG);

            Timber.d("FAILED = " + url + e.toString());
            return null;
        }
    }

    /**
     * Initialize request parameters.
     *
     * @param languageID the language ID
     * @return general parameters with given language ID
     */
    private Bundle initRequestParams(int languageID) {
        // Every request starts with the skin id and the UTC offset; lang_ID depends on the
        // argument and the app language.
        Bundle queryParams = new Bundle();

        addSkinId(queryParams);

        // 0 and -1 mean use the app language. Any other value is sent as given, e.g. 3 gives
        // lang_ID 3.
        if ((languageID == 0) || (languageID == -1)) {

            // An app language of -999 adds no lang_ID at all, so a GET built from this Bundle
            // fails in checkParamsValidation.
            if (mApp.getLanguageId() != -999) {
                // defines are fetched with the English language
                if (mApp.getLanguageId() == Lang.DEFINES.getLangID()) {
                    queryParams.putInt("lang_ID", Lang.ENGLISH.getLangID());
                    queryParams.putInt("defines_only", 1);
                } else {
                    queryParams.putInt("lang_ID", mApp.getLanguageId());
                }
            }

        } else {

            // An explicit id is sent without the defines check, so even the defines id goes out as
            // is here.
            queryParams.putInt("lang_ID", languageID);
        }

        // time_utc_offset is always added, so for these Bundles only lang_ID can be missing at
        // validation.
        queryParams.putInt("time_utc_offset", mApp.getTimezoneOffset());

        return queryParams;
    }

    /**
     * Same as initRequestParams(-1), which means the app language.
     */
    private Bundle initRequestParams() {
        return initRequestParams(-1);
    }

    /**
     * A null or empty list leaves the params as they are; otherwise the ids replace any pairs_IDs
     * already set, e.g. ["3","9"] gives pairs_IDs=3,9.
     */
    private void attachUserRecentParams(ArrayList<CharSequence> userRecentIDs, Bundle params) {

        if ((userRecentIDs != null) && (!userRecentIDs.isEmpty())) {
            final String userRecentIDsStr = AppUtils.join(userRecentIDs, ",");
            params.putString("pairs_IDs", userRecentIDsStr);
        }
    }

    /**
     * True when more than three whole minutes have passed since the last registration check.
     */
    private boolean checkTimePreference() {
        long currentTime = System.currentTimeMillis();

        long timeDiff = currentTime - mApp.getLastRegistrationCheckTimestamp();
        timeDiff = timeDiff / 1000;//diff in sec
        timeDiff = timeDiff / 60;//diff in min

        // Integer division truncates at each step: 239 seconds is 3 minutes and returns false,
        // while 240 seconds is 4 and returns true.
        return timeDiff > 3;
    }

    /**
     * Check params validation.
     *
     * @param queryParams the query parameters of connection
     * @throws RuntimeException if some param is missing
     */
    private void checkParamsValidation(Bundle queryParams) {
        // Collects the names of the missing keys in order, separated by commas.
        final StringBuilder warnLogBuilder = new StringBuilder();

        if (!queryParams.containsKey("lang_ID")) {
            warnLogBuilder.append("lang_ID");
        }

        if (!queryParams.containsKey("time_utc_offset")) {

            if (!TextUtils.isEmpty(warnLogBuilder.toString())) {
                warnLogBuilder.append(", ");
            }

            warnLogBuilder.append("time_utc_offset");
        }

        // Example: both keys missing gives "Missing params: lang_ID, time_utc_offset".
        if (!TextUtils.isEmpty(warnLogBuilder.toString())) {
            throw new RuntimeException("Missing params: " + warnLogBuilder.toString());
        }
    }

    /**
     * Fallback host used when the api_domain pref is not set; getInterstitialAds uses its own
     * fallback instead.
     */
    private String getDefaultURL() {
        return "api.example";
    }
}

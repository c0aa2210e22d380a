/*
 * A process-wide singleton that creates and caches Google Analytics trackers, or starts
 * TalkingData instead when AppUtils.isChineseVersion() is true. getTracker builds each tracker on
 * its first request. It seeds the tracker with custom dimensions read from application state,
 * chains an exception reporter, and stores the result in mTrackers. Tracking later sends its hits
 * to the trackers in that map. The update methods rewrite selected dimensions on every tracker
 * created so far. The static dryRunEnable flag is written by each Tracking constructor and read
 * when hits are sent.
 */
package com.quaterex.investing.utilities.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("unused")
public class AnalyticsController {

    /**
     * Shared by all callers: the most recent Tracking constructor decides whether hits go out in
     * dry-run mode.
     */
    public static boolean dryRunEnable;

    public static final String ANALYTICS = "analytics";

    public static String source = "";
    public static String medium = "";
    public static String campaign = "";

    private static final String GENERIC_REFERRER = "referrer_999";
    private static final String REFERRAL = "referral";
    private static final String DEEP_LINK = "Deep Link";
    private static final String CAMPAIGN = "Campaign";
    private static final String UTM_SOURCE = "utm_source";
    private static final String UTM_MEDIUM = "&utm_medium";

    private static final String ALL_SITES_TRACKER_ID = "YOUR_ALL_SITES_TRACKER_ID";
    private static String DARK = "Dark";
    private static final String LIGHT = "Light";
    private final String TAG = "AnalyticsController";
    private static AnalyticsController instance;
    public InvestingApplication mApp;
    private HashMap<TrackerName, Tracker> mTrackers;
    /**
     * Gate read by Tracking.sendEvent and sendScreen; when it is false, both return before sending
     * anything.
     */
    private boolean shouldSendAnalyticsEvents = true;

    private AnalyticsController(Context context) {
        mTrackers = new HashMap<>();
        // With a null context mApp stays null, no SDK is initialised and the tracker map stays
        // empty.
        if (context == null) {
            return;
        }
        mApp = (InvestingApplication) context;

        //TalkingData
        if (AppUtils.isChineseVersion()) {
            TCAgent.LOG_ON = false;
            TCAgent.init(context);
        } else {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.enableAdvertisingIdCollection(true);
            // Google Analytics takes this period in seconds, so queued hits are dispatched every
            // 300 seconds.
            analytics.setLocalDispatchPeriod(300);
            initTrackers();
        }
    }

    /**
     * Only the first call builds the instance, always from the application context; later calls
     * ignore the context they are given.
     */
    public static AnalyticsController getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsController(context.getApplicationContext());
        }
        return instance;
    }

    private void initTrackers() {
        getTracker(TrackerName.DEFAULT_TRACKER);
        getTracker(TrackerName.DEFAULT_TRACKER_ALL_SITES);
        // The platform tracker is created only when the "analytics" preference holds a non-empty
        // tracker id.
        if (!TextUtils.isEmpty(mApp.getPrefString(ANALYTICS, ""))) {
            getTracker(TrackerName.PLATFORM_SPECIFIC_TRACKER);
        }
    }

    /**
     * Values set here stay on the tracker and go out with its later hits; per-hit values are added
     * by Tracking instead.
     */
    private void initializeDimensionsAndMetrics(Tracker tracker) {
        if (mApp == null) {
            return;
        }

        if (mApp.getAppsFlyerDetails() != null) {
            tracker.set(setKey(29), setValue(mApp.getAppsFlyerDetails().media_source));
            tracker.set(setKey(31), setValue(mApp.getAppsFlyerDetails().af_siteid));
            tracker.set(setKey(25), setValue(mApp.getAppsFlyerDetails().campaign_id));
            tracker.set(setKey(30), setValue(mApp.getAppsFlyerDetails().campaign));
            tracker.set(setKey(33), setValue(mApp.getAppsFlyerDetails().agency));
            tracker.set(setKey(64), setValue(mApp.getAppsFlyerDetails().af_prt));
        }

        tracker.set(setKey(38), setValue(String.valueOf(mApp.getAndroidId())));
        tracker.set(setKey(72), setValue(String.valueOf(1276)));
        // Copies the tracker's own client id into a dimension, so this must run after the tracker
        // is created.
        tracker.set(setKey(17), setValue(tracker.get("&cid")));

        String platformType;
        if (AppUtils.isCryptoApp()) {
            platformType = "Apps - Crypto";
        } else {
            platformType = "Apps";
        }

        tracker.set(setKey(73), setValue(platformType));

        String alwaysOnStatus = "";
        // Same mapping as updateTrackerWithAlwaysOnStatus; both must stay identical so new and
        // existing trackers agree.
        if (mApp.getBooleanPref(R.string.pref_is_always_on, false)) {
            alwaysOnStatus = "Enabled";
        } else {
            alwaysOnStatus = "Disabled";
        }
        tracker.set(setKey(76), setValue(alwaysOnStatus));

        String userID = null;
        if (mApp.isLoggedIn() && mApp.getUserDetails() != null) {
            userID = mApp.getUserDetails().userId;
        }
        // A logged-out user, or one with no details, yields a null id, which is written to both
        // dimensions and to the user-id field.
        tracker.set(setKey(1), setValue(userID));
        tracker.set(setKey(2), setValue(userID));
        tracker.set("&uid", setValue(userID));


        tracker.set(setKey(34), setValue(mApp.isDarkTheme() ? DARK : LIGHT));
        tracker.set(setKey(36), setValue(String.valueOf(mApp.getLanguageId())));

        // If the package lookup or formatting fails, only the install-date dimension is missing;
        // the others are already set.
        try {
            long firstInstallTime = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0).firstInstallTime;
            String date = AppUtils.formatDate(firstInstallTime, "yyyy-MM-dd");
            tracker.set(setKey(112), setValue(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addDynamicDimensionsAndMetrics(Tracker tracker) {
    }

    private void sendExceptionToGoogleAnalytics(Tracker tracker) {
        // Each call wraps the current default handler, so each tracker created adds one more
        // reporter to the chain of uncaught-exception handlers.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), mApp));
    }

    /**
     * Builds a custom-dimension field name; for example, 29 becomes "&cd29". Locale.US keeps the
     * digits ASCII.
     */
    private String setKey(int index) {
        return String.format(Locale.US, "&cd%d", index);
    }

    /**
     * Normalises blank input to null; for example, both null and "   " return null, while " a " is
     * returned unchanged.
     */
    private String setValue(String value) {
        if (value == null) {
            return null;
        } else if (value.trim().isEmpty()) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * Creates the all-sites tracker, with its side effects, if no earlier call has built it.
     */
    public String getDefaultTrackerClientId() {
        Tracker tracker = getTracker(TrackerName.DEFAULT_TRACKER_ALL_SITES);
        return tracker.get("&cid");
    }

    /**
     * Synchronized on the singleton, so two threads cannot both build the same tracker. Each
     * tracker name is built once and then reused from mTrackers.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mApp);

            Tracker t = null;

            switch (trackerId) {
                case DEFAULT_TRACKER:
                    t = analytics.newTracker("YOUR_DEFAULT_TRACKER_ID");
                    break;

                case DEFAULT_TRACKER_ALL_SITES:
                    t = analytics.newTracker(ALL_SITES_TRACKER_ID);
                    break;

                case PLATFORM_SPECIFIC_TRACKER:
                    t = analytics.newTracker(mApp.getPrefString(ANALYTICS, ""));
                    break;
            }

            // Stores the all-sites client id in preferences as soon as that tracker exists.
            if (trackerId.equals(TrackerName.DEFAULT_TRACKER_ALL_SITES)) {
                mApp.setStringPrefRes(R.string.default_traker_all_sites_cid, String.valueOf(t.get("&cid")));
            }

            // Dimensions are set before the tracker enters the map, so no hit is sent from it
            // without them.
            initializeDimensionsAndMetrics(t);

            sendExceptionToGoogleAnalytics(t);

            mTrackers.put(trackerId, t);
        }
        Tracker tracker = mTrackers.get(trackerId);
        addDynamicDimensionsAndMetrics(tracker);
        return tracker;
    }

    /**
     * Returns the live map rather than a copy; Tracking iterates it to send each hit.
     */
    public HashMap<TrackerName, Tracker> getTrackers() {
        return mTrackers;
    }


    /**
     * If the URI has a utm_source parameter, the whole URI is used as the campaign URL. Otherwise
     * its authority becomes the source; for example, a URI with authority "news" gives
     * "utm_source=news&utm_medium=referral". A URI with neither yields an empty string, and the
     * screen hit then goes out without campaign parameters.
     */
    public void sendReferral(Uri data) {
        if (data != null) {
            String campaignData = "";
            if (data.getQueryParameter(UTM_SOURCE) != null) {
                campaignData = data.toString();
            } else if (data.getAuthority() != null) {
                campaignData = UTM_SOURCE + "=" + data.getAuthority() + UTM_MEDIUM + "=" + REFERRAL;
            }
            new Tracking(mApp).setCampaignData(campaignData).sendScreen();
        }
    }

    public boolean isShouldSendAnalyticsEvents() {
        return shouldSendAnalyticsEvents;
    }

    public void setShouldSendAnalyticsEvents(boolean shouldSendAnalyticsEvents) {
        this.shouldSendAnalyticsEvents = shouldSendAnalyticsEvents;
    }

    /**
     * Only trackers already in the map are updated; trackers created later pick up the value from
     * initializeDimensionsAndMetrics.
     */
    public void updateTrackerWithAlwaysOnStatus() {

        String alwaysOnStatus = "";
        if (mApp.getBooleanPref(R.string.pref_is_always_on, false)) {
            alwaysOnStatus = "Enabled";
        } else {
            alwaysOnStatus = "Disabled";
        }

        HashMap<TrackerName, Tracker> mTrackers = getTrackers();

        for (Tracker tracker : mTrackers.values()) {
            tracker.set(setKey(76), setValue(alwaysOnStatus));
        }

    }


    /**
     * Mirrors the user-id logic of initializeDimensionsAndMetrics for trackers that already exist,
     * for example after a login or logout.
     */
    public void updateTrackerWithUserId() {
        String userID = null;
        if (mApp.isLoggedIn() && mApp.getUserDetails() != null) {
            userID = mApp.getUserDetails().userId;
        }

        HashMap<TrackerName, Tracker> mTrackers = getTrackers();

        for (Tracker tracker : mTrackers.values()) {
            tracker.set(setKey(1), setValue(userID));
            tracker.set(setKey(2), setValue(userID));
            tracker.set("&uid", setValue(userID));
        }
    }
}

/*
 * A fluent builder for a single analytics hit. The setters store event fields, a screen name,
 * campaign data, custom dimensions and metrics, and optional Firebase and AppsFlyer event names.
 * sendEvent refuses to run when a screen name or campaign data is set, and sendScreen refuses when
 * any event field is set, so one instance sends one kind of hit. Both methods stop for a null
 * context or when AnalyticsController's gate is off, and route to TalkingData in the Chinese
 * version. Otherwise they log in dry-run mode, fire the Firebase event and send a Google Analytics
 * hit through AnalyticsController's trackers.
 */
package com.quaterex.investing.utilities.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AppsFlyerLib;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investingCN.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tendcloud.tenddata.TCAgent;

import app.log.AppLogger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds and sends analytics screen views and events.
 */
public class Tracking {

    /**
     * Logger tag used for the dry-run banner in hitGoogleAnalyticsTracker.
     */
    private String GOOGLE_ANALYTICS_V4 = "GAv4";
    private Context context;

    private String category, label, screenName, appsFlyerEventName, action, campaignData;
    /**
     * Zero means unset: an event sends its value only when it is positive, and sendScreen refuses
     * to run when it is positive.
     */
    private long value;
    // the integer will point towards the index of the custom dimension
    private HashMap<Integer, String> customDimensions;
    /**
     * Keyed by metric index like customDimensions; entries with null values are skipped when hits
     * are built.
     */
    private HashMap<Integer, Float> customMetrics;
    private Bundle firebaseEventArguments;
    private String firebaseEventName;

    public Tracking(Context context) {

        this.context = context;
        if (context != null) {
            // Dry run is the inverse of the preference, which defaults to true, so real sending is
            // the default. The flag is static, so this overwrites it for every Tracking instance.
            AnalyticsController.dryRunEnable = !((InvestingApplication) context.getApplicationContext()).getBooleanPref(R.string.pref_send_analytics_in_debug, true);
        }
    }

    /**
     * Empty dimension values and null metrics are dropped, and category, action and label are set
     * only when non-empty.
     */
    private void buildAndHitEventAnalytics() {

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        // custom dimensions

        for (Map.Entry<Integer, String> entry : (getCustomDimensions()).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                eventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
            }
        }

        // custom metrics
        for (Map.Entry<Integer, Float> entry : (getCustomMetrics()).entrySet()) {
            if (entry.getValue() != null) {
                eventBuilder.setCustomMetric(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(category)) {
            eventBuilder.setCategory(category);
        }
        if (!TextUtils.isEmpty(action)) {
            eventBuilder.setAction(action);
        }
        if (!TextUtils.isEmpty(label)) {
            eventBuilder.setLabel(label);
        }
        if (value > 0) {
            eventBuilder.setValue(value);
        }

        hitGoogleAnalyticsTracker(eventBuilder);
    }

    /**
     * Campaign parameters are parsed from campaignData only when it is non-empty, for example the
     * URL built by AnalyticsController.sendReferral.
     */
    private void buildAndHitScreenAnalytics() {
        HitBuilders.HitBuilder<?> screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        // campaignData
        if (!TextUtils.isEmpty(campaignData)) {
            ((HitBuilders.ScreenViewBuilder) screenViewBuilder).setCampaignParamsFromUrl(campaignData);
        }

        // custom dimensions

        for (Map.Entry<Integer, String> entry : (getCustomDimensions()).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                screenViewBuilder.setCustomDimension(entry.getKey(), entry.getValue());
            }
        }

        // custom metrics
        for (Map.Entry<Integer, Float> entry : (getCustomMetrics()).entrySet()) {
            if (entry.getValue() != null) {
                screenViewBuilder.setCustomMetric(entry.getKey(), entry.getValue());
            }
        }

        hitGoogleAnalyticsTracker(screenViewBuilder);
    }

    /**
     * In live mode the hit goes to every tracker created so far. In dry-run mode the SDK is put in
     * dry-run and the hit goes only to the all-sites tracker, which is created if needed. A blank
     * screenName leaves whatever screen name the tracker already holds.
     */
    private void hitGoogleAnalyticsTracker(HitBuilders.HitBuilder<?> builder) {
        AnalyticsController analyticsController = AnalyticsController.getInstance(context);
        GoogleAnalytics.getInstance(context).setDryRun(AnalyticsController.dryRunEnable);
        if (!AnalyticsController.dryRunEnable) {
            for (Tracker tracker : analyticsController.getTrackers().values()) {
                if (!TextUtils.isEmpty(screenName)) {
                    tracker.setScreenName(screenName);
                }
                tracker.send(builder.build());
            }
        } else {
            String analyticsType = (builder instanceof HitBuilders.EventBuilder ? "EVENT" : "SCREEN");
            AppLogger.tag(GOOGLE_ANALYTICS_V4).debug("-----------------------> " + analyticsType + " <------------------------");
            Tracker tracker = analyticsController.getTracker(TrackerName.DEFAULT_TRACKER_ALL_SITES);
            if (!TextUtils.isEmpty(screenName)) {
                tracker.setScreenName(screenName);
            }
            tracker.send(builder.build());
        }
    }

    private void saveAnalyticsEventLog() {
        if (AnalyticsController.dryRunEnable) {
            // Index 4 counts frames from the stack-trace call itself, so the reported origin
            // depends on the exact call depth through sendEvent; adding or removing a wrapper
            // method changes which class and line are logged.
            String className = Thread.currentThread().getStackTrace()[4].getClassName();
            int lastDotIndex = className.lastIndexOf(".");
            String secondPart = ", Origin Class: " + className.substring(lastDotIndex + 1) + ", Line: " + Thread.currentThread().getStackTrace()[4].getLineNumber();

            StringBuilder debugLog = new StringBuilder();

            if (!TextUtils.isEmpty(category)) {
                // Only events with a category are logged here, and Locale.UK fixes the number
                // formatting of the value.
                String debugLogTrackingEvent = String.format(Locale.UK, "[Event] %1$s, %2$s, %3$s, %4$d ,CDs:%5$s, CMs:%6$s",
                        category,
                        action,
                        label,
                        value,
                        getCustomDimensions().toString(),
                        getCustomMetrics().toString());
                debugLog.append(debugLogTrackingEvent);
                AppLogger.tag("analytics").debug("%s%s", debugLogTrackingEvent, secondPart);
            }

            if (firebaseEventName != null) {
                String firebaseEventArgumentsString = firebaseEventArguments != null ? firebaseEventArguments.toString() : "No Arguments Sent";
                String debugLogTrackingFirebaseEvent = String.format(Locale.UK, "\n[Firebase Event] Event Name: %s, Event Arguments: %s",
                        firebaseEventName, firebaseEventArgumentsString);
                debugLog.append(debugLogTrackingFirebaseEvent);
                AppLogger.tag("analytics").debug("%s%s", debugLogTrackingFirebaseEvent, secondPart);
            }

            if (!TextUtils.isEmpty(appsFlyerEventName)) {
                String debugLogTrackingAppsFlyerEvent = String.format(Locale.UK, "\n[AppsFlyer Event] Event Name: %s", appsFlyerEventName);
                debugLog.append(debugLogTrackingAppsFlyerEvent);
                AppLogger.tag("analytics").debug("%s%s", debugLogTrackingAppsFlyerEvent, secondPart);
            }

            // The file write and the broadcast happen only when at least one of the three sections
            // produced text.
            if (debugLog.length() > 0) {
                AnalyticsTools.writeToFile(debugLog.toString(), context);
                Intent debugLogIntent = new Intent();
                debugLogIntent.setAction("get_analytics_log");
                debugLogIntent.putExtra("log", debugLog.toString());
                LocalBroadcastManager.getInstance(context).sendBroadcast(debugLogIntent);
            }
        }
    }

    /**
     * The screen line is written to the file before the origin and the Firebase text are appended,
     * so only the broadcast and the logger carry those parts.
     */
    private void saveAnalyticsScreenLog() {
        if (AnalyticsController.dryRunEnable && !TextUtils.isEmpty(screenName)) {
            StringBuilder debugLog = new StringBuilder();
            String debugLogTrackingScreen = String.format(Locale.UK, "[Screen] %1$s\nCDs:%2$s, CMs:%3$s",
                    screenName,
                    getCustomDimensions().toString(),
                    getCustomMetrics().toString());
            debugLog.append(debugLogTrackingScreen);
            AnalyticsTools.writeToFile(debugLog.toString(), context);

            String className = Thread.currentThread().getStackTrace()[4].getClassName();
            int lastDotIndex = className.lastIndexOf(".");
            String secondPart = ", Origin Class: " + className.substring(lastDotIndex + 1) + ", Line: " + Thread.currentThread().getStackTrace()[4].getLineNumber();
            debugLog.append(secondPart);
            AppLogger.tag("analytics").debug(debugLog.toString());

            if (firebaseEventName != null) {
                String firebaseEventArgumentsString = firebaseEventArguments != null ? firebaseEventArguments.toString() : "No Arguments Sent";
                String debugLogTrackingEvent = String.format(Locale.UK, "\n[Firebase Event] Event Name: %s, Event Arguments: %s",
                        firebaseEventName, firebaseEventArgumentsString);
                debugLog.append(debugLogTrackingEvent);
                AppLogger.tag("analytics").debug("%s%s", debugLogTrackingEvent, secondPart);
            }

            Intent debugLogIntent = new Intent();
            debugLogIntent.setAction("get_analytics_log");
            debugLogIntent.putExtra("log", debugLog.toString());
            LocalBroadcastManager.getInstance(context).sendBroadcast(debugLogIntent);
        }
    }

    public Tracking addFirebaseEvent(String eventName, Bundle arguments) {
        this.firebaseEventName = eventName;
        this.firebaseEventArguments = arguments;
        return this;
    }

    /**
     * Created lazily so the setters and send paths can add entries without null checks.
     */
    public HashMap<Integer, String> getCustomDimensions() {
        if (customDimensions == null) customDimensions = new HashMap<>();
        return customDimensions;
    }

    public HashMap<Integer, Float> getCustomMetrics() {
        if (customMetrics == null) customMetrics = new HashMap<>();
        return customMetrics;
    }

    /**
     * Order matters: the dry-run log, then Firebase, then AppsFlyer, then Google Analytics. The
     * TalkingData branch returns before any of these, so Firebase and AppsFlyer events are not
     * sent in that build.
     */
    public void sendEvent() {
        if (context == null) {
            return;
        }
        if (screenName != null || campaignData != null) {
            return;
        }
        AnalyticsController analyticsController = AnalyticsController.getInstance(context);
        if (!analyticsController.isShouldSendAnalyticsEvents()) {
            return;
        }

        if (AppUtils.isChineseVersion()) {
            Map<String, Object> eventAttrs = new HashMap<>();
            eventAttrs.put("label", label);
            // value is boxed as a Long; TalkingData receives category and action even when they
            // are null.
            eventAttrs.put("value", value);
            TCAgent.onEvent(context, category, action, eventAttrs);
            return;
        }

        saveAnalyticsEventLog();

        if (firebaseEventName != null) {
            FirebaseAnalytics.getInstance(context).logEvent(firebaseEventName, firebaseEventArguments);
        }

        if (!TextUtils.isEmpty(appsFlyerEventName)) {
            AppsFlyerLib.getInstance().trackEvent(context, appsFlyerEventName, null);
        }

        buildAndHitEventAnalytics();
    }

    /**
     * Requires a screen name or campaign data and no event fields. Before sending, it adds several
     * dimensions computed at send time, overwriting any values the caller set for the same
     * indexes.
     */
    public void sendScreen() {
        if (context == null) {
            return;
        }
        if (category != null || action != null || label != null || value > 0) {
            return;
        }
        if (campaignData == null && screenName == null) {
            return;
        }
        AnalyticsController analyticsController = AnalyticsController.getInstance(context);
        if (!analyticsController.isShouldSendAnalyticsEvents()) {
            return;
        }

        if (AppUtils.isChineseVersion()) {
            TCAgent.onPageStart(context, screenName);
            TCAgent.onPageEnd(context, screenName);
            return;
        }

        boolean hasPingInfo = !TextUtils.isEmpty(AppUtils.getPingInfo());
        InvestingApplication app = (InvestingApplication) context.getApplicationContext();
        // Ping info is consumed once: it is reported, then cleared, so the next screen does not
        // repeat it.
        if (hasPingInfo) {
            getCustomDimensions().put(42, AppUtils.getPingInfo());
            getCustomMetrics().put(13, 1f);
            AppUtils.setPingInfo("");
        }

        // Timestamped at send time, not when the Tracking was built.
        getCustomDimensions().put(81, AppUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        getCustomDimensions().put(106, app.isPaidUser() ? "Yes" : "No");
        getCustomDimensions().put(50, app.getPrefString(R.string.google_advertising_id, ""));
        boolean areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

        getCustomDimensions().put(62, areNotificationsEnabled ? "All Pushes Enabled" : "All Pushes Disabled");
        boolean removeAdsEyeIconTest = RemoteConfigHelper.getRemoteBoolean(app, "androidShowRemoveAdsEyeIcon");
        // "true" only when the remote flag is on and the user is not paid; for example, flag on
        // with a paid user gives "false".
        String removeAdsTrigger = removeAdsEyeIconTest && !app.isPaidUser() ? "true" : "false";
        getCustomDimensions().put(61, removeAdsTrigger);

        // Unlike sendEvent, the Firebase event is logged before the dry-run log is written.
        if (firebaseEventName != null) {
            FirebaseAnalytics.getInstance(context).logEvent(firebaseEventName, firebaseEventArguments);
        }

        saveAnalyticsScreenLog();

        buildAndHitScreenAnalytics();
    }

    public Tracking setAction(String action) {
        this.action = action;
        return this;
    }

    public Tracking setAppsFlyerEventName(String eventName) {
        this.appsFlyerEventName = eventName;
        return this;
    }

    public Tracking setCampaignData(String campaignData) {
        this.campaignData = campaignData;
        return this;
    }

    public Tracking setCategory(String category) {
        this.category = category;
        return this;
    }

    /**
     * Setting an existing index replaces its value; a null or empty value is kept in the map but
     * skipped when the hit is built.
     */
    public Tracking setCustomDimension(Integer index, String value) {
        getCustomDimensions().put(index, value);
        return this;
    }

    /**
     * putAll merges into the existing map, so entries for the same index are overwritten and
     * others are kept.
     */
    public Tracking setCustomDimensions(HashMap<Integer, String> customDimensions) {
        getCustomDimensions().putAll(customDimensions);
        return this;
    }

    public Tracking setCustomMetric(Integer index, Float value) {
        getCustomMetrics().put(index, value);
        return this;
    }

    public Tracking setCustomMetrics(HashMap<Integer, Float> customMetrics) {
        getCustomMetrics().putAll(customMetrics);
        return this;
    }

    public Tracking setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * A non-null screen name makes sendEvent return without sending.
     */
    public Tracking setScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public Tracking setValue(long value) {
        this.value = value;
        return this;
    }

}

package com.quaterex.investing_base.controller.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.view.activities.SplashSplitter;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing_base.model.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.MetaDataLoadingType;
import com.quaterex.investing_base.model.NotificationSignalTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.RelatedArticle;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import app.log.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs each intent on the wakeful worker thread of its base class. Instance fields carry state
 * from one step of a push to the next: app is set in handleIntent, notificationType in
 * processArticle, notification in buildNotification, and the posting methods read them afterwards.
 */
public class GcmService extends WakefulIntentService implements MetaDataHelper.OnMetaDataLoaded {

    /**
     * Fallback for the stored breaking-alert counter when no preference exists yet. It is also the
     * id under which alert notifications of every type except custom events are posted, so each
     * alert increments it and then posts under the new value.
     */
    public static int breakingNotificationId = 333;
    /**
     * Fallback for the stored counter of custom-event alerts. With no stored value the first such
     * alert posts under 778, since the value is incremented before use.
     */
    public static int alertNotificationId = 777;
    /**
     * Id under which a non-alert notification from the background branch is posted. Each case sets
     * it to its type number and the value is reset to -1 right after the post, so a stale value is
     * not carried into the next push.
     */
    public static int lastNotificationType = -1;
    /**
     * Assigned in buildCustomView and used there to read the button labels; the class also acts as
     * the loader's success and failure callback.
     */
    protected MetaDataHelper metaDataHelper;
    /**
     * Set at the start of handleIntent after the blocked-channel check. processArticle,
     * buildNotification and showUpdateNotification read it without a null check, so handleIntent
     * must run before them.
     */
    private BaseInvestingApplication app;
    /**
     * Holds the most recently built notification. postNotification and onMetaLoadedSuccess post
     * whatever this field holds when they run, so buildNotification must run first.
     */
    private Notification notification;
    /**
     * Type number chosen in processArticle (for example 4 for news, 5 for analysis), read later by
     * buildCustomView when it fills the share intent's NOTIFICATION_TYPE extra.
     */
    private int notificationType;

    /**
     * Routes one push by type and app state, then builds and posts its notification. Each route
     * returns early when a filter or ad-free check rejects the push, and in that case nothing is
     * posted. extras is passed on only for the in-app dialog route, which forwards it unchanged.
     */
    private void processArticle(RelatedArticle article, Bundle extras) {
        boolean isBigText = true;
        AppLogger.tag("GcmService").debug(String.valueOf(article));
        PendingIntent resultPendingIntent = null;
        // Custom events open article.url directly in whatever handles ACTION_VIEW for it, instead
        // of going through SplashSplitter, and use the small text layout because isBigText is
        // passed as false.
        if (AppUtils.isKnownMmt(article.mmt) && EntitiesTypesEnum.getByServerCode(article.mmt) == EntitiesTypesEnum.CUSTOM_EVENTS) {
            Intent viewIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(article.url));
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(viewIntent);
            // FLAG_UPDATE_CURRENT keeps the pending intent usable after a tap, unlike the one-shot
            // intents built in the next branch.
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            buildNotification(article, resultPendingIntent, false);


            // Alerts read the stored counter, add one and save it back before posting, so each
            // custom-event alert gets a new id; for example a stored 780 gives id 781. Non-alerts
            // share the fixed id 222, so a new one replaces the previous one.
            if (Boolean.parseBoolean(article.ALERT)) {
                //alert
                alertNotificationId = app.getIntPref(R.string.notification_url_id_alert, alertNotificationId);
                // The increment comes before the save and the post, so the stored value always
                // equals the id of the last posted custom-event alert.
                alertNotificationId++;
                app.setIntPrefRes(R.string.notification_url_id_alert, alertNotificationId);
                postNotification(alertNotificationId);
            } else {
                //simple
                postNotification(222);
            }
        } else if (AppUtils.isKnownMmt(article.mmt) && AppUtils.isAppInBackground || EntitiesTypesEnum.getByServerCode(article.mmt) == EntitiesTypesEnum.INVITE_FRIENDS) {

            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // resultIntent is the Intent that starts the Activity when the user clicks the Notification
            Intent resultIntent = new Intent(this, SplashSplitter.class);
            // Boolean.parseBoolean yields true only for the text "true" in any letter case; null
            // or any other value gives false.
            resultIntent.putExtra("IS_ALERT", Boolean.parseBoolean(article.ALERT));

            // Each case fills the tap intent with the extras SplashSplitter needs, picks a
            // NOTIFICATION_TYPE value and makes a one-shot pending intent. The type number also
            // becomes the notification id when the push is not an alert.
            switch (EntitiesTypesEnum.getByServerCode(article.mmt)) {

                case BUY:

                    // Ad-free users get no BUY push at all: the return leaves processArticle
                    // before any notification is built or posted.
                    if (app.isAdsFree()) {
                        return;
                    }

                    resultIntent.putExtra("mmt", article.mmt);
                    resultIntent.putExtra("from_push", true);
                    resultIntent.putExtra("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Push_Notification.getValue());
                    resultIntent.putExtra("ROW_ID", article.article_ID);

                    // with this alert create the alert signal
                    if (Boolean.parseBoolean(article.ALERT)) {
                        // Same counter pattern as the custom-event alert, but on the
                        // breaking-alert preference, which every case below shares; the new value
                        // goes both into the extra and, further down, into the notification id.
                        breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                        breakingNotificationId++;
                        app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                    } else {
                        // A non-alert BUY push carries type 7 and is later posted under id 7, so
                        // it replaces any earlier non-alert BUY notification.
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 7);
                    }

                    // In order so the intent extras do not override each other,
                    // need to make each intent unique using setAction:
                    resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                    // The stack holds only the SplashSplitter intent, so pressing back after the
                    // tap leaves the app instead of returning to a parent screen.
                    stackBuilder.addNextIntent(resultIntent);
                    // FLAG_ONE_SHOT lets the pending intent fire only once, so a second tap on the
                    // same notification does nothing.
                    resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    notificationType = 7;
                    lastNotificationType = 7;
                    break;

                case INVITE_FRIENDS:

                    // Ad-free users also skip invite-friends pushes, with the same early return as
                    // BUY.
                    if (app.isAdsFree()) {
                        return;
                    }

                    resultIntent.putExtra("mmt", article.mmt);
                    resultIntent.putExtra("from_push", true);

                    // with this alert create the alert signal
                    if (Boolean.parseBoolean(article.ALERT)) {
                        breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                        breakingNotificationId++;
                        app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                    } else {
                        // A non-alert invite push uses type 8, which is also its notification id.
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 8);
                    }

                    // In order so the intent extras do not override each other,
                    // need to make each intent unique using setAction:
                    resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                    stackBuilder.addNextIntent(resultIntent);
                    resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    notificationType = 8;
                    lastNotificationType = 8;

                    break;

                case QUOTES:

                    resultIntent.putExtra("mmt", article.mmt);
                    resultIntent.putExtra("from_push", true);
                    resultIntent.putExtra("item_id", article.article_ID);
                    // screen_id stays 0 unless the push names the overview or the earnings screen;
                    // for example screen_ID equal to the earnings id adds ROW_ID and PAIR_ID and
                    // forwards that id, while any other value forwards 0.
                    int screenId = 0;
                    if (article.screen_ID == ScreenType.INSTRUMENTS_OVERVIEW.getScreenId()) {
                        screenId = ScreenType.INSTRUMENTS_OVERVIEW.getScreenId();
                    } else if (article.screen_ID == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {
                        // For the earnings screen row_id and article_ID go into separate extras,
                        // while article_ID has already been put as item_id above.
                        resultIntent.putExtra("ROW_ID", article.row_id);
                        resultIntent.putExtra("PAIR_ID", article.article_ID);
                        screenId = ScreenType.INSTRUMENTS_EARNINGS.getScreenId();
                    }
                    resultIntent.putExtra("screen_id", screenId);

                    // with this alert create the alert signal
                    if (Boolean.parseBoolean(article.ALERT)) {
                        breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                        breakingNotificationId++;
                        app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                    } else if (article.screen_ID == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 3);
                    } else {
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 1);
                    }

                    // In order so the intent extras do not override each other,
                    // need to make each intent unique using setAction:
                    resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                    // redirect in case of Options Web push notifications
                    if (article.uri != null && (article.uri.contains("option") || article.uri.contains("options")) && article.uri.contains("24")){
                        // A uri that contains "option" and "24" leads to the intent from
                        // buildOpenAppIntent instead of SplashSplitter, so the tap opens that link
                        // or a store page.
                        stackBuilder.addNextIntent(buildOpenAppIntent(article.uri));
                    } else {
                        stackBuilder.addNextIntent(resultIntent);
                    }
                    // The extras and action above are only used when resultIntent was added to the
                    // stack; in the redirect case they are dropped.
                    resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    notificationType = 1;
                    lastNotificationType = 1;
                    break;
                case EVENTS:
                    try {
                        // Any exception thrown here, including a null preference set, is reported
                        // and the push is dropped.
                        Set<Integer> importance = app.getEconomicImportancesFilter();
                        Set<Integer> countryId = app.getEconomicCountriesFilter();
                        // The push is shown only if both its importance and its country are in the
                        // user's filters, or if it is an alert. For example, importances {2, 3}
                        // and countries {5} accept importance 3 in country 5 but reject importance
                        // 1 unless ALERT is "true".
                        if ((importance.contains(article.importance) && countryId.contains(article.countryID)) || Boolean.parseBoolean(article.ALERT)) {
                            resultIntent.putExtra("mmt", article.mmt);
                            resultIntent.putExtra("ROW_ID", article.article_ID);
                            if (article.event_attr_id != null && !article.event_attr_id.isEmpty()) {
                                // event_attr_id must be a decimal long. A NumberFormatException
                                // here is caught below and the push is dropped.
                                resultIntent.putExtra("item_id", Long.parseLong(article.event_attr_id));
                                // item_id and screen_id are only added when an attribute id is
                                // present, so without one SplashSplitter gets neither extra.
                                resultIntent.putExtra("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());
                            }
                            resultIntent.putExtra("from_push", true);

                            // with this alert create the alert signal
                            if (Boolean.parseBoolean(article.ALERT)) {
                                breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                                breakingNotificationId++;
                                app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                                resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                            } else {
                                resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 2);
                            }

                            // In order so the intent extras do not override each other,
                            // need to make each intent unique using setAction:
                            resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                            stackBuilder.addNextIntent(resultIntent);
                            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                            notificationType = 2;
                            lastNotificationType = 2;
                            isBigText = true;
                            // This break leaves the switch from inside the try, so the code after
                            // the switch runs; reaching the return below means the filter rejected
                            // the push.
                            break;
                        }
                        // A push that fails the filter ends here with no notification and no
                        // error.
                        return;
                    } catch (Exception e) {
                        Crashlytics.setBool("appLive", app != null);
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        return;
                    }

                case EARNINGS:
                    // Earnings pushes use their own pair of filter sets; unlike the EVENTS case
                    // there is no alert bypass, so an alert outside the filters is dropped too.
                    Set<Integer> importance = app.getEarningsImportancesFilter();
                    Set<Integer> countryId = app.getEarningsCountriesFilter();
                    // If either filter set is missing the push is dropped rather than shown.
                    if (importance != null && countryId != null) {
                        if (importance.contains(article.importance)
                                && countryId.contains(article.countryID)) {
                            resultIntent.putExtra("mmt", article.mmt);
                            resultIntent.putExtra("from_push", true);

                            // with this alert create the alert signal
                            if (article.ALERT != null && Boolean.parseBoolean(article.ALERT)) {
                                breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                                breakingNotificationId++;
                                app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                                resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                            } else {
                                resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 3);
                            }

                            // In order so the intent extras do not override each other,
                            // need to make each intent unique using setAction:
                            resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                            stackBuilder.addNextIntent(resultIntent);
                            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                            notificationType = 3;
                            lastNotificationType = 3;
                            isBigText = true;

                        } else {
                            return;
                        }

                    } else {
                        return;
                    }
                    break;

                case PORTFOLIO:

                    resultIntent.putExtra("mmt", article.mmt);
                    resultIntent.putExtra("from_push", true);

                    // with this alert create the alert signal
                    if (Boolean.parseBoolean(article.ALERT)) {
                        breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                        breakingNotificationId++;
                        app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                    } else {
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 6);
                    }

                    // In order so the intent extras do not override each other,
                    // need to make each intent unique using setAction:
                    resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                    stackBuilder.addNextIntent(resultIntent);
                    resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    notificationType = 6;
                    lastNotificationType = 6;

                    break;

                case ANALYSIS:

                    resultIntent.putExtra("mmt", article.mmt);

                    // A screen_ID of 0 means the push named no screen, so the most popular
                    // analysis screen is opened instead.
                    resultIntent.putExtra("screen_id", (article.screen_ID == 0) ? ScreenType.ANALYSIS_MOST_POPULAR.getScreenId() : article.screen_ID);

                    resultIntent.putExtra("item_id", article.article_ID);
                    resultIntent.putExtra("from_push", true);

                    // with this alert create the alert signal
                    if (Boolean.parseBoolean(article.ALERT)) {
                        breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                        breakingNotificationId++;
                        app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                    } else {
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 5);
                    }

                    // In order so the intent extras do not override each other,
                    // need to make each intent unique using setAction:
                    resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                    // The language id is narrowed to int before it goes into the extra; both
                    // branches store an int, so the receiver always finds LANGUAGE_ID_KEY for
                    // analysis pushes.
                    if (article.lang_ID != 0) {
                        resultIntent.putExtra(IntentExtras.LANGUAGE_ID_KEY, (int) article.lang_ID);
                    } else {
                        resultIntent.putExtra(IntentExtras.LANGUAGE_ID_KEY, 0);
                    }

                    stackBuilder.addNextIntent(resultIntent);
                    resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    notificationType = 5;
                    lastNotificationType = 5;


                    break;

                case NEWS:

                    resultIntent.putExtra("mmt", article.mmt);
                    // News forwards screen_ID unchanged, 0 included, unlike ANALYSIS which
                    // replaces 0 with a default screen.
                    resultIntent.putExtra("screen_id", article.screen_ID);
                    resultIntent.putExtra("item_id", article.article_ID);
                    resultIntent.putExtra("from_push", true);

                    // with this alert create the alert signal
                    if (Boolean.parseBoolean(article.ALERT)) {
                        breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                        breakingNotificationId++;
                        app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                    } else {
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 4);
                    }

                    // In order so the intent extras do not override each other,
                    // need to make each intent unique using setAction:
                    resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                    if (article.lang_ID != 0) {
                        resultIntent.putExtra(IntentExtras.LANGUAGE_ID_KEY, (int) article.lang_ID);
                    } else {
                        resultIntent.putExtra(IntentExtras.LANGUAGE_ID_KEY, 0);
                    }

                    stackBuilder.addNextIntent(resultIntent);
                    resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    notificationType = 4;
                    lastNotificationType = 4;


                    break;

                case WEBINARS_DIRECTORY:

                    resultIntent.putExtra("mmt", article.mmt);
                    resultIntent.putExtra("item_id", article.article_ID);
                    resultIntent.putExtra("from_push", true);
                    // Webinar pushes add LANGUAGE_ID_KEY only for a non-zero language id, so the
                    // key is absent otherwise.
                    if (article.lang_ID != 0) {
                        resultIntent.putExtra(IntentExtras.LANGUAGE_ID_KEY, (int) article.lang_ID);
                    }
                    // with this alert create the alert signal
                    if (Boolean.parseBoolean(article.ALERT)) {
                        breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                        breakingNotificationId++;
                        app.setIntPrefRes(R.string.notification_breaking_id_alert, breakingNotificationId);
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, breakingNotificationId);
                    } else {
                        resultIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, 9);
                    }

                    // In order so the intent extras do not override each other,
                    // need to make each intent unique using setAction:
                    resultIntent.setAction(Long.toString(System.currentTimeMillis()));

                    stackBuilder.addNextIntent(resultIntent);
                    resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
                    notificationType = 9;
                    lastNotificationType = 9;

                    break;

                default:
                    // Types without a case get no tap intent, so resultPendingIntent stays null,
                    // and they use the small text layout.
                    isBigText = false;
                    break;
            }
            // buildNotification must run before postNotification, since postNotification only
            // posts the notification field that this call fills.
            buildNotification(article, resultPendingIntent, isBigText);

            if (Boolean.parseBoolean(article.ALERT)) {
                // Re-reading the preference returns the value the case has just stored, so the
                // notification id matches the NOTIFICATION_TYPE extra; a stored 340 becomes 341 in
                // the case, and 341 is posted here.
                breakingNotificationId = app.getIntPref(R.string.notification_breaking_id_alert, breakingNotificationId);
                postNotification(breakingNotificationId);
            } else {
                // Non-alerts post under their type number, so two news pushes both use id 4 and
                // the second replaces the first. A type with no case posts under whatever
                // lastNotificationType holds, which is -1 after any earlier non-alert post.
                postNotification(lastNotificationType);
                // The reset keeps one push's type from being used as the id of the next one.
                lastNotificationType = -1;
            }

        } else if (AppUtils.isKnownMmt(article.mmt) && !AppUtils.isAppInBackground) {
            // open a dialog in the app instead of a push message
            Intent local = new Intent("com.quaterex.investing.ACTION_SHOW_PUSH_DIALOG");
            // The running app gets the raw push extras and shows them in its own dialog; no system
            // notification is posted on this route.
            local.putExtra("PUSH_DATA", extras);
            LocalBroadcastManager.getInstance(this).sendBroadcast(local);

        } else if (article.mmt == 555) {
            // Reached only when the mmt is not known to AppUtils.isKnownMmt, because every known
            // mmt is taken by one of the branches above.
            showUpdateNotification(article);
        }
    }

    /**
     * Entry point for one accepted intent. Steps run in a fixed order: channel check, time stamp,
     * account messages, alert counter, preference filter, then the foreground flag.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            final Bundle extras = intent.getExtras();
            final RelatedArticle article = new RelatedArticle(extras);
            // The blocked check runs first, so a blocked push changes nothing, including purchase
            // and bonus-time messages and the alert counter.
            if (isChannelBlocked(article)) {
                return;
            }

            AppLogger.tag("GcmService").debug("Got intent!" + article.toString());
            // app must be assigned here, before processArticle and the methods it calls read the
            // field.
            app = (BaseInvestingApplication) getApplication();
            // Records the time of the last push as epoch milliseconds, even when the push is later
            // filtered out.
            app.putPrefLong(R.string.last_push_date, System.currentTimeMillis());

            if (AppUtils.isKnownMmt(article.mmt)) {
                EntitiesTypesEnum entityEnum = EntitiesTypesEnum.getByServerCode(article.mmt);
                // Only these two types are handled here; every other type has no case and goes on
                // to the notification logic below.
                switch (entityEnum) {
                    case PURCHASES_NOTIFICATION:
                        // Both the name and the date must be present, otherwise the message is
                        // ignored; the date text must be a decimal long. Either way the return
                        // keeps purchase messages from becoming notifications.
                        if (extras.getString("purchase_name") != null && extras.getString("purchase_date") != null) {
                            app.setPurchaseName(extras.getString("purchase_name"));
                            app.setPurchaseDate(Long.parseLong(extras.getString("purchase_date")));
                            app.refreshAdFreeState();
                        }
                        return;
                    case BONUS_TIME_NOTIFICATION:
                        if (extras.getString("adfree_expiration_timestamp") != null && extras.getString("invite_friends_active_counter") != null) {
                            // The timestamp arrives in seconds and is stored in milliseconds; for
                            // example 1700000000 becomes 1700000000000. The counter extra is only
                            // checked for presence and is not used.
                            app.setAdFreeExpiration(Long.parseLong(extras.getString("adfree_expiration_timestamp")) * 1000);
                            app.refreshAdFreeState();
                        }
                        return;
                }
            }

            if (Boolean.parseBoolean(article.ALERT)) {
                // Every accepted alert raises the feed counter, and the broadcast lets visible
                // screens redraw it, even if the alert's notification is filtered out later.
                app.increaseAlertFeedCounter();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.quaterex.investing.ACTION_UPDATE_ALERT_FEED_COUNTER_VIEW"));
            }

            // show non-alert pushes only when their notification setting is enabled; alerts are always shown
            if (TextUtils.isEmpty(article.ALERT)) {
                // Each category has its own preference, and all three default to true. This first
                // test covers every type except news, analysis and earnings-screen pushes, gated
                // by the economic-events preference.
                if (app.getBooleanPref(R.string.pref_notification_is_show_economic_events, true) && (article.mmt != EntitiesTypesEnum.NEWS.getServerCode() && article.mmt != EntitiesTypesEnum.ANALYSIS.getServerCode() && article.screen_ID != ScreenType.INSTRUMENTS_EARNINGS.getScreenId())) {
                    processArticle(article, extras);
                } else if (app.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true) && (article.mmt == EntitiesTypesEnum.NEWS.getServerCode() || article.mmt == EntitiesTypesEnum.ANALYSIS.getServerCode()) && article.screen_ID != ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {
                    processArticle(article, extras);
                } else if (app.getBooleanPref(R.string.pref_notification_is_show_earnings_reports, true) && article.screen_ID == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {
                    processArticle(article, extras);
                }
            } else if (Boolean.parseBoolean(article.ALERT)) {
                processArticle(article, extras);
            }

            if (Boolean.parseBoolean(article.ALERT) && !AppUtils.isAppInBackground) {
                // The flag is stored only for alerts that arrive while the app is in the
                // foreground.
                app.setBoolPref(R.string.force_push, true);
            }
        }
    }

    @Override
    protected void handleWakefulIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            String action = intent.getAction();
            if (action != null) {
                boolean isCanWork = true;
                // The accepted actions include the one buildNotification puts on its delete
                // intent, so dismissing a notification also comes back through handleIntent.
                switch (action) {
                    case "com.google.android.c2dm.intent.RECEIVE":
                        isCanWork = true;
                        break;
                    case "PUSH_SERVICE_REGISTER":
                        isCanWork = true;
                        break;
                    case "com.quaterex.investing.ACTION_MARK_ITEM_WATCHED":
                        isCanWork = true;
                        break;
                    case "PUSH_NOTIFICATION_RECEIVED":
                        isCanWork = true;
                        break;
                    default:
                        isCanWork = false;
                }
                if (isCanWork) {
                    handleIntent(intent);
                }
            }
        }
    }

    @Override
    public void onMetaLoadedSuccess() {
        // Posts whatever the notification field currently holds under id 111; it relies on a
        // notification having been built earlier.
        postNotification(111);
    }

    @Override
    public void onMetaLoadedFailure() {
    }

    /**
     * Detect if notification is allowed
     *
     * @return true - notification channel is blocked, false - notification channel is allowed
     */
    private boolean isChannelBlocked(RelatedArticle relatedArticle) {

        String channelId = null;
        // Pushes default to the general group; only alerts move to the alerts group.
        String groupId = "GENERAL_GROUP_ID";

        if (Boolean.parseBoolean(relatedArticle.ALERT)) {
            groupId = "ALERTS_GROUP_ID";

            // Only four alert types get a channel here; for any other alert type channelId stays
            // null.
            switch (EntitiesTypesEnum.getByServerCode(relatedArticle.mmt)) {
                case QUOTES:
                    channelId = "INSTRUMENT_ALERT_ID";
                    break;
                case EVENTS:
                    channelId = "ECONOMIC_ALERT_ID";
                    break;
                case ANALYSIS:
                    channelId = "AUTHOR_ALERT_ID";
                    break;
                case WEBINARS_DIRECTORY:
                    channelId = "WEBINARS_ALERT_ID";
                    break;
            }
        } else {
            // For non-alerts and for the four alert types, these ids match the channel
            // buildNotification picks for the same push, so the check looks at the channel the
            // notification would use.
            if (relatedArticle.mmt == EntitiesTypesEnum.NEWS.getServerCode() || relatedArticle.mmt == EntitiesTypesEnum.ANALYSIS.getServerCode()) {
                channelId = "GENERAL_NEWS_ID";
            } else if (relatedArticle.screen_ID == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {
                channelId = "EARNING_REPORTS_ID";
            } else {
                channelId = "GENERAL_ECONOMIC_ID";
            }
        }

        // from API 26 channel settings are used
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // block all if notifications are disabled
            if (!notificationManager.areNotificationsEnabled()){
                return true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // check group settings
                NotificationChannelGroup notificationChannelGroup = notificationManager.getNotificationChannelGroup(groupId);
                // A group that does not exist counts as blocked, just like one the user has turned
                // off.
                if (notificationChannelGroup == null || notificationChannelGroup.isBlocked()) {
                    return true;
                }
            }

            // check channel settings
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            // A channel that does not exist counts as blocked, so the push is dropped until the
            // channel is created.
            if (notificationChannel == null) {
                return true;
            } else {
                // A channel stays open at any importance except IMPORTANCE_NONE, which is the
                // value the system uses for a channel the user has switched off.
                return notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE;
            }
        } else {
            // Before channels exist only the app-wide switch counts, so group, channel and alert
            // type play no part.
            return !NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        }
    }

    /**
     * Posts the notification field under the given id; a later post with the same id replaces the
     * shown notification. Any exception is printed and swallowed, so the push ends quietly.
     */
    private void postNotification(int id) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms the image URL answers over HTTPS; a thrown IOException, for example a timeout or an
     * error status surfaced by getInputStream, is what makes buildNotification fall back to text.
     */
    private void pingHttpsUrl(URL url) throws IOException {
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        // At most 3.5 seconds to connect and 30 seconds waiting for data, so a slow image host can
        // hold this worker thread for about half a minute.
        urlConnection.setReadTimeout(30000 /* milliseconds */);
        urlConnection.setConnectTimeout(3500 /* milliseconds */);
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("User-Agent", "Android");
        urlConnection.setRequestProperty("accept", "application/json");
        // System.setProperty changes a process-wide setting, not just this connection.
        System.setProperty("https.keepAlive", "true");
        try {
            urlConnection.connect();
            // Only opening the stream matters: the body is never read, only the stream object's
            // string form is taken.
            urlConnection.getInputStream().toString();
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Returns a VIEW intent for uri when one specific package is installed, otherwise an intent
     * for that package's store page.
     */
    private Intent buildOpenAppIntent(String uri) {

        Intent intent = null;

        final PackageManager packageManager = getPackageManager();
        // Scans installed apps by package name; the loop stops at the first match.
        final List<ApplicationInfo> list = packageManager.getInstalledApplications(0);

        boolean found = false;
        for (final ApplicationInfo applicationInfo : list) {
            if (applicationInfo.packageName.equals("com.twenty_four_option_app")) {
                found = true;
                break;
            }
        }

        // check if App is installed
        if (found) {
            Uri webpage = Uri.parse(uri);
            // FLAG_ACTIVITY_CLEAR_TASK makes the target's task start afresh when the link opens.
            intent = new Intent(Intent.ACTION_VIEW, webpage);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            try {
                // The store link uses the market scheme first; the web address below is the
                // alternative.
                intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twenty_four_option_app"));
            } catch (ActivityNotFoundException anfe) {
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=com.twenty_four_option_app"));
                } catch (Exception e) {
                    intent = null;
                }
            }
        }

        return intent;
    }

    /**
     * Shows an update prompt that opens this app's store page. It posts under the fixed id 555 and
     * builds its own local notification, so the notification field is left untouched.
     */
    private void showUpdateNotification(RelatedArticle article) {
        int defaults = 0;
        // The request code is 0 and the intent has no extras, so the pending intent only carries
        // the store link.
        PendingIntent removeIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quaterex.investing")),
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sound and vibration follow the general preferences, and both are off when the preference
        // is missing.
        if (app.getBooleanPref(R.string.pref_notification_settings_is_sound, false))
            defaults = defaults | Notification.DEFAULT_SOUND;
        if (app.getBooleanPref(R.string.pref_notification_settings_is_vibrate, false))
            defaults = defaults | Notification.DEFAULT_VIBRATE;

        // getIconResId reads AppUtils.isAlertNotification, so the icon here depends on the last
        // value buildNotification stored.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), getIconResId(article.mmt));

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "GENERAL_NEWS_ID")
                        .setContentTitle(article.article_title)
                        .setContentText(article.display_text)
                        .setWhen(java.lang.System.currentTimeMillis())
                        .setContentIntent(removeIntent)
                        .setAutoCancel(true)
                        .setLargeIcon(icon)
                        .setDefaults(defaults)
                        .setSmallIcon(R.drawable.notification_icon);


        Notification notification = notificationBuilder.build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Looks up the platform's own right_icon view id; if the platform has none the result
            // is 0 and the hiding step is skipped.
            int rightIconId = getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
            if (rightIconId != 0) {
                // The same id is hidden in every RemoteViews the built notification carries, each
                // one null-checked, because not every platform version fills all three.
                if (notification.contentIntent != null && notification.contentView != null) {
                    notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                }

                if (notification.headsUpContentView != null) {
                    notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                }

                if (notification.bigContentView != null) {
                    notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                }
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 555 is fixed, so a later update prompt replaces the earlier one.
        mNotificationManager.notify(555, notification);
    }

    /**
     * Builds the notification for one push and stores it in the notification field for
     * postNotification. The channel and defaults come first, then an optional image check, then
     * one of two layouts, and last the delete intent.
     */
    private void buildNotification(RelatedArticle article, PendingIntent resultPendingIntent, boolean isBigText) {

        String channelId;

        int defaults = 0;
        // For alerts the channel and the sound and vibration defaults come from the per-type
        // signal settings; QUOTES keeps the channel set on the next line.
        if (Boolean.parseBoolean(article.ALERT)) {
            channelId = "INSTRUMENT_ALERT_ID";

            switch (EntitiesTypesEnum.getByServerCode(article.mmt)) {

                case QUOTES:
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND))
                        defaults = defaults | Notification.DEFAULT_SOUND;
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION))
                        defaults = defaults | Notification.DEFAULT_VIBRATE;
                    break;

                case EVENTS:
                    channelId = "ECONOMIC_ALERT_ID";
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND))
                        defaults = defaults | Notification.DEFAULT_SOUND;
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION))
                        defaults = defaults | Notification.DEFAULT_VIBRATE;
                    break;

                case ANALYSIS:
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND))
                        defaults = defaults | Notification.DEFAULT_SOUND;
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION))
                        defaults = defaults | Notification.DEFAULT_VIBRATE;
                    channelId = "AUTHOR_ALERT_ID";
                    break;
                case WEBINARS_DIRECTORY:
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND))
                        defaults = defaults | Notification.DEFAULT_SOUND;
                    if (app.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION))
                        defaults = defaults | Notification.DEFAULT_VIBRATE;
                    channelId = "WEBINARS_ALERT_ID";
                    break;
                default:
                    // Alert types without a case get an empty channel id and no sound or
                    // vibration.
                    channelId = "";
                    break;

            }
        } else {
            // Non-alerts use the general sound and vibration preferences, both off by default, and
            // pick the channel the same way isChannelBlocked does.
            if (app.getBooleanPref(R.string.pref_notification_settings_is_sound, false))

                defaults = defaults | Notification.DEFAULT_SOUND;
            if (app.getBooleanPref(R.string.pref_notification_settings_is_vibrate, false))
                defaults = defaults | Notification.DEFAULT_VIBRATE;
            if (article.mmt == EntitiesTypesEnum.NEWS.getServerCode() || article.mmt == EntitiesTypesEnum.ANALYSIS.getServerCode()) {
                channelId = "GENERAL_NEWS_ID";
            } else if (article.screen_ID == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {
                channelId = "EARNING_REPORTS_ID";
            } else {
                channelId = "GENERAL_ECONOMIC_ID";
            }

        }

        // Stays true unless the ping below fails; with no image the picture layout is skipped by
        // the test further down.
        boolean isFileReachable = true;

        String errMsg = article.display_text;

        URL url = null;
        if (!TextUtils.isEmpty(article.gcm_image)) {
            try {
                url = new URL(article.gcm_image);

                AppLogger.tag("GcmService").debug("-> 1" + article.gcm_image);
                URI encodedUri = null;
                URL encodedURL = null;

                encodedUri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),
                        url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                encodedURL = encodedUri.toURL();
                url = encodedURL;

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A URL with the https protocol is pinged over TLS. Others use
                // plain HTTP.
                if (!"https".equalsIgnoreCase(url.getProtocol())) {
                    pingHttpUrl(url);
                } else {
                    pingHttpsUrl(url);
                }
            } catch (Exception e) {
                isFileReachable = false;
            }
        }

        // The picture layout needs both an image URL and a successful ping; otherwise the text
        // layout below is used.
        if (article.gcm_image != null && !article.gcm_image.isEmpty() && (isFileReachable)) {
            // Must be set before getIconResId is called, since that method reads this flag.
            AppUtils.isAlertNotification = Boolean.parseBoolean(article.ALERT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), getIconResId(article.mmt));

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setLargeIcon(icon)
                            .setContentTitle("MarketNews.example")
                            .setAutoCancel(true)
                            .setDefaults(defaults)
                            .setContentText(errMsg);

            Bitmap icon2 = BitmapFactory.decodeResource(getResources(), R.drawable.inv_icon);
            NotificationCompat.g_3 iconStyle = new NotificationCompat.g_3();
            iconStyle.a(true);
            iconStyle.a(icon2);
            iconStyle.a(getIconResId(article.mmt));
            notificationBuilder.setStyle(iconStyle);
            notificationBuilder.setContentIntent(resultPendingIntent);

            // Built before the right icon is hidden, because the hiding step works on the views of
            // the built notification.
            notification = notificationBuilder.build();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int rightIconId = getBaseContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                if (rightIconId != 0) {
                    if (notification.contentIntent != null && notification.contentView != null) {
                        notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }

                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }

                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }
                }
            }

            // The expanded view is replaced by the custom layout, which downloads the image a
            // second time.
            notification.bigContentView = buildCustomView(errMsg, resultPendingIntent, article, url);
        } else {
            // let notification end with ...
            if (isBigText && errMsg != null && errMsg.length() > 35) {
                // Text longer than 35 characters keeps its first 36 characters plus "..."; for
                // example a 50-character text becomes 39 characters, while a 35-character text
                // stays as it is.
                errMsg = errMsg.substring(0, 36) + "...";
            }

            // build notification
            AppUtils.isAlertNotification = Boolean.parseBoolean(article.ALERT);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), getIconResId(article.mmt));

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle("MarketNews.example")
                            .setAutoCancel(true)
                            .setLargeIcon(icon)
                            .setDefaults(defaults)
                            .setContentText(errMsg);
            Notification n = notificationBuilder.build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            // The full, untruncated text goes into the expanded big-text view.
            if (isBigText) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle("MarketNews.example");
                bigTextStyle.bigText(article.display_text);
                notificationBuilder.setStyle(bigTextStyle);
            }

            Bitmap icon2 = BitmapFactory.decodeResource(getResources(), R.drawable.inv_icon);
            NotificationCompat.g_3 iconStyle = new NotificationCompat.g_3();
            iconStyle.a(true);
            iconStyle.a(icon2);
            iconStyle.a(getIconResId(article.mmt));
            notificationBuilder.setStyle(iconStyle);
            notificationBuilder.setContentIntent(resultPendingIntent);

            // This second build produces the notification that is stored and posted; the earlier
            // local one is not stored.
            notification = notificationBuilder.build();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int rightIconId = getBaseContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
                if (rightIconId != 0) {
                    if (notification.contentIntent != null && notification.contentView != null) {
                        notification.contentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }

                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(rightIconId, View.INVISIBLE);
                    }

                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(rightIconId, View.INVISIBLE);

                    }
                }
            }
        }

        // The delete intent fires when the user dismisses the notification and comes back through
        // handleWakefulIntent; the from_push extra gives it the non-null extras that method
        // requires.
        Intent deleteIntent = new Intent("com.quaterex.investing.ACTION_MARK_ITEM_WATCHED");
        deleteIntent.putExtra("from_push", true);

        // Request code 0 with no flags; since every delete intent here is alike, the same pending
        // intent is reused for each notification.
        notification.deleteIntent = PendingIntent.getService(this, 0, deleteIntent, 0);
    }

    /**
     * Plain HTTP form of the image check, with the same timeouts; any IOException, including an
     * error status when the stream opens, means the image is unreachable.
     */
    private void pingHttpUrl(URL url2) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
        urlConnection.setReadTimeout(30000 /* milliseconds */);
        urlConnection.setConnectTimeout(3500 /* milliseconds */);
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoInput(true);
        try {
            urlConnection.connect();
            urlConnection.getInputStream().toString();
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Builds the expanded custom layout with the downloaded picture, a view button and a share
     * button, and labels the buttons from loaded terms or from bundled strings.
     */
    private RemoteViews buildCustomView( String msg , PendingIntent resultPendingIntent, RelatedArticle article, URL url){
        RemoteViews notificationView = new RemoteViews( getPackageName(), R.layout.custom_notification);

        // show the action buttons for news, analysis and webinars
        if( article.mmt == EntitiesTypesEnum.NEWS.getServerCode() || article.mmt == EntitiesTypesEnum.ANALYSIS.getServerCode() ||
                article.mmt == EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode()) {
            // The action buttons are shown only for news, analysis and webinars; other types keep
            // the layout's default visibility.
            notificationView.setViewVisibility(R.id.notification_actions_layout, View.VISIBLE);
        }

		notificationView.setImageViewResource(R.id.imagenotileft , R.drawable.inv_notification);

        Bitmap bitmapThumb = null;
        InputStream imageStream = null;
        try {
            // Downloads the image again and decodes it; on an IOException the bitmap stays null,
            // and the image view is then given null.
            imageStream = (InputStream) new URL(url.toString()).getContent();
            bitmapThumb = BitmapFactory.decodeStream(imageStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (imageStream != null) {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent deleteIntent = new Intent("com.quaterex.investing.ACTION_MARK_ITEM_WATCHED");
        deleteIntent.putExtra("from_push", true);

        notificationView.setImageViewBitmap(R.id.bigIMG, bitmapThumb);

        // Share opens SplashSplitter with the same item extras as the tap intent, plus the
        // notificationType set earlier in processArticle.
        Intent shareIntent = new Intent(this, SplashSplitter.class);
        if( article.mmt == EntitiesTypesEnum.NEWS.getServerCode() || article.mmt == EntitiesTypesEnum.ANALYSIS.getServerCode() ||
                article.mmt == EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode()){

            shareIntent.putExtra("mmt", article.mmt);
            shareIntent.putExtra("screen_id", article.screen_ID);
            shareIntent.putExtra("item_id", article.article_ID);
            shareIntent.putExtra("from_push", true);
            shareIntent.putExtra(IntentExtras.KEY_APP_LIVE_CHANGED, true);
            shareIntent.putExtra(IntentExtras.NOTIFICATION_TYPE, notificationType);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // In order so the intent extras do not override each other,
            // need to make each intent unique using setAction:
            shareIntent.setAction(Long.toString(System.currentTimeMillis()));

            // Request code 1 with FLAG_UPDATE_CURRENT, so each share intent replaces the extras of
            // the previous one; the unique action set above keeps them apart.
            notificationView.setOnClickPendingIntent(R.id.action_button_share,
                    PendingIntent.getActivity(this, 1, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // other types don't have share
            notificationView.setOnClickPendingIntent(R.id.action_button_share, PendingIntent.getService(this, 2, deleteIntent, 0));
        }


        // set action for VIEW
        notificationView.setOnClickPendingIntent(R.id.action_view_button, resultPendingIntent);

        notificationView.setTextViewText(com.quaterex.investingCN.R.id.title, "MarketNews.example");

		notificationView.setTextViewText(com.quaterex.investingCN.R.id.text, msg);

        //set text for buttons
        metaDataHelper = MetaDataHelper.getInstance(getApplicationContext(), new MetaDataLoadingType[]{MetaDataLoadingType.TERMS});

        // When the loaded share term contains an underscore, both buttons use bundled strings;
        // otherwise each button uses its loaded term if it is non-empty and the bundled string if
        // not.
        if (metaDataHelper.getTerm(R.string.webinars_share).contains("_")) {
            notificationView.setTextViewText(R.id.shareButtonText, getResources().getString(R.string.notification_share));
            notificationView.setTextViewText(R.id.viewButtonText, getResources().getString(R.string.notification_view));
        } else {
            if (!TextUtils.isEmpty(metaDataHelper.getTerm(R.string.webinars_share))) {
                notificationView.setTextViewText(R.id.shareButtonText, metaDataHelper.getTerm(R.string.webinars_share));
            } else {
                notificationView.setTextViewText(R.id.shareButtonText, getResources().getString(R.string.notification_share));
            }

            if (!TextUtils.isEmpty(metaDataHelper.getTerm(R.string.view))) {
                notificationView.setTextViewText(R.id.viewButtonText, metaDataHelper.getTerm(R.string.view));
            } else {
                notificationView.setTextViewText(R.id.viewButtonText, getResources().getString(R.string.notification_view));
            }
        }

        return notificationView;
    }

    /**
     * Returns the alert icon when AppUtils.isAlertNotification is set and the normal icon
     * otherwise; every case makes the same choice, so key does not change the result.
     */
    public int getIconResId(int key) {
        int smallIcon = R.drawable.inv_notification;

        switch (EntitiesTypesEnum.getByServerCode(key)) {
            case EVENTS:

                smallIcon = AppUtils.isAlertNotification ? R.drawable.notification_icon_alert : R.drawable.inv_notification;
                break;
            case ANALYSIS:

                smallIcon = AppUtils.isAlertNotification ? R.drawable.notification_icon_alert : R.drawable.inv_notification;
                break;
            case NEWS:

                smallIcon = AppUtils.isAlertNotification ? R.drawable.notification_icon_alert : R.drawable.inv_notification;
                break;
            default:
                smallIcon = AppUtils.isAlertNotification ? R.drawable.notification_icon_alert : R.drawable.inv_notification;
                break;
        }

        return smallIcon;
    }
}

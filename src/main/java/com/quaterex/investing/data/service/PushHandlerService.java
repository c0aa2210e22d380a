/*
 * Receives push-message intents on a background worker and reads their extras into a
 * RelatedArticle. From there it either updates stored purchase or ad-free state, or posts a system
 * notification. handleWakefulIntent filters by action and hands off to handleMessage, which sets
 * the shared app field, drops pushes whose app, group or channel notifications are disabled, and
 * checks the user's preferences before calling showNotification. showNotification chooses the tap
 * intent and notification id for the entity type, calls buildNotification to fill the shared
 * notification field, then posts it through the private showNotification(int). buildNotification
 * probes the push image URL and, when it answers, replaces the expanded view with the custom
 * layout from getComplexNotificationView.
 */
package com.quaterex.investing.data.service;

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
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import android.support.v4.app.WakefulIntentService;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.NotificationEvent;
import com.quaterex.investing.data.entities.RelatedArticle;
import com.quaterex.investing.data.enums.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.MetaDataLoadingType;
import com.quaterex.investing.data.enums.NotificationSignalTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import static com.quaterex.investing.data.enums.EntitiesTypesEnum.ANALYSIS;
import static com.quaterex.investing.data.enums.EntitiesTypesEnum.CUSTOM_EVENTS;
import static com.quaterex.investing.data.enums.EntitiesTypesEnum.GO_TO_PLAY_STORE;
import static com.quaterex.investing.data.enums.EntitiesTypesEnum.INVITE_FRIENDS;
import static com.quaterex.investing.data.enums.EntitiesTypesEnum.NEWS;
import static com.quaterex.investing.data.enums.EntitiesTypesEnum.WEBINARS_DIRECTORY;
import static com.quaterex.investing.data.enums.EntitiesTypesEnum.getByServerCode;
import static com.quaterex.investing.data.enums.ScreenType.INSTRUMENTS_EARNINGS;
import static com.quaterex.investing.utilities.consts.IntentConsts.INTENT_LANGUAGE_ID;
import static com.quaterex.investing.utilities.consts.IntentConsts.NOTIFICATION_ID;

/**
 * A simple service that receive the gcm push.
 */

public class PushHandlerService extends WakefulIntentService implements MetaDataHelper.OnMetaDataLoaded {

  //created unique id
  public static final String WATCHLIST_GROUP_ID = "WATCHLIST_GROUP_ID";
  /**
   * Group ids are looked up unchanged with NotificationManager.getNotificationChannelGroup on
   * Android 9 and later, so a push is suppressed when its group was never registered under exactly
   * this string or the user blocked it.
   */
  public static final String ALERTS_GROUP_ID = "ALERTS_GROUP_ID";
  public static final String GENERAL_GROUP_ID = "GENERAL_GROUP_ID";
  /**
   * Channel ids are passed to NotificationCompat.Builder and looked up by
   * isNotificationsChannelBlocked; on Android 8 and later a channel that doesn't exist under this
   * exact string, or has importance NONE, makes the push be dropped.
   */
  public static final String INSTRUMENT_ALERT_ID = "INSTRUMENT_ALERT_ID";
  public static final String ECONOMIC_ALERT_ID = "ECONOMIC_ALERT_ID";
  public static final String AUTHOR_ALERT_ID = "AUTHOR_ALERT_ID";
  public static final String WEBINARS_ALERT_ID = "WEBINARS_ALERT_ID";
  public static final String EARNING_REPORTS_ID = "EARNING_REPORTS_ID";
  public static final String WATCHLIST_ALERT_ID = "WATCHLIST_ALERT_ID";
  public static final String GENERAL_NEWS_ID = "GENERAL_NEWS_ID";
  public static final String GENERAL_ECONOMIC_ID = "GENERAL_ECONOMIC_ID";

  /**
   * These values serve both as the id given to NotificationManager.notify and as the
   * NOTIFICATION_ID extra of the tap intent, so a second non-alert push of the same type (for
   * example two news pushes, both id 4) replaces the first one on screen.
   */
  public static final int NOTIFICATION_QUOTES = 1;
  public static final int NOTIFICATION_EVENTS = 2;
  public final static int NOTIFICATION_EARNINGS = 3;
  public final static int NOTIFICATION_NEWS = 4;
  public final static int NOTIFICATION_OPINION = 5;
  public final static int NOTIFICATION_PORTFOLIO = 6;
  public final static int NOTIFICATION_BUY = 7;
  public final static int NOTIFICATION_INVITE_FRIENDS = 8;
  public final static int NOTIFICATION_WEBINAR_DIRECTORY = 9;


  /**
   * Written by buildNotification and read by showNotification(int) and onMetaLoadedSuccess, so a
   * notification must be built before it is posted; each build overwrites the previous one.
   */
  private Notification notification;
  /**
   * Set in the per-type switch of showNotification before buildNotification runs, so
   * getComplexNotificationView puts the current type's id into the share intent; the CUSTOM_EVENTS
   * path doesn't set it and leaves the previous value.
   */
  private int notificationID;
  /**
   * Assigned in getComplexNotificationView from MetaDataHelper.getInstance and used there to read
   * translated button labels.
   */
  protected MetaDataHelper meta;
  /**
   * Alert ids start at 222 + 555 = 777 and 111 + 222 = 333; the static values only act as the
   * default when the persisted counter is absent, and they are overwritten with each counter that
   * is read or incremented.
   */
  public static final int NOTIFICATION_URL_ID = 222;
  public static int NOTIFICATION_URL_ID_ALERT = NOTIFICATION_URL_ID + 555;
  public static final int NOTIFICATION_BREAKING_ID = 111;
  public static int NOTIFICATION_BREAKING_ID_ALERT = NOTIFICATION_BREAKING_ID + 222;

  /**
   * Stays null until handleMessage assigns it, so buildNotification, showNotification and
   * goToStoreNotification may only run after that assignment.
   */
  private InvestingApplication app;

  /**
   * Holds the id for a non-alert notification between the per-type switch and the post in
   * showNotification, which then resets it to -1.
   */
  public static int currentNotificationID = -1;

  /**
   * Three action strings all lead to handleMessage; the second one is the same action that
   * buildNotification puts into each notification's delete intent.
   */
  @Override
  protected void handleWakefulIntent(Intent intent) {

    if (intent != null && intent.getExtras() != null) {
      String action = intent.getAction();
      if (action != null) {
        switch (action) {
          case "PUSH_NOTIFICATION_RECEIVED":
          case "com.quaterex.investing.ACTION_MARK_ITEM_WATCHED":
          case "com.google.android.c2dm.intent.RECEIVE":
            handleMessage(intent);
            break;
        }
      }
    }
  }

  /**
   * Chooses channel, sound/vibration defaults and priority from the alert flag and entity type,
   * then builds either an image layout or a text layout into the notification field; isOpen
   * controls text truncation and the big-text style.
   */
  private void buildNotification(RelatedArticle relatedArticle, PendingIntent intent, boolean isOpen) {
    int userPreferences;
    String displaytxt = relatedArticle.display_text;
    String notificationChannelId;
    int priority = 0;

    // For alerts the sound and vibration bits come from per-type signal settings; each enabled
    // setting ORs its flag in, so enabling both for an economic event gives DEFAULT_SOUND |
    // DEFAULT_VIBRATE.
    if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {

      switch (getByServerCode(relatedArticle.mmt)) {
        case ANALYSIS:
          notificationChannelId = AUTHOR_ALERT_ID;
          userPreferences = 0;
          if(app.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_SOUND)) {
            userPreferences |= Notification.DEFAULT_SOUND;
          }
          if(app.isSignalEnabled(NotificationSignalTypesEnum.AUTHOR_VIBRATION)) {
            userPreferences |= Notification.DEFAULT_VIBRATE;
          }
          break;
        case EVENTS:
          notificationChannelId = ECONOMIC_ALERT_ID;
          userPreferences = 0;
          if(app.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_SOUND)) {
            userPreferences |= Notification.DEFAULT_SOUND;
          }
          if(app.isSignalEnabled(NotificationSignalTypesEnum.ECONOMIC_EVENT_VIBRATION)) {
            userPreferences |= Notification.DEFAULT_VIBRATE;
          }
          // Only stored here; it takes effect solely below Android 8, where no channel sets
          // importance.
          priority = Notification.PRIORITY_MAX;
          break;
        case QUOTES:
          notificationChannelId = INSTRUMENT_ALERT_ID;
          userPreferences = 0;
          if(app.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_SOUND)) {
            userPreferences |= Notification.DEFAULT_SOUND;
          }
          if(app.isSignalEnabled(NotificationSignalTypesEnum.INSTRUMENT_VIBRATION)) {
            userPreferences |= Notification.DEFAULT_VIBRATE;
          }
          priority = Notification.PRIORITY_MAX;
          break;
        case WEBINARS_DIRECTORY:
          notificationChannelId = WEBINARS_ALERT_ID;
          userPreferences = 0;
          if(app.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_SOUND)) {
            userPreferences |= Notification.DEFAULT_SOUND;
          }
          if(app.isSignalEnabled(NotificationSignalTypesEnum.WEBINAR_VIBRATION)) {
            userPreferences |= Notification.DEFAULT_VIBRATE;
          }
          priority = Notification.PRIORITY_MAX;
          break;
        // An alert of any other type gets an empty channel id and neither sound nor vibration.
        default:
          notificationChannelId = "";
          userPreferences = 0;
      }
    }
    else {
      // For non-alert pushes the global sound and vibrate preferences apply, and both default to
      // off when unset.
      userPreferences = 0;
      if (app.getBooleanPref(R.string.pref_notification_settings_is_sound, false)) {
        userPreferences |= Notification.DEFAULT_SOUND;

      }
      if (app.getBooleanPref(R.string.pref_notification_settings_is_vibrate, false)) {
        userPreferences |= Notification.DEFAULT_VIBRATE;
      }


      // This channel choice follows the same rules as the non-alert branch of
      // isNotificationsChannelBlocked, so the channel that was checked is the one the notification
      // is posted to.
      if (relatedArticle.mmt == NEWS.getServerCode() || relatedArticle.mmt == ANALYSIS.getServerCode()) {
        notificationChannelId = GENERAL_NEWS_ID;
      }
      else if (relatedArticle.screen_ID == INSTRUMENTS_EARNINGS.getScreenId()) {
        notificationChannelId = EARNING_REPORTS_ID;
        priority = Notification.PRIORITY_MAX;
      }
      else {
        notificationChannelId = GENERAL_ECONOMIC_ID;
      }
    }

    // GCM image
    URL url = null;
    // success says the image URL answered the probe request; it decides between the custom image
    // layout and the text layout.
    boolean success = false;
    if (!TextUtils.isEmpty(relatedArticle.gcm_image)) {
      success = true;
      try {
        // Parsed first so its parts can be fed to the multi-argument URI constructor below, which
        // quotes illegal characters; a space in the path becomes %20 before the URL is rebuilt.
        url = new URL(relatedArticle.gcm_image);
        timber.log.Timber.d("-> 1%s", relatedArticle.gcm_image);
        url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(),
                      url.getRef()).toURL();
      }catch (Exception e){e.printStackTrace();
      }
      // If parsing failed, url is still null and this call throws; the catch clears success, so
      // the text layout is used.
      try {
        if (!"https".equalsIgnoreCase(url.getProtocol())) {
          executeReq(url);
        }
        else {
          executeReqHttps(url);
        }
      }
      catch (Exception e){
        success = false;
      }
    }

    // The image layout needs a non-empty gcm_image and a probe that didn't throw.
    if (relatedArticle.gcm_image != null && !relatedArticle.gcm_image.isEmpty() && success) {

      // Must be set before getNotificationIconResource is called, because that method picks the
      // icon from this static flag alone.
      AppUtils.isAlertPush = "true".equalsIgnoreCase(relatedArticle.ALERT);

      Bitmap image = BitmapFactory.decodeResource(getResources(), getNotificationIconResource(relatedArticle.mmt));

      NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId);
      builder.setSmallIcon(R.drawable.ic_notifications);
      builder.setLargeIcon(image);
      builder.setContentTitle("Investing.com");
      builder.setAutoCancel(true);
      builder.setDefaults(userPreferences);
      builder.setContentText((CharSequence) displaytxt);

      // Below Android 8 the priority drives heads-up display; on 8 and later the channel
      // importance replaces it, so the value is skipped there.
      if (priority != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        builder.setPriority(priority);
      }

      Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.inv_icon);
      NotificationCompat.WearableExtender style = new NotificationCompat.WearableExtender();
      style.setHintHideIcon(true);
      style.setBackground(bm);
      style.setContentIcon(getNotificationIconResource(relatedArticle.mmt));

      builder.extend(style);
      builder.setContentIntent(intent);

      builder.setFullScreenIntent(null, true);
      this.notification = builder.build();

      // Looks up the framework view id right_icon in the android package; getIdentifier returns 0
      // when it doesn't exist, and then no view is touched.
      int imageId = getBaseContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
      if (imageId != 0) {
        // Each built RemoteViews that exists gets the view hidden; views the platform didn't
        // create are null and are skipped.
        if (this.notification.contentIntent != null && this.notification.contentView != null)
          this.notification.contentView.setViewVisibility(imageId, View.INVISIBLE);

        if (this.notification.headsUpContentView != null)
          this.notification.headsUpContentView.setViewVisibility(imageId, View.INVISIBLE);

        if (this.notification.bigContentView != null)
          this.notification.bigContentView.setViewVisibility(imageId, View.INVISIBLE);
      }
      // Replaces whatever expanded view the builder produced with the custom layout, which
      // downloads the image again through url.
      this.notification.bigContentView = getComplexNotificationView(displaytxt, intent, relatedArticle, url);
    }
    else {

      // When isOpen is true, text longer than 35 characters is cut to its first 36 and gets an
      // ellipsis; a 50-character text becomes 36 characters plus "...".
      if (isOpen&&displaytxt!=null) {
        if (displaytxt.length() > 35)
          displaytxt = displaytxt.substring(0, 36) + "...";
      }

      AppUtils.isAlertPush = "true".equalsIgnoreCase(relatedArticle.ALERT);

      Bitmap image = BitmapFactory.decodeResource(getResources(), getNotificationIconResource(relatedArticle.mmt));

      NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId);
      builder.setSmallIcon(R.drawable.ic_notifications);
      builder.setContentTitle("Investing.com");
      builder.setAutoCancel(true);

      builder.setLargeIcon(image);
      builder.setDefaults(userPreferences);
      builder.setContentText((CharSequence) displaytxt);

      if (priority != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        builder.setPriority(priority);
      }
      // This first build exists only so the flag can be set; the notification is built again below
      // after the style and extender are added, and setAutoCancel(true) carries auto-cancel into
      // that second build.
      this.notification=builder.build();
      this.notification.flags |= Notification.FLAG_AUTO_CANCEL;

      if (isOpen) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Investing.com");
        // The expanded style shows the full display_text, while the collapsed content text may
        // have been truncated above.
        bigTextStyle.bigText(relatedArticle.display_text);
        builder.setStyle(bigTextStyle);
      }

      Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.inv_icon);
      NotificationCompat.WearableExtender style = new NotificationCompat.WearableExtender();
      style.setHintHideIcon(true);
      style.setBackground(bm);
      style.setContentIcon(getNotificationIconResource(relatedArticle.mmt));

      builder.extend(style);
      builder.setContentIntent(intent);

      builder.setFullScreenIntent(null, true);
      // Rebuilding replaces the earlier object, so the big-text style and the wearable extender
      // are part of the posted notification.
      this.notification = builder.build();

      int imageId = getBaseContext().getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());

      if (imageId != 0) {
        if (this.notification.contentIntent != null && this.notification.contentView != null)
          this.notification.contentView.setViewVisibility(imageId, View.INVISIBLE);

        if (this.notification.headsUpContentView != null)
          this.notification.headsUpContentView.setViewVisibility(imageId, View.INVISIBLE);

        if (this.notification.bigContentView != null)
          this.notification.bigContentView.setViewVisibility(imageId, View.INVISIBLE);
      }



    }


    // action watch list analytics
    Intent deleteIntent = new Intent("com.quaterex.investing.ACTION_MARK_ITEM_WATCHED");
    deleteIntent.putExtra("from_push", true);
    // Dismissing the notification fires a service intent with the watched-item action and
    // from_push set; request code 0 with no flags means each build resolves to a matching
    // PendingIntent.
    this.notification.deleteIntent = PendingIntent.getService(this, 0, deleteIntent, 0);
  }

  /**
   * Opens a plain GET to check that the image URL answers; nothing is read. Any IOException,
   * including an error status that makes getInputStream throw, goes up to buildNotification and
   * clears success.
   */
  private void executeReq(URL sUrl) throws IOException {
    HttpURLConnection conn = (HttpURLConnection) sUrl.openConnection();
    conn.setReadTimeout(30000);
    // The connect timeout of 3.5 seconds bounds the wait for an unreachable host; reads may take
    // up to 30 seconds.
    conn.setConnectTimeout(3500);
    conn.setRequestMethod("GET");
    conn.setDoInput(true);
    try {
      conn.connect();
      conn.getInputStream().close();
    } finally {
      conn.disconnect();
    }
  }

  /**
   * HTTPS variant of the probe with extra request headers; failures propagate the same way as in
   * executeReq.
   */
  private void executeReqHttps(URL sUrl) throws IOException {
    HttpsURLConnection conn = (HttpsURLConnection) sUrl.openConnection();
    conn.setReadTimeout(30000);
    conn.setConnectTimeout(3500);
    conn.setRequestMethod("GET");
    conn.setRequestProperty("User-Agent", "Android");
    conn.setRequestProperty("accept", "application/json");
    // This sets a process-wide system property, not a setting of this connection only.
    System.setProperty("https.keepAlive", "true");
    try {
      conn.connect();
      conn.getInputStream().close();
    } finally {
      conn.disconnect();
    }
  }

  /**
   * get expended view of the notification
   *
   * @param message        - content to populate
   * @param mainIntent     - main action
   * @param relatedArticle - article object, containing all the data
   * @return RemoteViews - expended view of the push
   */
  private RemoteViews getComplexNotificationView(String message, PendingIntent mainIntent, RelatedArticle relatedArticle, URL url) {

    // Builds the expanded layout: an app icon, the downloaded image, the title and text, plus view
    // and share buttons whose labels come from metadata terms.
    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);

    // The action-button row is made visible only for news, analysis and webinar pushes; for other
    // types it keeps the layout's default visibility.
    if (relatedArticle.mmt == NEWS.getServerCode() || relatedArticle.mmt == ANALYSIS.getServerCode() || relatedArticle.mmt == WEBINARS_DIRECTORY.getServerCode()) {
      remoteViews.setViewVisibility(R.id.notification_actions_layout, View.VISIBLE);
    }

    // image left
    remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.inv_notification);


    Bitmap bitmap = null;
    InputStream imageStream = null;
    try {
      // The image is fetched a second time here; on IOException the stack trace is printed and
      // bitmap stays null.
      imageStream = (InputStream) new URL(url.toString()).getContent();
      bitmap = BitmapFactory.decodeStream(imageStream);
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

    // Used as the share button's target for types without share support, so that tap acts like a
    // dismissal.
    Intent deleteIntent = new Intent("com.quaterex.investing.ACTION_MARK_ITEM_WATCHED");
    deleteIntent.putExtra("from_push", true);



    // A null bitmap, left after a failed download, clears the image view.
    remoteViews.setImageViewBitmap(R.id.bigIMG, bitmap);


    Intent newIntent = new Intent(this, SplashSplitter.class);




    // For shareable types the share button opens SplashSplitter with the article's mmt, screen and
    // item ids plus the share flag, carrying the notificationID set earlier in showNotification.
    if (relatedArticle.mmt == NEWS.getServerCode() || relatedArticle.mmt == ANALYSIS.getServerCode() || relatedArticle.mmt == WEBINARS_DIRECTORY.getServerCode()) {
      newIntent.putExtra("mmt", relatedArticle.mmt);
      newIntent.putExtra("screen_id", relatedArticle.screen_ID);
      newIntent.putExtra("item_id", relatedArticle.article_ID);
      newIntent.putExtra("from_push", true);
      newIntent.putExtra(IntentConsts.SHARE_PUSH, true);
      newIntent.putExtra(NOTIFICATION_ID, notificationID);
      newIntent.addFlags(0x00008000);
      // In order so the intent extras do not override each other,
      // need to make each intent unique using setAction:
      newIntent.setAction(Long.toString(System.currentTimeMillis()));
      // Request code 1 with FLAG_UPDATE_CURRENT; together with the unique action, each share
      // intent keeps its own extras.
      remoteViews.setOnClickPendingIntent(R.id.action_button_share, PendingIntent.getActivity(this, 1, newIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    } else {
      remoteViews.setOnClickPendingIntent(R.id.action_button_share, PendingIntent.getService(this, 2, deleteIntent, 0));

    }
    // The view button uses the same PendingIntent as tapping the notification body.
    remoteViews.setOnClickPendingIntent(R.id.action_view_button, mainIntent);

    remoteViews.setTextViewText(com.quaterex.investingCN.R.id.title, "Investing.com");
    remoteViews.setTextViewText(com.quaterex.investingCN.R.id.text, message);

    // The metadata helper is requested for TERMS so the button labels below can use translated
    // strings.
    meta = MetaDataHelper.getInstance(getApplicationContext(), MetaDataLoadingType.TERMS);

    // When the webinars_share term contains an underscore, both labels use local string resources;
    // otherwise each label uses its term when non-empty and the resource string when the term is
    // empty.
    if (meta.getTerm(R.string.webinars_share).contains("_")) {
      remoteViews.setTextViewText(R.id.shareButtonText, getResources().getString(R.string.notification_share));
      remoteViews.setTextViewText(R.id.viewButtonText, getResources().getString(R.string.notification_view));
    }
    else {
      if (!TextUtils.isEmpty(meta.getTerm(R.string.webinars_share))) {
        remoteViews.setTextViewText(R.id.shareButtonText, meta.getTerm(R.string.webinars_share));
      }
      else {
        remoteViews.setTextViewText(R.id.shareButtonText, getResources().getString(R.string.notification_share));
      }

      if (!TextUtils.isEmpty(meta.getTerm(R.string.view))) {
        remoteViews.setTextViewText(R.id.viewButtonText, meta.getTerm(R.string.view));
      }
      else {
        remoteViews.setTextViewText(R.id.viewButtonText, getResources().getString(R.string.notification_view));
      }
    }

    return remoteViews;
  }

  /**
   * Returns a VIEW intent for the given uri when the package checked below is installed, or
   * otherwise an intent for that package's store listing.
   */
  private Intent goTo24OptionApp(String uri) {
    PackageManager pm = getPackageManager();
    boolean app_installed = false;

    // Scans every installed application and stops at the first matching package name.
    for (ApplicationInfo packageInfo : pm.getInstalledApplications(0)) {
      if (packageInfo.packageName.equals("com.twenty_four_option_app")) {
        app_installed = true;
        break;
      }
    }

    Intent intent = null;

    if (app_installed) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      intent.addFlags(0x00008000);
    }
    else {
      try {
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twenty_four_option_app"));
      } catch (ActivityNotFoundException anfe) {
        try {
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.twenty_four_option_app"));
        } catch (Exception e) {
          intent = null;
        }
      }
    }


    return intent;
  }

  /**
   * generate notification to google play if app was not in device
   */
  private void goToStoreNotification(RelatedArticle relatedArticle) {
    // set intent for market app
    final String appPackageName = "com.quaterex.investing";
    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this store intent before the new
    // one is created.
    PendingIntent intent = PendingIntent.getActivity(this.getApplicationContext(), 0, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)), PendingIntent.FLAG_CANCEL_CURRENT);


    // User defined settings is sound / vibration enable
    int userPreferences = 0;
    if (app.getBooleanPref(R.string.pref_notification_settings_is_sound, false))
      userPreferences |= Notification.DEFAULT_SOUND;
    if (app.getBooleanPref(R.string.pref_notification_settings_is_vibrate, false))
      userPreferences |= Notification.DEFAULT_VIBRATE;

    // The icon depends on AppUtils.isAlertPush as left by the last buildNotification call, because
    // this path doesn't set it.
    Bitmap image = BitmapFactory.decodeResource(getResources(), getNotificationIconResource(relatedArticle.mmt));

    // Unlike the other paths, the title is the article title and the notification is posted
    // directly, without touching the shared notification field.
    Notification n = new NotificationCompat.Builder(this, GENERAL_NEWS_ID).setContentTitle(relatedArticle.article_title)
        .setContentText((CharSequence) relatedArticle.display_text)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(intent)
        .setAutoCancel(true)
        .setLargeIcon(image)
        .setDefaults(userPreferences)
        .setSmallIcon(R.drawable.ic_notifications)
        .build();

    // Hides the framework right_icon view as buildNotification does, then posts with
    // GO_TO_PLAY_STORE's server code as the id, so each store notification replaces the previous
    // one.
    int imageId = getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
    if (imageId != 0) {
      if (n.contentIntent != null && n.contentView != null)
        n.contentView.setViewVisibility(imageId, View.INVISIBLE);

      if (n.headsUpContentView != null)
        n.headsUpContentView.setViewVisibility(imageId, View.INVISIBLE);

      if (n.bigContentView != null)
        n.bigContentView.setViewVisibility(imageId, View.INVISIBLE);

    }

    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(GO_TO_PLAY_STORE.getServerCode(), n);
  }

  /**
   * API Web Services entry point for GCM/GCM push received
   *
   * @param intent - intent received by the system
   */
  private void handleMessage(Intent intent) {
    // Extract the payload from the message
    if (intent != null && intent.getExtras() != null) {
      // The extras are read twice: once through RelatedArticle and once directly for purchase and
      // bonus keys.
      Bundle extras = intent.getExtras();

      RelatedArticle relatedArticle = new RelatedArticle(extras);

      // Runs before app is assigned and before the push time is stored, so a blocked push leaves
      // no trace.
      if(isNotificationsChannelBlocked(relatedArticle)) {
        return;
      }

      timber.log.Timber.d("Got intent!%s", relatedArticle.toString());

      // Must happen before any method that reads app; every later step here and in
      // showNotification depends on it.
      app = (InvestingApplication) getApplication();
      long currentTimestamp = System.currentTimeMillis();
      app.putPrefLong(R.string.last_push_date, currentTimestamp);

      // Purchase and bonus pushes only update stored state and return; they never post a
      // notification.
      if (AppUtils.isKnownMmt(relatedArticle.mmt)) {

        switch (getByServerCode(relatedArticle.mmt)) {
          case PURCHASES_NOTIFICATION:
            if (extras.getString("purchase_name") != null && extras.getString("purchase_date") != null) {
              app.setPurchaseName(extras.getString("purchase_name"));
              // purchase_date must be a numeric string; a non-numeric value throws
              // NumberFormatException, which nothing in this method catches.
              app.setPurchaseDate(Long.parseLong(extras.getString("purchase_date")));
              app.refreshAdFreeState();
            }
            return;
          case BONUS_TIME_NOTIFICATION:
            // Both keys must be present, though only the expiration is used.
            if (extras.getString("adfree_expiration_timestamp") != null && extras.getString("invite_friends_active_counter") != null) {
              // The timestamp arrives in seconds and is stored in milliseconds: 1000 becomes
              // 1000000.
              app.setAdFreeExpiration(Long.parseLong(extras.getString("adfree_expiration_timestamp")) * 1000);
              app.refreshAdFreeState();
            }
            return;
        }
      }

      // Each alert increments the alert-feed counter, posts a sticky event with the badge
      // visibility, and broadcasts locally so visible screens refresh.
      if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
        app.increaseAlertFeedCounter();
        EventBus.getDefault().postSticky(new NotificationEvent(app.getAlertsFeedCounter() > 0 ? View.VISIBLE : View.GONE));
        Intent intentUpdate = new Intent("com.quaterex.investing.ACTION_UPDATE_ALERT_FEED_COUNTER_VIEW");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intentUpdate);
      }

      // Any non-empty watchlist action marks the push as a watchlist change, regardless of its
      // alert flag.
      boolean isWatchlistStateChanged = !TextUtils.isEmpty(relatedArticle.watchlistPushAction);

      // check if watchlist notification is enabled
      if (app.getBooleanPref(R.string.pref_notification_is_show_watchlist_alerts, true) && isWatchlistStateChanged) {
        // Watchlist pushes are shown whenever that preference is on, which it is when unset; when
        // it is off they fall through to the checks below.
        showNotification(relatedArticle, extras);
      }
      // act on other types of push
      else {
        // Pushes with an empty ALERT are filtered by category preferences: economic events are
        // anything other than news, analysis or earnings-screen pushes; breaking news is news or
        // analysis not on the earnings screen; earnings is the earnings screen.
        if (TextUtils.isEmpty(relatedArticle.ALERT)) {

          // check if economic event notification is enabled
          if (app.getBooleanPref(R.string.pref_notification_is_show_economic_events, true) && relatedArticle.mmt != NEWS.getServerCode() && relatedArticle.mmt != ANALYSIS.getServerCode()
              && relatedArticle.screen_ID != INSTRUMENTS_EARNINGS.getScreenId()) {
            // Example: a news push with no alert fails this first test on its mmt and is shown
            // only if the breaking-news preference is on.
            showNotification(relatedArticle, extras);
          }
          // check if breaking news notification is enabled
          else if (app.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true) && (relatedArticle.mmt
              == NEWS.getServerCode() || relatedArticle.mmt == ANALYSIS.getServerCode())
              && relatedArticle.screen_ID != INSTRUMENTS_EARNINGS.getScreenId()) {
            showNotification(relatedArticle, extras);
          }
          // check if earnings reports notification is enabled
          else if (app.getBooleanPref(R.string.pref_notification_is_show_earnings_reports, true) && relatedArticle.screen_ID
              == INSTRUMENTS_EARNINGS.getScreenId()) {
            showNotification(relatedArticle, extras);
          }
        }
        else if ("true".equalsIgnoreCase(relatedArticle.ALERT) && !isWatchlistStateChanged) {
          // Intent and analytics
          showNotification(relatedArticle, extras);
        }
      }

      // Any alert sets the force_push preference unless AppUtils.isForcePushSuppressed is true.
      if ("true".equalsIgnoreCase(relatedArticle.ALERT) && !AppUtils.isForcePushSuppressed) {
        app.setBoolPref(R.string.force_push, true);
      }
    }
  }

  /**
   * Returns true when the push must not be shown; the group and channel chosen here follow the
   * same rules buildNotification uses, with watchlist pushes first, then alerts, then general
   * pushes.
   */
  private boolean isNotificationsChannelBlocked(RelatedArticle relatedArticle) {
    String channelId = null;
    // The general group is the fallback; channelId stays null for an alert whose type isn't listed
    // below.
    String groupId = GENERAL_GROUP_ID;

    if(!TextUtils.isEmpty(relatedArticle.watchlistPushAction)) {
      groupId = WATCHLIST_GROUP_ID;
      channelId = WATCHLIST_ALERT_ID;
    }
    else if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
      groupId = ALERTS_GROUP_ID;
      EntitiesTypesEnum entitiesTypesEnum = getByServerCode(relatedArticle.mmt);
      // getByServerCode may return null for an unknown code, and switching on null would throw,
      // hence the check.
      if(entitiesTypesEnum != null)
      switch (entitiesTypesEnum) {
        case ANALYSIS:
          channelId = AUTHOR_ALERT_ID;
          break;
        case EVENTS:
          channelId = ECONOMIC_ALERT_ID;
          break;
        case QUOTES:
          channelId = INSTRUMENT_ALERT_ID;
          break;
        case WEBINARS_DIRECTORY:
          channelId = WEBINARS_ALERT_ID;
          break;
      }
    }
    else {
      if(relatedArticle.mmt == NEWS.getServerCode() || relatedArticle.mmt == ANALYSIS.getServerCode()) {
        channelId = GENERAL_NEWS_ID;
      }
      else if(relatedArticle.screen_ID == INSTRUMENTS_EARNINGS.getScreenId()) {
        channelId = EARNING_REPORTS_ID;
      }
      else {
        channelId = GENERAL_ECONOMIC_ID;
      }
    }

    // Android 8 and later check three levels in turn: app-wide notifications, then the group
    // (Android 9 and later only), then the channel; the first disabled level returns true.
    if (VERSION.SDK_INT >= VERSION_CODES.O) {
      NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

      //block notifications by system settings
      boolean block = !mNotificationManager.areNotificationsEnabled();
      if(block) {
        return true;
      }

      if(VERSION.SDK_INT >= VERSION_CODES.P) {
        //block notifications by settings in group
        NotificationChannelGroup channelGroupListForPApiAntBelow = mNotificationManager.getNotificationChannelGroup(groupId);
        // A group that was never registered returns null and counts as blocked.
        if(channelGroupListForPApiAntBelow == null || channelGroupListForPApiAntBelow.isBlocked()) {
          return true;
        }
      }

      //block notification for specific channel if notification has enabled
      NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel(channelId);
      // A channel that isn't registered also counts as blocked, so pushes for unregistered channel
      // ids are always dropped on Android 8 and later.
      if(notificationChannel == null || notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
        return true;
      }

      //all notification enabled
      return false;
    }
    else {
      //block if notifications disabled
      return !NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
    }
  }

  /**
   * @param relatedArticle related article object created by push content
   * @param extras         extras received from push
   */
  private void showNotification(RelatedArticle relatedArticle, Bundle extras) {
    // Chooses one of three paths: URL pushes open a browser-style VIEW intent, known in-app types
    // get a SplashSplitter intent and id per type, and store pushes go to goToStoreNotification;
    // other codes produce nothing.
    PendingIntent notificationIntent;
    timber.log.Timber.d(String.valueOf(relatedArticle));

    //this is Url
    if (AppUtils.isKnownMmt(relatedArticle.mmt) && getByServerCode(relatedArticle.mmt) == CUSTOM_EVENTS) {
      // relatedArticle.url is parsed as given; the task stack has only this intent.
      final Intent mainIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(relatedArticle.url));
      TaskStackBuilder builder = TaskStackBuilder.create(PushHandlerService.this);
      builder.addNextIntent(mainIntent);
      notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
      buildNotification(relatedArticle, notificationIntent, false);
      if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
        // Alert URL pushes take the stored counter plus one and save it: with no stored value the
        // first gets 777 + 1 = 778 and the next 779, so alerts stack instead of replacing each
        // other.
        NOTIFICATION_URL_ID_ALERT = app.getIntPref(R.string.notification_url_id_alert, NOTIFICATION_URL_ID_ALERT) + 1;
        app.setIntPrefRes(R.string.notification_url_id_alert, NOTIFICATION_URL_ID_ALERT);
        showNotification(NOTIFICATION_URL_ID_ALERT);
      }
      else {
        // Non-alert URL pushes always use 222, so each replaces the previous one.
        showNotification(NOTIFICATION_URL_ID);
      }
    }
    // screens opened inside the app
    else if (AppUtils.isKnownMmt(relatedArticle.mmt) || getByServerCode(relatedArticle.mmt) == INVITE_FRIENDS) {
      // isOpen stays true for every listed type and turns false only in the default case, which
      // also leaves notificationIntent null.
      boolean isOpen = true;
      notificationIntent = null;
      TaskStackBuilder builder = TaskStackBuilder.create(PushHandlerService.this);
      final Intent newIntent = new Intent(this, SplashSplitter.class);
      newIntent.putExtra("rel_id", relatedArticle.pushId);
      newIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      newIntent.putExtra("IS_ALERT", "true".equalsIgnoreCase(relatedArticle.ALERT));
      // Each case fills the extras SplashSplitter reads, gives the intent a timestamp action so
      // its extras stay separate, wraps it in a one-shot PendingIntent and records the
      // notification id; a case that returns posts nothing.
      switch (getByServerCode(relatedArticle.mmt)) {
        case QUOTES:
          newIntent.putExtra("mmt", relatedArticle.mmt);
          newIntent.putExtra("from_push", true);
          newIntent.putExtra("item_id", relatedArticle.article_ID);
          // Only the overview and earnings screens pass through; any other screen id is sent as 0.
          int screeId = 0;
          if (relatedArticle.screen_ID == ScreenType.INSTRUMENTS_OVERVIEW.getScreenId()) {
            screeId = ScreenType.INSTRUMENTS_OVERVIEW.getScreenId();
          }
          else if (relatedArticle.screen_ID == INSTRUMENTS_EARNINGS.getScreenId()) {
            screeId = INSTRUMENTS_EARNINGS.getScreenId();
            newIntent.putExtra("ROW_ID", relatedArticle.row_id);
            newIntent.putExtra("PAIR_ID", relatedArticle.article_ID);
          }
          newIntent.putExtra("screen_id", screeId);
          if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
            // Each alert case raises the shared breaking-alert counter the same way: with nothing
            // stored the first alert gets 333 + 1 = 334, which is saved and read back for the post
            // at the end.
            NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
            app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
          }
          else if (relatedArticle.screen_ID == INSTRUMENTS_EARNINGS.getScreenId()) {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_EARNINGS);
          }
          else {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_QUOTES);
          }

          // Watchlist analytics extras are added only when both action and label are present.
          if (!TextUtils.isEmpty(relatedArticle.watchlistPushAction) && !TextUtils.isEmpty(relatedArticle.watchlistPushLabel)) {
            newIntent.putExtra("INTENT_ANALYTICS_WATCHLIST_PUSH_ACTION", relatedArticle.watchlistPushAction);
            newIntent.putExtra("INTENT_ANALYTICS_WATCHLIST_PUSH_LABEL", relatedArticle.watchlistPushLabel);
          }

          newIntent.setAction(Long.toString(System.currentTimeMillis()));
          // A uri containing "option" and "24" sends the tap to goTo24OptionApp's intent instead
          // of the in-app screen.
          if (relatedArticle.uri != null && (relatedArticle.uri.contains("option") || relatedArticle.uri.contains("options")) && relatedArticle.uri.contains("24")) {
            builder.addNextIntent(goTo24OptionApp(relatedArticle.uri));
          }
          else {
            builder.addNextIntent(newIntent);
          }

          notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
          // Equals NOTIFICATION_QUOTES, the value currentNotificationID gets on the next line.
          notificationID = 1;
          currentNotificationID = NOTIFICATION_QUOTES;
          break;

        case NEWS:
          newIntent.putExtra("mmt", relatedArticle.mmt);
          newIntent.putExtra("screen_id", relatedArticle.screen_ID);
          newIntent.putExtra("item_id", relatedArticle.article_ID);
          newIntent.putExtra("from_push", true);
          if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
            NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
            app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
          }
          else {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_NEWS);
          }
          newIntent.setAction(Long.toString(System.currentTimeMillis()));
          // A language id of 0 is passed as 0, so the extra is always present for news.
          if (relatedArticle.lang_ID != 0) {
            newIntent.putExtra(INTENT_LANGUAGE_ID, (int) relatedArticle.lang_ID);
          }
          else {
            newIntent.putExtra(INTENT_LANGUAGE_ID, 0);
          }
          builder.addNextIntent(newIntent);
          notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
          notificationID = NOTIFICATION_NEWS;
          currentNotificationID = NOTIFICATION_NEWS;
          break;
        case ANALYSIS:
          newIntent.putExtra("mmt", relatedArticle.mmt);
          // A missing screen id (0) defaults to the analysis most-popular screen.
          screeId = relatedArticle.screen_ID;
          if (screeId == 0) {
            screeId = ScreenType.ANALYSIS_MOST_POPULAR.getScreenId();
          }
          newIntent.putExtra("screen_id", screeId);
          newIntent.putExtra("item_id", relatedArticle.article_ID);
          newIntent.putExtra("from_push", true);
          if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
            NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
            app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
          }
          else {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_OPINION);
          }
          newIntent.setAction(Long.toString(System.currentTimeMillis()));
          if (relatedArticle.lang_ID != 0) {
            newIntent.putExtra(INTENT_LANGUAGE_ID, (int) relatedArticle.lang_ID);
          }
          else {
            newIntent.putExtra(INTENT_LANGUAGE_ID, 0);
          }
          builder.addNextIntent(newIntent);
          notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
          notificationID = NOTIFICATION_OPINION;
          currentNotificationID = NOTIFICATION_OPINION;
          break;
        case WEBINARS_DIRECTORY:
          newIntent.putExtra("mmt", relatedArticle.mmt);
          newIntent.putExtra("item_id", relatedArticle.article_ID);
          newIntent.putExtra("from_push", true);

          if (relatedArticle.lang_ID != 0) {
            newIntent.putExtra(INTENT_LANGUAGE_ID, (int) relatedArticle.lang_ID);
          }
          if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
            NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
            app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
          }
          else {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_WEBINAR_DIRECTORY);
          }
          newIntent.setAction(Long.toString(System.currentTimeMillis()));
          builder.addNextIntent(newIntent);
          notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
          notificationID = NOTIFICATION_WEBINAR_DIRECTORY;
          currentNotificationID = NOTIFICATION_WEBINAR_DIRECTORY;
          break;

        case PORTFOLIO:

          newIntent.putExtra("mmt", relatedArticle.mmt);
          newIntent.putExtra("from_push", true);
          if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
            NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
            app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
          }
          else {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_PORTFOLIO);
          }
          newIntent.setAction(Long.toString(System.currentTimeMillis()));
          builder.addNextIntent(newIntent);
          notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
          notificationID = NOTIFICATION_PORTFOLIO;
          currentNotificationID = NOTIFICATION_PORTFOLIO;
          break;

        case BUY:

          // When app.isAmazon() is true this type posts nothing.
          if (app.isAmazon()) {
            return;
          }
          newIntent.putExtra("mmt", relatedArticle.mmt);
          newIntent.putExtra("from_push", true);
          newIntent.putExtra("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Push_Notification.getValue());

          newIntent.putExtra("ROW_ID", relatedArticle.article_ID);
          if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
            NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
            app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
          }
          else {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BUY);
          }
          newIntent.setAction(Long.toString(System.currentTimeMillis()));
          builder.addNextIntent(newIntent);
          notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
          notificationID = NOTIFICATION_BUY;
          currentNotificationID = NOTIFICATION_BUY;
          break;
        case INVITE_FRIENDS:
          if (app.isAmazon()) {
            return;
          }
          newIntent.putExtra("mmt", relatedArticle.mmt);
          newIntent.putExtra("from_push", true);
          if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
            NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
            app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
          }
          else {
            newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_INVITE_FRIENDS);
          }
          newIntent.setAction(Long.toString(System.currentTimeMillis()));
          builder.addNextIntent(newIntent);
          notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
          notificationID = NOTIFICATION_INVITE_FRIENDS;
          currentNotificationID = NOTIFICATION_INVITE_FRIENDS;
          break;
        case EVENTS:

          try {
            // Events pass when both importance and country are in the user's filters, or when the
            // push is an alert: importance 3 in the filter but country 5 outside it drops a
            // non-alert event.
            Set<Integer> importance = app.getEconomicImportancesFilter();
            Set<Integer> countries = app.getEconomicCountriesFilter();

            if (importance.contains(relatedArticle.importance) && countries.contains(relatedArticle.countryID) || "true".equalsIgnoreCase(relatedArticle.ALERT))
            {
              newIntent.putExtra("mmt", relatedArticle.mmt);
              newIntent.putExtra("ROW_ID", relatedArticle.article_ID);

              if (relatedArticle.event_attr_id != null && !relatedArticle.event_attr_id.isEmpty()) {
                // event_attr_id must be numeric; a parse failure lands in the catch below and the
                // push is dropped.
                newIntent.putExtra("item_id", Long.parseLong(relatedArticle.event_attr_id));
                newIntent.putExtra("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());
              }

              newIntent.putExtra("from_push", true);

              if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
                NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
                app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);

                newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);

              }
              else {
                newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_EVENTS);
              }
              newIntent.setAction(Long.toString(System.currentTimeMillis()));
              builder.addNextIntent(newIntent);
              notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
              notificationID = NOTIFICATION_EVENTS;
              currentNotificationID = NOTIFICATION_EVENTS;
              break;
            }
            // Reached only when the filter rejects the push, so nothing is posted.
            return;
          } catch (Exception e) {
            // Any exception here, including from null filter sets, is logged to Crashlytics with
            // whether app was set, and the push is dropped.
            Crashlytics.setBool("appLive", app != null);
            Crashlytics.logException(e);
            e.printStackTrace();
            return;
          }
        case EARNINGS:
          Set<Integer> importance = app.getEarningsImportancesFilter();
          Set<Integer> countries = app.getEarningsCountriesFilter();
          // Unlike events, earnings pushes have no alert override, and null filter sets simply
          // reject the push.
          if (importance != null && countries != null && importance.contains(relatedArticle.importance) && countries.contains(relatedArticle.countryID)) {
            newIntent.putExtra("mmt", relatedArticle.mmt);
            newIntent.putExtra("from_push", true);
            if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
              NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT) + 1;
              app.setIntPrefRes(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);
              newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_BREAKING_ID_ALERT);
            }
            else {
              newIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_EARNINGS);
            }
            newIntent.setAction(Long.toString(System.currentTimeMillis()));
            builder.addNextIntent(newIntent);
            notificationIntent = builder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
            notificationID = NOTIFICATION_EARNINGS;
            currentNotificationID = NOTIFICATION_EARNINGS;
            break;
          }
          return;
        default:
          // Unlisted known types still get a notification, with a null content intent and no
          // truncation or big-text style.
          isOpen = false;
          break;
      }
      // Must come after the switch so notificationID and the tap intent are final when the custom
      // layout reads them.
      buildNotification(relatedArticle, notificationIntent, isOpen);
      if ("true".equalsIgnoreCase(relatedArticle.ALERT)) {
        // Re-reads the counter the case just stored, so the alert is posted under the incremented
        // id; the default case didn't increment it and reuses the last stored id, replacing that
        // notification.
        NOTIFICATION_BREAKING_ID_ALERT = app.getIntPref(R.string.notification_breaking_id_alert, NOTIFICATION_BREAKING_ID_ALERT);

        showNotification(NOTIFICATION_BREAKING_ID_ALERT);
      }
      else {
        // For the default case this is the value currentNotificationID already held, -1 after a
        // previous reset.
        showNotification(currentNotificationID);
        currentNotificationID = -1;
      }
    }
    else if (relatedArticle.mmt == GO_TO_PLAY_STORE.getServerCode()) {// if app is not in market
      // if app in not in market generate new notification sending google store
      goToStoreNotification(relatedArticle);
    }
  }

  /**
   * get suitable icon id for each notification by mmt code:
   *
   * @param mmt - mmt code as defined in entity types enum
   * @return - id of drawable in resources
   */
  public int getNotificationIconResource(int mmt) {

    // Every branch gives the same result, so the icon depends only on the static
    // AppUtils.isAlertPush: the alert icon when it is true, the regular one otherwise.
    int resourceId;

    switch (EntitiesTypesEnum.getByServerCode(mmt)) {

      case NEWS:
        resourceId = !AppUtils.isAlertPush ? R.drawable.inv_notification : R.drawable.notification_icon_alert;
        break;
      case ANALYSIS:
        resourceId = !AppUtils.isAlertPush ? R.drawable.inv_notification : R.drawable.notification_icon_alert;
        break;
      case EVENTS:
        resourceId = !AppUtils.isAlertPush ? R.drawable.inv_notification : R.drawable.notification_icon_alert;
        break;
      default:
        resourceId = !AppUtils.isAlertPush ? R.drawable.inv_notification : R.drawable.notification_icon_alert;
    }
    return resourceId;
  }

  /**
   * Posts whatever the shared notification field holds under the fixed id 111, so it repeats the
   * last built notification.
   */
  @Override public void onMetaLoadedSuccess() {
    showNotification(PushHandlerService.NOTIFICATION_BREAKING_ID);
  }

  /**
   * A metadata load failure changes nothing.
   */
  @Override public void onMetaLoadedFailure() {

  }

  /**
   * Any exception from notify, such as a null notification when nothing has been built yet, is
   * printed and swallowed, so the caller continues.
   */
  private void showNotification(int notificationId){
    try {
      ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(notificationId, this.notification);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}

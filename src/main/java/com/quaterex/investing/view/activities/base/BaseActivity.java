/*
 * Supplies the shared lifecycle behaviour for the app's screens. On create it wraps the context in
 * the locale wrapper, colours the system bars and sets the subclass layout. When displayDrawer()
 * allows, it also lays a transparent black overlay over the action bar, which drawer callbacks
 * fade in. Between onStart and onStop it listens on LocalBroadcastManager for version-update
 * notices, in-app push messages and phone-verification requests, and turns each into a dialog or
 * navigation. The footer banner in the R.id.ad container comes from an in-house feed, an Amazon
 * AdLayout or a Google Publisher ad view; each Publisher request and outcome is reported through
 * fireAdLoadEvent using the shared fields gotErrorCode, adsCallbackCounter and
 * requestAdTimeMillis. On resume it may show promotional popups and, after a long stay in the
 * background, an interstitial behind a splash view that exists only once a subclass has called
 * initSplashLayout.
 */
package com.quaterex.investing.view.activities.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.support.v4.app.WakefulIntentService;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.controller.AppLaunchCounter;
import com.quaterex.investing.view.ScreenOpacityListener;
import com.quaterex.investing.view.activities.ChartActivity;
import com.quaterex.investing.ui.activities.ChartWebActivity;
import com.quaterex.investing.view.activities.ImageViewerActivity;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.activities.PhoneVerificationActivity;
import com.quaterex.investing.view.activities.SignInOutActivity;
import com.quaterex.investing.view.components.AnimationFactory;
import com.quaterex.investing.view.components.DeepLinkHandler;
import com.quaterex.investing.view.components.ExtendedImageView;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.dialogs.RateUsPopup;
import com.quaterex.investing.view.fragments.ActivityResultFragment;
import com.quaterex.investing.view.fragments.DrawerFragment;
import com.quaterex.investing.view.fragments.TabManager;
import com.quaterex.investing.view.fragments.WebinarConsentFragment;
import com.quaterex.investing.view.fragments.containers.GeneralContainerFragment;
import com.quaterex.investing.view.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.context.locale.LocaleContextWrapper;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing_base.controller.network.ImpressionTracker;
import com.quaterex.investing_base.controller.network.LangChangeTracker;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing_base.model.AdsSourceType;
import com.quaterex.investing_base.model.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.entities.InterstitialAds;
import com.quaterex.investing_base.model.entities.RelatedArticle;
import com.quaterex.investing_base.model.responses.BaseResponse.System.UpdateActionType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import app.log.AppLogger;
import com.quaterex.investing_base.utils.SettingsOpener;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the layout, the analytics screen name, whether the drawer applies, the footer
 * ad targeting and the home-button action through the abstract methods below; the rest runs on
 * their behalf from the lifecycle callbacks.
 */
public abstract class BaseActivity extends AppCompatActivity implements ScreenOpacityListener, DrawerFragment.DrawerCallbacks {

    /**
     * Simple name of the concrete subclass at runtime, so log lines from the verification runnable
     * show which screen handled the request.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Current mmt value for the screen, filled by setLastMMT from the launching intent or from the
     * application's last stored value.
     */
    protected int mmt;
    public ActionBar actionBar;
    public TabManager tabManager;
    public PublisherAdView adView;
    public FrameLayout tabletAdContainer;
    public MetaDataHelper metaData;
    public ViewGroup actionBarViewWrapper;
    protected View actionBarDarkBg;
    protected InvestingApplication mApp;
    private BroadcastReceiver versionChangesReceiver;
    private BroadcastReceiver pushNotificationReceiver;
    /**
     * Registered only through initPaidReceiver and unregistered both in onPause and inside hideAd
     * itself, so one registration reacts to at most one paid-state broadcast.
     */
    private BroadcastReceiver paidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideAd();
        }
    };
    /**
     * Recreated on every qualifying showInterstitial call; its listener shows the ad as soon as it
     * loads.
     */
    private PublisherInterstitialAd interstitialAd;
    /**
     * Stays null until a subclass calls initSplashLayout, and while it is null showInterstitial
     * does nothing.
     */
    private RelativeLayout splashLayot;
    private Handler splashHandler;
    private AdLayout amazonAdView;
    /**
     * Created lazily by initInvestingAd and then reused; its own flag tracks whether it is
     * registered, because it unregisters itself after one delivery and onStop also removes it.
     */
    private BottomAdsReceiver bottomAdsReceiver;
    /**
     * Counts every load and failure callback from the Publisher banner listener and becomes the
     * counter part of success and error event names; resetAdsFields sets it back to 0.
     */
    public int adsCallbackCounter = 0;
    private BroadcastReceiver verificationReceiver;
    private Handler verificationHandler;
    /**
     * Latest intent from the verification broadcast. The delayed verification runnable reads its
     * nextAction extra and its extras, so a second broadcast within the delay replaces what an
     * earlier pending run will use.
     */
    private Intent verificationIntent;

    /**
     * The Handler is built with no looper argument, so it posts to the looper of the thread that
     * constructs the activity, which the framework does on the main thread.
     */
    public BaseActivity() {
        verificationHandler = new Handler();
    }

    /**
     * The single version-update dialog; a new one is built only when this is null or no longer
     * showing, so repeated broadcasts never stack dialogs.
     */
    private AlertDialog betaDialog;
    /**
     * Every in-app push dialog is added here so dismissInAppNotifications can close the ones still
     * showing when the activity pauses.
     */
    private ArrayList<AlertDialog> PushDialogSet;

    /*AdsPart*/
    public static final int AD_LOAD_SUCCESS = 888;
    /**
     * Event result codes for fireAdLoadEvent. A plain request is REQUEST_AD_CODE and a plain
     * success is AD_LOAD_SUCCESS. After an earlier failure with error e, the retry request is
     * logged as 1000 + e, a success as 2000 + e and a further failure as 3000 + e. For example,
     * after error 2 the retry is logged as 1002 and, if it loads, as 2002.
     */
    public static final int REQUEST_AD_CODE = -888;
    public static final int AD_LOAD_SUCCESS_AFTER_ERROR_ZERO = 2000;
    public static final int REQUEST_AD_CODE_AFTER_ERROR_ZERO = 1000;
    public static final int AD_LOAD_SUCCESS_AFTER_ERROR_TWO = 2002;
    public static final int REQUEST_AD_CODE_AFTER_ERROR_TWO = 1002;
    public static final int AD_LOAD_SUCCESS_AFTER_ERROR_THREE = 2003;
    public static final int REQUEST_AD_CODE_AFTER_ERROR_THREE = 1003;
    public static final int AD_FAILED_AFTER_ERROR = 3000;


    /**
     * Error code of the last failed Publisher banner load, or -1 when the last outcome was a
     * success or nothing has failed yet; it chooses between the plain and the after-error event
     * codes.
     */
    public int gotErrorCode = -1;
    /**
     * Wall-clock time of the latest banner request, set by loadAdSendEvent and turned into a load
     * duration by timeTookLoadAd inside the listener.
     */
    public long requestAdTimeMillis = 0;

    /**
     * Runs the banner refresh after a failed load (see addAdViewListener); onDestroy removes any
     * pending refresh so it can't rebuild the banner on a destroyed activity.
     */
    private Handler adsHandler = new Handler();
    private Runnable refreshAd = BaseActivity.this::handleBannerView;
    /**
     * Fallback that hides the splash; showInterstitial posts it five seconds out, and
     * showHideSplash removes it whenever the splash state is changed directly.
     */
    private Runnable hideSplash = () -> showHideSplash(false, false);

    public abstract String getAnalyticsScreenName();

    public abstract boolean displayDrawer();

    protected abstract int getActivityLayout();

    protected abstract void loadFooterAdDFP(PublisherAdRequest.Builder builder);

    public abstract void onHomeActionClick();

    /**
     * Chart screens on API 23 and lower keep the plain base context; every other case gets the
     * locale wrapper, so strings and resources follow the app's chosen language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        if (this instanceof ChartActivity && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            super.attachBaseContext(base);
        } else {
            super.attachBaseContext(new LocaleContextWrapper(base).wrap());
        }
    }

    /**
     * Window flags are applied before super.onCreate, and the content view is set afterwards in
     * handleDrawerView. The footer container R.id.ad can only be found after that, so a banner is
     * built only for layouts that contain it.
     */
    @Override
    public void onCreate(Bundle arg0) {

        mApp = (InvestingApplication) getApplication();
        mApp.initActivityState();
        handleWindowFlags();

        super.onCreate(arg0);

        metaData = MetaDataHelper.getInstance(getApplicationContext());

        // May be null when the theme has no action bar; setActionBar checks for that.
        actionBar = getSupportActionBar();

        setActionBar(true);

        overridePendingTransition(R.anim.fade_in_zoom_in, R.anim.fade_out_zoom_out);

        handleDrawerView();

        tabletAdContainer = (FrameLayout) findViewById(R.id.ad);

        if (tabletAdContainer != null) {
            handleBannerView();
        }

        // Created at the end of onCreate, before onStart registers the push receiver that fills
        // it.
        PushDialogSet = new ArrayList<>();

    }

    /**
     * Sets the layout, then for drawer screens finds the action bar by walking the window's view
     * tree. The first child of the parent of android.R.id.content is taken as the wrapper, and the
     * second child of the wrapper's parent receives the overlay. The overlay spans the screen
     * width and is as tall as the action bar dimension. It starts fully transparent (alpha 0), so
     * it stays invisible until onDarkScreenOpacityChanged raises it.
     */
    private void handleDrawerView() {
        setActivityContentView();

        if (displayDrawer()) {
            actionBarDarkBg = new View(this);
            actionBarDarkBg.setContentDescription("DARKSCREEN");
            actionBarDarkBg.setBackgroundColor(Color.BLACK);
            actionBarDarkBg.getBackground().setAlpha(0);
            actionBarViewWrapper = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content).getParent()).getChildAt(0);
            actionBarViewWrapper.setContentDescription("ACTIONWRAPPER");
            actionBarViewWrapper.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
            ViewGroup actionBarView = (ViewGroup) ((ViewGroup) actionBarViewWrapper.getParent()).getChildAt(1);
            actionBarView.addView(actionBarDarkBg, AppUtils.getScreenWidth(this), getResources().getDimensionPixelSize(R.dimen.action_bar_Size));

        }
    }

    /**
     * On API 21 and later, drawing system bar backgrounds must be enabled and translucent status
     * cleared for setStatusBarColor and setNavigationBarColor to take effect; hardware
     * acceleration is requested on every version.
     */
    private void handleWindowFlags() {
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= 21) {

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.c1));
            window.setNavigationBarColor(getResources().getColor(R.color.navigation_bg));

        }

        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * opacity is used directly as the overlay alpha, from 0 (clear) to 255 (solid black), and any
     * positive value also makes a tap on the overlay close the drawer. On screens without the
     * overlay the field is null, and the resulting NullPointerException is caught and printed.
     */
    @Override
    public void onDarkScreenOpacityChanged(int opacity) {
        try {
            if (opacity > 0) {
                actionBarDarkBg.setOnClickListener(v -> closeDrawer());
            }
            actionBarDarkBg.getBackground().setAlpha(opacity);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A RuntimeException from inflating the layout is reported to Crashlytics instead of crashing,
     * and onCreate carries on without that layout.
     */
    protected void setActivityContentView() {
        try {
            setContentView(getActivityLayout());
        } catch (RuntimeException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns true only when a drawer was found and was open, in which case it is closed.
     * LiveActivity reads its drawer from its TabManager; other screens look it up by the drawer
     * fragment tag.
     */
    public boolean closeDrawer() {
        DrawerFragment drawer = null;
        if (this instanceof LiveActivity) {
            drawer = ((LiveActivity) this).tabManager.getDrawerFragment();
        } else {
            drawer = (DrawerFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.tag_drawer_fragment));
        }
        if (drawer != null) {
            if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();
                return true;
            }
        }
        return false;
    }

    public void setVisibilityDrawerWithoutAnimation(int visibility) {

        DrawerFragment drawer = (DrawerFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_drawer_fragment));

        if (drawer != null) {
            drawer.setDrawerVisibility(visibility);
        }
    }

    /**
     * Returning false tells the framework not to show an options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Uses the same transition pair as onCreate, so entering and leaving a screen look alike.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_zoom_in, R.anim.fade_out_zoom_out);
    }

    /**
     * Amazon builds that already store a registration id re-register with that service. Otherwise,
     * when no notification registration id is stored and Play services are available, the Firebase
     * instance id is fetched asynchronously and its token is stored through setPushToken. A
     * failure at either stage is printed and not rethrown.
     */
    protected void handlePushRegistration() {

        if (mApp.isAmazon() && mApp.hasPref(R.string.amazon_registration_id)) {
            mApp.registerAmazonPush();
        } else if (!mApp.hasPref(R.string.pref_notification_reg_id)) {
            if (mApp.isGooglePlayServicesAvailable2()) {
                try {

                    FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                        try {
                            mApp.setPushToken(task.getResult().getToken());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }
    }

    @Override
    public void onDrawerOpened() {

    }

    @Override
    public void onDrawerPartiallyOpened() {

    }

    @Override
    public void onDrawerClosed() {

    }

    /**
     * The three receivers are registered here and removed in onStop, so version dialogs, push
     * dialogs and verification prompts appear only while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter("InvestingApplication.BROADCAST_NOTIFY_VERSION_CHANGE");
        versionChangesReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                UpdateActionType type = (UpdateActionType) intent.getSerializableExtra("InvestingApplication.INTENT_BROADCAST_NOTIFY_VERSION_CHANGE_TYPE");
                long lastPopupTime = mApp.getPrefLong(R.string.pref_last_version_update_popup, 0L);
                // Times are in seconds. The flag is true while less than
                // version_cache_time_seconds has passed since the last recommend popup. For
                // example, with a cache of 86400 and a popup 1000 s ago it is true, and a
                // RECOMMEND_TO_UPDATE broadcast is then ignored. Forced and metadata updates pass
                // the check below regardless of time.
                boolean popupTimeExpired = (((System.currentTimeMillis() / 1000) - lastPopupTime) < getResources().getInteger(R.integer.version_cache_time_seconds));

                if (!popupTimeExpired || (type != UpdateActionType.RECOMMEND_TO_UPDATE)) {

                    // A dialog already on screen absorbs further broadcasts until it closes.
                    if ((betaDialog == null) || !betaDialog.isShowing()) {

                        String alertMessage = null;
                        String buttonOne = null;
                        String buttonTwo = null;
                        DialogInterface.OnClickListener clickOne = null;
                        DialogInterface.OnClickListener clickTwo = null;

                        // The type extra must be present, since a switch on a null enum throws
                        // NullPointerException.
                        switch (type) {
                            case UPDATE_METADATA:

                                // Metadata update offers a single button, which records the
                                // current metadata version, marks the update reason and restarts
                                // metadata loading before relaunching the activity.
                                alertMessage = metaData.getTerm(R.string.version_update_message_force_metadata);
                                buttonOne = metaData.getTerm(R.string.version_update_message_button_update);
                                clickOne = (dialog, which) -> {

                                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                                    tracker.setCategory("Update Mechanism");
                                    tracker.setAction("MetaData Update");
                                    tracker.setLabel("From: " + mApp.getMetadataVersion());
                                    tracker.sendEvent();

                                    LangChangeTracker.updateReason = "ForceUpdate";

                                    metaData.restartMetaAndStartActivity(BaseActivity.this);

                                };

                                break;

                            case FORCE_UPDATE:

                                alertMessage = metaData.getTerm(R.string.version_update_message_force_update_app);
                                buttonOne = metaData.getTerm(R.string.version_update_message_button_update);
                                buttonTwo = metaData.getTerm(R.string.version_update_message_button_terminate);

                                clickTwo = (dialog, which) -> {


                                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                                    tracker.setCategory("Update Mechanism");
                                    tracker.setAction("Update forced (termination)");
                                    tracker.setLabel("Cancel");
                                    tracker.sendEvent();

                                    // Terminates the whole process, so a forced update leaves the
                                    // choice of updating or quitting.
                                    System.exit(0);

                                };

                                clickOne = (dialog, which) -> {

                                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                                    tracker.setCategory("Update Mechanism");
                                    tracker.setAction("Update forced (termination)");
                                    tracker.setLabel("Updated");
                                    tracker.sendEvent();

                                    AppUtils.openAppStore(BaseActivity.this);

                                };

                                break;

                            case RECOMMEND_TO_UPDATE:

                                alertMessage = metaData.getTerm(R.string.version_update_message_recommend_version);
                                buttonOne = metaData.getTerm(R.string.version_update_message_button_update);
                                buttonTwo = metaData.getTerm(R.string.version_update_message_button_later);
                                // Stored before the dialog is shown, in seconds like the check
                                // above, so the throttle window starts from this display whatever
                                // button is pressed.
                                long nowMilis = System.currentTimeMillis() / 1000;

                                mApp.putPrefLong(R.string.pref_last_version_update_popup, nowMilis);

                                clickOne = (dialog, which) -> {


                                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                                    tracker.setCategory("Update Mechanism");
                                    tracker.setAction("Update recommended");
                                    tracker.setLabel("Updated");
                                    tracker.sendEvent();

                                    AppUtils.openAppStore(BaseActivity.this);

                                };

                                clickTwo = (dialog, which) -> {

                                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                                    tracker.setCategory("Update Mechanism");
                                    tracker.setAction("Update recommended");
                                    tracker.setLabel("Later");
                                    tracker.sendEvent();

                                    dialog.dismiss();

                                };

                                break;

                        }

                        // The dialog is neither cancelable nor closed by outside taps, so it stays
                        // until a button is pressed; only the recommend case's Later button merely
                        // dismisses it.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                        dialogBuilder.setMessage(alertMessage);
                        dialogBuilder.setPositiveButton(buttonOne, clickOne);
                        if (buttonTwo != null) {
                            dialogBuilder.setNegativeButton(buttonTwo, clickTwo);
                        }
                        betaDialog = dialogBuilder.create();
                        betaDialog.setCanceledOnTouchOutside(false);
                        betaDialog.setCancelable(false);

                        betaDialog.show();

                    }

                }

            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(versionChangesReceiver, filter);

        filter = new IntentFilter("com.quaterex.investing.ACTION_SHOW_PUSH_DIALOG");
        pushNotificationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                LocalBroadcastManager.getInstance(getApplicationContext()).a(new Intent("com.quaterex.investing.ACTION_INSTRUMENT_FORCE_PUSH"));
                // proccess the message
                RelatedArticle article = new RelatedArticle(intent.getBundleExtra("PUSH_DATA"));
                // The push payload arrives as the PUSH_DATA bundle. Its mmt picks the entity type
                // for alert tracking, and its ALERT text, compared case-insensitively with TRUE,
                // marks it as an alert.
                AppUtils.trackAlertNotification(EntitiesTypesEnum.getByServerCode(article.mmt), mApp, "TRUE".equalsIgnoreCase(article.ALERT));
                // show push dialog
                int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
                View layout = getLayoutInflater().inflate(R.layout.push_dialog_layout, null);

                ImageView icon = (ImageView) layout.findViewById(R.id.push_icon);
                TextViewExtended title = (TextViewExtended) layout.findViewById(R.id.push_title);
                TextViewExtended pushText = (TextViewExtended) layout.findViewById(R.id.push_text);
                TextViewExtended viewBtn = (TextViewExtended) layout.findViewById(R.id.push_view_btn_text);
                TextViewExtended dismissBtn = (TextViewExtended) layout.findViewById(R.id.push_dismiss_btn_text);
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, theme));
                builder.setView(layout);

                final AlertDialog dlg = builder.create();
                dlg.setCancelable(false);
                String type;
                // Titles the dialog with the alert term only when ALERT equals true ignoring case;
                // empty or any other value gives the breaking-news term.
                type = TextUtils.isEmpty(article.ALERT) || !"true".equalsIgnoreCase(article.ALERT) ? metaData.getTerm(R.string.settings_notification_breaking_news) : metaData.getTerm(R.string.alert);

                icon.setImageResource(R.drawable.inv_notification);
                title.setText(type);

                // update texts
                if (article.mmt == EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode()) {
                    String joinWebinar = metaData.getTerm(R.string.join_webinar);
                    viewBtn.setText(joinWebinar);
                }
                pushText.setText(article.display_text);

                // Builds the extras the live screen uses to open the pushed item. Earnings screens
                // also get ROW_ID from row_id and PAIR_ID from article_ID; calendar overview gets
                // ROW_ID from article_ID. After the live activity is opened and the dialog closed,
                // AppUtils.getPushIntent may return follow-up work, which is handed to
                // WakefulIntentService; a null result skips that step.
                viewBtn.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("mmt", article.mmt);
                    bundle.putInt(IntentExtras.LANGUAGE_ID, Integer.parseInt("" + article.lang_ID));
                    bundle.putInt("screen_id", article.screen_ID);
                    bundle.putLong("item_id", article.getItemId());
                    bundle.putBoolean("IS_ALERT", "true".equalsIgnoreCase(article.ALERT));
                    bundle.putBoolean("from_push", true);

                    if (article.screen_ID == ScreenType.INSTRUMENTS_EARNINGS.getScreenId()) {

                        bundle.putLong("ROW_ID", article.row_id);
                        bundle.putLong("PAIR_ID", article.article_ID);

                    } else if (article.screen_ID == ScreenType.CALENDAR_OVERVIEW.getScreenId()) {

                        bundle.putLong("ROW_ID", article.article_ID);

                    }

                    if (article.mmt == EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode()) {
                        AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                        tracker.setCategory("Webinars");
                        tracker.setAction("Webinar Starting In-App Alert");
                        tracker.setLabel("Taps On Join Webinar");
                        tracker.sendEvent();
                    }

                    initNewIntent(bundle);

                    dlg.dismiss();

                    Intent pIntent = AppUtils.getPushIntent(bundle, mApp);
                    if (pIntent != null) {
                        WakefulIntentService.sendWakefulWork(getApplicationContext(), pIntent);
                    }


                });

                dismissBtn.setOnClickListener(v -> {
                    if (article.mmt == EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode()) {
                        AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                        tracker.setCategory("Webinars");
                        tracker.setAction("Webinar Starting In-App Alert");
                        tracker.setLabel("Taps On Dismiss");
                        tracker.sendEvent();
                    }
                    dlg.dismiss();
                });

                // The dialog is not cancelable, so the back key would otherwise be ignored; this
                // listener dismisses it on back and consumes the event.
                dlg.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dlg.dismiss();
                        return true;
                    }
                    return false;
                });


                // Kept so onPause can close it; dismissInAppNotifications checks isShowing, so
                // dialogs already closed are passed over.
                BaseActivity.this.PushDialogSet.add(dlg);

                dlg.show();

            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(pushNotificationReceiver, filter);


        filter = new IntentFilter("com.quaterex.investing.ACTION_VERIFICATION_REQUEST");
        verificationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The action check repeats the filter's. Each accepted broadcast posts another run
                // one second later, and all pending runs read the same verificationIntent field.
                if ("com.quaterex.investing.ACTION_VERIFICATION_REQUEST".equals(intent.getAction())) {

                    if (BaseActivity.this.shouldShowPhoneVerification()) {
                        verificationIntent = intent;
                        verificationHandler.postDelayed(verification, 1000);
                    }
                }
            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(verificationReceiver, filter);

        // Runs on every start so the drawer fragment matches displayDrawer() for this screen.
        checkDisplayDrawer();

    }

    /**
     * Receivers added in onStart are removed before super.onStop. The in-house ad receiver's flag
     * is cleared so that a later initInvestingAd registers it again.
     */
    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(verificationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(versionChangesReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushNotificationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bottomAdsReceiver);
        if (bottomAdsReceiver != null) {
            bottomAdsReceiver.isRegistered = false;
        }
        super.onStop();
    }

    private void dismissInAppNotifications() {
        if (PushDialogSet != null && PushDialogSet.size() > 0) {
            for (AlertDialog alertDialog : PushDialogSet) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        }
    }

    /**
     * Stops MainService and closes any in-app push dialogs whenever the screen leaves the
     * foreground, and drops the paid-state receiver that initPaidReceiver may have added.
     */
    @Override

    protected void onPause() {

        stopService(new Intent(this, MainService.class));

        dismissInAppNotifications();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(paidReceiver);

        super.onPause();
    }

    /**
     * Everything, including super.onResume, runs inside one try block, so an exception at any step
     * is printed and the remaining steps for this resume are skipped.
     */
    @Override
    protected void onResume() {
        try {
            mApp.initActivityState();

            super.onResume();

            // AppUtils.iframeReceived is a one-shot flag: it is cleared before the broadcast, so
            // the broadcast goes out once, restricted to the app's own package.
            if (AppUtils.iframeReceived) {

                AppUtils.iframeReceived = false;
                Intent callIframeBroadCast = new Intent("com.quaterex.investingCN.ACTION_IFRAME_RECEIVED");
                callIframeBroadCast.setPackage("com.quaterex.investingCN");
                sendBroadcast(callIframeBroadCast);

            }

            //crypto Cross promotion

            if (mApp.getPrefString(R.string.api_domain, "").contains("wl8")) {

                // Cross-promotion popup, shown only when the api_domain preference contains the
                // shown marker; these four terms follow the first text, which is passed separately
                // below.
                int[] messagesId = new int[]{
                        R.string.crypto_sign_in_pop_up_text_2,
                        R.string.crypto_sign_in_pop_up_text_3,
                        R.string.crypto_sign_in_pop_up_text_4,
                        R.string.crypto_sign_in_pop_up_text_5};
                // 14 days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
                long twoWeeksMilis = 14 * 24 * 60 * 60 * 1000L;
                long now = System.currentTimeMillis();
                long lastPopupMilis = mApp.getLastCryptoPopupTime();

                // Shows only when at least two weeks have passed since the stored popup time and
                // the static AppUtils flag is set. Clearing the flag and storing the new time keep
                // it from appearing again on the next resume.
                if ((now - twoWeeksMilis >= lastPopupMilis) && AppUtils.showCryptoPopup) {

                    AppUtils.trackEvent(mApp, "Convert From Crypto");

                    AppUtils.showCryptoPopup = false;

                    mApp.setLastCryptoPopupTime(System.currentTimeMillis());

                    mApp.showSignInPopup(this, metaData, true, "", null,
                            R.string.crypto_sign_in_pop_up_title,
                            R.string.crypto_sign_in_pop_up_action,
                            metaData.getTerm(R.string.crypto_sign_in_pop_up_text_1), messagesId);

                }

            }

            showChineseDialog();

            // Keep-screen-on follows the preference on every resume, so a change made elsewhere
            // applies when the user returns.
            if (mApp.getBooleanPref(R.string.pref_is_always_on, false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            //show interstitial ads only if not in paid mode
            showInterstitial();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phones (any non-tablet screen except the image viewer) request portrait on destroy. A
     * refresh still pending is then removed, and both banner views are destroyed and cleared
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (!AppUtils.isTablet && !(this instanceof ImageViewerActivity)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        adsHandler.removeCallbacks(refreshAd);

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (amazonAdView != null) {
            amazonAdView.destroy();
            amazonAdView = null;
        }

        super.onDestroy();
    }

    /**
     * A subclass that wants ads hidden on a paid-state broadcast calls this; onPause removes the
     * registration, so it has to be renewed after each resume.
     */
    public void initPaidReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaterex.investing.ACTION_PAID_STATE_CHANGED");

        LocalBroadcastManager.getInstance(this).registerReceiver(paidReceiver, filter);
    }

    /**
     * Unregisters itself first, so one broadcast is handled once. When the app is ads-free, the
     * LiveActivity ad container or the footer container is hidden, but only if it holds no views
     * yet.
     */
    private void hideAd() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(paidReceiver);

        if (mApp.isAdsFree()) {

            if (this instanceof LiveActivity) {
                LiveActivity liveActivity = ((LiveActivity) this);

                if (liveActivity.tabManager.adContainer != null) {
                    if (liveActivity.tabManager.adContainer.getChildCount() == 0) {
                        liveActivity.tabManager.adContainer.setVisibility(View.GONE);
                    }
                }
            } else if (tabletAdContainer != null) {
                if (tabletAdContainer.getChildCount() == 0) {
                    tabletAdContainer.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * When the drawer fragment is present, commits one of two transactions on it, chosen by
     * displayDrawer(); when it is absent, nothing happens.
     */
    protected void checkDisplayDrawer() {
        DrawerFragment drawer = (DrawerFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_drawer_fragment));

        if (drawer != null) {
            if (displayDrawer()) {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.e(drawer);
                fragmentTransaction.b();

            } else {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.c(drawer);
                fragmentTransaction.b();

            }
        }
    }

    /**
     * Glide keeps its request in the target view's tag and rejects views carrying another tag, so
     * any existing tag is cleared first; failures are printed.
     */
    public void loadImage(ImageView image, String url) {
        try {
            if (image.getTag() != null) {
                image.setTag(null);
            }

            Glide.a(this).a(url).f().a(image);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-argument loadImage except that the view's tag is kept as it is.
     */
    public void loadImageWithoutSetTag(ImageView image, String url, int def) {
        try {

            com.bumptech.glide.BitmapTypeRequest d = Glide.a(this).a(url).f();
            d.a_10(def);
            d.a(image);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * def is handed to the request before the request is bound to the view; as in loadImage, the
     * tag is cleared first and exceptions are printed.
     */
    public void loadImage(ImageView image, String url, int def) {
        try {
            if (image.getTag() != null) {
                image.setTag(null);
            }

            com.bumptech.glide.BitmapTypeRequest d = Glide.a(this).a(url).f();
            d.a_10(def);
            d.a(image);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads url as a bitmap into a BitmapImageViewTarget whose setResource wraps the bitmap in a
     * RoundedBitmapDrawable before setting it on target. Unlike loadImage, exceptions thrown while
     * building the request are not caught here.
     */
    public void loadCircularImageWithGlide(final ExtendedImageView target, String url, int def) {

        com.bumptech.glide.DrawableTypeRequest<String> load;

        load = Glide.a(this).a(url).f();
        load.b_5(def);
        load.c();

        load.a(new com.bumptech.glide.request.target.BitmapImageViewTarget(target) {


            @Override
            protected void setResource(Bitmap resource) {
                try {

                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    roundedDrawable.a(true);
                    target.setImageDrawable(roundedDrawable);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the system notification that opened the screen, only when extras says from_push; a
     * missing NOTIFICATION_ID gives -1. extras itself must not be null.
     */
    protected void clearNotificationCenter(Bundle extras) {
        if (extras.getBoolean("from_push", false)) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            try {
                manager.cancel(extras.getInt(IntentExtras.NOTIFICATION_ID, -1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tablets open LiveActivityTablet and phones LiveActivity, with the given extras copied onto
     * the intent; both the push dialog and the in-house banner navigate through here.
     */
    public void initNewIntent(Bundle extras) {

        Intent intent;
        if (AppUtils.isTablet) {
            intent = new Intent(BaseActivity.this, LiveActivityTablet.class);
        } else {
            intent = new Intent(BaseActivity.this, LiveActivity.class);
        }

        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * With a TabManager the refresh is delegated. Otherwise the footer is rebuilt when reset is
     * true or the container is empty. The container is emptied first because handleBannerView
     * creates a Publisher banner only for an empty container.
     */
    public void refreshAd(boolean reset) {
        if (tabManager != null) {
            tabManager.refreshAd(reset);
        } else if (tabletAdContainer != null) {

            if (reset || tabletAdContainer.getChildCount() <= 0) {
                tabletAdContainer.removeAllViews();
                handleBannerView();
            }
        }
    }

    /**
     * The intent's mmt extra wins, and -1 means it is absent; then the application's last mmt is
     * used. If that one is analysis or news and the metadata lacks that mmt, it is replaced by 1.
     */
    protected void setLastMMT() {

        mmt = getIntent().getIntExtra("mmt", -1);

        if (mmt == -1) {

            mmt = mApp.getLastMmt(metaData);

            if (((EntitiesTypesEnum.getByServerCode(mmt) == EntitiesTypesEnum.ANALYSIS) && !(metaData.existMmt(R.string.mmt_analysis)))
                    || ((EntitiesTypesEnum.getByServerCode(mmt) == EntitiesTypesEnum.NEWS) && !(metaData.existMmt(R.string.mmt_news)))) {

                mmt = 1;

            }
        }
    }

    /**
     * The change runs after delay milliseconds on a new Handler and is skipped when the container
     * already has the requested visibility. Showing animates in over 400 ms; any other value
     * animates out over 350 ms and sets GONE.
     */
    public void setVisibilityAdBanner(int visibility, int delay) {
        if (tabletAdContainer != null) {
            new Handler().postDelayed(() -> {
                AnimationFactory animationFactory = new AnimationFactory();
                if (tabletAdContainer.getVisibility() != visibility) {
                    if (visibility == View.VISIBLE) {
                        tabletAdContainer.startAnimation(animationFactory.getShowAnimation(AnimationFactory.AnimationType.POPUP, 400));
                        tabletAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        tabletAdContainer.startAnimation(animationFactory.getHideAnimation(AnimationFactory.AnimationType.POPUP, 350));
                        tabletAdContainer.setVisibility(View.GONE);
                    }
                }
            }, delay);
        }
    }

    public void onPageScrolled(int position) {
    }

    /**
     * Subclasses return false to ignore verification broadcasts.
     */
    protected boolean shouldShowPhoneVerification() {
        return true;
    }

    /**
     * Skipped while the webinar consent fragment is on screen. LiveActivityTablet swaps its menu
     * fragment to the verification fragment and passes nextAction, unless verification is set to
     * run as an activity or the menu already shows login or verification. Other screens start
     * PhoneVerificationActivity with all the broadcast's extras. Sign-in and verification screens
     * are excluded, so a second copy is not opened over them.
     */
    private Runnable verification = new Runnable() {
        @Override
        public void run() {
            AppLogger.tag(TAG).debug("Base: nextAction " + verificationIntent.getStringExtra("nextAction"));
            if (!(getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG.name()) instanceof WebinarConsentFragment)) {
                if (BaseActivity.this instanceof LiveActivityTablet && !(AppUtils.showVerificationAsActivity)) {
                    TabletMenuFragment menu = (TabletMenuFragment) BaseActivity.this.getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
                    if (menu.getCurrentFragmentTag() != TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG &&
                            menu.getCurrentFragmentTag() != TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION) {
                        AppLogger.tag(TAG).debug("run: nextAction " + verificationIntent.getStringExtra("nextAction"));
                        Bundle intent = new Bundle();
                        intent.putString("nextAction", verificationIntent.getStringExtra("nextAction"));
                        menu.setCurrentFragmentTag(TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION);
                        menu.showOtherFragment(TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION, intent);
                    }
                } else if (!(BaseActivity.this instanceof SignInOutActivity || BaseActivity.this instanceof PhoneVerificationActivity)) {
                    AppLogger.tag(TAG).debug("run: nextAction " + verificationIntent.getStringExtra("nextAction"));
                    Intent intent = new Intent(getApplicationContext(), PhoneVerificationActivity.class);
                    intent.putExtras(verificationIntent.getExtras());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Request code 12345 with result 111 opens sign-in. On tablets it opens in the menu fragment,
     * which requires this activity to be a LiveActivityTablet; on phones it opens as
     * SignInOutActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12345 && resultCode == 111) {

            Bundle extras = new Bundle();
            extras.putBoolean(IntentExtras.SHOW_SIGN_IN, true);
            extras.putBoolean("INTENT_FROM_SPLASH", false);
            if (AppUtils.isTablet) {
                TabletMenuFragment menuFragment = ((LiveActivityTablet) this).getMenuFragment();
                menuFragment.showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, extras);
            } else {
                Intent loginIntent = new Intent(BaseActivity.this, SignInOutActivity.class);
                loginIntent.putExtras(extras);
                startActivity(loginIntent);
            }

        }

        // Result data can also ask for the rate-us popup, when the application allows it, and can
        // carry a toast message shown over the content view.
        if (data != null && data.hasExtra("RATE_US_POPUP") && mApp.isRateUsEnabled()) {
            new RateUsPopup().show("add alert", this);
        }

        if (data != null) {
            String toast = data.getStringExtra("toast_message");
            if (!TextUtils.isEmpty(toast)) {
                mApp.showToast(findViewById(android.R.id.content), toast);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        // After the activity and its fragments have seen the result, it is also forwarded to the
        // current inner fragment when that fragment is an ActivityResultFragment inside a
        // GeneralContainerFragment tab.
        if (this.tabManager != null && this.tabManager.getCurrentFragment() instanceof GeneralContainerFragment && ((GeneralContainerFragment) this.tabManager.getCurrentFragment()).getCurrentFragment() instanceof ActivityResultFragment) {

            ((GeneralContainerFragment) this.tabManager.getCurrentFragment()).getCurrentFragment().onActivityResult(requestCode, resultCode, data);

        }


    }

    /**
     * Overridable so a subclass can supply its own dialog; showChineseDialog expects the result to
     * contain cancel_button, settings_button and closeButton.
     */
    protected Dialog prepareChineseDialog() {
        View v = getLayoutInflater().inflate(R.layout.chinese_settings_dialog, null);

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        return dialog;
    }

    /**
     * Shows only for the Chinese build with the preference set, after at least 3 launches, 7 or
     * more days since the last showing and fewer than 10 showings. With no stored time the
     * difference is measured from 0, so the day test passes. Example: 4 launches, last shown 8
     * days ago, counter 9: the dialog shows and the counter becomes 10, so it never shows again.
     */
    public void showChineseDialog() {
        if (AppUtils.isChineseVersion() && mApp.getBooleanPref(R.string.pref_should_show_chinese_dialog, false)) {//chinese version
            long accessTimeSinceLastShow = System.currentTimeMillis() - mApp.getPrefLong(R.string.pref_last_time_chinese_popup_showed, 0L);

            long daysFromLastShowed = TimeUnit.DAYS.convert(accessTimeSinceLastShow, TimeUnit.MILLISECONDS);
            int appLaunchCounter = mApp.getIntPref(R.string.pref_app_launch_counter, 0);
            int popupCounter = mApp.getIntPref(R.string.pref_chinese_popup_counter, 0);
            if (appLaunchCounter >= 3 && daysFromLastShowed >= 7 && popupCounter < 10) {
                Dialog dialog = prepareChineseDialog();
                View cancelButton = dialog.findViewById(R.id.cancel_button);
                View settingButton = dialog.findViewById(R.id.settings_button);
                View closeButton = dialog.findViewById(R.id.closeButton);

                // Cancel and close both just close the dialog; the settings button calls
                // SettingsOpener.open before closing.
                cancelButton.setOnClickListener(v -> dialog.cancel());
                closeButton.setOnClickListener(v -> dialog.dismiss());
                settingButton.setOnClickListener(view -> {
                    SettingsOpener.open(this);
                    dialog.dismiss();
                });

                dialog.show();
                mApp.putPrefLong(R.string.pref_last_time_chinese_popup_showed, System.currentTimeMillis());
                mApp.setIntPrefRes(R.string.pref_chinese_popup_counter, mApp.getIntPref(R.string.pref_chinese_popup_counter, 0) + 1);
            }
        }
    }


    /**
     * Phone chart screens and the hidden case clear any custom view and run one group of action
     * bar calls; every other visible case runs a different group. Nothing happens without an
     * action bar.
     */
    public void setActionBar(boolean visable) {
        if (actionBar != null) {
            if (visable) {
                if (!AppUtils.isTablet && ((this instanceof ChartActivity)
                        || (this instanceof ChartWebActivity))) {
                    actionBar.setCustomView((View) null);
                    actionBar.d(true);
                    actionBar.j();
                } else {
                    actionBar.d(true);
                    actionBar.f(false);
                    actionBar.e(false);
                }
            } else {
                actionBar.setCustomView((View) null);
                actionBar.d(true);
                actionBar.j();
            }
        }
    }

    /**
     * Stamps the request time, then logs a plain request or, after a failure, the code 1000 +
     * gotErrorCode (for example 1003 after error 3).
     */
    public void loadAdSendEvent(String adID, AdsSourceType type) {
        requestAdTimeMillis = System.currentTimeMillis();
        if (gotErrorCode >= 0) {
            fireAdLoadEvent(adID, gotErrorCode + 1000, 0, type, adsCallbackCounter);
        } else {
            fireAdLoadEvent(adID, REQUEST_AD_CODE, 0, type, adsCallbackCounter);
        }
    }

    /**
     * Sends only when ad event tracking is enabled or the build is Amazon, and in the Amazon case
     * the category becomes the Amazon footer one. The result picks the event: REQUEST_AD_CODE,
     * AD_LOAD_SUCCESS, the after-error request and success codes, anything from 3000 up as an
     * error after an earlier error, and any other value as a raw error code. For example, 3
     * becomes Returned Error _3 and 3002 becomes Returned Error _after_error_2.
     */
    public void fireAdLoadEvent(String adID, int result, long returnTime, AdsSourceType type, long counter) {
        if (mApp.isAdEventsTrackingEnabled() || mApp.isAmazon()) {
            try {
                String categoryFooter = "";

                switch (type) {
                    case FOOTER: {
                        categoryFooter = "Footer Banner";
                        break;
                    }
                    case TRADE_NOW_BUTTON_INSTRUMENT: {
                        categoryFooter = "TNB - Instrument";
                        break;
                    }
                    case OTHER: {
                        categoryFooter = "Other";
                        break;
                    }
                }

                if (mApp.isAmazon()) {
                    categoryFooter = "Amazon Footer Banner";
                }

                if (result == REQUEST_AD_CODE) {

                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                    tracker.setCategory(categoryFooter);
                    tracker.setAction(adID);
                    tracker.setLabel("Request Sent");
                    tracker.sendEvent();

                } else if (result == AD_LOAD_SUCCESS) {

                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                    tracker.setCategory(categoryFooter);
                    tracker.setAction(adID + "_" + counter + " Returned Successfully");
                    tracker.setLabel(returnTime + "");
                    tracker.sendEvent();

                } else if (result == 1002 || result == 1003 || result == 1000) {

                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                    tracker.setCategory(categoryFooter);
                    tracker.setAction(adID);
                    tracker.setLabel("Request Sent" + "_after_error_" + (result - 1000));
                    tracker.sendEvent();

                } else if (result == 2002 || result == 2003 || result == 2000) {

                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                    tracker.setCategory(categoryFooter);
                    tracker.setAction(adID + "_" + counter + " Returned Successfully" + "_after_error_" + (result - 2000));
                    tracker.setLabel(returnTime + "");
                    tracker.sendEvent();

                } else if (result >= AD_FAILED_AFTER_ERROR) {

                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                    tracker.setCategory(categoryFooter);
                    tracker.setAction(adID + "_" + counter + " Returned Error" + " _after_error_" + (result - AD_FAILED_AFTER_ERROR));
                    tracker.setLabel(returnTime + "");
                    tracker.sendEvent();
                } else {

                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getApplicationContext());
                    tracker.setCategory(categoryFooter);
                    tracker.setAction(adID + "_" + counter + " Returned Error" + " _" + result);
                    tracker.setLabel(returnTime + "");
                    tracker.sendEvent();

                }

            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * The result is in tens of milliseconds. Example: an elapsed 1234 ms with a start ending in 2
     * gives 123; with a start ending in 7 it gives 124. A start of 0 (no request stamped) measures
     * from the epoch.
     */
    public long timeTookLoadAd(long start) {
        long positiveStart;
        long end = System.currentTimeMillis();
        long time = end - start;
        long timelast = start % 10;
        // rounds up the tenth when the start time's last digit is 5 or more
        if ((int) timelast < 5) {
            long tmp = time / 10;
            return tmp;
        }
        positiveStart = time / 10 + 1;
        return positiveStart;
    }

    /**
     * Reads a string resource and parses it; the string must hold a decimal integer, or
     * NumberFormatException is thrown.
     */
    public int getInt(int id) {
        return Integer.valueOf(this.getString(id));
    }

    /**
     * Picks the footer source. The Chinese build uses the in-house feed and Amazon builds use the
     * Amazon AdLayout. Otherwise it builds a Google Publisher banner, LEADERBOARD on tablets and
     * BANNER on phones, with the unit id from metadata. If shouldShowAd rejects that unit, the
     * container is hidden.
     */
    public void handleBannerView() {

        if (AppUtils.isChineseVersion()) {

            initInvestingAd(tabletAdContainer);

        } else if (mApp.isAmazon()) {

            initAmazonAd();

        } else {

            AdSize adSize = AdSize.BANNER;

            if (AppUtils.isTablet) {
                adSize = AdSize.LEADERBOARD;
            }

            String AmazonAdUnitID;

            if (AppUtils.isTablet) {
                AmazonAdUnitID = metaData.getAdUnitId(R.string.ad_footer_unit_id_tablet);
            } else {
                AmazonAdUnitID = metaData.getAdUnitId(R.string.ad_footer_unit_id);
            }

            if (mApp.shouldShowAd(AmazonAdUnitID)) {
                // Only one banner view is created per container. Callers that want a new one, such
                // as refreshAd(true), empty the container first. A banner view replaced here is
                // destroyed first.
                if (tabletAdContainer.getChildCount() < 1) {
                    if (adView != null) {
                        adView.destroy();
                    }
                    adView = new PublisherAdView(this);
                    adView.setAdUnitId(AmazonAdUnitID);
                    adView.setAdSizes(adSize);
                    adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    tabletAdContainer.addView(adView);

                    // The request is built once to read back the MMT_ID and Screen_ID the subclass
                    // set in loadFooterAdDFP. Section is derived from the mmt, missing ids default
                    // to 0, and the builder is built again to include them.
                    PublisherAdRequest.Builder adRequestBuilder = AppUtils.createAdRequestBuilder(mApp);
                    loadFooterAdDFP(adRequestBuilder);
                    PublisherAdRequest adRequest = adRequestBuilder.build();
                    String mmt = adRequest.getCustomTargeting().getString("MMT_ID");
                    String sid = adRequest.getCustomTargeting().getString("Screen_ID");
                    adRequestBuilder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, mmt));

                    if (TextUtils.isEmpty(mmt)) {
                        adRequestBuilder.addCustomTargeting("MMT_ID", "0");
                    }
                    if (TextUtils.isEmpty(sid)) {
                        adRequestBuilder.addCustomTargeting("Screen_ID", "0");
                    }
                    adRequest = adRequestBuilder.build();

                    // The request time is stamped before loadAd so timeTookLoadAd measures from
                    // the request; the listener then reports the outcome.
                    loadAdSendEvent(AmazonAdUnitID, AdsSourceType.FOOTER);
                    adView.loadAd(adRequest);
                    addAdViewListener(adView, AdsSourceType.FOOTER);
                    mApp.logAdRequest(adRequest, "Base Bottom", AmazonAdUnitID);

                }
            } else {
                tabletAdContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call only records the install time. Later calls turn rate-us on once the age
     * exceeds the threshold and the launch count is at least 5. A stored later time then overrides
     * that: on after 2629746000 ms, off before. The never-show flag and any recorded last showing
     * are checked last, so either one always leaves it off.
     */
    public void handleRateUsMechanism() {

        if (!mApp.getPreferences().contains((mApp.getString(R.string.pref_rateus_app_age_key)))) {

            mApp.putPrefLong(R.string.pref_rateus_app_age_key, System.currentTimeMillis());

        } else {

            long appAge = mApp.getPrefLong(R.string.pref_rateus_app_age_key, System.currentTimeMillis());
            appAge = System.currentTimeMillis() - appAge;
            if (appAge > 1209600000 + 33) { // 2 weeks + 33 ms
                if (AppLaunchCounter.getCount(mApp) >= 5) {
                    mApp.setShowRateUs(true);
                }

            }
        }
        if (mApp.getPreferences().contains(mApp.getString(R.string.pref_rateus_later_key))) {
            long laterApp = mApp.getPrefLong(R.string.pref_rateus_later_key, System.currentTimeMillis());
            laterApp = System.currentTimeMillis() - laterApp;
            if (laterApp > 2629746000L) {
                mApp.setShowRateUs(true);
            } else {
                mApp.setShowRateUs(false);
            }

        }
        if (mApp.getBooleanPref(R.string.pref_rateus_never_show_again, false)) {
            mApp.setShowRateUs(false);
        }

        if (mApp.getPrefLong(R.string.pref_rateus_last_time_show, 0L) > 0) {
            mApp.setShowRateUs(false);
        }
    }

    /**
     * One-shot: the flag is cleared before anything is shown. The success term marks the
     * highlighted part with %; everything from the marker's position to the end of the text with %
     * removed is coloured orange. For example, Thanks %Ad-Free gives index 7 and colours Ad-Free.
     * The term must contain %, because setSpan rejects an index of -1.
     */
    public void handlePurchasePopUp() {

        if (!mApp.shouldShowPurchasePopup())
            return;

        mApp.setShowPurchasePopup(false);

        View v = getLayoutInflater().inflate(R.layout.new_purchase_dialog, null);

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.DialogAnimation;

        TextViewExtended okButton = (TextViewExtended) v.findViewById(R.id.ok_button);
        TextViewExtended title = (TextViewExtended) v.findViewById(R.id.ad_free_title);

        String fullTitle = metaData.getTerm(getString(R.string.ad_free_success_popup));

        int index = fullTitle.indexOf("%");

        fullTitle = fullTitle.replaceAll("%", "");

        int length = fullTitle.length();

        SpannableString str = new SpannableString(fullTitle);

        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_orange)), index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        title.setText(str);

        okButton.setOnClickListener(v1 -> dialog.dismiss());

        dialog.show();

        AnalyticsTracker2 tracker = new AnalyticsTracker2(BaseActivity.this);
        tracker.setCategory("Ad-Free Subscription");
        tracker.setAction("Confirmation Page - Successful Arrival");
        tracker.setLabel("Ad-Free success pop up");
        tracker.sendEvent();

    }


    /**
     * Does nothing when ads-free. The receiver is created once and re-registered whenever it
     * unregistered itself or onStop removed it. A wakeful request with BOTTOM_ADS then asks for
     * the banner, and the answer arrives later through BottomAdsReceiver.
     */
    public void initInvestingAd(FrameLayout tabletAdContainer) {

        if (mApp.isAdsFree()) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaterex.investing.ACTION_GET_ADS");
        if (bottomAdsReceiver == null) {
            bottomAdsReceiver = new BottomAdsReceiver(tabletAdContainer, mApp);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bottomAdsReceiver, filter);
        } else if (!bottomAdsReceiver.isRegistered()) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bottomAdsReceiver, filter);
        }

        Intent getAdsIntent = new Intent("com.quaterex.investing.ACTION_GET_ADS");
        getAdsIntent.putExtra("BOTTOM_ADS", true);
        WakefulIntentService.sendWakefulWork(getApplicationContext(), getAdsIntent);


    }

    /**
     * Inner (non-static), so a tapped deep-link banner can navigate with the activity's
     * initNewIntent. isRegistered starts true because initInvestingAd registers the receiver right
     * after creating it.
     */
    public class BottomAdsReceiver extends BroadcastReceiver {

        private InvestingApplication mApp;
        private boolean isRegistered;
        private FrameLayout frame;

        public BottomAdsReceiver(FrameLayout frame, InvestingApplication mApp) {
            super();
            this.frame = frame;
            isRegistered = true;
            this.mApp = mApp;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first delivery, so each initInvestingAd request gets one answer.
            // Missing data leaves the container as it is; an image that isn't a valid URL hides
            // it.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
            isRegistered = false;

            final InterstitialAds.data data = (InterstitialAds.data) intent.getSerializableExtra("BOTTOM_AD_OBJECT");

            if (data != null) {
                String image = data.img;
                ImageView imageView;
                if (URLUtil.isValidUrl(image)) {
                    imageView = new ImageView(context);
                    // Click targets containing android-app go through DeepLinkHandler, whose
                    // bundle is marked from_push with the footer banner source before the live
                    // screen opens; other URLs open through openUrl.
                    imageView.setOnClickListener(view -> {

                        if (data.clickUrl.contains("android-app")) {
                            new DeepLinkHandler(Uri.parse(data.clickUrl), mApp, bundle -> {
                                bundle.putBoolean("from_push", true);
                                bundle.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Footer_Banner.getValue());
                                initNewIntent(bundle);
                            });
                        } else {
                            mApp.openUrl(data.clickUrl);
                        }
                    });

                    // The in-house banner takes the full width and the standard banner height in
                    // pixels, matching the Publisher phone banner.
                    int height = AdSize.BANNER.getHeightInPixels(context.getApplicationContext());

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

                    imageView.setLayoutParams(layoutParams);

                    com.bumptech.glide.DrawableRequestBuilder builder = Glide.c(context).a(image);

                    builder.e();

                    builder.a(imageView);

                    // Replaces whatever the container holds, and the impression is recorded only
                    // after the image view is added.
                    frame.removeAllViews();
                    frame.addView(imageView);

                    ImpressionTracker.track(mApp, data.impressionUrl, null);
                } else {
                    frame.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Subclasses with a splashLayout view call this during setup; until then showInterstitial is
     * skipped.
     */
    public void initSplashLayout() {
        splashLayot = (RelativeLayout) findViewById(R.id.splashLayout);
        splashHandler = new Handler();

    }

    /**
     * Runs only with a splash view, when not ads-free and a background time is stored. After more
     * than 30 minutes away, it shows the splash with a five-second fallback hide and loads an
     * interstitial. On load the ad is shown and the splash is hidden 100 ms later; a failure hides
     * the splash at once. Either way the background time is reset to 0, so the check runs once per
     * return. Example: away 31 minutes, ad requested; away 20 minutes, time just cleared.
     */
    private void showInterstitial() {

        if (splashLayot != null) {
            if ((!mApp.isAdsFree())) {

                if (mApp.getBackgroundTime() > 0) {

                    if (System.currentTimeMillis() - mApp.getBackgroundTime() > TimeUnit.MINUTES.toMillis(30)) {
                        try {

                            showHideSplash(true, false);

                            splashHandler.postDelayed(hideSplash, TimeUnit.SECONDS.toMillis(5));

                            mApp.setBackgroundTime(0L);

                            String adUnitCode = metaData.getAdUnitId(R.string.ad_interstial_unit_id);

                            interstitialAd = new PublisherInterstitialAd(mApp);

                            interstitialAd.setAdUnitId(adUnitCode);

                            interstitialAd.setAdListener(new AdListener() {

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    showHideSplash(false, false);
                                }

                                @Override
                                public void onAdLoaded() {

                                    interstitialAd.show();
                                    showHideSplash(false, true);

                                }

                            });

                            PublisherAdRequest.Builder adRequestBuilder = AppUtils.createAdRequestBuilder(mApp);
                            PublisherAdRequest adRequest = adRequestBuilder.build();

                            interstitialAd.loadAd(adRequest);

                            mApp.logAdRequest(adRequest, "Back_From_Background", adUnitCode);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }

                    } else {

                        mApp.setBackgroundTime(0L);

                    }

                }

            }

        }

    }

    /**
     * Removes the pending fallback first, so it can't hide the splash after a direct change.
     * Hiding is posted on a new Handler: after 100 ms when delay is true (after showing the
     * interstitial), otherwise immediately.
     */
    private void showHideSplash(boolean visabilty, boolean delay) {

        try {

            splashHandler.removeCallbacks(hideSplash);

            if (visabilty) {

                getSupportActionBar().j();
                splashLayot.setVisibility(View.VISIBLE);

            } else {

                new Handler().postDelayed(() -> {
                    splashLayot.setVisibility(View.GONE);
                    getSupportActionBar().n();
                }, delay ? 100 : 0);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * On failure it counts the callback. If an earlier failure is on record, it asks the in-house
     * feed for a banner, which arrives later. It then empties the container, stores the new error
     * and logs either 3000 + the previous error or the raw error. A non-zero refresh interval, in
     * milliseconds, schedules handleBannerView. On success it counts, logs 2000 + the stored error
     * or a plain success, and clears the error.
     */
    public void addAdViewListener(final PublisherAdView view, final AdsSourceType type) {
        view.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                try {
                    // Callbacks that arrive when there is no footer container are ignored and not
                    // counted.
                    if (tabletAdContainer == null) {
                        return;
                    }

                    adsCallbackCounter++;
                    // Example: a first failure with 3 logs 3 and stores 3, and the refresh logs
                    // request 1003. A second failure with 0 then logs 3003 and fetches the
                    // in-house banner; a success instead logs 2003 and resets the error to -1.
                    int prevError = -1;
                    if (gotErrorCode >= 0) {
                        prevError = gotErrorCode;
                        initInvestingAd(tabletAdContainer);
                    }
                    tabletAdContainer.removeAllViews();
                    gotErrorCode = error;

                    if (prevError >= 0) {
                        fireAdLoadEvent(view.getAdUnitId(), prevError + AD_FAILED_AFTER_ERROR,
                                timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
                    }
                    else{
                        fireAdLoadEvent(view.getAdUnitId(), error, timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
                    }
                    // The interval is a string; 0 disables the retry, and any other value must
                    // parse as a long.
                    if (!mApp.getAdRefreshInterval().equals("0")){
                        long period=Long.parseLong(mApp.getAdRefreshInterval());
                        adsHandler.postDelayed(refreshAd, period);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {

                try {

                        adsCallbackCounter++;
                        if (gotErrorCode >= 0) {
                            fireAdLoadEvent(view.getAdUnitId(), gotErrorCode + AD_LOAD_SUCCESS_AFTER_ERROR_ZERO, timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
                            gotErrorCode = -1;
                        } else {
                            fireAdLoadEvent(view.getAdUnitId(), AD_LOAD_SUCCESS, timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
                        }

                } catch (Exception e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Returns the ad tracking fields to their start state: counter 0, no stored error, no request
     * time.
     */
    public void resetAdsFields() {
        adsCallbackCounter = 0;
        gotErrorCode = -1;
        requestAdTimeMillis = 0;
    }

    /**
     * Applies only when not ads-free. LiveActivity delegates to its TabManager when that has an ad
     * container; other screens make the footer visible and rebuild it through handleBannerView.
     */
    public void showAd() {
        if (!mApp.isAdsFree()) {

            if (this instanceof LiveActivity) {

                TabManager tabManager = ((LiveActivity) this).tabManager;

                if (tabManager.adContainer != null) {
                    ((LiveActivity) this).tabManager.showAd();
                }

            } else if (tabletAdContainer != null) {
                tabletAdContainer.setVisibility(View.VISIBLE);
                handleBannerView();
            }

        }
    }

    public void showHideActionBarBackground(int visibility) {
        if (actionBarDarkBg != null) {
            actionBarDarkBg.setVisibility(visibility);
        }
    }


    /**
     * Adds a new AdLayout to the footer container, loads it with geolocation targeting enabled and
     * shows the container; the listener only logs each ad event.
     */
    public void initAmazonAd() {

        amazonAdView = new AdLayout(this);
        amazonAdView.setListener(new com.amazon.device.ads.AdListener() {

            @Override
            public void onAdCollapsed(Ad ad) {
                AppLogger.tag("amazon.device.ads.AdListener").debug("onAdCollapsed");
            }

            public void onAdDismissed(Ad ad) {
                AppLogger.tag("amazon.device.ads.AdListener").debug("onAdDismissed");
            }

            @Override
            public void onAdExpanded(Ad ad) {
                AppLogger.tag("amazon.device.ads.AdListener").debug("onAdExpanded");
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                AppLogger.tag("amazon.device.ads.AdListener").debug("onAdFailedToLoad" + ": " + " (" + error.getCode() + ") " + error.getMessage());
            }

            @Override
            public void onAdLoaded(Ad ad, AdProperties props) {
                AppLogger.tag("amazon.device.ads.AdListener").debug("onAdLoaded");
            }
        });

        tabletAdContainer.addView(amazonAdView);

        AdTargetingOptions properies = new AdTargetingOptions();
        properies.enableGeoLocation(true);
        amazonAdView.loadAd(properies);
        tabletAdContainer.setVisibility(View.VISIBLE);

    }


    /**
     * Empty here; subclasses may override it.
     */
    public void enterAnimationSlideIn() {

    }

    /**
     * Empty here; subclasses may override it.
     */
    public void animationZoomIn() {

    }
}

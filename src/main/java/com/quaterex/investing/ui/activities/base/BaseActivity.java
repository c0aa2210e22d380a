/*
 * Serves as the abstract base for screens, handling window styling, enter and exit transitions,
 * and a footer banner that comes from a broadcast-fed image ad, an Amazon ad layout or a Google
 * Publisher ad view. The lifecycle methods tie these together: onCreate sets the content view and
 * starts the banner, onStart and onStop pair the version-update and verification receivers,
 * onResume may show a background-return interstitial and timed popups, and onDestroy cancels
 * pending runnables and releases ad views. Ad analytics share adsCallbackCounter, gotErrorCode and
 * requestAdTimeMillis, which loadAdSendEvent and the listener from addAdViewListener read and
 * update around each request. Subclasses supply the layout, extra footer targeting, the home
 * action and the analytics screen name.
 */
package com.quaterex.investing.ui.activities.base;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.support.v4.app.WakefulIntentService;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.DrawableRequestBuilder;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.LogSetup;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.InterstitialAds;
import com.quaterex.investing.data.enums.AdsSourceType;
import com.quaterex.investing.data.enums.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.fonts.Marker;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RateUsDialogs;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.ChartActivity;
import com.quaterex.investing.ui.activities.ChartWebActivity;
import com.quaterex.investing.ui.activities.ImageViewerActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.activities.UserVerificationActivity;
import com.quaterex.investing.ui.activities.WhatsNewActivity;
import com.quaterex.investing.ui.components.AnimationGenerator;
import com.quaterex.investing.ui.components.DeepLinkManager;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.PurchasePreviewFragment;
import com.quaterex.investing.ui.fragments.TabManagerFragment;
import com.quaterex.investing.ui.fragments.WebinarActiveConsentFragment;
import com.quaterex.investing.ui.fragments.containers.GeneralContainer;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.ChineseManager;
import com.quaterex.investing.utilities.misc.SessionCounter;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.TimeUnit;

/**
 * Base class. all activities must inherit from it
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements Marker {

	/* ads */

	public PublisherAdView			adView;

	/**
	 * Number of load callbacks, success or failure, received since the last resetAdsFields; it is
	 * appended to tracked actions, e.g. "unit_2 Returned Successfully".
	 */
	public int						adsCallbackCounter	= 0;
	/**
	 * Last banner error code, or -1 when the previous request did not fail; a value of 0 or more
	 * switches the next request, success and failure events into their after-error forms.
	 */
	public int						gotErrorCode		= -1;
	/**
	 * Timestamp of the latest banner request, set by loadAdSendEvent and read by timeTookLoadAd to
	 * measure load time.
	 */
	public long						requestAdTimeMillis	= 0;
	public MetaDataHelper			metaData;
	/**
	 * When set, ad refreshes are delegated to it instead of the footer container here.
	 */
	public TabManagerFragment		tabManager;
	protected InvestingApplication	mApp;
	public ActionBar				actionBar;

	/**
	 * Footer ad container with id ad, looked up after the content view is set; it is null when the
	 * layout lacks that view, and then no footer ad is loaded.
	 */
	public FrameLayout				tabletAdContainer;

	/**
	 * Filled by setLastMMT from the intent extra or the saved value.
	 */
	protected int					mmt;

	protected View					actionBarDarkBg;

	/**
	 * Created together with splashLayot in initSplashLayout; both stay null until then, which
	 * keeps showInterstitial from running.
	 */
	private Handler					splashHandler;
	private RelativeLayout			splashLayot;
	public static final int			AD_LOAD_SUCCESS									= 888;																							// Not for error codes!
	public static final int			REQUEST_AD_CODE									= -888;																							// Not for error codes!
	/**
	 * Event codes for retries: a request after error e is sent as 1000 + e, a success after it as
	 * 2000 + e and a failure after it as 3000 + e, so error 2 gives 1002, 2002 or 3002, and
	 * fireAdLoadEvent subtracts the base again for the label.
	 */
	public static final int			REQUEST_AD_CODE_AFTER_ERROR_THREE					= 1003;
	public static final int			REQUEST_AD_CODE_AFTER_ERROR_TWO						= 1002;
	public static final int			REQUEST_AD_CODE_AFTER_ERROR_ZERO						= 1000;
	public static final int			AD_LOAD_SUCCESS_AFTER_ERROR_THREE					= 2003;
	public static final int			AD_LOAD_SUCCESS_AFTER_ERROR_TWO						= 2002;
	public static final int			AD_LOAD_SUCCESS_AFTER_ERROR_ZERO					= 2000;
	public static final int			AD_FAILED_AFTER_ERROR								= 3000;
	/**
	 * Interstitial shown on return from background; kept so onDestroy can detach its listener.
	 */
	private PublisherInterstitialAd	interstitialAd;

	// Special amazon ad.
	private AdLayout				amazonAdView;

	/**
	 * One-shot receiver for the broadcast image ad; created lazily by initInvestingAd and reused,
	 * its isRegistered flag telling whether it must be registered again.
	 */
	private BottomAdsReceiver		bottomAdsReceiver;

	private Handler adsHandler = new Handler();
	/**
	 * Reloads the banner; posted after a failed load when a refresh interval is set, and removed
	 * in onDestroy.
	 */
	private Runnable			refreshAd		= this::handleBannerView;
	/**
	 * Fallback that hides the splash if the interstitial never reports back; showHideSplash
	 * removes it before each change.
	 */
	private Runnable 			hideSplash 		= () -> showHideSplash(false, false);
	
	/**
	 * Runs the verification runnable one second after a request broadcast; its callbacks are
	 * removed in onDestroy.
	 */
	private Handler verificationHandler = new Handler();

	/**
	 * Latest verification request broadcast; each new broadcast overwrites it, so every pending
	 * run reads the most recent extras.
	 */
	private Intent verificationIntent;

	/**
	 * Current update dialog; no new one is shown while this one is showing.
	 */
	private AlertDialog betaDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mApp is set first because handleWindowFlags reads remote config through it, and the
		// ad-free state must be current before any ad logic below.
		mApp = (InvestingApplication) getApplication();
		mApp.refreshAdFreeState();
		// Applied before super.onCreate, so the window is styled before the content view is set
		// below.
		handleWindowFlags();
		super.onCreate(savedInstanceState);

		metaData = MetaDataHelper.getInstance(getApplicationContext());

		// Read before setActionBar, which does nothing when this is null.
		actionBar = this.getSupportActionBar();

		setActionBar(true);

		this.overridePendingTransition(R.anim.fade_in_zoom_in, R.anim.fade_out_zoom_out);

		// Must run before findViewById below; subclasses choose the layout through
		// getActivityLayout.
		setActivityContentView();

		// When the layout has no view with this id, handleBannerView is skipped, since it assumes
		// the container exists.
		tabletAdContainer = (FrameLayout) findViewById(R.id.ad);
		if (tabletAdContainer != null) {
			handleBannerView();
		}
	}

	private void handleWindowFlags() {
		Window window = getWindow();
		// Drawing system bar backgrounds is required for setStatusBarColor and
		// setNavigationBarColor to take effect, and translucent status is cleared so the solid
		// color shows.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.c1));
		// From API 27 the navigation bar color follows the androidShowNewBottomDrawer remote flag;
		// older versions use navigation_bg.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			if (RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowNewBottomDrawer")) {
				window.setNavigationBarColor(getResources().getColor(R.color.navigation_bg_light));
			} else {
				window.setNavigationBarColor(getResources().getColor(R.color.old_tabs_color));
			}
		} else window.setNavigationBarColor(getResources().getColor(R.color.navigation_bg));
		window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}

	/**
	 * Builds the untitled dialog used by showChineseDialog; the caller finds its buttons and wires
	 * them up.
	 */
	protected Dialog prepareChineseDialog() {
		View base = getLayoutInflater().inflate(R.layout.chinese_settings_dialog, null);
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(base);
		
		return dialog;
	}

	/**
	 * Registered by initPaidReceiver for the paid-state action, and unregistered in onPause or on
	 * its first broadcast.
	 */
	private BroadcastReceiver	paidReceiver	= new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			hideAd();
		}
	};

	/**
	 * Unregisters itself first, so one paid-state change is handled per registration; ads are
	 * hidden only when the user is now paid. LiveActivity hides its tab manager's mobile
	 * container, other screens hide the footer container.
	 */
	private void hideAd() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(paidReceiver);
		if (mApp.isPaidUser()) {
			if (this instanceof LiveActivity) {
				LiveActivity liveActivity = (LiveActivity) BaseActivity.this;
				// The ad area is hidden whether or not it has an ad view inside it.
				if (liveActivity.tabManager.mobileAdContainer != null)
					liveActivity.tabManager.mobileAdContainer.setVisibility(View.GONE);
			} else if (tabletAdContainer != null)
				tabletAdContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Showing hides the action bar and reveals the splash at once; hiding runs after 100 ms when
	 * isBgColorTransition is set and immediately otherwise. Any failure, for example when
	 * initSplashLayout was not called, is logged to Crashlytics instead of thrown.
	 */
	private void showHideSplash(boolean show, boolean isBgColorTransition) {

		try {
			// Cancels the pending five-second fallback so it cannot hide the splash again after
			// the ad result has already been handled.
			splashHandler.removeCallbacks(hideSplash);

			if (show) {
				getSupportActionBar().hide();
				splashLayot.setVisibility(View.VISIBLE);
			} else {

				(new Handler()).postDelayed(() -> {
					splashLayot.setVisibility(View.GONE);

					getSupportActionBar().show();
				}, isBgColorTransition ? 100 : 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	private void showInterstitial() {

		// Runs only after initSplashLayout, for non-paid users, and when a background time was
		// recorded; that time is reset to 0 on either branch, so one return from background
		// triggers at most one check.
		if (splashLayot != null && !mApp.isPaidUser() && mApp.getBackgroundTime() > 0) {
			// Example: a background time 31 minutes ago is over the 30-minute limit, so the
			// interstitial is requested; one 20 minutes ago only resets the time.
			if ((System.currentTimeMillis() - mApp.getBackgroundTime()) > TimeUnit.MINUTES.toMillis(30)) {

				try {
					showHideSplash(true, false);
					// Hides the splash after five seconds if neither listener callback arrives
					// first.
					splashHandler.postDelayed(hideSplash, TimeUnit.SECONDS.toMillis(5));

					mApp.setBackgroundTime(0);

					String interstialUnitId = metaData.getAdUnitId(R.string.ad_interstial_unit_id);
					interstitialAd = new PublisherInterstitialAd(mApp);

					interstitialAd.setAdUnitId(interstialUnitId);

					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							showHideSplash(false, false);
						}

						@Override
						public void onAdLoaded() {
							interstitialAd.show();
							// Passes true so the splash is hidden after a 100 ms delay rather than
							// immediately.
							showHideSplash(false, true);
						}
					});

					PublisherAdRequest adRequest = AppUtils.createAdRequestBuilder(mApp).build();

					interstitialAd.loadAd(adRequest);

					// Logs the request under the Back_From_Background label with its unit id.
					mApp.logAdRequest(adRequest, "Back_From_Background", interstialUnitId);

				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			} else {
				mApp.setBackgroundTime(0);
			}
		}
	}

	/**
	 * Parses a string resource as an int; a non-numeric string throws NumberFormatException.
	 */
	public int getInt(int resId) {
		return Integer.valueOf(getString(resId));
	}

	/**
	 * extras must be non-null. Only notifications opened from a push are cleared, using the
	 * NOTIFICATION_ID extra, with -1 when it is missing.
	 */
	protected void clearNotificationCenter(Bundle extras) {
		if (extras.getBoolean("from_push", false)) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			try {
				notificationManager.cancel(extras.getInt(IntentConsts.NOTIFICATION_ID, -1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so the same zoom transition plays on exit as on entry.
		overridePendingTransition(R.anim.fade_in_zoom_in, R.anim.fade_out_zoom_out);
	}

	public void animationZoomIn() {

	}

	/**
	 * Registered in onStart and unregistered in onStop, so verification requests reach only
	 * started screens; subclasses can refuse them by overriding shouldShowPhoneVerification.
	 */
	private BroadcastReceiver verificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quaterex.investing.ACTION_VERIFICATION_REQUEST".equals(intent.getAction())) {
				if (shouldShowPhoneVerification()){
					verificationIntent = intent;
					// Each broadcast posts a separate run one second later.
					verificationHandler.postDelayed(verification, 1000);
				}
			}
		}
	};

	private Runnable verification = new Runnable() {
		@Override
		public void run() {
			timber.log.Timber.d("Base: nextAction %s", verificationIntent.getStringExtra("nextAction"));

			// Nothing is shown while the webinar consent fragment is present.
			if (!(getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG.name()) instanceof WebinarActiveConsentFragment)) {
				if (BaseActivity.this instanceof LiveActivityTablet) {
					TabletMenuFragment menuFragment = (TabletMenuFragment) getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
					// Tablets show verification inside the menu fragment, skipping it when a
					// verification is already showing or the login or verification page is
					// current.
					if (!AppUtils.isVerificationShowing && menuFragment.getCurrentFragmentTag() != TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG && menuFragment.getCurrentFragmentTag() != TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION) {
						timber.log.Timber.d("run: nextAction %s", verificationIntent.getStringExtra("nextAction"));
						Bundle bundle = new Bundle();
						bundle.putString("nextAction", verificationIntent.getStringExtra("nextAction"));
						// Setting the current tag here makes the check above reject later runs
						// while this page stays current.
						menuFragment.setCurrentFragmentTag(TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION);
						menuFragment.showOtherFragment(TabletFragmentTagEnum.PHONE_OR_EMAIL_VERIFICATION, bundle);
					}
				} else if (!(BaseActivity.this instanceof SignInOutActivity) && !(BaseActivity.this instanceof UserVerificationActivity)){
					// On phones the separate verification activity is started unless this screen
					// is already the sign-in or verification activity.
					timber.log.Timber.d("run: nextAction %s", verificationIntent.getStringExtra("nextAction"));
					// This local shadows the field, so the field is reached through
					// BaseActivity.this to copy the broadcast extras.
					Intent verificationIntent = new Intent(getApplicationContext(), UserVerificationActivity.class);
					verificationIntent.putExtras(BaseActivity.this.verificationIntent.getExtras());
					startActivityForResult(verificationIntent, 7272);
				}
			}
		}
	};

	public void enterAnimationSlideIn() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 12345 with result 111 opens sign-up: on tablets through the menu fragment of
		// LiveActivityTablet, which this activity must then be, on phones through
		// SignInOutActivity.
		if (requestCode == 12345 && resultCode == 111) {
			Bundle bundle = new Bundle();
			bundle.putBoolean(IntentConsts.SIGN_UP, true);
			bundle.putBoolean("INTENT_FROM_SPLASH", false);
			if (AppUtils.isTablet) {
				((LiveActivityTablet) BaseActivity.this).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, bundle);
			} else {
				moveToSignInActivity(bundle);
			}

		}

		if (data != null) {
			// A result carrying RATE_US_POPUP shows the rate-us popup when the app allows it.
			if (data.hasExtra("RATE_US_POPUP") && mApp.isRateUsEnabled()) {
				new RateUsDialogs().showRateUsPopup("add alert", this);
			}
		}

		if (data != null) {
			// Any non-empty toast_message extra in the result is shown over the content view.
			String message = data.getStringExtra("toast_message");
			if (!TextUtils.isEmpty(message)) {
				mApp.showToast(findViewById(android.R.id.content), message);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

		// After the superclass has dispatched the result, it is also forwarded to a
		// PurchasePreviewFragment when that is the current fragment of the current tab container.
		if (tabManager != null && tabManager.getCurrentContainer() instanceof GeneralContainer
				&& ((GeneralContainer) tabManager.getCurrentContainer()).getCurrentFragment() instanceof PurchasePreviewFragment)
			((GeneralContainer) tabManager.getCurrentContainer()).getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		// Stops MainService and drops the paid-state receiver on every pause; initPaidReceiver has
		// to be called again to listen after resuming.
		stopService(new Intent(this, MainService.class));
		LocalBroadcastManager.getInstance(this).unregisterReceiver(paidReceiver);
		super.onPause();
	}

	@Override
	protected void attachBaseContext(final Context base) {
		// ChartActivity on API 23 or lower gets the plain base context; every other case is
		// wrapped by LogSetup.
		if (this instanceof ChartActivity && Build.VERSION.SDK_INT <= 23) {
			super.attachBaseContext(base);
		} else {
			super.attachBaseContext(new LogSetup(base).wrap());
		}
	}

	@Override
	protected void onResume() {
		// Any exception in the steps below prints a stack trace and skips the remaining steps of
		// this resume.
		try {
			// Ad-free state is refreshed on every resume as well as in onCreate.
			mApp.refreshAdFreeState();
			super.onResume();

			// A pending iframe flag is consumed once and turned into a broadcast limited to this
			// package.
			if (AppUtils.iframePending) {
				AppUtils.iframePending = false;
				Intent intent = new Intent("com.quaterex.investingCN.ACTION_IFRAME_RECEIVED");
				intent.setPackage("com.quaterex.investingCN");
				sendBroadcast(intent);
			}

			String api_domain = mApp.getPrefString(R.string.api_domain, "");
			// The crypto sign-in popup is considered only when the stored API domain contains wl8.
			if (api_domain.contains("wl8")) {
				int texts[] = {R.string.crypto_sign_in_pop_up_text_2, R.string.crypto_sign_in_pop_up_text_3,
							   R.string.crypto_sign_in_pop_up_text_4, R.string.crypto_sign_in_pop_up_text_5};
				// shown at most once every two weeks
				if (System.currentTimeMillis() - 1209600000L >= mApp.getLastCryptoPopupTime() && AppUtils.showCryptoPopup) {
					// Clearing showCryptoPopup and storing the time means later resumes show
					// nothing until the flag is set again and the interval has passed.
					AppUtils.setSignInSource("Convert From Crypto");
					AppUtils.showCryptoPopup = false;
					mApp.setLastCryptoPopupTime(System.currentTimeMillis());
					mApp.showSignInPopup(this, metaData, true, "", null, R.string.crypto_sign_in_pop_up_title, R.string.crypto_sign_in_pop_up_action,
							metaData.getTerm(R.string.crypto_sign_in_pop_up_text_1), texts);
				}
			}

			showChineseDialog();

			// Keep screen on alwayes
			if (mApp.getBooleanPref(R.string.pref_is_always_on, false)) {
				// Set or cleared on every resume, so a changed preference applies when the screen
				// returns.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} else {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			// Called last, after the other resume popups have been considered.
			showInterstitial();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both receivers are unregistered in onStop, matching this registration.
		LocalBroadcastManager.getInstance(this).registerReceiver(versionChangesReceiver, new IntentFilter("InvestingApplication.BROADCAST_NOTIFY_VERSION_CHANGE"));
		LocalBroadcastManager.getInstance(this).registerReceiver(verificationReceiver, new IntentFilter("com.quaterex.investing.ACTION_VERIFICATION_REQUEST"));
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(verificationReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(versionChangesReceiver);
		// The image ad receiver is marked unregistered so initInvestingAd registers it again after
		// a restart.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bottomAdsReceiver);
		if (bottomAdsReceiver != null) bottomAdsReceiver.isRegistered = false;

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Phones request portrait when a screen is destroyed, except the image viewer.
		if (!AppUtils.isTablet && !(this instanceof ImageViewerActivity)) {
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}

		}

		// Pending refresh and verification runs are cancelled so they cannot touch this destroyed
		// activity.
		adsHandler.removeCallbacks(refreshAd);
		verificationHandler.removeCallbacks(verification);

		if (adView != null) {
			adView.destroy();
			adView = null;
		}

		if (amazonAdView != null) {
			amazonAdView.destroy();
			amazonAdView = null;
		}

		// The interstitial's listener is cleared so a late callback does not reach this activity.
		if (interstitialAd != null) {
			interstitialAd.setAdListener(null);
			interstitialAd = null;
		}

		super.onDestroy();
	}

	protected void setActivityContentView() {
		// A RuntimeException while setting the layout is logged rather than thrown, leaving the
		// screen without content, so later lookups such as the ad container return null.
		try {
			setContentView(getActivityLayout());
		} catch (RuntimeException e) {
			Crashlytics.logException(e);
		}

	}

	/**
	 * Resolves the current mmt from the intent, or from the last saved one.
	 */
	protected void setLastMMT() {

		// -1 marks a missing extra.
		mmt = getIntent().getIntExtra("mmt", -1);

		if (mmt == -1) {
			mmt = mApp.getLastMmt(metaData);

			// A saved analysis or news mmt that the metadata no longer has falls back to 1.
			if ((EntitiesTypesEnum.getByServerCode(mmt) == EntitiesTypesEnum.ANALYSIS && !metaData.existMmt(R.string.mmt_analysis))
					|| (EntitiesTypesEnum.getByServerCode(mmt) == EntitiesTypesEnum.NEWS && !metaData.existMmt(R.string.mmt_news)))
				mmt = 1;
		}

	}

	/**
	 * get layout ID
	 *
	 * @return layout ID
	 */
	abstract protected int getActivityLayout();

	public void refreshAd(boolean isForce) {

		// With a tab manager it decides; otherwise the footer container is reloaded, and an
		// unforced call leaves an existing ad in place.
		if (tabManager != null){
			tabManager.refreshAd(isForce);
		} else if (tabletAdContainer != null) {
			if (!isForce && tabletAdContainer.getChildCount() > 0) return;
			tabletAdContainer.removeAllViews();
			handleBannerView();
		}
	}

	/**
	 * manage the ads and initialize them
	 */
	public void handleBannerView() {

		// The source is chosen in order: the broadcast image ad for isChineseVersion, the Amazon
		// layout for isAmazon, otherwise a Publisher ad view. tabletAdContainer must be non-null,
		// which every caller here checks first.
		if (AppUtils.isChineseVersion()) {
			initInvestingAd(tabletAdContainer);
		} else if (mApp.isAmazon()) {
			initAmazonAd();
		} else {

			// Tablets use a leaderboard size with the tablet footer unit; phones a standard banner
			// with the phone unit.
			AdSize size = AppUtils.isTablet ? AdSize.LEADERBOARD : AdSize.BANNER;

			String adUnitId = metaData.getAdUnitId(AppUtils.isTablet ? R.string.ad_footer_unit_id_tablet : R.string.ad_footer_unit_id);

			if (mApp.shouldShowAd(adUnitId)) {
				// A container that already holds a view is left alone, so repeated calls do not
				// stack ads; refreshAd empties it first to force a reload.
				if (tabletAdContainer.getChildCount() < 1) {
					if (adView != null) adView.destroy();
					adView = new PublisherAdView(this);
					adView.setAdUnitId(adUnitId);
					adView.setAdSizes(size);
					adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					tabletAdContainer.addView(adView);

					PublisherAdRequest.Builder adRequestBuilder = AppUtils.createAdRequestBuilder(mApp);
					// The subclass adds its targeting before the first build, because the values
					// it set are read back from that build.
					loadFooterAdDFP(adRequestBuilder);

					// Built once only to read MMT_ID and Screen_ID back; the builder keeps
					// receiving targeting and is built again below.
					PublisherAdRequest publisherAdRequest = adRequestBuilder.build();

					/********* ADD THE 2 SPECIFIC TARGETINGS *********/
					// mmt
					String mmtTargetingValue = publisherAdRequest.getCustomTargeting().getString("MMT_ID");

					// screen_id
					String screenIdTargetingValue = publisherAdRequest.getCustomTargeting().getString("Screen_ID");

					// section
					adRequestBuilder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, mmtTargetingValue));

					// Missing mmt or screen id targeting is sent as 0.
					if (TextUtils.isEmpty(mmtTargetingValue)) {
						adRequestBuilder.addCustomTargeting("MMT_ID", "0");
					}
					if (TextUtils.isEmpty(screenIdTargetingValue)) {
						adRequestBuilder.addCustomTargeting("Screen_ID", "0");
					}
					/********* END OF ADDING THE 2 SPECIFIC TARGETINGS *********/

					PublisherAdRequest adRequest = adRequestBuilder.build();

					// Records the request time and sends the request event before loading, so
					// timeTookLoadAd measures from here.
					loadAdSendEvent(adUnitId, AdsSourceType.FOOTER);

					adView.loadAd(adRequest);
					// The listener attached here updates the shared counters on each callback.
					addAdViewListener(adView, AdsSourceType.FOOTER);
					mApp.logAdRequest(adRequest, "Base Bottom", adUnitId);
				}
			} else {
				// A unit that shouldShowAd rejects hides the container.
				tabletAdContainer.setVisibility(View.GONE);
			}
		}
	}

	protected abstract void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder);

	/**
	 * Reverses hideAd for non-paid users: LiveActivity delegates to its tab manager when it has a
	 * mobile container, other screens make the footer visible and load a banner.
	 */
	public void showAd() {
		if (!mApp.isPaidUser()) {
			if (this instanceof LiveActivity) {
				LiveActivity activity = (LiveActivity) this;
				if (activity.tabManager.mobileAdContainer != null) {
					activity.tabManager.showAd();
				}
			} else if (tabletAdContainer != null) {
				tabletAdContainer.setVisibility(View.VISIBLE);
				handleBannerView();
			}
		}
	}

	public abstract void onHomeActionClick();

	/**
	 * Shows the ad-free confirmation once: the flag is cleared before the dialog is built, and a
	 * tracking event is sent after it opens.
	 */
	public void handlePurchasePopUp() {
		if (mApp.shouldShowPurchasePopup()) {
			mApp.setShowPurchasePopup(false);
			View base = getLayoutInflater().inflate(R.layout.new_purchase_dialog, null);
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(base);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			TextView okButton = (TextViewExtended) base.findViewById(R.id.ok_button);
			TextView title = (TextViewExtended) base.findViewById(R.id.ad_free_title);
			String term = metaData.getTerm(getString(R.string.ad_free_success_popup));

			// the text from the '%' marker to the end is highlighted
			int highlightStart = term.indexOf("%");
			// The start is taken before the marker is removed, so it matches the cleaned text for
			// a single '%': "Go %ad-free" gives start 3, text "Go ad-free", end 10, highlighting
			// "ad-free".
			String text = term.replaceAll("%", "");
			int highlightEnd = text.length();
			SpannableString spannable = new SpannableString(text);
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c293)), highlightStart, highlightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			title.setText(spannable);

			okButton.setOnClickListener(v -> dialog.dismiss());
			dialog.show();
			new Tracking(this).setCategory("Ad-Free Subscription").setAction("Confirmation Page - Successful Arrival").setLabel("Ad-Free success pop up").sendEvent();
		}
	}

	public void handleRateUsMechanism() {
		// The first call stores the current time as the app age; later calls enable rate-us once
		// more than 1209600033 ms have passed and at least five sessions were counted.
		boolean hasAppAge = mApp.getPreferences().contains(mApp.getString(R.string.pref_rateus_app_age_key));
		if (!hasAppAge) {
			mApp.putPrefLong(R.string.pref_rateus_app_age_key, System.currentTimeMillis());
		} else if (System.currentTimeMillis() - mApp.getPrefLong(R.string.pref_rateus_app_age_key, System.currentTimeMillis()) > 1209600033L
				&& SessionCounter.getSessionCounter(mApp) >= 5) {
			mApp.setShowRateUs(true);
		}
		// The checks run in order and later ones win: a stored later time re-decides the flag
		// against 2629746000 ms (about 30.4 days) and can turn it off, while never-show or any
		// recorded last show forces it off.
		if (mApp.getPreferences().contains(mApp.getString(R.string.pref_rateus_later_key))) {
			mApp.setShowRateUs(System.currentTimeMillis() - mApp.getPrefLong(R.string.pref_rateus_later_key, System.currentTimeMillis()) > 2629746000L);
		}
		if (mApp.getBooleanPref(R.string.pref_rateus_never_show_again, false)) {
			mApp.setShowRateUs(false);
		}
		if (mApp.getPrefLong(R.string.pref_rateus_last_time_show, 0L) > 0L) {
			mApp.setShowRateUs(false);
		}
	}

	public void showHideActionBarBackground(int visibility) {
		if (actionBarDarkBg != null) {
			actionBarDarkBg.setVisibility(visibility);
		}
	}

	public void loadImage(ImageView image, String urlImage) {
		try {
			// Glide 3 keeps its request in the view tag and throws when a view it targets holds a
			// foreign tag, so any tag is cleared first.
			if (image.getTag() != null) {
				image.setTag(null);
			}

			com.bumptech.glide.Glide.with(this).load(urlImage).asBitmap().into(image);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadImage(ImageView image, String urlImage, int defaultImage) {
		try {
			if (image.getTag() != null) {
				image.setTag(null);
			}

			com.bumptech.glide.BitmapTypeRequest dr = com.bumptech.glide.Glide.with(this).load(urlImage).asBitmap();
			dr.placeholder(defaultImage);
			dr.into(image);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the placeholder version but keeps the tag, so any tag on the view must be one Glide
	 * set.
	 */
	public void loadImageWithoutSetTag(ImageView image, String urlImage, int defaultImage) {
		try {
			com.bumptech.glide.BitmapTypeRequest dr = com.bumptech.glide.Glide.with(this).load(urlImage).asBitmap();
			dr.placeholder(defaultImage);
			dr.into(image);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a centre-cropped bitmap and, through a custom target, shows it as a circular
	 * RoundedBitmapDrawable; a failure while wrapping is printed and leaves the placeholder.
	 */
	public void loadCircularImageWithGlide(final ExtendedImageView imageView, String url, int defaultImage) {
		com.bumptech.glide.BitmapTypeRequest<String> dr = com.bumptech.glide.Glide.with(this).load(url).asBitmap();
		dr.placeholder(defaultImage);
		dr.centerCrop();

		dr.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap bitmap) {
				try {
					RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(),
							bitmap);
					roundedBitmapDrawable.setCircular(true);
					imageView.setImageDrawable(roundedBitmapDrawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sets the actionBar style
	 *
	 * @param whichTabletLayout - if it's tablet and which layout
	 */
	public void setActionBar(boolean whichTabletLayout) {
		if (actionBar != null) {

			if (whichTabletLayout) {
				// With true, tablets and non-chart screens show only the custom view, without
				// title or home; phone chart screens and every false call get no custom view and a
				// hidden bar.
				if (AppUtils.isTablet || !(this instanceof ChartActivity || this instanceof ChartWebActivity)) {
					actionBar.setDisplayShowCustomEnabled(true);
					actionBar.setDisplayShowTitleEnabled(false);
					actionBar.setDisplayShowHomeEnabled(false);
				} else {
					actionBar.setCustomView((View) null);
					actionBar.setDisplayShowCustomEnabled(true);
					actionBar.hide();
				}
			} else {
				actionBar.setCustomView((View) null);
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.hide();
			}
		}
	}

	/**
	 * Runs after delay ms and animates only when the container's visibility actually changes: a
	 * 400 ms popup show or a 350 ms popup dismiss.
	 */
	public void setVisibilityAdBanner(final int visible, int delay) {
		if (tabletAdContainer != null) {

			new Handler().postDelayed(() -> {
				AnimationGenerator animationGenerator = new AnimationGenerator();
				if (tabletAdContainer.getVisibility() != visible) {
					if (visible == View.VISIBLE) {
						tabletAdContainer.startAnimation(animationGenerator.getShowAnimation(AnimationGenerator.Animations.POPUP, 400));
						tabletAdContainer.setVisibility(View.VISIBLE);
					} else {
						tabletAdContainer.startAnimation(animationGenerator.getDismissAnimation(AnimationGenerator.Animations.POPUP, 350));
						tabletAdContainer.setVisibility(View.GONE);
					}
				}

			}, delay);

		}
	}

	/**
	 * From API 26, resubscribes with the stored registration id when any of the four registered
	 * settings differs from its preference, compared in order with breaking news, economic events,
	 * earnings reports and watchlist alerts, each defaulting to true.
	 */
	private void updatePushSettings() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String regId = mApp.getPrefString(R.string.pref_notification_reg_id, null);
			if (!TextUtils.isEmpty(regId)) {
				boolean[] settingsToRegister = mApp.getNotificationSettings();
				boolean shouldUpdatePush = settingsToRegister[0] != mApp.getBooleanPref(R.string.pref_notification_is_show_breaking_news, true) ||
						settingsToRegister[1] != mApp.getBooleanPref(R.string.pref_notification_is_show_economic_events, true) ||
						settingsToRegister[2] != mApp.getBooleanPref(R.string.pref_notification_is_show_earnings_reports, true) ||
						settingsToRegister[3] != mApp.getBooleanPref(R.string.pref_notification_is_show_watchlist_alerts, true);

				if (shouldUpdatePush) {
					NetworkUtil.subscribeToNotifications(mApp, regId, null);
				}
			}
		}
	}

	/**
	 * After a failed push registration, retries through Amazon push or a fresh Firebase token;
	 * otherwise only checks the settings for drift. A failed token task throws from getResult and
	 * is caught.
	 */
	protected void handlePushRegistrationFailed() {
		if (mApp.getBooleanPref(R.string.push_registration_failed, false)) {
			if (mApp.isAmazon()) {
				mApp.registerAmazonPush();
			} else if (mApp.isGooglePlayServicesAvailable2()) {
				FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
					try {
						NetworkUtil.subscribeToNotifications(mApp, task.getResult().getToken(), null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}
		} else updatePushSettings();
	}

	public void onPageScrolled(int tabPosition) {

	}

	public void showChineseDialog() {

		// Needs isChineseVersion and the pref flag, then at least three launches, seven days since
		// the last showing and fewer than ten shown; e.g. launches 5, days 8, popUps 9 shows it,
		// and the count becomes 10 so it stops.
		if (AppUtils.isChineseVersion() && mApp.getBooleanPref(R.string.pref_should_show_chinese_dialog, false)) {

			long lastTimePopUp = mApp.getPrefLong(R.string.pref_last_time_chinese_popup_showed, 0L);
			long now = System.currentTimeMillis();
			long days = TimeUnit.DAYS.convert(now - lastTimePopUp, TimeUnit.MILLISECONDS);
			int launches = mApp.getIntPref(R.string.pref_app_launch_counter, 0);
			int popUps = mApp.getIntPref(R.string.pref_chinese_popup_counter, 0);

			if (launches < 3 || days < 7 || popUps >= 10) return;

			Dialog dialog = prepareChineseDialog();
			View cancelButton = dialog.findViewById(R.id.cancel_button);
			View settingsButton = dialog.findViewById(R.id.settings_button);
			View closeButton = dialog.findViewById(R.id.closeButton);


			cancelButton.setOnClickListener(v -> dialog.cancel());

			closeButton.setOnClickListener(v -> dialog.dismiss());

			settingsButton.setOnClickListener(v -> {
				ChineseManager.goToNotificationSettings(this);
				dialog.dismiss();
			});

			dialog.show();
			// Time and counter are saved as soon as the dialog shows, whichever button is pressed
			// later.
			mApp.putPrefLong(R.string.pref_last_time_chinese_popup_showed, System.currentTimeMillis());
			mApp.setIntPrefRes(R.string.pref_chinese_popup_counter, mApp.getIntPref(R.string.pref_chinese_popup_counter, 0) + 1);
		}
	}

	public abstract String getAnalyticsScreenName();

	/**
	 * One-shot receiver that turns an ad broadcast into a tappable banner image inside frame.
	 */
	public class BottomAdsReceiver extends BroadcastReceiver {

		private FrameLayout frame;

		/**
		 * Starts true because initInvestingAd registers the receiver right after creating it.
		 */
		private boolean isRegistered;

		private InvestingApplication mApp;

		public BottomAdsReceiver(FrameLayout frame, InvestingApplication mApp) {
			this.frame = frame;
			isRegistered = true;
			this.mApp = mApp;
		}

		public boolean isRegistered() {
			return isRegistered;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			// Unregisters first, so one broadcast is handled per registration.
			LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(this);
			isRegistered = false;

			// A missing BOTTOM_AD_OBJECT leaves the frame as it is.
			InterstitialAds.data data = (InterstitialAds.data) intent.getSerializableExtra("BOTTOM_AD_OBJECT");

			if (data != null) {

				String imageUrl = data.img;

				// An invalid image URL hides the frame.
				if (!URLUtil.isValidUrl(imageUrl)) {
					frame.setVisibility(View.GONE);
					return;
				}

				ImageView imageView = new ImageView(context);

				imageView.setOnClickListener(v -> {
					// Click URLs containing android-app are resolved by DeepLinkManager and opened
					// in the live screen, marked as from push with a footer-banner source; other
					// URLs are opened by the app.
					if (data.clickUrl.contains("android-app")) {
						Uri uri = Uri.parse(data.clickUrl);
						new DeepLinkManager(uri, mApp, urlAction -> {
							urlAction.putBoolean("from_push", true);
							urlAction.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Footer_Banner.getValue());
							initNewIntent(urlAction);
						});
					} else {
						mApp.openUrl(data.clickUrl);
					}
				});

				// The image fills the width at the standard banner height in pixels.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						AdSize.BANNER.getHeightInPixels(context.getApplicationContext()));

				imageView.setLayoutParams(lp);

				DrawableRequestBuilder requestBuilder = com.bumptech.glide.Glide.with(context).load(imageUrl);

				requestBuilder.fitCenter();

				requestBuilder.into(imageView);

				// Old content is replaced, and the impression pixel is sent once the new view is
				// added.
				frame.removeAllViews();

				frame.addView(imageView);

				NetworkUtil.sendPixel(mApp, data.impressionUrl, null);

			}
		}
	}

	/**
	 * Request code 7272 is also used for the verification activity.
	 */
	public void moveToSignInActivity(Bundle bundle) {
		Intent intent = new Intent(this, SignInOutActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, 7272);
	}

	public void moveToWhatsNewActivity() {
		Intent whatsNewIntent = new Intent(this, WhatsNewActivity.class);
		startActivity(whatsNewIntent);
	}

	/**
	 * bundle is copied into a new intent for LiveActivityTablet on tablets or LiveActivity on
	 * phones.
	 */
	public void initNewIntent(Bundle bundle) {
		Intent intent;

		if (AppUtils.isTablet) {
			intent = new Intent(BaseActivity.this, LiveActivityTablet.class);
		} else {
			intent = new Intent(BaseActivity.this, LiveActivity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Must be called after each resume to listen, since onPause unregisters it; hideAd also
	 * unregisters it after one broadcast.
	 */
	public void initPaidReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.quaterex.investing.ACTION_PAID_STATE_CHANGED");
		LocalBroadcastManager.getInstance(this).registerReceiver(paidReceiver, filter);
	}

	/**
	 * Needs the content view set so splashLayout is found; until it runs, showInterstitial does
	 * nothing.
	 */
	public void initSplashLayout() {
		splashLayot = (RelativeLayout) findViewById(R.id.splashLayout);
		splashHandler = new Handler();
	}

	/**
	 * Each call adds a new Amazon ad layout to the container, requests an ad with geo targeting
	 * and shows the container; the listener only logs.
	 */
	public void initAmazonAd() {

		amazonAdView = new AdLayout(this);

		amazonAdView.setListener(new com.amazon.device.ads.AdListener() {
			public void onAdFailedToLoad(Ad ad, AdError error) {
				timber.log.Timber.tag("amazon.AdListener").d("onAdFailedToLoad:  (" + error.getCode() + ") " + error.getMessage());
			}

			public void onAdLoaded(Ad ad, AdProperties adProperties) {
				timber.log.Timber.tag("amazon.AdListener").d("onAdLoaded");
			}

			public void onAdExpanded(Ad ad) {
				timber.log.Timber.tag("amazon.AdListener").d("onAdExpanded");
			}

			public void onAdCollapsed(Ad ad) {
				timber.log.Timber.tag("amazon.AdListener").d("onAdCollapsed");
			}

			public void onAdDismissed(Ad ad) { timber.log.Timber.tag("amazon.AdListener").d("onAdDismissed"); }
		});

		tabletAdContainer.addView(amazonAdView);
		AdTargetingOptions adRequest = new AdTargetingOptions();
		adRequest.enableGeoLocation(true);
		// Send a call off to Amazon's servers for a new ad
		amazonAdView.loadAd(adRequest);
		tabletAdContainer.setVisibility(View.VISIBLE);
	}

	public void initInvestingAd(FrameLayout ad) {

		// Paid users get nothing; otherwise the receiver is created once, bound to the first frame
		// passed, and re-registered when its one-shot registration was used up.
		if (mApp.isPaidUser()) return;

		IntentFilter filter = new IntentFilter();

		filter.addAction("com.quaterex.investing.ACTION_GET_ADS");

		if (bottomAdsReceiver == null) {
			bottomAdsReceiver = new BottomAdsReceiver(ad, mApp);
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bottomAdsReceiver, filter);
		} else {
			if (!bottomAdsReceiver.isRegistered())
				LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bottomAdsReceiver, filter);
		}

		Intent mAdsService = new Intent("com.quaterex.investing.ACTION_GET_ADS");
		mAdsService.putExtra("BOTTOM_ADS", true);
		// Asks for footer ads through a wakeful intent with BOTTOM_ADS set; the receiver listens
		// for the same action and reads BOTTOM_AD_OBJECT.
		WakefulIntentService.sendWakefulWork(getApplicationContext(), mAdsService);
	}

	public void fireAdLoadEvent(String adUnitId, int gotErrorCode, long timeTook, AdsSourceType type, long adsCallbackCounter) {

		// Events are sent only when ad tracking is enabled or isAmazon is true; types not listed
		// keep an empty category.
		if (mApp.isAdEventsTrackingEnabled() || mApp.isAmazon()) {
			try {
				String category = "";
				switch (type){
					case FOOTER: category = "Footer Banner";
					break;
					case TRADE_NOW_BUTTON_INSTRUMENT: category = "TNB - Instrument";
					break;
					case OTHER: category = "Other";
					break;
				}
				// Amazon Ad's special category.
				if (mApp.isAmazon()) {
					category = "Amazon Footer Banner";
				}
				// Codes are matched as described at the constants: 1003 gives "Request
				// Sent_after_error_3", 3002 gives "Returned Error _after_error_2", and a raw error
				// such as 3 falls to the last branch as "Returned Error _3".
				if (gotErrorCode == REQUEST_AD_CODE) {
					new Tracking(getApplicationContext()).setCategory(category).setAction(adUnitId).setLabel("Request Sent").sendEvent();

				} else if (gotErrorCode == AD_LOAD_SUCCESS) {
					new Tracking(getApplicationContext()).setCategory(category).setAction(adUnitId + "_" + adsCallbackCounter + " " + "Returned Successfully").setLabel(timeTook + "").sendEvent();

				} else if (gotErrorCode == REQUEST_AD_CODE_AFTER_ERROR_THREE || gotErrorCode == REQUEST_AD_CODE_AFTER_ERROR_TWO || gotErrorCode == REQUEST_AD_CODE_AFTER_ERROR_ZERO) {
					new Tracking(getApplicationContext()).setCategory(category).setAction(adUnitId).setLabel("Request Sent_after_error_" + (gotErrorCode - REQUEST_AD_CODE_AFTER_ERROR_ZERO)).sendEvent();

				} else if (gotErrorCode == AD_LOAD_SUCCESS_AFTER_ERROR_THREE || gotErrorCode == AD_LOAD_SUCCESS_AFTER_ERROR_TWO
						|| gotErrorCode == AD_LOAD_SUCCESS_AFTER_ERROR_ZERO) {
					new Tracking(getApplicationContext()).setCategory(category).setAction(adUnitId + "_" + adsCallbackCounter + " " + "Returned Successfully_after_error_" + (gotErrorCode - AD_LOAD_SUCCESS_AFTER_ERROR_ZERO)).setLabel(timeTook + "")
							.sendEvent();

				} else if (gotErrorCode >= AD_FAILED_AFTER_ERROR) {
					new Tracking(getApplicationContext()).setCategory(category).setAction(adUnitId + "_" + adsCallbackCounter + " " + "Returned Error _after_error_" + (gotErrorCode - AD_FAILED_AFTER_ERROR)).setLabel(timeTook + "")
							.sendEvent();

				} else {
					new Tracking(getApplicationContext()).setCategory(category).setAction(adUnitId + "_" + adsCallbackCounter + " " + "Returned Error _" + gotErrorCode).setLabel(timeTook + "").sendEvent();

				}
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	/**
	 * Returns the shared counters to their start values, -1 meaning no previous error.
	 */
	public void resetAdsFields() {

		adsCallbackCounter = 0;
		gotErrorCode = -1;
		requestAdTimeMillis = 0;
	}

	/**
	 * Returns elapsed milliseconds divided by ten, adding one when the start time's last digit is
	 * 5 to 9: start 1007 and now 1241 give 234 ms and digit 7, so 24; start 1000 and now 1234 give
	 * 23.
	 */
	public long timeTookLoadAd(long before) {
		long tooked = System.currentTimeMillis() - before;

		int lastDigit = (int) (before % 10);

		if (lastDigit < 5) {
			return tooked / 10;
		} else {
			return (tooked / 10) + 1;
		}
	}

	public void loadAdSendEvent(String adUnitId, AdsSourceType type) {
		requestAdTimeMillis = System.currentTimeMillis();
		// After error e the request is sent as 1000 + e, so error 0 becomes 1000 and is labelled
		// "Request Sent_after_error_0".
		if (gotErrorCode >= 0) {
			fireAdLoadEvent(adUnitId, gotErrorCode + REQUEST_AD_CODE_AFTER_ERROR_ZERO, 0, type, adsCallbackCounter);
		} else {
			fireAdLoadEvent(adUnitId, REQUEST_AD_CODE, 0, type, adsCallbackCounter);
		}
	}

	public void addAdViewListener(final PublisherAdView adView, final AdsSourceType type) {
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {

				super.onAdFailedToLoad(errorCode);

				try {
					// Failures after the container is gone are ignored.
					if (tabletAdContainer == null) return;

					adsCallbackCounter++;
					int previousErrorCode = -1;

					// A second consecutive failure also starts the broadcast image ad, and the
					// event then reports the earlier code plus 3000.
					if (gotErrorCode >= 0) {
						previousErrorCode = gotErrorCode;
						initInvestingAd(tabletAdContainer);
					}
					tabletAdContainer.removeAllViews();

					// The new code replaces the old one, so the next request is tagged as after
					// this error.
					gotErrorCode = errorCode;

					if (previousErrorCode >= 0) {
						fireAdLoadEvent(adView.getAdUnitId(), previousErrorCode + AD_FAILED_AFTER_ERROR, timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
					} else {
						fireAdLoadEvent(adView.getAdUnitId(), errorCode, timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
					}

					// A refresh interval of "0" disables retries; any other value is parsed as
					// milliseconds, and a non-numeric string throws and is logged.
					if (!mApp.getAdRefreshInterval().equals("0")) {
						long miliseconds = Long.parseLong(mApp.getAdRefreshInterval());
						adsHandler.postDelayed(refreshAd, miliseconds);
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
					// A success after error e reports 2000 + e and clears the error.
					if (gotErrorCode >= 0) {
						fireAdLoadEvent(adView.getAdUnitId(), gotErrorCode + AD_LOAD_SUCCESS_AFTER_ERROR_ZERO, timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
						gotErrorCode = -1;
					} else {
						fireAdLoadEvent(adView.getAdUnitId(), AD_LOAD_SUCCESS, timeTookLoadAd(requestAdTimeMillis), type, adsCallbackCounter);
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

				// Only footer banners send a tap event, labelled by login state.
				if (type == AdsSourceType.FOOTER) {
					new Tracking(BaseActivity.this).setAction("Banner Tapped").setCategory("Footer Banner").setLabel(mApp.isLoggedIn() ? "Logged-in User" : "Logged-out User").addFirebaseEvent("footer_banner_tap", null)
							.sendEvent();
				}
			}
		});

	}

	/**
	 * Subclasses return false to ignore verification requests.
	 */
	protected boolean shouldShowPhoneVerification() {
		return true;
	}

	private BroadcastReceiver versionChangesReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The update type comes from the broadcast extra; popup times are kept in seconds.
			BaseResponse.System.UpdateActionType updateAction = (BaseResponse.System.UpdateActionType) intent.getSerializableExtra("InvestingApplication.INTENT_BROADCAST_NOTIFY_VERSION_CHANGE_TYPE");

			long timeLastPopupWasShowed = mApp.getPrefLong(R.string.pref_last_version_update_popup, 0L);

			long currTime = System.currentTimeMillis() / 1000;

			// True when the last recommend popup was shown within version_cache_time_seconds; e.g.
			// a 3600 s cache and a popup 1000 s ago gives true.
			boolean shouldRecommendNotInCache = (currTime - timeLastPopupWasShowed) < getResources().getInteger(R.integer.version_cache_time_seconds);

			// if cache not valid or force update, handle the logic
			if ((!shouldRecommendNotInCache || updateAction != BaseResponse.System.UpdateActionType.RECOMMEND_TO_UPDATE) && (betaDialog == null || !betaDialog.isShowing())) {
				// Reached for metadata and forced updates at any time, and for a recommendation
				// only outside the cache window, never over an update dialog that is still
				// showing.
				String message = null;
				String positiveButtonText = null;
				String negativeButtonText = null;
				DialogInterface.OnClickListener positiveListener = null;
				DialogInterface.OnClickListener negativeListener = null;

				switch (updateAction) {
					case RECOMMEND_TO_UPDATE:
						// set popup time and save it
						message = metaData.getTerm(R.string.version_update_message_recommend_version);
						positiveButtonText = metaData.getTerm(R.string.version_update_message_button_update);
						negativeButtonText = metaData.getTerm(R.string.version_update_message_button_later);

						// Only the recommend case stores the popup time, which starts the cache
						// window checked above.
						long currentTime = System.currentTimeMillis() / 1000;
						mApp.putPrefLong(R.string.pref_last_version_update_popup, currentTime);

						positiveListener = (dialog, which) -> {
							new Tracking(getApplicationContext()).setCategory("Update Mechanism").setAction("Update recommended").setLabel("Updated").sendEvent();

							AppUtils.openAppStore(BaseActivity.this);
						};
						negativeListener = (dialog, which) -> {
							new Tracking(getApplicationContext()).setCategory("Update Mechanism").setAction("Update recommended").setLabel("Later").sendEvent();

							dialog.dismiss();
						};
						break;
					// The metadata case has no negative button; its action restarts metadata with
					// the ForceUpdate case id.
					case UPDATE_METADATA:
						message = metaData.getTerm(R.string.version_update_message_force_metadata);
						positiveButtonText = metaData.getTerm(R.string.version_update_message_button_update);

						positiveListener = (dialog, which) -> {
							new Tracking(getApplicationContext()).setCategory("Update Mechanism").setAction("MetaData Update").setLabel("From: " + mApp.getAppVersion()).sendEvent();

							NetworkClient.CallCaseId = "ForceUpdate";
							metaData.restartMetaAndStartActivity(BaseActivity.this);
						};
						break;
					case FORCE_UPDATE:
						message = metaData.getTerm(R.string.version_update_message_force_update_app);
						positiveButtonText = metaData.getTerm(R.string.version_update_message_button_update);
						negativeButtonText = metaData.getTerm(R.string.version_update_message_button_terminate);

						negativeListener = (dialog, which) -> {
							new Tracking(getApplicationContext()).setCategory("Update Mechanism").setAction("Update forced (termination)").setLabel("Cancel").sendEvent();

							// Terminate ends the whole process.
							System.exit(0);
						};
						positiveListener = (dialog, which) -> {
							new Tracking(getApplicationContext()).setCategory("Update Mechanism").setAction("Update forced (termination)").setLabel("Updated").sendEvent();

							AppUtils.openAppStore(BaseActivity.this);
						};
						break;
					default:
						break;
				}

				// The dialog cannot be cancelled by back or outside taps, so only its buttons
				// close it; a negative button is added only when its text was set.
				android.app.AlertDialog.Builder aboutDialog = new android.app.AlertDialog.Builder(new ContextThemeWrapper(BaseActivity.this, android.R.style.Theme_Holo_Light_Dialog));

				aboutDialog.setMessage(message);

				aboutDialog.setPositiveButton(positiveButtonText, positiveListener);

				if (negativeButtonText != null) {
					aboutDialog.setNegativeButton(negativeButtonText, negativeListener);
				}

				betaDialog = aboutDialog.create();
				betaDialog.setCanceledOnTouchOutside(false);
				betaDialog.setCancelable(false);
				betaDialog.show();
			}
		}
	};

}

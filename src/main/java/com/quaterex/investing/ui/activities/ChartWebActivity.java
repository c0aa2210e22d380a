/*
 * Shows an instrument's interactive chart in a full-screen, landscape WebView. Each onResume calls
 * loadChart, which builds a signed chart URL and a header map and installs a WebViewClient. That
 * client decides which in-page navigations load, which carry the headers and which close the
 * activity. When a page finishes loading, the client swaps the progress bar for the WebView and
 * then shows either a sign-in or one-time notice dialog, or a promotion ad. On phones, an
 * orientation listener switches to sensor rotation or closes the screen as the device turns.
 */
package com.quaterex.investing.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaterex.investingCN.R;
import com.quaterex.investing.data.entities.AppsFlyerDetails;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.AnalyticsScreens;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.log.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Activity whose layout comes from getActivityLayout through BaseActivity; it reads its pair id,
 * ad sections and overview flag from the intent extras.
 */
public class ChartWebActivity extends BaseActivity {

  /**
   * Hidden in onCreate and made visible only in onPageFinished, so a blank page is never shown
   * while loading.
   */
  private WebView webView;
  private ProgressBar progressBar;
  /**
   * Set from the intent with -1 when the extra is absent; buildChartUrl sends it unchanged as
   * pair_ID.
   */
  private long pairId;
  /**
   * Stays null on tablets, when rotation lock is on, or when opened from the overview, so onStart
   * and onStop null-check it.
   */
  private OrientationEventListener orientationListener;
  private boolean fromOverview;

  /**
   * Removes every view from the window's decor view, the WebView included, before the normal
   * finish.
   */
  @Override
  public void finish() {
    ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    super.finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Done before super.onCreate because Android requires window features to be requested before
    // any content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getSupportActionBar().hide();
    super.onCreate(savedInstanceState);

    webView = findViewById(R.id.chart_web_view);
    progressBar = findViewById(R.id.chart_progress_bar);
    // Hidden until the first page finishes; the progress bar stands in meanwhile.
    webView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);

    pairId = getIntent().getLongExtra("ChartActivity.INTENT_PAIR_ID", -1);
    fromOverview = getIntent().getBooleanExtra("is_from_overview", false);

    // Always starts in landscape (either way round); the listener below may later allow free
    // rotation.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    // The listener is only created here; it is enabled in onStart and disabled in onStop.
    if (!AppUtils.isTablet && !AppUtils.isOrientationLocked(this) && !fromOverview) {
      orientationListener = new OrientationEventListener(this) {
        @Override
        public void onOrientationChanged(int orientation) {
          // Readings are degrees from 0 to 359. A reading of 45 or 285 lies in these bands and
          // hands rotation back to the sensor.
          if ((orientation > 30 && orientation < 90) || (orientation < 300 && orientation > 270)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
          }
          // A reading near upright, such as 15 or 345, disables the listener and closes the chart.
          // Exactly 0, 30 and 330 fall in neither band, so they are ignored.
          if ((orientation > 0 && orientation < 30) || (orientation > 330 && orientation < 360)) {
            orientationListener.disable();
            finish();
          }
        }
      };
    }
    trackScreen();
  }

  /**
   * Builds a custom action bar view whose back item finishes the activity. A NullPointerException
   * while building it is only logged, and the method still returns true.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    super.onPrepareOptionsMenu(menu);
    try {
      final ActionBarManager manager = new ActionBarManager(this, mApp);

      if (getSupportActionBar() != null) {
        final View v = manager.initItems(R.drawable.btn_back);
        for (int i = 0; i < manager.getItemsCount(); i++) {
          if (manager.getItemView(i) != null) {
            final int index = i;
            manager.getItemView(i).setOnClickListener(view -> {

              if (manager.getItemResourceId(index) == R.drawable.btn_back) {
                finish();
              }
            });
          }
        }
        getSupportActionBar().setCustomView(v);
      }

    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Only tablets finish on the home action; on phones it does nothing.
   */
  @Override
  public void onHomeActionClick() {
    if (AppUtils.isTablet) {
      finish();
    }
  }

  @Override
  protected int getActivityLayout() {
    return R.layout.chart_webview_layout;
  }

  /**
   * The chart is rebuilt and reloaded on every resume, so time, carrier hash and timeframe are
   * recomputed each time.
   */
  @Override
  protected void onResume() {
    mApp.notifyActivityResumed();
    super.onResume();
    loadChart();
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (orientationListener != null) {
      // The tablet and rotation-lock check is repeated because the user can change the lock while
      // the activity is stopped.
      if (!AppUtils.isTablet && !AppUtils.isOrientationLocked(this)) {
        orientationListener.enable();
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (orientationListener != null) {
      orientationListener.disable();
    }
  }

  /**
   * Builds the intent with the same extra keys that onCreate and onPageFinished read; the overview
   * flag is not set here, so it defaults to false.
   */
  public static Intent createIntent(Context context, long pairId, String dfp_section, String instrumentSection) {

    final Intent intent = new Intent(context, ChartWebActivity.class);
    intent.putExtra("DFP_SECTION", dfp_section);
    intent.putExtra("instrument_ad_dfp_instrument_section", instrumentSection);
    intent.putExtra("ChartActivity.INTENT_PAIR_ID", pairId);
    return intent;
  }

  /**
   * Takes a millisecond epoch string. Integer division truncates, so 89.9 days gives 89 and false,
   * and exactly 90 days gives true.
   */
  private boolean isOlderThan90Days(String timeStamp) {
    long timeDiff = System.currentTimeMillis() - Long.parseLong(timeStamp);
    return (timeDiff / (1000 * 60 * 60 * 24) >= 90);
  }

  /**
   * Adds this screen's id and URL suffix to the analytics bundle passed in the intent, when there
   * is one, and then sends the screen event.
   */
  private void trackScreen() {
    Bundle firebaseBundle = getIntent().getBundleExtra("FIREBASE_BUNDLE");
    if (firebaseBundle != null) {
      String screenUrl = firebaseBundle.getString("screen_url", "");
      // The separator depends on the entry point. A screen_url of "/x" becomes "/x/" plus the
      // overview chart name from the overview, or "/x-" plus the landscape chart name otherwise.
      if (fromOverview) {
        screenUrl = screenUrl.concat("/").concat(AnalyticsScreens.INSTRUMENTS_OVERVIEW_LANDSCAPE_CHART.getScreenName());
        firebaseBundle.putString("screen_id", AnalyticsScreens.INSTRUMENTS_OVERVIEW_LANDSCAPE_CHART.getScreenId() + "");
      } else {
        screenUrl = screenUrl.concat("-").concat(AnalyticsScreens.INSTRUMENTS_LANDSCAPE_CHART.getScreenName());
        firebaseBundle.putString("screen_id", AnalyticsScreens.INSTRUMENTS_LANDSCAPE_CHART.getScreenId() + "");
      }
      firebaseBundle.putString("screen_url", screenUrl);
    }
    new Tracking(this).setScreenName("Landscape Chart - Advanced").addFirebaseEvent("instrument_screenView", firebaseBundle).sendScreen();
  }

  /**
   * Returns null; this activity reports its screen itself in trackScreen.
   */
  @Override
  public String getAnalyticsScreenName() {
    return null;
  }

  /**
   * Left empty; the only ad this activity places is the promotion shown from onPageFinished.
   */
  @Override
  protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
  }

  /**
   * Used for the initial chart load and for navigations to the chart host only, so these values go
   * to no other host.
   */
  private Map<String, String> buildRequestHeaders() {
    Map<String, String> headers = new HashMap<>();
    headers.put("x-os", "Android");
    headers.put("x-meta-ver", mApp.getMetadataVersion());
    headers.put("x-app-ver", String.valueOf(AppUtils.getAppVersionCode((Context) mApp)));
    // Spaces in the device id become underscores, so the value goes out as one token.
    headers.put("x-udid", mApp.getAndroidId().replace(" ", "_"));

    // Set geo-location data in request headers, if it's valid
    String geoLocation = mApp.getPrefString(R.string.pref_geo_loaction, null);
    String timestamp = mApp.getPrefString(R.string.pref_geo_loaction_recived_time_stamp, null);
    // Geo headers are sent only when both the location and its timestamp are stored.
    if (geoLocation != null && timestamp != null) {
      headers.put("ccode", geoLocation);
      headers.put("ccode_time", timestamp);
    }
    if (mApp.isLoggedIn()) {
      User data = mApp.getUserDetails();
      // A logged-in user with no stored token still gets an x-token header, set to the empty
      // string.
      String token = (data != null && data.token != null) ? data.token : "";
      headers.put("x-token", token);
    }
    // The two attribution headers are added independently, each only when its value is non-empty.
    AppsFlyerDetails appsFlyerDetails = mApp.getAppsFlyerDetails();
    if (appsFlyerDetails != null) {
      if (!TextUtils.isEmpty(appsFlyerDetails.appsFlyerDeviceId)) {
        headers.put("apf_id", appsFlyerDetails.appsFlyerDeviceId);
      }
      if (!TextUtils.isEmpty(appsFlyerDetails.appsFlyerSource)) {
        headers.put("apf_src", appsFlyerDetails.appsFlyerSource);
      }
    }
    return headers;
  }

  private String buildChartUrl() {
    // Seconds since the epoch; the same value goes into both the time parameter and the carrier
    // hash, so they match.
    long unixTime = System.currentTimeMillis() / 1000L;
    boolean isCandleChart = mApp.getBooleanPref(R.string.pref_is_candle_chart, false);

    StringBuilder builder = new StringBuilder();
    builder.append(metaData.getSetting(getString(R.string.android_chart_url)));
    builder.append("?lang_ID=");
    builder.append(mApp.getLanguageId());
    builder.append("&time=");
    builder.append(unixTime);
    builder.append("&timezone=");
    builder.append(TimeZone.getDefault().getID());
    builder.append("&carrier=");
    // The carrier value is a hash that ties this request's time and language to the app's security
    // token.
    builder.append(buildCarrierParam(unixTime, mApp.getLanguageId()));
    builder.append("&pair_ID=");
    builder.append(pairId);
    builder.append("&theme=");
    // Dark theme sends 0 and light theme sends 1.
    builder.append(mApp.isDarkTheme() ? 0 : 1);
    builder.append("&time_utc_offset=");
    builder.append(mApp.getTimezoneOffset());
    builder.append("&version=");
    builder.append(metaData.getSetting(getString(R.string.android_chart_ver)));
    builder.append("&closebtn=yes");

    // The session parameter is added only when the candle-chart preference is off.
    if (!isCandleChart) {
      builder.append("&session=session");
    }

    // Apply overview timeframe params if needed
    return applyTimeFrameParams(builder.toString());
  }


  /**
   * Compares hosts case-insensitively against the configured chart URL. If that URL has no host,
   * the result is false, so no headers are attached.
   */
  private boolean isChartHost(String url) {
    String chartHost = Uri.parse(String.valueOf(metaData.getSetting(getString(R.string.android_chart_url)))).getHost();
    String host = Uri.parse(url).getHost();
    return chartHost != null && chartHost.equalsIgnoreCase(host);
  }

  /**
   * The hashed string uses the time plus 60 seconds. For time 1000000, language 1 and token T, the
   * part between the fixed markers is "1000060-1-T".
   */
  private String buildCarrierParam(long unixTime, int langId) {
    final String prepString =
            "___TVC_IOS_KEY___" + (unixTime + 60) + "-" + langId + "-" + mApp.getSecurityToken() + "___TVC_IOS_KEY___";
    return AppUtils.hashToken(prepString);
  }

  /**
   * Reapplies the settings and installs a fresh client on each call. JavaScript and DOM storage
   * are turned on for the chart page.
   */
  private void loadChart() {
    if (webView != null) {
      webView.getSettings()
             .setJavaScriptEnabled(true);
      webView.getSettings()
             .setLoadWithOverviewMode(true);
      webView.getSettings()
             .setBuiltInZoomControls(true);
      webView.getSettings()
             .setUseWideViewPort(true);
      webView.getSettings().setDomStorageEnabled(true);

      webView.setWebViewClient(new WebViewClient() {
        // Runs for every page that finishes loading, not only the first, so the dialog and ad
        // logic can run again after in-page navigation.
        @Override
        public void onPageFinished(WebView view, String url) {
          AppLogger.debug("Finished loading URL: %s", url);
          webView.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
          // A dialog shown by showSignInPrompt takes the place of the promotion ad for this load.
          if (!showSignInPrompt()) {
            String dfpSection = getIntent().getStringExtra("DFP_SECTION");
            String instrumentSection = getIntent().getStringExtra("instrument_ad_dfp_instrument_section");
            // Missing ad sections fall back to the chart screen's default section, and to "0" for
            // the instrument section.
            if (TextUtils.isEmpty(dfpSection)) {
              dfpSection = AppUtils.getAdSection(mApp, "" + ScreenType.INSTRUMENTS_CHART.getMMT());
            }
            if (TextUtils.isEmpty(instrumentSection)) {
              instrumentSection = "0";
            }

            Map<String, String> customTargeting = new HashMap<>();
            customTargeting.put("Section", dfpSection);
            customTargeting.put("SectionInstrument", instrumentSection);
            AdManager.getInstance(mApp).showPromotion(ChartWebActivity.this, new AdSize(640, 80), getString(R.string.chart_tab), customTargeting);
          }
        }

        // Older callback overload; any load error shows a snackbar with the WebView's description.
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
          AppLogger.error("Error: %s", description);
          mApp.showSnackbar(findViewById(android.R.id.content), "Oh no! " + description);
        }

        // Returning true on every path means the WebView never navigates by itself; each allowed
        // URL is loaded explicitly below.
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          AppLogger.debug("Processing webview url click...");
          // URLs containing this domain are swallowed: nothing loads and the chart stays as it is.
          if (url.contains("tradingview.com")) {
            return true;
          } else {
            // Only same-host URLs get the request headers again; other URLs load without them.
            if (isChartHost(url)) {
              view.loadUrl(url, buildRequestHeaders());
            } else {
              view.loadUrl(url);
            }
            // A URL containing "&closed" closes the activity after its load has already been
            // started.
            if (url.contains("&closed")) {
              finish();
            }
          }
          return true;
        }
      });

      webView.loadUrl(buildChartUrl(), buildRequestHeaders());
    }
  }

  /**
   * Returns true when it shows a dialog. It returns false when no dialog is due, or when the
   * window is no longer valid and show throws BadTokenException.
   */
  private boolean showSignInPrompt() {
    try {
      // The sign-in dialog needs a stored prompt time other than "-999" that is at least 90 days
      // old, and a logged-out user.
      if (!(mApp.getSignInPromptTime()
                .equals("-999")) && isOlderThan90Days(mApp.getSignInPromptTime()) && !mApp.isLoggedIn()) {
        // A plain dialog with no title and a transparent background, built from the sign-in
        // layout.
        final Dialog alertDialog = new Dialog(ChartWebActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.chart_layout_signin);
        alertDialog.findViewById(R.id.signin_button)
                   .setOnClickListener((View.OnClickListener) v -> {

                     // Tablets open the tablet live activity in login mode and close the chart.
                     // Phones switch to portrait and go to sign-in, asking to return here
                     // afterwards.
                     if (AppUtils.isTablet) {
                       Intent goToLogin = new Intent(ChartWebActivity.this, LiveActivityTablet.class);
                       goToLogin.putExtra(IntentConsts.SHOW_LOGIN, true);
                       goToLogin.putExtra(IntentConsts.FROM_CHART, true);

                       AppUtils.setSignInSource("Save Chart");
                       startActivity(goToLogin);
                       finish();
                     } else {
                       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                       AppUtils.setSignInSource("Save Chart");
                       Bundle extras = new Bundle();
                       extras.putBoolean("TAG_RETURN_BACK", true);
                       moveToSignInActivity(extras);
                     }
                     alertDialog.dismiss();
                   });
        alertDialog.findViewById(R.id.closeButton)
                   .setOnClickListener((View.OnClickListener) v -> alertDialog.dismiss());
        alertDialog.getWindow()
                   .setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // Marked and timestamped only after show succeeds, so a failed show leaves the 90-day
        // timer unchanged. After success, the next prompt is at least 90 days away.
        mApp.markSignInPromptShown();
        mApp.setSignInPromptTime("" + System.currentTimeMillis());
        return true;
      } else if (mApp.isLoggedIn() && !mApp.isChartToastShown()) {
        final Dialog alertDialog = new Dialog(ChartWebActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.chart_layout_toast_layout);
        alertDialog.findViewById(R.id.dismiss_button)
                   .setOnClickListener((View.OnClickListener) v -> alertDialog.dismiss());
        alertDialog.getWindow()
                   .setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        mApp.setChartToastShown();
        return true;

      } else {
        return false;
      }
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Same as createIntent, plus a chart interval extra.
   */
  public static Intent createIntentWithInterval(Context context, long pairId, String interval, String dfp_section, String instrumentSection) {
    final Intent intent = new Intent(context, ChartWebActivity.class);
    intent.putExtra("ChartActivity.INTENT_PAIR_ID", pairId);
    intent.putExtra("CHART_INTERVAL", interval);
    intent.putExtra("DFP_SECTION", dfp_section);
    intent.putExtra("instrument_ad_dfp_instrument_section", instrumentSection);
    return intent;
  }

  /**
   * Appends a range and a bar interval in seconds based on the overview timeframe preference. The
   * preference defaults to "D" and is upper-cased, so "1y" matches "1Y" and adds timerange=12M
   * with interval=86400.
   */
  private String applyTimeFrameParams(String chartUrl) {
    // Apply overview timeframe params if needed
    String overviewTimeFrame = mApp.getPrefString(R.string.pref_overview_chart_time_frame, "D").toUpperCase();
    switch (overviewTimeFrame) {
      // 5Y and MAX share a 60-month range with weekly bars, since 604800 = 7 × 86400. Any unlisted
      // value leaves the URL unchanged.
      case "5Y":
      case "MAX":
        chartUrl += "&timerange=60M";
        chartUrl += "&interval=604800"; // 7 days
        break;
      case "1Y":
        chartUrl += "&timerange=12M";
        chartUrl += "&interval=86400"; // 1 day
        break;
      case "1M":
        chartUrl += "&timerange=1M";
        chartUrl += "&interval=3600"; // 1 hour
        break;
      case "W":
        chartUrl += "&timerange=7D";
        chartUrl += "&interval=3600"; // 1 hour
        break;
      case "D":
        chartUrl += "&timerange=1D";
        chartUrl += "&interval=900"; // 15 minutes
        break;
      default:
        break;
    }
    return chartUrl;
  }
}

/*
 * Hosts an InstrumentFragment for one instrument, chosen by the id and options carried in the
 * launching Intent. The static factories write those extras. onCreate turns them into fragment
 * arguments through putQuoteExtras and then putInstrumentArgs, and openInstrumentScreen later
 * swaps in a new fragment for another instrument using only the latter. A loading spinner stays
 * visible until a fragment commit runs its callback. While the orientation listener is enabled,
 * holding the device sideways for half a second runs chartOpenRunnable, which opens a chart
 * activity; the listener is dropped on pause and when a chart opens.
 */
package com.quaterex.investing.view.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.network.NetworkConnectionChangeReceiver;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class InstrumentActivity extends BaseActivity {

    private Handler handler = new Handler();
    /**
     * True while chartOpenRunnable is posted, so repeated sideways readings post it only once.
     */
    private boolean chartScheduled = false;
    private BroadcastReceiver networkReceiver = new NetworkConnectionChangeReceiver();
    private OrientationEventListener orientationListener;
    /**
     * Read from the Intent in onCreate (-1 when absent) and replaced by openInstrumentScreen.
     * Chart intents and fragment arguments take the id from here.
     */
    public long instrumentId;
    public String instrumentName;
    private String instrumentType;
    /**
     * Parent screen id from the Intent, -1 when absent. putInstrumentArgs uses it to pick the
     * fragment's starting screen type.
     */
    public int screenId;
    private InstrumentFragment instrumentFragment;
    private View loadingSpinner;

    // opens the chart once the device has been held in landscape
    private Runnable chartOpenRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while the listener field is non-null, so a task posted before onPause or
            // before an earlier chart launch does nothing once the listener has been dropped.
            if (!getInstrumentFragment().isChartOpeningBlocked() && orientationListener != null && getInstrumentFragment() != null && getInstrumentFragment().canOpenChart()) {
                disableOrientationListener();
                // From the chart screen the web chart opens directly, whatever the preference
                // says.
                if (getInstrumentFragment().getCurrentScreenId() == ScreenType.INSTRUMENTS_CHART.getScreenId()) {
                    startActivity(ChartWebActivity.createIntent(InstrumentActivity.this, instrumentId));
                } else if (!mApp.getPrefString(R.string.pref_chart_chosen_key, "").equals("0")) {
                    startActivity(ChartWebActivity.createIntent(InstrumentActivity.this, instrumentId));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("INTENT_INSTRUMENT_ID", instrumentId);
                    startActivity(ChartActivity.createIntent(InstrumentActivity.this, bundle));
                }
            }
        }
    };

    /**
     * onCreate reads the id, parent screen id and origin back with these same keys, so the keys
     * must match on both sides.
     */
    public static Intent createIntent(Context context, long instrumentId, String originScreen, int parentScreenId) {
        Intent intent = new Intent(context, InstrumentActivity.class);
        intent.putExtra("INTENT_INSTRUMENT_ID", instrumentId);
        intent.putExtra(IntentKeys.PARENT_SCREEN_ID, parentScreenId);
        intent.putExtra("InstrumentActivity.INTENT_ANALYTICS_ORIGIN_SCREEN", originScreen);
        return intent;
    }

    public static Intent createIntentFromBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, InstrumentActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent createIntentWithOrigin(Context context, long instrumentId, String originScreen) {
        // Parent screen id 0 makes putInstrumentArgs skip the starting-screen lookup.
        return createIntent(context, instrumentId, originScreen, 0);
    }

    /**
     * No parent screen id is written here, so onCreate reads -1. The from_search flag and the
     * search term reach the fragment through putInstrumentArgs.
     */
    public static Intent createSearchIntent(Context context, long instrumentId, String originScreen, String searchTerm) {
        Intent intent = new Intent(context, InstrumentActivity.class);
        intent.putExtra("INTENT_INSTRUMENT_ID", instrumentId);
        intent.putExtra("from_search", true);
        intent.putExtra("search_term", searchTerm);
        intent.putExtra("InstrumentActivity.INTENT_ANALYTICS_ORIGIN_SCREEN", originScreen);
        return intent;
    }

    public static Intent createIntentWithScreen(Context context, long instrumentId, int screenId, String originScreen) {
        // The screen id travels as the parent screen id. If ScreenType.isInstrumentsScreen accepts
        // it, putInstrumentArgs passes it to the fragment as INTENT_INSTRUMENT_SCREEN_TYPE.
        return createIntent(context, instrumentId, originScreen, screenId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerLayout = (FrameLayout) findViewById(R.id.ad);
        loadingSpinner = findViewById(R.id.loading_spinner);
        // The spinner stays visible until the commit in showInstrumentFragment runs
        // hideLoadingSpinner.
        loadingSpinner.setVisibility(View.VISIBLE);
        enterAnimationSlideIn();

        screenId = getIntent().getIntExtra(IntentKeys.PARENT_SCREEN_ID, -1);
        instrumentId = getIntent().getLongExtra("INTENT_INSTRUMENT_ID", -1);
        instrumentType = getIntent().getStringExtra("instrument_type");

        // Quote extras go in first, so putInstrumentArgs sees any INTENT_CURRENCY_IN they carried
        // and falls back to INTENT_FINANCIAL_CURRENCY only when that value is empty.
        Bundle bundle = new Bundle();
        putQuoteExtras(bundle);
        putInstrumentArgs(bundle);

        // The field is still null at this point, so this call creates the fragment that
        // showInstrumentFragment later commits.
        instrumentFragment = getInstrumentFragment();
        instrumentFragment.setArguments(bundle);

        //on API 21 and above the fragment is shown only after onEnterAnimationComplete
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)) {
            showInstrumentFragment();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        showInstrumentFragment();
    }

    /**
     * Replaces the fragment in place for another instrument. Name and type are cleared so
     * getInstrumentName asks the new fragment. The fresh bundle means the currency comes from
     * INTENT_FINANCIAL_CURRENCY, and the explicit screenType, written after putInstrumentArgs,
     * replaces any type derived from screenId.
     */
    public void openInstrumentScreen(long instrumentId, ScreenType screenType) {
        loadingSpinner.setVisibility(View.VISIBLE);
        this.instrumentId = instrumentId;
        this.instrumentName = null;
        this.instrumentType = null;
        Bundle bundle = new Bundle();
        putInstrumentArgs(bundle);
        bundle.putSerializable("INTENT_INSTRUMENT_SCREEN_TYPE", screenType);
        instrumentFragment = new InstrumentFragment();
        instrumentFragment.setArguments(bundle);
        getSupportFragmentManager()
                .a()
                .b(R.id.container_framelayout, instrumentFragment, TabletFragmentTagEnum.INSTRUMENT_FRAGMENT_TAG.name())
                .runOnCommit(this::hideLoadingSpinnerAfterTransition)
                .c();
    }

    private void hideLoadingSpinnerAfterTransition() {
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop so the two calls stay balanced.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkReceiver);
    }

    private void putQuoteExtras(Bundle bundle) {
        bundle.putLong("INTENT_INSTRUMENT_ID", this.instrumentId);
        bundle.putString("ARGS_ANALYTICS_ORIGIN", "Instrument");

        // Quote fields are copied only when CHANGE_VALUE is present. Otherwise the fragment gets
        // just the id, the analytics origin and the search term.
        if (getIntent().getStringExtra("CHANGE_VALUE") != null) {
            bundle.putString("instrument_name", this.instrumentName);
            bundle.putString("CHANGE_COLOR", getIntent().getStringExtra("CHANGE_COLOR"));
            bundle.putString("CHANGE_PERCENT", getIntent().getStringExtra("CHANGE_PERCENT"));
            bundle.putString("CHANGE_VALUE", getIntent().getStringExtra("CHANGE_VALUE"));
            bundle.putString("EXTENDED_CHANGE", getIntent().getStringExtra("EXTENDED_CHANGE"));
            bundle.putString("EXTENDED_CHANGE_COLOR", getIntent().getStringExtra("EXTENDED_CHANGE_COLOR"));
            bundle.putString("EXTENDED_CHANGE_PERCENT", getIntent().getStringExtra("EXTENDED_CHANGE_PERCENT"));
            bundle.putString("EXTENDED_HOURS_SHOW_DATA", getIntent().getStringExtra("EXTENDED_HOURS_SHOW_DATA"));
            bundle.putString("EXTENDED_LOCALIZED_LASTS_TEP_ARROW", getIntent().getStringExtra("EXTENDED_LOCALIZED_LASTS_TEP_ARROW"));
            bundle.putString("EXTENDED_PRICE", getIntent().getStringExtra("EXTENDED_PRICE"));
            bundle.putString("EXTENDED_SHOW_TIME_STAMP", getIntent().getStringExtra("EXTENDED_SHOW_TIME_STAMP"));
            bundle.putString("INSTRUMENT_CHART_DEFAULT_TIMEFRAME", getIntent().getStringExtra("INSTRUMENT_CHART_DEFAULT_TIMEFRAME"));
            bundle.putString("LAST_VALUE", getIntent().getStringExtra("LAST_VALUE"));
            bundle.putString("LOCALISED_LAST_STEP_DIRECTION", getIntent().getStringExtra("LOCALISED_LAST_STEP_DIRECTION"));
            bundle.putString("INTENT_CURRENCY_IN", getIntent().getStringExtra("INTENT_CURRENCY_IN"));
            bundle.putBoolean("INTENT_EXCHANGE_IS_OPEN", getIntent().getBooleanExtra("INTENT_EXCHANGE_IS_OPEN", false));
            bundle.putString("INTENT_LAST_TIME_STAMP", getIntent().getStringExtra("INTENT_LAST_TIME_STAMP"));
            bundle.putString("INTENT_QUOTE_SUB_TEXT", getIntent().getStringExtra("INTENT_QUOTE_SUB_TEXT"));
            bundle.putBoolean("WIDGET_SCREEN_ENTERY", getIntent().getBooleanExtra("WIDGET_SCREEN_ENTERY", false));
        }
        bundle.putString("search_term", getIntent().getStringExtra("search_term"));
    }

    private void putInstrumentArgs(Bundle args) {
        args.putLong("INTENT_INSTRUMENT_ID", instrumentId);
        args.putString("instrument_name", instrumentName);
        args.putString("instrument_type", instrumentType);
        args.putInt("PARENT_SCREEN_ID", getIntent().getIntExtra("PARENT_SCREEN_ID", -1));
        args.putString("search_term", getIntent().getStringExtra("search_term"));
        args.putBoolean("from_search", getIntent().getBooleanExtra("from_search", false));
        args.putString("InstrumentActivity.INTENT_ANALYTICS_ORIGIN_SCREEN", getIntent().getStringExtra("InstrumentActivity.INTENT_ANALYTICS_ORIGIN_SCREEN"));
        // The check reads the bundle, not the Intent. In onCreate a currency already set by
        // putQuoteExtras is kept, and an empty or missing one is replaced by
        // INTENT_FINANCIAL_CURRENCY.
        if (TextUtils.isEmpty(args.getString("INTENT_CURRENCY_IN"))) {
            args.putString("INTENT_CURRENCY_IN", getIntent().getStringExtra("INTENT_FINANCIAL_CURRENCY"));
        }
        // Zero, and ids that isInstrumentsScreen rejects, leave the screen type unset. For
        // example, createIntentWithOrigin passes 0.
        if (this.screenId != 0 && ScreenType.isInstrumentsScreen(screenId)) {
            args.putSerializable("INTENT_INSTRUMENT_SCREEN_TYPE", ScreenType.getByScreenId(screenId));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor updates while paused. A chart task already posted then finds the listener
        // null and does nothing.
        disableOrientationListener();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in this order: the open drawer, then the fragment, then the widget and
        // live-activity exits, then a plain finish.
        if (closeDrawer()) {
            return;
        }
        if (instrumentFragment.onBackPressed()) {
            return;
        }
        // Both widget flags must be set. The entry flag is removed before finishing.
        if (getIntent().getBooleanExtra("FROM_WIDGET_KEY", false)) {
            boolean fromWidget = getIntent().getBooleanExtra("WIDGET_SCREEN_ENTERY", false);
            if (fromWidget) {
                getIntent().removeExtra("WIDGET_SCREEN_ENTERY");
                finish();
                return;
            }
        }

        // Only the presence of the key matters. The new-task and clear-task flags make
        // LiveActivity the root of a fresh task before this activity finishes.
        if (getIntent().hasExtra("INTENT_RETURN_TO_LIVE_ACTIVITY")) {
            Intent intent = new Intent(this, LiveActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The bar view comes from the fragment. Returning false when the fragment supplies no view
        // tells Android not to show the menu.
        if (getSupportActionBar() != null && getInstrumentFragment() != null) {
            View customView = getInstrumentFragment().getBarManagerCustomView(null);
            if (customView != null) {
                getSupportActionBar().setCustomView(customView);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    public void finish() {
        // The exit animation is applied here, so every finish path, including back and home,
        // slides out.
        super.finish();
        exitAnimationSlideOut();
    }

    public String getInstrumentName() {
        // The name is cached after the first non-empty lookup; a null or empty name asks the
        // fragment again.
        if (TextUtils.isEmpty(instrumentName)) {
            instrumentName = getInstrumentFragment().getInstrumentName();
        }
        return instrumentName;
    }

    /**
     * Locks the activity to portrait and then watches the raw sensor angle, so turning the device
     * opens the chart instead of rotating the screen. A second call while a listener exists does
     * nothing.
     */
    public void enableOrientationListener() {
        if (orientationListener == null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (AppUtils.orientationChartDisabled) {
                        disableOrientationListener();
                    }
                    // Readings strictly between 60 and 110, or between 250 and 300, count as
                    // sideways. For example, 85 posts the chart task with a 500 ms delay, and a
                    // reading of 10 before then removes it. An unknown reading of -1 also cancels.
                    if (((orientation > 60) && (orientation < 110)) || ((orientation < 300) && (orientation > 250))) {
                        if (!chartScheduled) {
                            chartScheduled = true;
                            handler.postDelayed(chartOpenRunnable, 500);
                        }
                    } else {
                        if (chartScheduled) {
                            chartScheduled = false;
                            handler.removeCallbacks(chartOpenRunnable);
                        }
                    }
                }
            };
            orientationListener.enable();
        }
    }

    /**
     * Nulling the field lets enableOrientationListener create a new listener and turns any pending
     * chartOpenRunnable into a no-op.
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Lazily creates the fragment, so callers of this method never receive null.
     */
    public InstrumentFragment getInstrumentFragment() {
        if (instrumentFragment == null) {
            instrumentFragment = new InstrumentFragment();
        }
        return instrumentFragment;
    }

    private void showInstrumentFragment() {
        getSupportFragmentManager()
                .a()
                .b(R.id.container_framelayout, instrumentFragment, TabletFragmentTagEnum.INSTRUMENT_FRAGMENT_TAG.name())
                .runOnCommit(this::hideLoadingSpinner)
                .d();
    }

    private void hideLoadingSpinner() {
        loadingSpinner.setVisibility(View.GONE);
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // Footer ad targeting is set by the fragment instead of a fixed MMT_ID value.
        getInstrumentFragment().setFooterAdTargeting(adRequestBuilder);
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return true;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_drawer_activity;
    }
}

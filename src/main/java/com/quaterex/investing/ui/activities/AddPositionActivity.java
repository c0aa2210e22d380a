/*
 * Opens the add-position screen only after instrument data for the pair has been fetched. onCreate
 * registers a local broadcast receiver, sends a wakeful work intent to MainService and shows a
 * full-screen spinner. When the matching broadcast arrives, the receiver unregisters itself, swaps
 * the spinner for the container and adds an AddPositionFragment built from the launching extras.
 * onPause unregisters the receiver and sets wasPaused, and onResume sends the request again if no
 * fragment has been added yet.
 */
package com.quaterex.investing.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.datafragments.AddPositionFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AddPositionActivity extends BaseActivity {

    /**
     * Builds the launch intent with the keys the class reads: item_id is the pair id sent to the
     * service, while portfolio_id and the from-position flag reach the fragment only through the
     * copied extras.
     */
    public static Intent createIntent(Context context, long pairId, String portfolioId, boolean fromHoldingItem) {
        Intent intent = new Intent(context, AddPositionActivity.class);
        intent.putExtra("item_id", pairId);
        intent.putExtra("portfolio_id", portfolioId);
        intent.putExtra(IntentConsts.FROM_POSITION_ITEM, fromHoldingItem);

        return intent;
    }

    /**
     * Acts only on the instrument-data action. Unregistering at once stops later replies from
     * reaching it until the next request registers it again.
     */
    private BroadcastReceiver instrumentDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                findViewById(R.id.container_framelayout).setVisibility(View.VISIBLE);
                findViewById(R.id.full_screen_loading_spinner).setVisibility(View.GONE);
                Fragment fragment = new AddPositionFragment();
                fragment.setArguments(getIntent().getExtras());
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.replace(R.id.container_framelayout, fragment);
                t.commit();

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the request goes out before the layout exists. The
        // receiver looks up its views only when the reply arrives. A missing item_id is sent as 0.
        requestInstrumentData(getIntent().getLongExtra("item_id", 0));
        super.onCreate(savedInstanceState);

        String toaster = getIntent().getStringExtra("TOAST");
        if (!TextUtils.isEmpty(toaster)) {
            mApp.showToast(findViewById(android.R.id.content), toaster);

        }
        // Keeps the container hidden and the spinner visible until the receiver swaps them.
        findViewById(R.id.container_framelayout).setVisibility(View.GONE);
        findViewById(R.id.full_screen_loading_spinner).setVisibility(View.VISIBLE);
        enterAnimationSlideIn();

    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    /**
     * Set by onPause and cleared at the end of onResume; it is false on the first resume, so the
     * request from onCreate is not sent twice.
     */
    private boolean wasPaused;

    @Override
    protected void onResume() {
        super.onResume();
        // An empty container after a pause means the reply was dropped while unregistered, so the
        // request is repeated.
        if (wasPaused && getSupportFragmentManager().findFragmentById(R.id.container_framelayout) == null) {
            requestInstrumentData(getIntent().getLongExtra("item_id", 0));
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        // Also unregisters the receiver when the activity pauses; if the reply comes after that,
        // it is dropped and the data is requested again on resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(instrumentDataReceiver);
        wasPaused = true;
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        ActionBarManager actionBarManager = new ActionBarManager(this, mApp);
        if (getSupportActionBar() != null) {
            View mCustomActionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
            actionBarManager.setTitleText(metaData.getTerm(R.string.add_position_button));
            for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
                if (actionBarManager.getItemView(i) != null) {
                    final int position = i;
                    actionBarManager.getItemView(i).setOnClickListener(v -> {
                        final int resId = actionBarManager.getItemResourceId(position);
                        if (resId == R.drawable.btn_back)
                            finish();

                    });
                }
            }

            getSupportActionBar().setCustomView(mCustomActionBarView);
        }
        // Returning true keeps the menu shown whenever it is prepared.
        return true;
    }

    /**
     * Registers the receiver before sending the work, so the reply cannot arrive before anything
     * listens. The same action string ties the filter, the service intent and the receiver's check
     * together.
     */
    private void requestInstrumentData(long pairId) {
        IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
        LocalBroadcastManager.getInstance(this).registerReceiver(instrumentDataReceiver, intentFilter);

        Intent instrumentIntentToService = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
        instrumentIntentToService.putExtra("item_id", pairId);
        WakefulIntentService.sendWakefulWork(this, instrumentIntentToService);

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.empty_activity;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {

    }

    @Override
    public String getAnalyticsScreenName() {
        return "Holding Positions";
    }

}

/*
 * Shows a full-screen spinner until the instrument data for the item_id extra arrives as a local
 * broadcast, then swaps in AddPositionFragment with the intent's extras. loadInstrumentData
 * registers the receiver before it sends the wakeful request to MainService. The receiver
 * unregisters itself on the first matching broadcast. onPause records whether loading was still
 * under way, and onResume sends the request again only in that case.
 */
package com.quaterex.investing.view.activities;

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

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.datafragments.AddPositionFragment;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing_base.util.IntentExtras;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AddPositionActivity extends BaseActivity {

	/**
	 * True only when the spinner was still visible at the last pause, meaning the data had not
	 * arrived yet.
	 */
	private boolean pausedBeforeData;

	private BroadcastReceiver instrumentDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits the receiver to this action, so this check only repeats
			// it.
			if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
				// Unregistering first means a later broadcast with this action no longer reaches
				// this receiver, so the fragment is set up at most once per registration.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
				
				AddPositionActivity.this.findViewById(com.quaterex.investingCN.R.id.container_framelayout).setVisibility(View.VISIBLE);
				AddPositionActivity.this.findViewById(com.quaterex.investingCN.R.id.full_screen_loading_spinner).setVisibility(View.GONE);
				
				Fragment addPositionFragment = new AddPositionFragment();
				// The fragment gets every intent extra, including item_id and portfolio_id.
				addPositionFragment.setArguments(AddPositionActivity.this.getIntent().getExtras());
				FragmentTransaction trans = AddPositionActivity.this.getSupportFragmentManager().a();
				trans.b(com.quaterex.investingCN.R.id.container_framelayout, addPositionFragment);
				trans.a();				
			}
		}
	};
	
	/**
	 * Puts the three extras that onCreate and the fragment read into a new intent for this
	 * activity.
	 */
	public static Intent createIntent(Context context, long itemId, String portfolioId, boolean isCrypto) {
		Intent data = new Intent(context, AddPositionActivity.class);
		data.putExtra("item_id", itemId);
		data.putExtra("portfolio_id", portfolioId);
		data.putExtra(IntentExtras.ADD_POSITION_IS_CCY, isCrypto);
		
		return data;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered and the request sent before super.onCreate. item_id reads as
		// 0 when the extra is absent.
		loadInstrumentData(getIntent().getLongExtra("item_id", 0));

		super.onCreate(savedInstanceState);

		String toast = getIntent().getStringExtra("TOAST");
		if (!TextUtils.isEmpty(toast)) {
			mApp.showSnackbar(findViewById(android.R.id.content), toast);
		}
		// Hides the container and shows the spinner. onPause later treats the spinner's visibility
		// as the marker that the data has not arrived.
		findViewById(com.quaterex.investingCN.R.id.container_framelayout).setVisibility(View.GONE);
		findViewById(com.quaterex.investingCN.R.id.full_screen_loading_spinner).setVisibility(View.VISIBLE);
		enterAnimationSlideIn();
	}

	@Override
	protected int getActivityLayout() {
		return com.quaterex.investingCN.R.layout.empty_activity;
	}

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // nothing to add to the ad request
    }

    @Override
	public void onHomeActionClick() {
		finish();
	}

	@Override
	protected void onPause() {
		// Unregisters on pause even if the data never arrived; onResume then registers and
		// requests the data again.
		pausedBeforeData = findViewById(com.quaterex.investingCN.R.id.full_screen_loading_spinner).getVisibility() == View.VISIBLE;
		// If the receiver already unregistered itself, LocalBroadcastManager simply ignores this
		// second unregister call.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(instrumentDataReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pausing while the spinner shows sets the flag, so resume registers again and resends the
		// request. Pausing after the fragment appeared leaves the flag false, and resume does
		// nothing.
		if (pausedBeforeData) {
			pausedBeforeData = false;
			loadInstrumentData(getIntent().getLongExtra("item_id", 0));
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		ActionBarBuilder actionBar = new ActionBarBuilder(this, mApp);
		if (getSupportActionBar() != null) {
			View actionBarButtons = actionBar.buildActionBar(new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1});

			actionBar.setTitle(metaData.getTerm(com.quaterex.investingCN.R.string.add_position_button));

			for (int i = 0 ; i < actionBar.getItemsCount() ; i++ ) {
				if (actionBar.getItemView(i) != null) {
					final int index = i;
					actionBar.getItemView(i).setOnClickListener(v -> {
						int imageId = actionBar.getItemResourceId(index);
						if (imageId == com.quaterex.investingCN.R.drawable.btn_back) {
							AddPositionActivity.this.finish();
						}
					});
				}
			}

			getSupportActionBar().setCustomView(actionBarButtons);
		}
		// The toolbar view is rebuilt on every menu preparation, and returning true keeps the menu
		// shown.
		return true;
	}
	
    /**
     * In charge of starting a download for the specific instrument pair id
     */
    private void loadInstrumentData(long pairId) {
        // Define filter for listening
        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");

        // Start listening for the instrument data broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(instrumentDataReceiver, filter);

        // Create intent
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");

        // Add extra data to the intent
        intent.putExtra("item_id", pairId);

        // Start the service that fetches the instrument data
        WakefulIntentService.sendWakefulWork(this, intent);
    }

	@Override
	public String getAnalyticsScreenName() {
		// Unlike the other screens here, this one reports an analytics screen name.
		return "Holding Positions";
	}

	@Override
	public boolean displayDrawer() {
		return false;
	}

}

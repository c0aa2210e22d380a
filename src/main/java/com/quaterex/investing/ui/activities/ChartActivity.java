/*
 * Holds one ChartFragment in R.id.chart_activity_container, built by ChartFragment.newInstance
 * from the intent extras. After recreation it keeps a reference to the restored fragment instead
 * of creating a new one. The action bar carries a back item that finishes the activity, as the
 * home action does.
 */
package com.quaterex.investing.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.ChartFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Full-screen host of the built-in ChartFragment for one instrument. OverviewFragment opens it
 * with the "item_id" extra; the extras are handed to the fragment as its arguments.
 */
public class ChartActivity extends BaseActivity {

	/**
	 * After recreation this is the fragment restored by the fragment manager, found by container
	 * id.
	 */
	private ChartFragment chartFragment;

	public static Intent createIntent(Context context, Bundle extras) {
		Intent intent = new Intent(context, ChartActivity.class);
		intent.putExtras(extras);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			chartFragment = (ChartFragment) getSupportFragmentManager().findFragmentById(R.id.chart_activity_container);
			// Returning early keeps the restored chart; replacing it would start a new chart and
			// drop its state.
			return;
		}
		chartFragment = ChartFragment.newInstance(getIntent().getExtras());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.chart_activity_container, chartFragment);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final ActionBarManager manager = new ActionBarManager(this, mApp);
		if (getSupportActionBar() != null) {
			final View v = manager.initItems(R.drawable.btn_back);
			// Each non-null item gets a listener, but only an item whose resource is btn_back
			// finishes. Any other item initItems creates does nothing when clicked.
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
		// Returns true directly instead of through super, unlike the other screens here, so the
		// superclass menu code does not run.
		return true;
	}

	@Override
	public void onHomeActionClick() {
		finish();
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.chart_activity;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
	}

	@Override
	public String getAnalyticsScreenName() {
		// The only screen among these that reports an analytics name; the others return null.
		return "Chart";
	}
}

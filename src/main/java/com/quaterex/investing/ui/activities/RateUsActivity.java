/*
 * Shows RateUsFragment full-screen under a custom action bar with a title and a close icon.
 * Tapping close sends a tracking event, including a Firebase event with GTM and GA tags, and then
 * finishes through onHomeActionClick.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.RateUsFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RateUsActivity extends BaseActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarManager actionBarManager = new ActionBarManager(this, mApp);

		if (getSupportActionBar() != null) {

			// init action bar menu
			View actionBarView = actionBarManager.initItems(ActionBarManager.ACTION_ITEM_TEXT_VIEW, ActionBarManager.ACTION_ITEM_BLANK_VIEW, R.drawable.ic_close);

			actionBarManager.setTitleText(metaData.getTerm(R.string.rateus_title));

			actionBarManager.getItemView(actionBarManager.getItemsCount() - 1).setOnClickListener(v -> {
				// These keys carry the GTM trigger and the GA category and action along with the
				// Firebase event.
				Bundle tagBundle = new Bundle();
				tagBundle.putString("gtm_trigger", "gtmEventTrigger");
				tagBundle.putString("GA_event_category", "New Rate-Us Mechanism");
				tagBundle.putString("GA_event_action", "x clicked");

				new Tracking(mApp).setCategory("New Rate-Us Mechanism")
						.setLabel("\"Rate US\" Screen")
						.setAction("x clicked")
						.addFirebaseEvent("\"Rate US\" Screen", tagBundle)
						.sendEvent();
				// Closing happens only after the event has been sent.
				onHomeActionClick();
			});

			// Show the custom action bar view.
			getSupportActionBar().setCustomView(actionBarView);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		RateUsFragment rateusFragment = new RateUsFragment();
		transaction.replace(R.id.container_framelayout, rateusFragment);
		transaction.commit();
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.empty_activity;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	public void onHomeActionClick() {
		finish();
	}
}

/*
 * Shows the economic-event alert screen by placing an AddEconomicAlertFragment into the frame
 * layout, with the launching intent's extras as its arguments. The action bar adds a delete item
 * when the intent carries economic_event_show_delete, and that item calls the fragment's
 * deleteAlert. The back item goes through onBackPressed.
 */
package com.quaterex.investing.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.AddEconomicAlertFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class AddEconomicAlertActivity extends BaseActivity {

	private AddEconomicAlertFragment addEconomicAlertFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		Intent initiatedIntent = getIntent();
		// Null when the intent carries no extras; the bundle is handed to the fragment as it is.
		Bundle extras = initiatedIntent.getExtras();

		addEconomicAlertFragment = new AddEconomicAlertFragment();
		addEconomicAlertFragment.setArguments(extras);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.add_economic_event_frame,
				addEconomicAlertFragment);
		t.commit();

	}

	@Override
	protected void loadFooterAdDFP(final PublisherAdRequest.Builder adRequestBuilder) {}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		ActionBarManager actionBarManager = new ActionBarManager(this, mApp);
		if (getSupportActionBar() != null) {

			// Edit mode shows a delete button
			View mCustomActionBarView;
			Intent intent = getIntent();
			// The delete flag is read from the intent each time the menu is built, so it matches
			// the launch for the activity's whole life.
			if ((intent.getBooleanExtra("economic_event_show_delete", false))) {
				mCustomActionBarView = actionBarManager.initItems(R.drawable.btn_back, -1,
						R.drawable.delete_alert);
			} else {
				mCustomActionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
			}

			((TextViewExtended) actionBarManager.getItemView(1)).setText(metaData.getTerm(R.string.economic_event_alert_title));

			// Listeners resolve the resource id on click; back uses onBackPressed, and delete
			// exists only when the flag above was set.
			for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
				if (actionBarManager.getItemView(i) != null) {
					final int position = i;
					actionBarManager.getItemView(i).setOnClickListener(v -> {
						final int resId = actionBarManager.getItemResourceId(position);
						switch (resId) {
							case R.drawable.btn_back:
								onBackPressed();
								break;
							case R.drawable.delete_alert:
								addEconomicAlertFragment.deleteAlert();
								break;
						}
					});
				}
			}

			getSupportActionBar().setCustomView(mCustomActionBarView);
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Does nothing; leaving the screen goes through the custom back item instead.
	 */
	@Override
	public void onHomeActionClick() {

	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_add_economic_alert;
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}
}

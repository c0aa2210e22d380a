/*
 * Shows one CalendarSourceOfReportFragment in R.id.fragment_container, built from the intent
 * extras. It titles the custom action bar with the calendar_source_of_report_name extra, the same
 * value the fragment receives. Back is handled by the custom back item and the system back key;
 * the home action does nothing.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.CalendarSourceOfReportFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Shows the source of an economic event's report on phones; the intent extras
 * (calendar_source_of_report_name, calendar_source_of_report_url) become the fragment's arguments.
 */
public class CalendarSourceOfReportActivity extends BaseActivity {

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The fragment is added only without saved state, because on recreation the fragment
		// manager restores the one already in the container.
		super.onPostCreate(savedInstanceState);
		if (savedInstanceState == null) {
			CalendarSourceOfReportFragment fragment = new CalendarSourceOfReportFragment();
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, fragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarManager actionBarMgr = new ActionBarManager(this, mApp);
		// Everything here is skipped when there is no support action bar; the menu is still built
		// through super.
		if (getSupportActionBar() != null) {
			View view = actionBarMgr.initItems(R.drawable.btn_back, -1);
			getSupportActionBar().setCustomView(view,
					new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
			actionBarMgr.setTitleText(getIntent().getStringExtra("calendar_source_of_report_name"));
			// Guarded because getItemView can return null, and the listener would then throw.
			if (actionBarMgr.getItemView(0) != null) {
				actionBarMgr.getItemView(0).setOnClickListener(v -> onBackPressed());
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_main_preference;
	}

	/**
	 * Left empty, so the home action neither finishes the activity nor goes back.
	 */
	@Override
	public void onHomeActionClick() {
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}
}

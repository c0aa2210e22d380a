/*
 * Fills the whats_new_pager with WhatsNewPagerAdapter pages, passing the app's dark theme flag so
 * the pages match it. The action bar shows a back item titled with the whats_new term. Both that
 * item and the home action finish the activity.
 */
package com.quaterex.investing.ui.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.adapters.WhatsNewPagerAdapter;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Shows the "what's new" pages (WhatsNewPagerAdapter) in a pager; opened from the side menu and
 * from LiveActivity.
 */
public class WhatsNewActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = findViewById(R.id.whats_new_pager);
		// The adapter uses this activity's support fragment manager, so the pages are fragments it
		// owns. The theme flag is read once, at creation.
		pager.setAdapter(new WhatsNewPagerAdapter(getSupportFragmentManager(), mApp.isDarkTheme()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getSupportActionBar() != null) {
			ActionBarManager actionBarManager = new ActionBarManager(this, mApp);
			getSupportActionBar().setCustomView(actionBarManager.initItems(R.drawable.btn_back, -1));
			// Routed through onHomeActionClick so both back paths finish the same way.
			actionBarManager.getItemView(0).setOnClickListener(v -> onHomeActionClick());
			actionBarManager.setTitleText(metaData.getTerm(R.string.whats_new));
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.whats_new_activity;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}

	@Override
	public void onHomeActionClick() {
		finish();
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}
}

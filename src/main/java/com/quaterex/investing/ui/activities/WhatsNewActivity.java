package com.quaterex.investing.ui.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.quaterex.investing.adapters.WhatsNewPagerAdapter;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

/**
 * Shows the "what's new" pages (WhatsNewFragment) in a pager; started from the side menu and from
 * the WHATS_NEW deep link.
 */
public class WhatsNewActivity extends BaseActivity {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = (ViewPager) findViewById(R.id.whats_new_pager);
		pager.setAdapter(new WhatsNewPagerAdapter(getSupportFragmentManager(), mApp.isDarkTheme()));
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.whats_new_activity;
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

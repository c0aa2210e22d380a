package com.quaterex.investing.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.BasePreferenceFiltersFragment;
import com.quaterex.investing.ui.fragments.DividendPreferencesFragment;
import com.quaterex.investing.ui.fragments.EarningsPreferencesFragment;
import com.quaterex.investing.ui.fragments.EconomicPreferencesFragment;
import com.quaterex.investing.ui.fragments.IpoPreferencesFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.BaseFilterCountriesFragment;
import com.quaterex.investing.ui.fragments.datafragments.DividendFilterCountriesFragment;
import com.quaterex.investing.ui.fragments.datafragments.EarningsFilterCountriesFragment;
import com.quaterex.investing.ui.fragments.datafragments.EconomicFilterCountriesFragment;
import com.quaterex.investing.ui.fragments.datafragments.IpoFilterCountriesFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Hosts the filter settings of one calendar (economic or holidays, earnings, IPO, dividend) on
 * phones: the preferences fragment first, and the custom countries list after switchFragment.
 * Tablets show the same fragments in the menu pane instead.
 */
public class CalendarFilterPreferencesActivity extends BaseActivity {

	private static final String FILTER_SCREEN_TYPE = "FILTER_SCREEN_TYPE";
	private static final String HOLIDAY_CALENDAR = "HOLIDAY_CALENDAR";

	private FragmentTag filterScreenType;
	private boolean countriesShown;

	public static Intent createIntent(Context context, FragmentTag filterScreenType, boolean isHolidays) {
		Intent intent = new Intent(context, CalendarFilterPreferencesActivity.class);
		intent.putExtra(FILTER_SCREEN_TYPE, filterScreenType);
		intent.putExtra(HOLIDAY_CALENDAR, isHolidays);
		return intent;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		filterScreenType = (FragmentTag) getIntent().getSerializableExtra(FILTER_SCREEN_TYPE);
		showFragment(createPreferencesFragment());
	}

	/**
	 * Replaces the preferences fragment with the custom countries list of the same calendar.
	 */
	public void switchFragment() {
		Fragment fragment;
		switch (filterScreenType) {
			case EARNINGS:
				fragment = new EarningsFilterCountriesFragment();
				break;
			case IPO_CALENDAR:
				fragment = new IpoFilterCountriesFragment();
				break;
			case DIVIDEND_CALENDAR:
				fragment = new DividendFilterCountriesFragment();
				break;
			default:
				fragment = new EconomicFilterCountriesFragment();
				break;
		}
		showFragment(fragment);
		countriesShown = true;
	}

	private BasePreferenceFiltersFragment createPreferencesFragment() {
		switch (filterScreenType) {
			case EARNINGS:
				return new EarningsPreferencesFragment();
			case IPO_CALENDAR:
				return new IpoPreferencesFragment();
			case DIVIDEND_CALENDAR:
				return new DividendPreferencesFragment();
			default:
				return new EconomicPreferencesFragment();
		}
	}

	private void showFragment(Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(HOLIDAY_CALENDAR, getIntent().getBooleanExtra(HOLIDAY_CALENDAR, false));
		fragment.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
		invalidateOptionsMenu();
	}

	@Override
	public void onBackPressed() {
		// From the countries list, back returns to the preferences of the same calendar.
		if (countriesShown) {
			countriesShown = false;
			showFragment(createPreferencesFragment());
		}
		else {
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarManager actionBarMgr = new ActionBarManager(this, mApp);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

		if (getSupportActionBar() != null) {
			View view;
			if (fragment instanceof BaseFilterCountriesFragment) {
				view = actionBarMgr.initItems(R.drawable.btn_back, -1,
						((BaseFilterCountriesFragment) fragment).isAllCountriesSelected ? R.drawable.checked : R.drawable.unchecked);
				actionBarMgr.setTitleText(((BaseFilterCountriesFragment) fragment).getScreenName());
			}
			else {
				view = actionBarMgr.initItems(R.drawable.btn_back, -1);
				if (fragment instanceof BasePreferenceFiltersFragment) {
					actionBarMgr.setTitleText(((BasePreferenceFiltersFragment) fragment).getScreenName());
				}
			}
			getSupportActionBar().setCustomView(view,
					new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		}

		for (int i = 0; i < actionBarMgr.getItemsCount(); i++) {
			if (actionBarMgr.getItemView(i) != null) {
				final int id = i;
				actionBarMgr.getItemView(i).setOnClickListener(v -> {
					int item = actionBarMgr.getItemResourceId(id);
					if (item == R.drawable.btn_back) {
						onBackPressed();
					}
					else if ((item == R.drawable.checked) || (item == R.drawable.unchecked)) {
						((BaseFilterCountriesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container)).selectAllCountries();
					}
				});
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_main_preference;
	}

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

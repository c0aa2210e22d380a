/*
 * Hosts one calendar's filter screens in R.id.fragment_container, choosing the fragments from the
 * SCREEN_TAG extra. onCreate shows the preferences fragment. switchFragment replaces it with the
 * matching country list and puts the swap on the back stack. Both fragments get the whole intent
 * extras bundle as arguments. onCreateOptionsMenu takes its title from whichever fragment the
 * container holds when the menu is built.
 */
package com.quaterex.investing.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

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
 * The phone host of the calendar filter settings (economic or holidays, earnings, IPO, dividends):
 * the preferences fragment of the calendar first, its custom country list on switchFragment().
 * Tablets show the same fragments in the menu pane instead.
 */
public class CalendarFilterPreferencesActivity extends BaseActivity {

	/**
	 * Read from the intent on every onCreate, recreation included, because switchFragment needs it
	 * even when the saved-state path skips the first transaction.
	 */
	private FragmentTag filterScreenType;

	/**
	 * SCREEN_TAG travels as a Serializable FragmentTag and is read back with getSerializableExtra.
	 * HOLIDAY_CALENDAR is consulted here only for the title of the economic country list.
	 */
	public static Intent createIntent(Context context, FragmentTag filterScreenType, boolean isHolidays) {
		Intent intent = new Intent(context, CalendarFilterPreferencesActivity.class);
		intent.putExtra("SCREEN_TAG", filterScreenType);
		intent.putExtra("HOLIDAY_CALENDAR", isHolidays);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present: switching on a null enum throws a NullPointerException.
		filterScreenType = (FragmentTag) getIntent().getSerializableExtra("SCREEN_TAG");
		// On recreation the fragment manager restores the screen that was showing, back stack
		// included. Committing again would replace a restored country list with a fresh
		// preferences fragment.
		if (savedInstanceState == null) {
			Fragment fragment;
			switch (filterScreenType) {
				case EARNINGS:
					fragment = new EarningsPreferencesFragment();
					break;
				case IPO_CALENDAR:
					fragment = new IpoPreferencesFragment();
					break;
				case DIVIDEND_CALENDAR:
					fragment = new DividendPreferencesFragment();
					break;
				// Every tag other than the three above, the holiday calendar included, gets the
				// economic preferences.
				default:
					fragment = new EconomicPreferencesFragment();
					break;
			}
			// The full extras are passed, so the fragment also sees SCREEN_TAG and
			// HOLIDAY_CALENDAR.
			fragment.setArguments(getIntent().getExtras());
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.fragment_container, fragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Shows the custom country list of the calendar over its preferences; back returns to them.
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
		fragment.setArguments(getIntent().getExtras());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		// Without the back stack entry, back would finish the activity instead of popping the
		// preferences screen back into the container.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/** As IcoFilterPreferencesActivity: back and the shown filter screen's title on the action bar. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ActionBarManager actionBarMgr = new ActionBarManager(this, mApp);
		getSupportActionBar().setCustomView(actionBarMgr.initItems(R.drawable.btn_back, -1),
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		// Preference screens and country lists each supply their own screen name. The one
		// exception is the economic country list opened with HOLIDAY_CALENDAR true, which uses the
		// holiday filter term. The last branch casts, so the container must hold one of these two
		// fragment kinds.
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		actionBarMgr.setTitleText(shown instanceof BasePreferenceFiltersFragment ? ((BasePreferenceFiltersFragment) shown).getScreenName()
				: shown instanceof EconomicFilterCountriesFragment && getIntent().getBooleanExtra("HOLIDAY_CALENDAR", false) ? metaData.getTerm(R.string.holiday_calendar_filter)
				: ((BaseFilterCountriesFragment) shown).getScreenName());
		// Item 0 is the btn_back item created by initItems just above.
		actionBarMgr.getItemView(0).setOnClickListener(v -> onBackPressed());
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_main_preference;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}

	/**
	 * Goes through onBackPressed, so from the country list it returns to the preferences instead
	 * of closing.
	 */
	@Override
	public void onHomeActionClick() {
		onBackPressed();
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}
}

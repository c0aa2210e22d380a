/*
 * Supplies the IPO calendar's country filter to the shared base filter screen. The saved selection
 * is read from and written back to the app object's IPO filter. The country list is a Realm query
 * of countries flagged for the IPO calendar, sorted by name and loaded on first use. The ids held
 * in countriesIds are stored when the screen pauses.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;

import java.util.List;
import java.util.Set;

/**
 * Countries filter screen of the IPO calendar.
 */
public class IpoFilterCountriesFragment extends BaseFilterCountriesFragment {


	@Override
	public Set<Integer> getFilterCountries() {
		return mApp.getIpoCountriesFilter();
	}

	@Override
	public List<RealmCountryData> getMetaDataCountries() {

		// The query runs only while the cached field is null, so later calls on this instance
		// return the same results object without querying again.
		if (countries == null)
			countries = RealmManager.getUIRealm().where(RealmCountryData.class)
					.equalTo("isIpoCalendar", true)
					.sort("countryName")
					.findAll();
		return countries;
	}

	@Override
	public String getScreenName() {
		return meta.getTerm(R.string.ipo_calendar_filter);
	}

	@Override
	public void onAttach(Context context) {
		// The context is cast to BaseActivity, so this fragment must be attached to one.
		super.onAttach(context);
		((BaseActivity) context).invalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving here stores whatever the user has ticked each time the screen leaves the
		// foreground.
		setFilterCountries(countriesIds);
	}

	@Override
	public void setFilterCountries(Set<Integer> set) {
		mApp.setIpoCountriesFilter(set);
	}

	@Override
	public String getAnalyticsScreenName() {
		return "/ipo-calendar-filters";
	}
}

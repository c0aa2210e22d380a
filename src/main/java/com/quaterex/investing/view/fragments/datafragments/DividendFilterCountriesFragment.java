/*
 * Edits the dividend calendar's country filter, listing countries flagged for the earnings
 * calendar and saving the selection to the application when paused. DividendCalendarListFragment
 * reads the same filter when the default-countries preference is off.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;

import java.util.List;
import java.util.Set;

public class DividendFilterCountriesFragment extends BaseFilterCountriesFragment{

	@Override
	public Set<Integer> getFilterCountries(){
		return mApp.getDividendCountriesFilter();
	}

	@Override
	public List<RealmCountryData> getMetaDataCountries(){

		// The Realm query runs only once and keeps the results sorted by countryName. It keeps
		// countries whose isEarningsCalendar flag is true.
		if(countries == null){
			countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isEarningsCalendar", true).sort("countryName").findAll();
		}
		return countries;
	}

	@Override
	public String getScreenName(){
		return meta.getTerm(R.string.dividend_calendar_filters);
	}

	@Override
	public void onAttach(Context context){
		// The host is cast to BaseActivity, and its options menu is rebuilt for this screen.
		super.onAttach(context);
		((BaseActivity) context).invalidateOptionsMenu();
	}

	@Override
	public void onPause(){
		super.onPause();
		// save countries filter
		setFilterCountries(countriesIds);
	}

	@Override
	public void setFilterCountries(Set<Integer> countryIds){
		mApp.setDividendCountriesFilter(countryIds);
	}

	@Override
	public String getAnalyticsScreenName(){
		return "/dividend-calendar-filters";
	}
}

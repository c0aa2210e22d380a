/*
 * Country filter screen for the earnings calendar. It lists the countries flagged for that
 * calendar and stores the user's selection as the app's earnings country filter, saving it each
 * time the screen pauses.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;

import java.util.List;
import java.util.Set;

/**
 * fragment that holds the user countries selection in settings for earnings filter
 */

public class EarningsFilterCountriesFragment extends BaseFilterCountriesFragment {

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // invalidates the options menu
    ((BaseActivity) context).invalidateOptionsMenu();
  }

  @Override
  public List<RealmCountryData> getMetaDataCountries() {
    // Queries Realm once for countries with isEarningsCalendar true, sorted by name, and caches
    // the result in countries.
    if (countries == null) {
      countries = RealmManager.getUIRealm().where(RealmCountryData.class)
          .equalTo("isEarningsCalendar", Boolean.TRUE)
          .sort("countryName")
          .findAll();
    }

    return countries;
  }

  @Override
  public Set<Integer> getFilterCountries() {
    return mApp.getEarningsCountriesFilter();
  }

  @Override
  public void setFilterCountries(Set<Integer> value) {
    mApp.setEarningsCountriesFilter(value);
  }

  @Override
  public String getAnalyticsScreenName() {
    return "Earnings Calendar Filters";
  }

  @Override
  public void onPause() {
    super.onPause();
    // Writes countriesIds back after the base class has paused.
    setFilterCountries(countriesIds);
  }

  @Override
  public String getScreenName() {
    return meta.getTerm(R.string.earningCal_filters_title);
  }
}

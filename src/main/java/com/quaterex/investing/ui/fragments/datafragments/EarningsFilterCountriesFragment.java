/*
 * Earnings country filter screen built on BaseFilterCountriesFragment. It starts from the app's
 * earnings country filter, offers the Realm countries flagged isEarningsCalendar sorted by name,
 * and writes countriesIds back to the app on every pause.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

import java.util.List;
import java.util.Set;

public class EarningsFilterCountriesFragment extends BaseFilterCountriesFragment {

    @Override
    public Set<Integer> getFilterCountries() {
        return mApp.getEarningsCountriesFilter();
    }

    @Override
    public List<RealmCountryData> getMetaDataCountries() {
        // The Realm query runs once, and its results are then kept in countries.
        if (countries == null) {
            countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isEarningsCalendar", true).sort("countryName").findAll();
        }
        return countries;
    }

    @Override
    public String getScreenName() {
        return meta.getTerm(R.string.earningCal_filters_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((BaseActivity)context).invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause persists the selection when the user leaves the screen; the calendar
        // list sends it as its countries parameter when the default-country preference is off.
        setFilterCountries(countriesIds);
    }

    @Override
    public void setFilterCountries(Set<Integer> countriesIds) {
        mApp.setEarningsCountriesFilter(countriesIds);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Earnings Calendar Filters";
    }

}

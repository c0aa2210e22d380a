/*
 * Supplies dividend-calendar settings to the base country-filter screen. The country list comes
 * from Realm, limited to countries flagged isEarningsCalendar and sorted by name. The selection is
 * read from and written to the application's dividend country filter, which
 * DividendCalendarListFragment sends when its default filter preference is off.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;

import androidx.annotation.NonNull;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

import java.util.List;
import java.util.Set;

public class DividendFilterCountriesFragment extends BaseFilterCountriesFragment {


    @Override
    public String getAnalyticsScreenName() {
        return "/dividend-calendar-filters";
    }

    @Override
    public List<RealmCountryData> getMetaDataCountries() {
        // The Realm query runs once; later calls return the cached countries results.
        if (countries == null) {
            countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isEarningsCalendar", true).sort("countryName").findAll();
        }
        return countries;
    }

    @Override
    public Set<Integer> getFilterCountries() {
        return mApp.getDividendCountriesFilter();
    }

    @Override
    public void setFilterCountries(Set<Integer> filterCountries) {
        mApp.setDividendCountriesFilter(filterCountries);
    }

    @Override
    public String getScreenName() {
        return meta.getTerm(R.string.dividend_calendar_filters);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((BaseActivity)context).invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current countriesIds as the dividend filter every time the screen pauses.
        setFilterCountries(countriesIds);
    }

}

/*
 * Country filter screen for the IPO calendar, built on BaseFilterCountriesFragment. It reads and
 * writes the IPO country set kept by the application, and it lists only the countries flagged for
 * the IPO calendar, sorted by name. The selection in countriesIds is saved on every pause.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

import java.util.List;
import java.util.Set;

public class IpoFilterCountriesFragment extends BaseFilterCountriesFragment {

    @Override
    public Set<Integer> getFilterCountries() {
        return mApp.getIpoCountriesFilter();
    }

    @Override
    public List<RealmCountryData> getMetaDataCountries(){
        if (countries == null) {
            // The Realm query runs once, and later calls reuse the cached result.
            countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isIpoCalendar", true).sort("countryName").findAll();
        }
        return countries;
    }

    @Override
    public String getScreenName() {
        return meta.getTerm(R.string.ipo_calendar_filter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ((BaseActivity) context).invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause, so the selection is stored whenever the screen leaves the
        // foreground.
        setFilterCountries(countriesIds);
    }

    @Override
    public void setFilterCountries(Set<Integer> ids) {
        mApp.setIpoCountriesFilter(ids);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "/ipo-calendar-filters";
    }
}

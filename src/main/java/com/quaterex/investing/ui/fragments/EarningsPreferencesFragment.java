/*
 * Supplies the earnings calendar settings to the shared filter screen, reading and writing
 * countries, importances, filter status and the default flag through mApp's earnings preferences.
 * The importances fragment and the country query are created on first use and reused after that.
 */
package com.quaterex.investing.ui.fragments;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.fragments.datafragments.BaseFilterImportancesFragment;
import com.quaterex.investing.ui.fragments.datafragments.EarningsFilterImportancesFragment;
import com.quaterex.investingCN.R;


import java.util.List;
import java.util.Set;

public class EarningsPreferencesFragment extends BasePreferenceFiltersFragment {

    EarningsFilterImportancesFragment importancesFragment;

    @Override
    public Set<Integer> getCountriesSet() {
        return mApp.getEarningsCountriesFilter();
    }

    @Override
    public Set<Integer> getDefaultCountriesSet() {
        return mApp.getDefaultEarningsCountries();
    }

    @Override
    public Set<Integer> getDefaultImportancesSet() {
        // The default importances come from mApp's shared default set, not an earnings-specific
        // one.
        return mApp.getDefaultImportancesSet();
    }

    @Override
    public Set<Integer> getImportancesFilter() {
        return mApp.getEarningsImportancesFilter();
    }

    @Override
    public BaseFilterImportancesFragment getImportancesFragment() {
        if (importancesFragment == null) {
            importancesFragment = new EarningsFilterImportancesFragment();
        }
        return importancesFragment;
    }

    @Override
    public List<RealmCountryData> getMetaDataCountries() {
        if (countries == null) {
            // Lists only the countries flagged for the earnings calendar; the result is cached in
            // the inherited countries field.
            countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isEarningsCalendar", true).findAll();
        }
        return countries;
    }

    @Override
    public String getScreenName() {
        return meta.getTerm(R.string.earningCal_filters_title);
    }

    @Override
    public boolean isFiltersOn() {
        // Filters count as on when the preference has never been stored.
        return mApp.getBooleanPref(R.string.pref_earnings_filter_status_key, true);
    }

    @Override
    public void setCountriesFilter(Set<Integer> countriesFilter) {
        mApp.setEarningsCountriesFilter(countriesFilter);
    }

    @Override
    public void setFilterStatus(boolean enable) {
        mApp.setBoolPref(R.string.pref_earnings_filter_status_key, enable);

    }

    @Override
    public void setImportancesFilter(Set<Integer> checkedItemsSet) {
        mApp.setEarningsImportancesFilter(checkedItemsSet);

    }

    @Override
    public void setIsDefaultFilters(boolean isDefault) {
        // EarningsCalendarPagerFragment reads this flag when it checks for filter changes, so
        // writing it alone triggers a reload on resume.
        mApp.setBoolPref(R.string.pref_earnings_filter_default, isDefault);

    }

    @Override
    public String getAnalyticsScreenName() {
        return "Earnings Calendar Filters";
    }
}

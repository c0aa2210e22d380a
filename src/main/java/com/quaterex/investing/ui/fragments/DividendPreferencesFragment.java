/*
 * Supplies the dividend-specific storage for a shared filter preferences screen, reading and
 * writing the dividend country filter, its on/off status and its default flag through app
 * preferences. It offers only country filtering: every importance accessor returns null and the
 * importance setter does nothing.
 */
package com.quaterex.investing.ui.fragments;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.fragments.datafragments.BaseFilterImportancesFragment;

import java.util.List;
import java.util.Set;

public class DividendPreferencesFragment extends BasePreferenceFiltersFragment {

    @Override
    public String getAnalyticsScreenName() {
        return "/dividend-calendar-filters";
    }

    @Override
    public List<RealmCountryData> getMetaDataCountries() {
        // The query result is cached in the inherited countries field, so later calls reuse it;
        // only countries flagged isEarningsCalendar are listed.
        if (countries == null)
            countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isEarningsCalendar", true).findAll();
        return countries;
    }

    @Override
    public BaseFilterImportancesFragment getImportancesFragment() {
        // A null value here and in the next two methods tells the base screen there is no
        // importance filter.
        return null;
    }

    @Override
    public Set<Integer> getImportancesFilter() {
        return null;
    }

    @Override
    public Set<Integer> getDefaultImportancesSet() {
        return null;
    }

    @Override
    public boolean isFiltersOn() {
        // A missing status preference counts as filters on.
        return mApp.getBooleanPref(com.quaterex.investingCN.R.string.pref_dividend_filter_status_key, true);
    }

    @Override
    public Set<Integer> getCountriesSet() {
        return mApp.getDividendCountriesFilter();
    }

    @Override
    public String getScreenName() {
        return meta.getTerm(com.quaterex.investingCN.R.string.dividend_calendar_filters);
    }

    @Override
    public void setIsDefaultFilters(boolean isDefaultFilters) {
        mApp.setBoolPref(com.quaterex.investingCN.R.string.pref_dividend_filter_default, isDefaultFilters);
    }

    @Override
    public Set<Integer> getDefaultCountriesSet() {
        // The dividend defaults reuse the earnings country defaults.
        return mApp.getDefaultEarningsCountries();
    }

    @Override
    public void setFilterStatus(boolean currentChoice) {
        mApp.setBoolPref(com.quaterex.investingCN.R.string.pref_dividend_filter_status_key, currentChoice);
    }

    /**
     * Intentionally empty, since this screen keeps no importance filter.
     */
    @Override
    public void setImportancesFilter(Set<Integer> importancesStrings) {

    }

    @Override
    public void setCountriesFilter(Set<Integer> countriesIds) {
        mApp.setDividendCountriesFilter(countriesIds);
    }

}

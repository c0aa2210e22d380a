/*
 * Backs the shared filter-preferences screen with IPO-specific storage. The country list comes
 * from Realm, limited to economic-calendar countries, while selected and default country sets,
 * filter status and the default flag live in app preferences. There is no importance filter: its
 * getters return null and its setter does nothing.
 */
package com.quaterex.investing.ui.fragments;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.fragments.datafragments.BaseFilterImportancesFragment;
import com.quaterex.investingCN.R;

import java.util.List;
import java.util.Set;

public class IpoPreferencesFragment extends BasePreferenceFiltersFragment {

    @Override
    public List<RealmCountryData> getMetaDataCountries() {
        // The Realm query runs once; later calls return the cached result.
        if (countries == null) {
            countries = RealmManager.getUIRealm().where(RealmCountryData.class)
                    .equalTo("isEconomicCalendar", true)
                    .findAll();
        }
        return countries;
    }

    @Override
    public boolean isFiltersOn() {
        // Filters count as on when the preference has never been set.
        return mApp.getBooleanPref(R.string.pref_ipo_filter_status_key, true);
    }

    @Override
    public Set<Integer> getCountriesSet() {
        return mApp.getIpoCountriesFilter();
    }

    @Override
    public void setCountriesFilter(Set<Integer> countries) {
        mApp.setIpoCountriesFilter(countries);
    }

    @Override
    public Set<Integer> getImportancesFilter() {
        return null;
    }

    @Override
    public void setImportancesFilter(Set<Integer> importances) {

    }

    @Override
    public Set<Integer> getDefaultCountriesSet() {
        return mApp.getIpoDefaultCountries();
    }

    @Override
    public Set<Integer> getDefaultImportancesSet() {
        return null;
    }

    @Override
    public void setFilterStatus(boolean filterStatus) {
        mApp.setBoolPref(R.string.pref_ipo_filter_status_key, filterStatus);
    }

    @Override
    public void setIsDefaultFilters(boolean isDefaultFilters) {
        // IpoCalendarPagerFragment compares this flag on resume to decide whether to reload its
        // list.
        mApp.setBoolPref(R.string.pref_ipo_filter_default, isDefaultFilters);
    }

    @Override
    public BaseFilterImportancesFragment getImportancesFragment() {
        return null;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "/ipo-calendar-filters";
    }

    @Override
    public String getScreenName() {
        return meta.getTerm(R.string.ipo_calendar_filter);
    }
}

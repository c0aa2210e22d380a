/*
 * Lets the user pick calendar countries from the countries that Realm marks for the economic
 * calendar, sorted by name. One argument flag, read in onAttach, decides whether reads and writes
 * go to the holiday or the economic country filter. The selection is written back in onPause; the
 * calendar pager compares these stored sets with its snapshot on resume.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;

import java.util.List;
import java.util.Set;

public class EconomicFilterCountriesFragment extends BaseFilterCountriesFragment {
    /**
     * Taken from the HOLIDAY_CALENDAR argument in onAttach and false when there are no arguments,
     * so the economic filter is the default.
     */
    boolean isHolidaysCalendar;

    public EconomicFilterCountriesFragment() {
    }

    @Override
    public List<RealmCountryData> getMetaDataCountries() {
        // The Realm query runs once and its result is cached. The holiday mode uses the same
        // economic-calendar country list.
        if(this.countries == null) {
            this.countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isEconomicCalendar", true).sort("countryName").findAll();
        }

        return this.countries;
    }

    @Override
    public String getScreenName() {
        return this.meta.getTerm(R.string.Settings_ecal_Filter_menu);
    }

    @Override
    public String getAnalyticsScreenName() {
        return this.isHolidaysCalendar?"/holiday-calendar-filters":"Economic Calendar Filters";
    }

    @Override
    public Set<Integer> getFilterCountries() {
        return this.isHolidaysCalendar?this.mApp.getHolidaysCountriesFilter():this.mApp.getEconomicCountriesFilter();
    }

    @Override
    public void setFilterCountries(Set<Integer> set) {
        if(this.isHolidaysCalendar) {
            this.mApp.setHolidaysCountriesFilter(set);
        } else {
            this.mApp.setEconomicCountriesFilter(set);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(this.getArguments() != null) {
            this.isHolidaysCalendar = this.getArguments().getBoolean("HOLIDAY_CALENDAR", false);
        }

        ((BaseActivity)context).invalidateOptionsMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whatever is in countriesIds on every pause, routed to the filter that
        // isHolidaysCalendar selects.
        this.setFilterCountries(this.countriesIds);
    }
}

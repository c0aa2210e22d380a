/*
 * A country filter screen for the calendar; the HOLIDAY_CALENDAR argument, read in onAttach,
 * chooses whether selections are saved to the holiday or the economic country preference. The
 * country list comes from Realm and is loaded once. The selection in countriesIds is written on
 * pause, and the calendar pager compares it with its snapshot when it resumes.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investingCN.R;

import java.util.List;
import java.util.Set;

public class EconomicFilterCountriesFragment extends BaseFilterCountriesFragment {

    boolean isHolidaysCalendar;

    @Override
    public List<RealmCountryData> getMetaDataCountries() {
        // The query result is cached in countries: only countries flagged isEconomicCalendar,
        // sorted by name, and the same list serves both calendar types.
        if (countries == null) {
            countries = RealmManager.getUIRealm()
                    .where(RealmCountryData.class)
                    .equalTo("isEconomicCalendar", Boolean.valueOf(true))
                    .sort("countryName")
                    .findAll();
        }
        return countries;
    }

    @Override
    public void setFilterCountries(Set<Integer> countries) {
        if (isHolidaysCalendar) {
            mApp.setHolidaysCountriesFilter(countries);
        } else {
            mApp.setEconomicCountriesFilter(countries);
        }
    }

    @Override
    public Set<Integer> getFilterCountries() {

        if (isHolidaysCalendar) {
            return mApp.getHolidaysCountriesFilter();
        }

        return mApp.getEconomicCountriesFilter();
    }

    @Override
    public String getAnalyticsScreenName() {

        if (isHolidaysCalendar) {
            return "/holiday-calendar-filters";
        }

        return "Economic Calendar Filters";
    }

    @Override
    public void onPause() {
        super.onPause();
        setFilterCountries(countriesIds);
    }

    @Override
    public String getScreenName() {
        return meta.getTerm(R.string.Settings_ecal_Filter_menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the flag stays false, so the economic preference is used.
        if (getArguments() != null) {
            isHolidaysCalendar = getArguments().getBoolean("HOLIDAY_CALENDAR", false);
        }
        ((BaseActivity) context).invalidateOptionsMenu();
    }
}

/*
 * Supplies the base filter screen with the country and importance filters for either the economic
 * calendar or the holiday calendar, chosen by the "HOLIDAY_CALENDAR" argument read in onAttach. In
 * holiday mode, countries, filter status and the default flag go to holiday-specific preferences.
 * Importances are switched off there: the getters return null and the setter ignores writes. Until
 * onAttach runs, the flag is false, so every call works on the economic preferences.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.fragments.datafragments.BaseFilterImportancesFragment;
import com.quaterex.investing.ui.fragments.datafragments.EconomicFilterImportancesFragment;
import com.quaterex.investingCN.R;

import java.util.List;
import java.util.Set;

public class EconomicPreferencesFragment extends BasePreferenceFiltersFragment {

	/**
	 * Created on the first economic-mode call to getImportancesFragment, then reused on later
	 * calls.
	 */
	EconomicFilterImportancesFragment importancesFragment;
  /**
   * Stays false when the fragment has no arguments or the argument is missing.
   */
  boolean   isHolidaysCalendar;

	@Override
	public String getAnalyticsScreenName() {
		if (isHolidaysCalendar){
			return "/holiday-calendar-filters";
		}
			return "Economic Calendar Filters";

	}

	@Override
	public Set<Integer> getCountriesSet() {
		if (isHolidaysCalendar){
			return mApp.getHolidaysCountriesFilter();
		}
      return mApp.getEconomicCountriesFilter();
	}

	@Override
	public Set<Integer> getDefaultCountriesSet() {
		return mApp.getDefaultCountriesSet();
	}

	@Override
	public Set<Integer> getDefaultImportancesSet() {
		// Holiday mode has no importance defaults, so callers get null rather than an empty set.
		if (isHolidaysCalendar){
			return null;
		}
		return mApp.getDefaultImportancesSet();
	}

	@Override
	public Set<Integer> getImportancesFilter() {
		if (isHolidaysCalendar){
			return null;
		}
		return mApp.getEconomicImportancesFilter();
	}

	@Override
	public BaseFilterImportancesFragment getImportancesFragment() {
		// In holiday mode no importances fragment is ever created, and null is returned on every
		// call.
		if (isHolidaysCalendar){
			return null;
		}

		if (importancesFragment == null) {
			importancesFragment = new EconomicFilterImportancesFragment();
		}
		return importancesFragment;
	}

	@Override
	public List<RealmCountryData> getMetaDataCountries() {
		// The query runs once and its result is cached in the inherited countries field. Both
		// modes list the same countries flagged for the economic calendar.
		if (countries == null) {
			countries = RealmManager.getUIRealm().where(RealmCountryData.class).equalTo("isEconomicCalendar", true).findAll();
		}
		return countries;
	}

	@Override
	public String getScreenName() {
		if (isHolidaysCalendar){
			return meta.getTerm(R.string.holiday_calendar_filter);
		}
		return meta.getTerm(R.string.Settings_ecal_Filter_menu);
	}

	@Override
	public boolean isFiltersOn() {
		if (isHolidaysCalendar){
			return mApp.getBooleanPref(R.string.pref_holidays_filter_status_key, true);
		}
		return mApp.getBooleanPref(R.string.pref_filter_status_key, true);
	}

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Read here, before any getter is used by the screen, so each later call picks the right
    // preference store.
    if (getArguments() != null)
    isHolidaysCalendar = getArguments().getBoolean("HOLIDAY_CALENDAR" ,false);
  }

  @Override
	public void setCountriesFilter(Set<Integer> countries) {
		if (isHolidaysCalendar){
			mApp.setHolidaysCountriesFilter(countries);
		}else {
			mApp.setEconomicCountriesFilter(countries);
		}
	}

	@Override
	public void setFilterStatus(boolean isSelected) {
		if (isHolidaysCalendar){
			mApp.setBoolPref(R.string.pref_holidays_filter_status_key, isSelected);
		}else {
			mApp.setBoolPref(R.string.pref_filter_status_key, isSelected);
		}
	}

	@Override
	public void setImportancesFilter(Set<Integer> importances) {
		if (isHolidaysCalendar){
			// Holiday mode keeps no importance filter, so the given set is dropped.
			return;
		}
		mApp.setEconomicImportancesFilter(importances);
	}

	@Override
	public void setIsDefaultFilters(boolean isDefault) {
		if (isHolidaysCalendar) {
			mApp.setBoolPref(R.string.pref_holidays_filter_default, isDefault);
		} else {
			mApp.setBoolPref(R.string.pref_economic_filter_default, isDefault);
		}
	}
}

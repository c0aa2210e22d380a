/*
 * Base screen for turning a filter on or off and choosing which countries it covers: default, all,
 * or a custom set. Subclasses supply and store the data through the abstract getters and setters.
 * onCreateView inflates the layout once and keeps it, and initUI wires the views, the optional
 * importances child fragment and the click and switch listeners. The switch state decides which
 * sections are visible. The ticker icons mark which country option matches the stored set; they
 * are recomputed on every resume, and on pause the default flag is saved from them.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.CalendarFilterPreferencesActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.datafragments.BaseFilterImportancesFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BasePreferenceFiltersFragment extends BaseRealmFragment {

    protected RealmResults<RealmCountryData> countries;
    private View rootView;
    private SwitchCompat filtersSwitch;
    private TextViewExtended defaultCountries;
    private TextViewExtended allCountries;
    private TextViewExtended customCountries;
    private TextViewExtended countriesSummary;
    private ImageView defaultTicker;
    private ImageView allTicker;
    private ImageView customTicker;
    /**
     * Null when the subclass has no importances fragment, in which case the importance section
     * stays hidden in every branch; assigned once in initUI.
     */
    private BaseFilterImportancesFragment importancesFragment;

    /**
     * Collects country ids only; duplicate ids collapse, so the set can be smaller than the list,
     * which matters for the size checks that compare it with getCountriesSet.
     */
    private Set<Integer> convertToSet(List<RealmCountryData> countries) {
        Set<Integer> countriesSet = new HashSet<>();
        for (RealmCountryData countryData : countries) {
            countriesSet.add(countryData.getId());
        }
        return countriesSet;
    }

    /**
     * The base never keeps selections itself: it reads them through these getters each time and
     * writes back only through the setters, from the option clicks, the switch listener and
     * onPause.
     */
    public abstract Set<Integer> getImportancesFilter();
    public abstract Set<Integer> getCountriesSet();
    public abstract Set<Integer> getDefaultImportancesSet();
    public abstract Set<Integer> getDefaultCountriesSet();
    public abstract List<RealmCountryData> getMetaDataCountries();
    public abstract boolean isFiltersOn();
    public abstract void setFilterStatus(boolean status);
    public abstract void setImportancesFilter(Set<Integer> importancesSet);
    public abstract void setCountriesFilter(Set<Integer> countriesSet);
    public abstract BaseFilterImportancesFragment getImportancesFragment();
    public abstract void setIsDefaultFilters(boolean status);
    @Override
    public abstract String getAnalyticsScreenName();
    public abstract String getScreenName();

    @Override
    public int getFragmentLayout() {
        return R.layout.preference_filters_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across calls, so inflation, listener wiring and the child
        // transaction run only once; later calls just refresh the summary text, since the stored
        // country set may have changed meanwhile.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUI();
            // Must follow initUI, because the ticker views it toggles are looked up there.
            initCountriesSelectedFilter();
            countriesSummary.setText(getSelectedCountries());
            // The switch's initial state was applied in initUI before its listener was attached,
            // so the listener did not run and the visibility for that state is set here by hand,
            // mirroring the listener's branches.
            if (filtersSwitch.isChecked()) {
                if (importancesFragment != null) {
                    // Shows the child fragment that initUI placed in the importances container.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.show(importancesFragment);
                    ft.commit();
                    rootView.findViewById(R.id.importance_category).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.importance_category).setVisibility(View.GONE);
                }
                rootView.findViewById(R.id.default_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.all_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.custom_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.countries_category).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.filters_instructions).setVisibility(View.GONE);
            } else {
                if (importancesFragment != null) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.hide(importancesFragment);
                    ft.commit();
                }
                rootView.findViewById(R.id.default_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.all_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.custom_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.importance_category).setVisibility(View.GONE);
                rootView.findViewById(R.id.countries_category).setVisibility(View.GONE);
                rootView.findViewById(R.id.filters_instructions).setVisibility(View.VISIBLE);
            }
        } else {
            countriesSummary.setText(getSelectedCountries());
        }

        return rootView;
    }

    private void initUI() {
        defaultCountries = rootView.findViewById(R.id.default_countries);
        allCountries = rootView.findViewById(R.id.all_countries);
        customCountries = rootView.findViewById(R.id.custom_countries);
        countriesSummary = rootView.findViewById(R.id.custom_countries_summary);
        defaultTicker = rootView.findViewById(R.id.default_ticker);
        allTicker = rootView.findViewById(R.id.all_ticker);
        customTicker = rootView.findViewById(R.id.custom_ticker);
        filtersSwitch = rootView.findViewById(R.id.filters_switch);
        countriesSummary.setText(getSelectedCountries());
        // The child fragment goes into the importances container under the tag "IMPORTANCES";
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved.
        importancesFragment = getImportancesFragment();
        if (importancesFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.importances_container, importancesFragment, "IMPORTANCES");
            ft.commitAllowingStateLoss();
        }
        filtersSwitch.setText(meta.getTerm(R.string.settings_ecal_filter_countries_filters));
        // Each option click moves the single visible ticker to itself; default and all write a new
        // country set at once, while custom writes nothing here.
        defaultCountries.setOnClickListener(v -> {
            defaultTicker.setVisibility(View.VISIBLE);
            allTicker.setVisibility(View.GONE);
            customTicker.setVisibility(View.GONE);
            setCountriesFilter(getDefaultCountriesSet());
        });

        allCountries.setOnClickListener(v -> {
            defaultTicker.setVisibility(View.GONE);
            allTicker.setVisibility(View.VISIBLE);
            customTicker.setVisibility(View.GONE);
            // All means every id in the metadata list, so the stored set is rebuilt from the
            // current list rather than kept as a flag.
            setCountriesFilter(convertToSet(getMetaDataCountries()));
        });

        // Custom opens a separate country picker: on tablets through the host's menu fragment,
        // passing isFromEarning when this is an EarningsPreferencesFragment, otherwise through the
        // phone activity. Both casts expect that exact host activity type.
        customCountries.setOnClickListener(v -> {
            defaultTicker.setVisibility(View.GONE);
            allTicker.setVisibility(View.GONE);
            customTicker.setVisibility(View.VISIBLE);
            if (AppUtils.isTablet) {
                Bundle bundle = new Bundle();
                if (this instanceof EarningsPreferencesFragment) {
                    bundle.putBoolean("isFromEarning", true);
                }
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.FILTER_COUNTRIES_FRAGMENT_TAG, bundle);
            } else {
                ((CalendarFilterPreferencesActivity) getActivity()).switchFragment();
            }
        });

        // Tapping the summary behaves exactly like tapping the custom option.
        countriesSummary.setOnClickListener(v -> {
            defaultTicker.setVisibility(View.GONE);
            allTicker.setVisibility(View.GONE);
            customTicker.setVisibility(View.VISIBLE);
            if (AppUtils.isTablet) {
                Bundle bundle = new Bundle();
                if (this instanceof EarningsPreferencesFragment) {
                    bundle.putBoolean("isFromEarning", true);
                }
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.FILTER_COUNTRIES_FRAGMENT_TAG, bundle);
            } else {
                ((CalendarFilterPreferencesActivity) getActivity()).switchFragment();
            }
        });

        // Set before the listener is attached, so restoring the stored state does not call
        // setFilterStatus or setIsDefaultFilters.
        filtersSwitch.setChecked(isFiltersOn());

        filtersSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Sets are compared by size plus containsAll, so order does not matter. All is
                // tested before default: with metadata ids {1,2,3}, stored {1,2,3} marks all even
                // if the defaults are also {1,2,3}; stored {1,2} with defaults {1,2} marks
                // default; stored {2} marks custom.
                if (getCountriesSet().size() == getMetaDataCountries().size() && getCountriesSet().containsAll(convertToSet(getMetaDataCountries()))) {
                    defaultTicker.setVisibility(View.GONE);
                    allTicker.setVisibility(View.VISIBLE);
                    customTicker.setVisibility(View.GONE);
                } else if (getDefaultCountriesSet().size() == getCountriesSet().size() && getDefaultCountriesSet().containsAll(getCountriesSet())) {
                    defaultTicker.setVisibility(View.VISIBLE);
                    allTicker.setVisibility(View.GONE);
                    customTicker.setVisibility(View.GONE);
                } else {
                    defaultTicker.setVisibility(View.GONE);
                    allTicker.setVisibility(View.GONE);
                    customTicker.setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.default_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.all_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.custom_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.countries_category).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.filters_instructions).setVisibility(View.GONE);

                if (importancesFragment != null) {
                    rootView.findViewById(R.id.importance_category).setVisibility(View.VISIBLE);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.show(importancesFragment);
                    ft.commit();
                    // The list is reloaded whenever the section is shown again, so it reflects
                    // importances stored while it was hidden.
                    importancesFragment.reloadListData();
                } else {
                    rootView.findViewById(R.id.importance_category).setVisibility(View.GONE);
                }

            } else {
                if (importancesFragment != null) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.hide(importancesFragment);
                    ft.commit();
                }
                rootView.findViewById(R.id.default_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.all_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.custom_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.importance_category).setVisibility(View.GONE);
                rootView.findViewById(R.id.countries_category).setVisibility(View.GONE);
                rootView.findViewById(R.id.filters_instructions).setVisibility(View.VISIBLE);
                // Turning the filters off also resets the default flag to true.
                setIsDefaultFilters(true);
            }
            // Runs last in both branches, after the layout has been updated for the new state.
            setFilterStatus(isChecked);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved only while filters are on. The flag is true when the default ticker is showing and
        // either no default importances exist (null) or the current ones contain every default.
        // Because containsAll is used, extras still count: defaults {1,2} with current {1,2,3}
        // gives true.
        if (filtersSwitch.isChecked()) {
            setIsDefaultFilters(defaultTicker.getVisibility() == View.VISIBLE && (getDefaultImportancesSet() == null || getImportancesFilter().containsAll(getDefaultImportancesSet())));
        }
    }

    /**
     * Names appear in metadata list order, not in set order. For selected ids 1 and 3 named A and
     * C, the builder holds "A, C, " and cutting at the last comma returns "A, C". With nothing
     * selected or an empty metadata list, the result is the empty string.
     */
    private String getSelectedCountries() {
        StringBuilder selectedCountries = new StringBuilder();
        if (getMetaDataCountries().size() > 0) {
            Set<Integer> countriesSet = getCountriesSet();
            for (RealmCountryData country : getMetaDataCountries()) {
                if (countriesSet.contains(country.getId())) {
                    selectedCountries.append(country.getCountryName()).append(", ");
                }
            }
            // Drop the trailing separator, if any country was appended
            if (selectedCountries.length() > 0) {
                return selectedCountries.substring(0, selectedCountries.lastIndexOf(","));
            }
            return selectedCountries.toString();
        } else {
            return selectedCountries.toString();
        }
    }

    /**
     * Uses the same all, then default, then custom precedence as the switch listener, so both
     * paths agree on which ticker is shown.
     */
    private void initCountriesSelectedFilter() {
        if (getCountriesSet().size() == getMetaDataCountries().size() && getCountriesSet().containsAll(convertToSet(getMetaDataCountries()))) {
            allTicker.setVisibility(View.VISIBLE);
            defaultTicker.setVisibility(View.GONE);
            customTicker.setVisibility(View.GONE);
        } else if (getDefaultCountriesSet().size() == getCountriesSet().size() && getDefaultCountriesSet().containsAll(getCountriesSet())) {
            defaultTicker.setVisibility(View.VISIBLE);
            allTicker.setVisibility(View.GONE);
            customTicker.setVisibility(View.GONE);
        } else {
            customTicker.setVisibility(View.VISIBLE);
            defaultTicker.setVisibility(View.GONE);
            allTicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Re-derives the tickers from the stored sets each time the fragment resumes, because the
        // sets can change while it is paused, for example from the custom picker.
        super.onResume();
        Tracking tracker = new Tracking(getActivity());
        tracker.setScreenName(getAnalyticsScreenName())
                .sendScreen();
        initCountriesSelectedFilter();
    }
}

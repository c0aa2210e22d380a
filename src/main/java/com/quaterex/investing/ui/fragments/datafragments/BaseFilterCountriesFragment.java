/*
 * Shows a searchable, multi-select list of countries and edits a set of selected country ids in
 * place. Subclasses supply the full country list, the starting id set and the analytics names.
 * onCreateView inflates the layout once, wires the search box and adapter through initUI, and
 * works out whether every country is selected. Typing filters the adapter's list, tapping a row
 * adds or removes its id, and selectAllCountries switches between all ids and a single one. Each
 * change rebuilds the activity's options menu, and removing the last selected id is refused with a
 * dialog.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class BaseFilterCountriesFragment extends BaseRealmFragment {

    private View rootView;
    /**
     * True when the selected id count equals the full country count. selectAllCountries reads it
     * to decide which way to toggle.
     */
    public boolean isAllCountriesSelected = false;
    private ListView list;
    private EditText inputSearch;
    private TextView noResults;
    private CountriesAdapter listAdapter;
    private ImageView clearSearch;
    private Dialog validationDialog;
    /**
     * Selected country ids: the set returned by getFilterCountries, changed directly by row taps
     * and selectAllCountries.
     */
    protected Set<Integer> countriesIds;

    protected RealmResults<RealmCountryData> countries;

    /**
     * Collects each country's id into a new set, so duplicate ids collapse into one entry.
     */
    private Set<Integer> convertToSet(List<RealmCountryData> countries) {
        Set<Integer> selected = new HashSet<>();
        for (RealmCountryData item : countries) {
            selected.add(item.getId());
        }
        return selected;
    }

    private void initUI() {
        list = rootView.findViewById(R.id.countries_list);
        inputSearch = rootView.findViewById(R.id.filterSearchEditText);
        clearSearch = rootView.findViewById(R.id.filterSearchClear);
        noResults = rootView.findViewById(R.id.noResults);

        // Must be set before the adapter binds rows, since getView reads it to mark each row.
        countriesIds = getFilterCountries();


        listAdapter = new CountriesAdapter();
        list.setAdapter(listAdapter);

        inputSearch.setHint(meta.getTerm(R.string.settings_filter_countries_Search_hint));
        inputSearch.clearFocus();

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if (cs != null && cs.length() > 0) {

                    clearSearch.setVisibility(View.VISIBLE);

                    // Case-insensitive substring test against the full list, so typing "AN" or
                    // "an" keeps every name containing "an"; the result replaces the adapter's
                    // list until the text changes again.
                    LinkedList<RealmCountryData> filterCountries = new LinkedList<>();

                    for (RealmCountryData item : getMetaDataCountries()) {
                        if (item.getCountryName().toLowerCase().contains(cs.toString().toLowerCase())) {
                            filterCountries.add(item);
                        }
                    }
                    listAdapter.countriesList = filterCountries;

                    if (filterCountries.size() == 0) {
                        noResults.setVisibility(View.VISIBLE);

                    } else {
                        noResults.setVisibility(View.GONE);
                    }
                } else {
                    // Empty text hides the clear button and no-results label and puts the full
                    // country list back.
                    clearSearch.setVisibility(View.GONE);
                    noResults.setVisibility(View.GONE);
                    listAdapter.countriesList = getMetaDataCountries();
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable e) {
            }

        });

        clearSearch.setOnClickListener(v -> {
            resetSearch();
        });

    }

    /**
     * Setting empty text fires onTextChanged, which restores the full list.
     */
    private void resetSearch() {
        inputSearch.setText("");
        noResults.setVisibility(View.GONE);
    }

    private void showValidationDialog() {
        // The dialog is stored in validationDialog before show, so the neutral button's handler
        // can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setMessage(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_text))
                .setTitle(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_title))
                .setNeutralButton(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_ok), (dialogInterface, i) -> {
                    validationDialog.dismiss();
                });

        validationDialog = builder.create();
        validationDialog.show();
    }

    public abstract String getScreenName();

    @Override
    public int getFragmentLayout() {
        return R.layout.filter_countries_activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is cached, so initUI runs only on the first call and later calls return the
        // same widgets and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUI();
        }

        // Sends a screen event on every call when the subclass gives a non-empty analytics name,
        // with a fixed suffix added.
        if (!TextUtils.isEmpty(getAnalyticsScreenName())){
            new Tracking(getContext()).setScreenName(getAnalyticsScreenName() + "/select countries").sendScreen();
        }

        // Example: with 40 countries and 40 selected ids this is true; with 39 it is false.
        isAllCountriesSelected = countriesIds.size() == getMetaDataCountries().size();

        return rootView;
    }

    @Override
    public abstract String getAnalyticsScreenName();

    public abstract Set<Integer> getFilterCountries();

    public abstract void setFilterCountries(Set<Integer> countriesIds);

    public abstract List<RealmCountryData> getMetaDataCountries();

    public void selectAllCountries() {
        // When every country is selected, the set shrinks to only the first country so one stays
        // selected; otherwise it is filled with all country ids.
        if (isAllCountriesSelected) {
            isAllCountriesSelected = false;

            countriesIds.clear();
            countriesIds.add(getMetaDataCountries().get(0).getId());
        }
        else {
            isAllCountriesSelected = true;

            countriesIds.clear();

            countriesIds.addAll(convertToSet(getMetaDataCountries()));
        }

        listAdapter.notifyDataSetChanged();

        // Rebuilds the options menu so it can reflect the new selection state.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * countriesList starts as a copy of the full list and is replaced by the search handler.
     */
    class CountriesAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<RealmCountryData> countriesList;

        public CountriesAdapter() {
            inflater = LayoutInflater.from(getActivity());
            countriesList = new ArrayList<>(getMetaDataCountries());
        }

        @Override
        public int getCount() {
            return this.countriesList.size();
        }

        @Override
        public Object getItem(int pos) {
            return this.countriesList.get(pos);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row keeps its holder in the view tag, so child lookups happen only when a
            // row is first inflated.
            if (convertView == null) {
                view = inflater.inflate(R.layout.filter_item, parent, false);

                FilterHolder holder = new FilterHolder();
                holder.text = view.findViewById(R.id.filterItemName);

                holder.selected = view.findViewById(R.id.filterItemSelected);
                holder.view = view;

                view.setTag(holder);
            }

            final FilterHolder holder = (FilterHolder) view.getTag();

            final RealmCountryData country = countriesList.get(pos);

            holder.text.setText(country.getCountryName());
            // Read from countriesIds on every bind because a recycled row may now show another
            // country.
            holder.selected.setSelected(countriesIds.contains(country.getId()));

            // Set again on each bind so the listener uses the country this row now shows.
            holder.view.setOnClickListener(v -> {
                if (holder.selected.isSelected()) {
                    // Deselecting is allowed only while more than one id is selected; with one
                    // left, the set stays unchanged and the dialog appears.
                    if (countriesIds.size() > 1) {
                        holder.selected.setSelected(false);
                        countriesIds.remove(country.getId());

                    } else {
                        // Make sure there's at least one country selected.
                        showValidationDialog();
                    }
                } else {
                    holder.selected.setSelected(true);
                    countriesIds.add(country.getId());
                }
                // Recomputed after each tap so selectAllCountries toggles the right way next time.
                isAllCountriesSelected = countriesIds.size() == getMetaDataCountries().size();
                getActivity().invalidateOptionsMenu();
            });

            return view;
        }

        class FilterHolder {
            public TextView text;
            public ImageView selected;
            public View view;
        }
    }

}

/*
 * Base screen for choosing a set of countries from a searchable list. At least one country must
 * stay selected. Subclasses supply the full country list, the starting selection and the analytics
 * name. The selection lives in countriesIds, a set that row clicks and selectAllCountries change
 * in place. Each change refreshes isAllCountriesSelected and invalidates the options menu so the
 * host can redraw its select-all control. Typing in the search box swaps the list shown by the
 * adapter without touching the selection.
 */
package com.quaterex.investing.view.fragments.datafragments;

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

import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing.data.realm.realm_objects.RealmCountryData;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class BaseFilterCountriesFragment extends BaseFragment2 {

	/**
	 * Filled in initUI from getFilterCountries and then changed in place; it holds country ids.
	 */
	protected Set<Integer> countriesIds;
	protected RealmResults<RealmCountryData> countries;

	private EditText inputSearch;
	private ListView list;
	private CountriesAdapter listAdapter;
	private ImageView clearSearch;
	private TextView noResults;
	private View rootView;
	public boolean isAllCountriesSelected = false;
	private Dialog validationDialog;

	public BaseFilterCountriesFragment() {
	}

	/**
	 * Reduces country records to their ids. Duplicate ids collapse to one entry.
	 */
	private Set<Integer> convertToSet(List<RealmCountryData> list) {

		Set<Integer> set = new HashSet<>();
		for (RealmCountryData countryData : list) {
			set.add(countryData.getId());
		}
		return set;

	}

	private void initUI() {

		list = rootView.findViewById(R.id.countries_list);
		inputSearch = rootView.findViewById(R.id.filterSearchEditText);
		clearSearch = rootView.findViewById(R.id.filterSearchClear);
		noResults = rootView.findViewById(R.id.noResults);

		// The selection must be loaded before the adapter exists, because getView reads it on the
		// first bind.
		countriesIds = getFilterCountries();
		listAdapter = new CountriesAdapter();

		list.setAdapter(listAdapter);
		inputSearch.setHint(meta.getTerm(R.string.settings_filter_countries_Search_hint));
		inputSearch.clearFocus();
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A non-empty query keeps countries whose name contains it, ignoring case; for
				// example, "an" matches "France" and "Japan". An empty query restores the full
				// list.
				if (s != null && s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
					List<RealmCountryData> resultList = new LinkedList<>();
					for (RealmCountryData country : getMetaDataCountries()) {
						if (country.getCountryName().toLowerCase().contains(s.toString().toLowerCase())) {
							resultList.add(country);
						}
					}
					// Only what is displayed changes; countriesIds keeps entries for countries the
					// filter hides.
					listAdapter.countriesList = resultList;
					if (resultList.size() == 0) {
						noResults.setVisibility(View.VISIBLE);
					} else {
						noResults.setVisibility(View.GONE);
					}
				} else {
					clearSearch.setVisibility(View.GONE);
					noResults.setVisibility(View.GONE);
					listAdapter.countriesList = getMetaDataCountries();
				}
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		clearSearch.setOnClickListener(view -> resetSearch());

	}

	private void resetSearch() {
		// Clearing the text fires the watcher, which restores the full list and hides the clear
		// button.
		inputSearch.setText("");
		noResults.setVisibility(View.GONE);
	}

	public abstract String getScreenName();

	@Override
	public int getFragmentLayout() {
		return R.layout.filter_countries_activity;
	}

	public abstract Set<Integer> getFilterCountries();

	public abstract void setFilterCountries(Set<Integer> countriesIds);

	public abstract List<RealmCountryData> getMetaDataCountries();

	@Override
	public abstract String getAnalyticsScreenName();

	private void showValidationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
		// The dialog is kept in a field so the neutral button can dismiss it.
		builder.setMessage(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_text)).setTitle(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_title)).setNeutralButton(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_ok), (dialog, id) -> validationDialog.dismiss());

		validationDialog = builder.create();
		validationDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initUI();
		}


		// A screen view is sent on every view creation, including when the cached root view is
		// reused.
		if (!TextUtils.isEmpty(getAnalyticsScreenName())) {

			AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getContext());
			analyticsTracker.setScreenName(getAnalyticsScreenName() + "/select countries");
			analyticsTracker.sendScreenView();
		}

		// Compares counts only; for example, 5 selected ids against 5 countries counts as all
		// selected.
		isAllCountriesSelected = countriesIds.size() == getMetaDataCountries().size();

		return rootView;
	}

	/**
	 * Toggles between all and one. Turning "all" off keeps just the first country, which preserves
	 * the one-country minimum; this needs a non-empty country list.
	 */
	public void selectAllCountries() {
		if (isAllCountriesSelected) {
			isAllCountriesSelected = false;
			countriesIds.clear();
			countriesIds.add(getMetaDataCountries().get(0).getId());

		} else {
			isAllCountriesSelected = true;
			countriesIds.clear();
			countriesIds.addAll(convertToSet(getMetaDataCountries()));

		}
		listAdapter.notifyDataSetChanged();
		getActivity().invalidateOptionsMenu();

	}

	class CountriesAdapter extends BaseAdapter {

		private List<RealmCountryData> countriesList;
		private LayoutInflater inflater;

		public CountriesAdapter() {
			inflater = LayoutInflater.from(getActivity());
			// Starts from a copy of the full list; the search watcher later replaces it.
			countriesList = new ArrayList<>(getMetaDataCountries());
		}

		@Override
		public int getCount() {
			return countriesList.size();
		}

		@Override
		public Object getItem(int position) {
			return countriesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			final FilterHolder holder;

			if (view == null) {
				view = inflater.inflate(R.layout.filter_item, parent, false);

				holder = new FilterHolder();
				holder.text = view.findViewById(R.id.filterItemName);
				holder.selected = view.findViewById(R.id.filterItemSelected);
				holder.view = view;

				view.setTag(holder);
			} else {
				// Recycled rows reuse the holder stored in the tag, avoiding repeated view
				// lookups.
				holder = (FilterHolder) convertView.getTag();
			}

			final RealmCountryData realmCountryData = countriesList.get(position);

			holder.text.setText(realmCountryData.getCountryName());

			// The check state comes from the shared set, so it stays correct when rows are
			// recycled or the list is filtered.
			holder.selected.setSelected(countriesIds.contains(realmCountryData.getId()));

			// The listener is set again on every bind so it always acts on the country now shown
			// in this row.
			holder.view.setOnClickListener(v -> {
				if (holder.selected.isSelected()) {
					// Keep at least one country selected
					if (countriesIds.size() > 1) {
						holder.selected.setSelected(false);
						countriesIds.remove(realmCountryData.getId());
					} else {
						showValidationDialog();
					}

				} else {
					holder.selected.setSelected(true);
					countriesIds.add(realmCountryData.getId());
				}
				isAllCountriesSelected = countriesIds.size() == getMetaDataCountries().size();
				getActivity().invalidateOptionsMenu();
			});

			return view;
		}

		class FilterHolder {
			public View view;
			public TextView text;
			public ImageView selected;

		}

	}

}

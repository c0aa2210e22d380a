/*
 * Base screen for toggling calendar importance levels. At least one level must stay selected. The
 * current selection is loaded into importances before the adapter is built, because the adapter
 * sorts its rows with that set. Each row click changes the set in place and writes it back at once
 * through setFilterImportances.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.view.components.Bulls;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing_base.model.ImportanceDataComparator;
import com.quaterex.investing_base.model.entities.CalendarFilterItem;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class BaseFilterImportancesFragment extends BaseFragment {

	/**
	 * Loaded from getFilterImportances in onCreateView before the adapter is created. The
	 * adapter's sort comparator depends on it.
	 */
	protected Set<Integer> importances;
	private View rootView;
	private Dialog validationDialog;
	private ImportanceAdapter listAdapter;

	public BaseFilterImportancesFragment() {
	}

	public abstract Set<Integer> getFilterImportances();

	public abstract void setFilterImportances(Set<Integer> importancesIds);

	private void showValidationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
		builder.setMessage(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_text)).setTitle(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_title)).setNeutralButton(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_ok), (dialog, id) -> validationDialog.dismiss());

		validationDialog = builder.create();
		validationDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			// Must come before the adapter is constructed, since its constructor sorts using this
			// set.
			importances = getFilterImportances();

			ListView list = rootView.findViewById(android.R.id.list);

			listAdapter = new ImportanceAdapter(getActivity(), 0, meta.getCalendarImportances());

			list.setAdapter(listAdapter);

		}
		return rootView;
	}

	public void reloadListData() {
		// Rebinds the rows against the current set. The sort order stays as it was at
		// construction.
		listAdapter.notifyDataSetChanged();
	}

	class ImportanceAdapter extends ArrayAdapter<CalendarFilterItem> {

		private LayoutInflater inflater;
		private List<CalendarFilterItem> values;
		/**
		 * A sorted copy that getView reads rows from. The base ArrayAdapter keeps the unsorted
		 * list, which still provides the count.
		 */
		private List<CalendarFilterItem> originalValues;

		public ImportanceAdapter(Context context, int textViewResourceId, List<CalendarFilterItem> values) {
			super(context, textViewResourceId, values);
			inflater = LayoutInflater.from(context);
			this.values = values;
			originalValues = new ArrayList<>(this.values);
			// Sort order is decided once, using the selection at construction time.
			Collections.sort(originalValues, new ImportanceDataComparator(importances));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			final FilterHolder holder;

			if (convertView == null) {
				view = inflater.inflate(R.layout.filter_importance_item, parent, false);

				holder = new FilterHolder();
				holder.text = view.findViewById(R.id.filterItemName);
				holder.selected = view.findViewById(R.id.filterItemSelected);
				holder.importance = view.findViewById(R.id.filterImportance);
				holder.view = view;

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (FilterHolder) convertView.getTag();
			}

			final CalendarFilterItem item = originalValues.get(position);

			holder.text.setText(item.getName());
			// The id is stored on the holder so the click listener acts on this row's item even
			// after the view is recycled.
			holder.id = item.getId();
			holder.importance.setImportance(item.getId());
			holder.selected.setSelected(importances.contains(item.getId()));

			holder.view.setOnClickListener(v -> {
				if (holder.selected.isSelected()) {
					// Make sure we have more than one
					if (importances.size() > 1) {
						holder.selected.setSelected(false);
						importances.remove(Integer.valueOf(holder.id));
					} else {
						showValidationDialog();
					}

				} else {
					holder.selected.setSelected(true);
					importances.add(holder.id);
				}

				// Every click persists the whole set, including a refused deselect that leaves it
				// unchanged.
				setFilterImportances(importances);
			});

			return view;
		}

		class FilterHolder {
			public View view;
			public TextView text;
			public ImageView selected;
			public Bulls importance;
			public int id;
		}
	}
}

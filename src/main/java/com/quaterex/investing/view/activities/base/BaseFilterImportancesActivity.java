/*
 * Shows the calendar importance levels as a tappable checklist and edits the selected set in
 * place. onCreate takes the current set from the subclass through getFilterImportances and feeds
 * the importance list from metaData to ImportanceAdapter; each row toggles its id in that set. The
 * set may never become empty: deselecting the last item shows a validation dialog instead. Back
 * and the home action both hand the edited set to setFilterImportances and finish.
 */
package com.quaterex.investing.view.activities.base;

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
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.ImportanceDataComparator;
import com.quaterex.investing_base.model.entities.CalendarFilterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class BaseFilterImportancesActivity extends BaseActivity {

	/**
	 * The working selection; rows add and remove ids here, and it is handed back only on leaving.
	 */
	private Set<Integer> mFilterImportances;
	private Dialog validationDialog;

	public abstract Set<Integer> getFilterImportances();
	public abstract void setFilterImportances(Set<Integer> importances);

	// private methods
	// ===========================================================

	private void showValidationDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
		builder.setMessage(metaData.getTerm(R.string.settings_ecal_filter_select_at_least_one_text))
				.setTitle(metaData.getTerm(R.string.settings_ecal_filter_select_at_least_one_title))
				.setNeutralButton(metaData.getTerm(R.string.settings_ecal_filter_select_at_least_one_ok), (dialog, which) -> validationDialog.dismiss() );

		// Kept in a field so the neutral button's listener can dismiss this same dialog.
		validationDialog = builder.create();
		validationDialog.show();
	}

	// overridden methods
	// ===========================================================

	@Override
	protected int getActivityLayout() {
		return R.layout.filter_activity;
	}

	@Override
	public boolean displayDrawer() {
		return false;
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	public void onBackPressed() {
		// Routes back to the home action, so leaving by back also saves the selection.
		onHomeActionClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		enterAnimationSlideIn();

		// get filter importances
		mFilterImportances = getFilterImportances();

		//set list view filters
		ListView list = (ListView) findViewById(android.R.id.list);
		List<CalendarFilterItem> importances = metaData.getCalendarImportances();

		list.setAdapter(new ImportanceAdapter(BaseFilterImportancesActivity.this, 0, importances));
	}

	@Override
	public void onHomeActionClick() {
		setFilterImportances(mFilterImportances);
		finish();
	}

	// class
	// =====================================================
	class ImportanceAdapter extends ArrayAdapter<CalendarFilterItem> {

		private LayoutInflater mInflater;
		private List<CalendarFilterItem> mValues;
		private List<CalendarFilterItem> mOriginalValues;

		public ImportanceAdapter(Context context, int textViewResourceId, List<CalendarFilterItem> values) {
			super(context, textViewResourceId, values);
			mInflater = LayoutInflater.from(context);
			mValues = values;
			mOriginalValues = new ArrayList<>(mValues);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.filter_importance_item, parent, false);

				FilterHolder newHolder = new FilterHolder();
				newHolder.text = (TextView) convertView.findViewById(R.id.filterItemName);
				newHolder.selected = (ImageView) convertView.findViewById(R.id.filterItemSelected);
				newHolder.importance = (Bulls) convertView.findViewById(R.id.filterImportance);
				newHolder.view = convertView;

				convertView.setTag(newHolder);
			}

			// Re-sorted on every row bind with the current selection. Rows read from this sorted
			// copy by position, not from the list given to the base adapter, which has the same
			// size and sets the row count.
			Collections.sort(mOriginalValues, new ImportanceDataComparator(mFilterImportances));

			CalendarFilterItem item = mOriginalValues.get(position);

			final FilterHolder holder = (FilterHolder) convertView.getTag();
			holder.text.setText(item.getName());
			// Stored on each bind because recycled views reuse the holder; the click listener
			// below reads this id.
			holder.id = item.getId();

			holder.importance.setImportance(item.getId());

			holder.selected.setSelected(mFilterImportances.contains(item.getId()));
			holder.view.setOnClickListener(view -> {
				if (holder.selected.isSelected()) {
					// Keeps at least one level selected: with only one id left, for example 3,
					// tapping it shows the dialog and leaves the set unchanged.
					if (mFilterImportances.size() > 1) {
						holder.selected.setSelected(false);
						mFilterImportances.remove(holder.id);
					} else {
						showValidationDialog();
					}
				} else {
					holder.selected.setSelected(true);
					mFilterImportances.add(holder.id);
				}
			});

			return convertView;
		}
	}

	/**
	 * Row view references cached in the view tag, so recycled rows skip findViewById.
	 */
	class FilterHolder {
		public int id;
		public TextView text;
		public ImageView selected;
		public Bulls importance;
		public View view;
	}
}

/*
 * Shows calendar importance levels, each row with a selectable mark and a Bulls indicator, and
 * edits a set of selected importance ids. onCreateView inflates the layout once, loads the set
 * from getFilterImportances and builds the adapter over meta's importance list. Each row tap adds
 * or removes an id and passes the set to setFilterImportances. Removing the last selected id is
 * refused with a dialog, and reloadListData redraws the rows from the current set.
 */
package com.quaterex.investing.ui.fragments.datafragments;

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

import com.quaterex.investing.data.entities.CalendarFilterItem;
import com.quaterex.investing.data.enums.ImportanceDataComparator;
import com.quaterex.investing.ui.components.Bulls;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class BaseFilterImportancesFragment extends BaseFragment {

    private View rootView;
    /**
     * Selected importance ids. They must be loaded before the adapter is built, because its
     * constructor sorts the rows using this set.
     */
    protected Set<Integer> importances;
    private ImportanceAdapter listAdapter;
    private Dialog validationDialog;

    private void showValidationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setMessage(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_text))
                .setTitle(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_title))
                .setNeutralButton(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_ok), (dialogInterface, i) -> {
                    validationDialog.dismiss();
                });

        // Assigned before show so the button handler above can dismiss this instance.
        validationDialog = builder.create();
        validationDialog.show();
    }

    public abstract Set<Integer> getFilterImportances();
    public abstract void setFilterImportances(Set<Integer> importances);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is cached, so the set and the adapter are created only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            importances = getFilterImportances();

            ListView bullsListView = rootView.findViewById(android.R.id.list);
            listAdapter = new ImportanceAdapter(getActivity(), 0, meta.getCalendarImportances());
            bullsListView.setAdapter(listAdapter);
        }

        return rootView;
    }


    class ImportanceAdapter extends ArrayAdapter<CalendarFilterItem> {

        private LayoutInflater inflater;
        private List<CalendarFilterItem> values;
        private List<CalendarFilterItem> originalValues;

        public ImportanceAdapter(Context context, int textViewResourceId, List<CalendarFilterItem> objects) {
            super(context, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);
            values = objects;
            // Rows are drawn from this sorted copy, not from values. The sort runs once, at
            // construction, so the row order does not change as selections are toggled.
            originalValues = new ArrayList<>(values);
            Collections.sort(originalValues, new ImportanceDataComparator(importances));
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = inflater.inflate(R.layout.filter_importance_item, parent, false);
                FilterHolder holder = new FilterHolder();
                holder.text = view.findViewById(R.id.filterItemName);
                holder.selected = view.findViewById(R.id.filterItemSelected);
                holder.importance = view.findViewById(R.id.filterImportance);
                holder.view = view;

                view.setTag(holder);
            }

            final FilterHolder holder = (FilterHolder) view.getTag();

            final CalendarFilterItem importance = originalValues.get(pos);

            holder.text.setText(importance.getName());
            // Kept on the holder so the click handler uses the id of the importance now bound to
            // this row.
            holder.id = importance.getId();
            holder.importance.setImportance(importance.getId());
            // Re-read from the set on every bind, since rows are recycled.
            holder.selected.setSelected(importances.contains(importance.getId()));

            holder.view.setOnClickListener(v -> {
                if (holder.selected.isSelected()) {
                    // With only one id selected, deselecting is refused and the dialog is shown
                    // instead.
                    if (importances.size() > 1) {
                        holder.selected.setSelected(false);
                        importances.remove((Integer) holder.id);

                    } else {
                        // Make sure there's at least one importance selected.
                        showValidationDialog();
                    }
                } else {
                    holder.selected.setSelected(true);
                    importances.add(holder.id);
                }
                // Called after every tap, including a refused deselect, with the same set
                // instance.
                setFilterImportances(importances);
            });

            return view;
        }
    }

    class FilterHolder {
        public TextView text;
        public ImageView selected;

        public Bulls importance;
        public int id;
        public View view;
    }

    /**
     * Redraws the rows so their marks match the current contents of importances.
     */
    public void reloadListData() {
        listAdapter.notifyDataSetChanged();
    }
}

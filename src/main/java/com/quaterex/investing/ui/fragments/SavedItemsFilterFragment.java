/*
 * Shows the saved-item content types as a list of check boxes: news, analysis, and comments unless
 * the app hides comments. Each toggle is saved through mApp. onCreateView builds
 * SavedItemDataHolder rows from the stored filter state and collects the ones already checked into
 * checkedItems. It passes both lists to SavedItemsFilterAdapter, which shares checkedItems with
 * the fragment. The adapter's check-box listener keeps checkedItems, each row's isChecked flag and
 * the stored setting in step, and it will not let the last checked type be cleared. onStart
 * reports the screen to analytics.
 */
package com.quaterex.investing.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaterex.investing.data.enums.SavedItemsFilterEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class SavedItemsFilterFragment extends BaseFragment {

    Dialog filterValidationDialog;
    View rootView;
    ListView feedFilterListView;
    ArrayList<SavedItemDataHolder> data;
    List<SavedItemDataHolder> checkedItems;
    SavedItemsFilterAdapter mAdapter;

    /**
     * Builds and shows a one-button dialog with texts from meta. The dialog is kept in
     * filterValidationDialog so the neutral button's lambda can dismiss it, and each call replaces
     * the field with a new dialog.
     */
    private void showValidationDialog() {

        AlertDialog.Builder builder =
            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog))
                .setMessage(meta.getTerm(R.string.filter_message))
                .setTitle(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_title))
                .setNeutralButton(meta.getTerm(R.string.settings_ecal_filter_select_at_least_one_ok),
                 (di, i) -> {
                     filterValidationDialog.dismiss();
                 });

        filterValidationDialog = builder.create();
        filterValidationDialog.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is inflated once and reused when the view is recreated, but the rows and the
        // adapter below are rebuilt on every call.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null);
        }

        feedFilterListView = rootView.findViewById(R.id.alert_feed_filter_list_view);

        // build the saved items filter options
        data = new ArrayList<>();

        // Each row starts checked or unchecked according to the setting stored in mApp for its
        // type.
        data.add(new SavedItemDataHolder(SavedItemsFilterEnum.NEWS, meta.getTerm(R.string.news), mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.NEWS), true));
        data.add(new SavedItemDataHolder(SavedItemsFilterEnum.ANALYSIS, meta.getTerm(R.string.analysis), mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.ANALYSIS), false));
        // The comments row is added only when AppUtils.shouldHideComments returns false, so the
        // list has two or three rows.
        if (!AppUtils.shouldHideComments(mApp)) {
            data.add(new SavedItemDataHolder(SavedItemsFilterEnum.COMMENTS, meta.getTerm(R.string.comments), mApp.isSavedItemsFilterChecked(SavedItemsFilterEnum.COMMENTS), false));
        }

        // checkedItems holds the same holder objects as data. SavedItemDataHolder does not
        // override equals, so the adapter's remove and contains calls match rows by reference.
        checkedItems = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked) {
                checkedItems.add(data.get(i));
            }
        }

        // The adapter receives this very checkedItems list, so every add or remove it makes is
        // seen through the fragment's field.
        mAdapter = new SavedItemsFilterAdapter(getActivity(), data, checkedItems);
        feedFilterListView.setAdapter(mAdapter);
        feedFilterListView.setDivider(null);

        TextViewExtended headerTitle = rootView.findViewById(R.id.header_title);
        headerTitle.setText(meta.getTerm(R.string.saved_items_types));
        return rootView;
    }


    /**
     * Caches the three child views of one alert_feed_filter_item row. It is stored as the row's
     * tag, so a recycled row is bound without looking its views up again.
     */
    public class ViewHolder {

        private TextView filterItemTitle;
        private ImageView filterIcon;
        private CheckBox filterCheckBox;

        public ViewHolder(View v) {
            filterItemTitle = (TextView) v.findViewById(R.id.alert_feed_filter_item_title);
            filterIcon = (ImageView) v.findViewById(R.id.alert_feed_filter_icon);
            filterCheckBox = (CheckBox) v.findViewById(R.id.alert_feed_filter_item_check_box);
        }
    }

    /**
     * One filter option: its type, its display title, its current checked state (which the adapter
     * updates on each toggle) and a showTitle flag.
     */
    public class SavedItemDataHolder {

        SavedItemsFilterEnum type;
        String itemTitle;
        boolean isChecked;
        boolean showTitle;

        public SavedItemDataHolder(SavedItemsFilterEnum type, String itemTitle, boolean isChecked, boolean showTitle) {
            this.type = type;
            this.itemTitle = itemTitle;
            this.isChecked = isChecked;
            this.showTitle = showTitle;
        }
    }

    /**
     * Passes -1 as the layout resource to ArrayAdapter because getView inflates and binds its own
     * row layout.
     */
    public class SavedItemsFilterAdapter extends ArrayAdapter<SavedItemDataHolder> {

        private Context context;
        private ArrayList<SavedItemDataHolder> data;
        private List<SavedItemDataHolder> checked;

        public SavedItemsFilterAdapter(Context context, ArrayList<SavedItemDataHolder> data, List<SavedItemDataHolder> checked) {
            super(context, -1, data);
            this.context = context;
            this.data = data;
            this.checked = checked;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.alert_feed_filter_item, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.filterItemTitle.setText(data.get(position).itemTitle);
            // The old listener is removed before setChecked, so binding a recycled row cannot fire
            // the previous row's listener and store a wrong state.
            holder.filterCheckBox.setOnCheckedChangeListener(null);
            holder.filterCheckBox.setChecked(data.get(position).isChecked);

            // A type with no matching case keeps whatever icon a recycled view already had.
            switch (data.get(position).type) {

                case NEWS:
                    holder.filterIcon.setBackgroundResource(R.drawable.icn_news_fix);
                    break;
                case ANALYSIS:
                    holder.filterIcon.setBackgroundResource(R.drawable.ic_analysis_alert);
                    break;
                case COMMENTS:
                    holder.filterIcon.setBackgroundResource(R.drawable.icn_save_items_comments);
                    break;
                default:
                    break;
            }

            holder.filterCheckBox.setOnClickListener(null);
            // Example: only NEWS is checked and the user unchecks it. It is removed, checked
            // becomes empty, the box is forced back on and the dialog appears, and the stored
            // setting and isChecked both end up true.
            holder.filterCheckBox.setOnCheckedChangeListener((buttonView, checkedNow) -> {

                boolean isChecked = checkedNow;

                if (checkedNow) {
                    checked.add(data.get(position));
                } else {
                    checked.remove(data.get(position));
                    // at least one type has to stay selected
                    if (checked.size() < 1) {
                        isChecked = true;
                        // This setChecked call fires this same listener again with checkedNow
                        // true, which adds the row to checked and stores true. The contains check
                        // below then finds the row already present and skips a duplicate add.
                        holder.filterCheckBox.setChecked(true);
                        if (!checked.contains(data.get(position))) {
                            checked.add(data.get(position));
                        }

                        showValidationDialog();
                    }
                }

                // Stores the final state, which is true when unchecking the last row was refused,
                // both in the app setting and on the holder.
                mApp.setSavedItemsFilterChecked(data.get(position).type, isChecked);
                data.get(position).isChecked = isChecked;

            });

            return convertView;
        }

    }

    /**
     * Sends the "Saved Items" / "Filters" screen name every time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        ScreenNameBuilder name = new ScreenNameBuilder();
        name.add("Saved Items");
        name.add("Filters");
        new Tracking(getActivity()).setScreenName(name.toString()).sendScreen();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.alert_feed_filter_fragment;
    }


}

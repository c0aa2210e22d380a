/*
 * Shows a checklist of alert-feed categories and stores each tick as a boolean preference.
 * onCreateView builds the list of category and label pairs once and hands it to the inner adapter,
 * which reads that shared list by position for every row. Each row's checkbox takes its state from
 * mApp.isAlertFeedFilterOn and writes changes back through setAlertFeedFilter, so the preferences,
 * not the views, hold the state. ViewHolder keeps a row's child views so recycled rows skip the
 * lookups.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import com.quaterex.investing.data.enums.AlertFeedFilterEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

import java.util.LinkedList;

public class AlertsFeedFilterFragment extends BaseFragment {
    /**
     * Rows in display order, each pairing a category with its label; built once in onCreateView
     * and read by position in the adapter.
     */
    private LinkedList<Pair<AlertFeedFilterEnum, String>> data;

    /**
     * Cached inflated layout; once set, later onCreateView calls return it as is and skip
     * rebuilding data and the adapter.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null);

            ListView lvFilter = rootView.findViewById(R.id.alert_feed_filter_list_view);

            data = new LinkedList<>();

            // Order matters because adapter positions index this list: when the tablet check is
            // true it holds two rows, instrument then analysis, otherwise five.
            data.add(new Pair<>(AlertFeedFilterEnum.INSTRUMENT_ALERT, meta.getTerm(R.string.instrument_alerts)));
            // event, earnings and webinar filters are only offered when the check is false
            if (!AppUtils.isTablet) {
                data.add(new Pair<>(AlertFeedFilterEnum.EVENT_ALERT, meta.getTerm(R.string.ec_event_alert)));
            }
            data.add(new Pair<>(AlertFeedFilterEnum.ANALYSIS_EVENT, meta.getTerm(R.string.news_analysis_alert)));
            if (!AppUtils.isTablet) {
                data.add(new Pair<>(AlertFeedFilterEnum.EARNINGS_EVENT, meta.getTerm(R.string.earnings_alerts)));
                data.add(new Pair<>(AlertFeedFilterEnum.WEBINARS_ALERT, meta.getTerm(R.string.webinar_alerts)));
            }

            AlertsFeedFilterAdapter adapter = new AlertsFeedFilterAdapter();

            lvFilter.setAdapter(adapter);
            lvFilter.setDivider(null);
        }

        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.alert_feed_filter_fragment;
    }

    public class AlertsFeedFilterAdapter extends BaseAdapter {

        /**
         * Maps a category to its own preference key and stores the checkbox value there; a
         * category with no case here is not saved.
         */
        private void setAlertFeedFilter(AlertFeedFilterEnum alertFeedFilter, boolean value) {
            switch (alertFeedFilter) {
                case INSTRUMENT_ALERT:
                    mApp.setBoolPref(R.string.alert_feed_filter_instrument, value);
                    break;

                case EVENT_ALERT:
                    mApp.setBoolPref(R.string.alert_feed_filter_economic_event, value);
                    break;

                case ANALYSIS_EVENT:
                    mApp.setBoolPref(R.string.alert_feed_filter_analysis, value);
                    break;

                case EARNINGS_EVENT:
                    mApp.setBoolPref(R.string.alert_feed_filter_earnings, value);
                    break;

                case WEBINARS_ALERT:
                    mApp.setBoolPref(R.string.alert_feed_filter_webinars, value);
                    break;
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, as the list is not changed after it is built.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            // A new row gets a ViewHolder stored as its tag; a recycled row reuses the one already
            // attached.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alert_feed_filter_item, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.filterItemTitle.setText(data.get(position).second);

            // Clear the old listener first: on a recycled row it still targets the row's former
            // position, so setChecked would otherwise write this row's stored value into that
            // other category's preference.
            holder.filterCheckBox.setOnCheckedChangeListener(null);
            holder.filterCheckBox.setChecked(mApp.isAlertFeedFilterOn(data.get(position).first));
            holder.filterCheckBox.setOnCheckedChangeListener((compoundButton, b) -> setAlertFeedFilter(data.get(position).first, b));

            // Icon per category; a category with no case keeps whatever background the recycled
            // view last had.
            switch (data.get(position).first) {
                case INSTRUMENT_ALERT:
                    holder.filterIcon.setBackgroundResource(R.drawable.ic_markets_alert);
                    break;

                case EVENT_ALERT:
                    holder.filterIcon.setBackgroundResource(R.drawable.ic_calender_alert);
                    break;

                case ANALYSIS_EVENT:
                    holder.filterIcon.setBackgroundResource(R.drawable.ic_analysis_alert);
                    break;

                case EARNINGS_EVENT:
                    holder.filterIcon.setBackgroundResource(R.drawable.ic_earnings_alert);
                    break;

                case WEBINARS_ALERT:
                    holder.filterIcon.setBackgroundResource(R.drawable.ic_webinars_alert);
                    break;
            }

            holder.filterCheckBox.setTag(data.get(position));

            ViewHolder finalHolder = holder;
            // Tapping anywhere on the row sets the checkbox to the opposite of the stored value,
            // which fires the listener above and saves it; for example, a stored true gives
            // setChecked(false), then setAlertFeedFilter(category, false).
            convertView.setOnClickListener((v) -> finalHolder.filterCheckBox.setChecked(!(mApp.isAlertFeedFilterOn(data.get(position).first))));

            return convertView;
        }
    }

    /**
     * Holds a row's title, icon and checkbox, looked up once when the row is inflated.
     */
    public class ViewHolder {

        private TextView filterItemTitle;
        private AppCompatImageView filterIcon;
        private AppCompatCheckBox filterCheckBox;

        public ViewHolder(View itemView) {
            filterItemTitle = itemView.findViewById(R.id.alert_feed_filter_item_title);
            filterIcon = itemView.findViewById(R.id.alert_feed_filter_icon);
            filterCheckBox = itemView.findViewById(R.id.alert_feed_filter_item_check_box);
        }
    }
}

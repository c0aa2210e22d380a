/*
 * Shows one row for each of five crypto filters, each backed by a string pref holding a JSON
 * filter with min and max. Filter ranges come from the FILTERS_RAGES argument, which initUI reads
 * before building the adapter, because the adapter's constructor copies the five ranges out of it.
 * Tapping a row opens a RangeSeekDialog for that range and pref. Done refreshes the list and sends
 * an analytics event, while Cancel, or tapping a set row's check indicator, removes the pref and
 * shows the row as unset.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.rangeSeekBar.RangeSeekDialog;
import com.quaterex.investing.view.components.rangeSeekBar.RangeValueFormatter;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.model.responses.CryptoResponses;

public class CryptoFiltersFragment extends BaseFragment {
	private View rootView;
	private ListView filtersList;
	private CryptoFiltersFragment.FiltersAdapter adapter;
	private CryptoResponses.FilterRanges filtersData;
	
	@Override
	public int getFragmentLayout() {
		return R.layout.crypto_filters_fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// rootView is reused, so initUI and the screen analytics event run once per fragment
		// instance, not on each view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);
			initUI(inflater);
			fireAnalyticsEvent();
		}
		return rootView;
	}
	
	private void fireAnalyticsEvent() {

		// The screen name is built from the path "Cryptocurrency" then "Coins Filters".
		PathBuilder path = new PathBuilder();

		path.add("Cryptocurrency");
		path.add("Coins Filters");

		AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getActivity());

		analyticsTracker.setScreenName(path.toString());
		analyticsTracker.sendScreen();

	}
	
	private void initUI(LayoutInflater inflater) {
		filtersList = (ListView) rootView.findViewById(R.id.filters_list);
		if (getArguments() != null)
			filtersData = (CryptoResponses.FilterRanges) getArguments().getSerializable("FILTERS_RAGES");
		
		adapter = new FiltersAdapter(inflater);
		filtersList.setAdapter(adapter);
		
	}
	
	/**
	 * The four arrays are parallel: an index names the same filter in filtersNames, filtersRange,
	 * filtersAnalytics and filtersPrefs, so reordering one means reordering all. For example,
	 * position 3 is the 1-day change name, the chg_24h range and pref, and the "Filter By Change
	 * (1D)" label.
	 */
	class FiltersAdapter extends BaseAdapter {
		String[] filtersNames;
		CryptoResponses.Filter[] filtersRange;
		LayoutInflater inflater;
		
		final String[] filtersAnalytics = new String[]{"Filter By Market Cap", "Filter By Vol (24H)", "Filter By Total Vol", "Filter By Change (1D)", "Filter By Change (7D)"};
		
		final int[] filtersPrefs = new int[]{R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume, R.string.pref_filter_chg_24h, R.string.pref_filter_chg_7d};
		
		
		public FiltersAdapter(LayoutInflater inflater) {
			filtersNames = new String[]{meta.getTerm(R.string.QIP_market_cap), meta.getTerm(R.string.QIP_volume), meta.getTerm(R.string.total_vol_pct), meta.getTerm(R.string.chg_percent_1D), meta.getTerm(R.string.chg_percent_7D)};
			// Requires filtersData to be set from a FILTERS_RAGES argument; the five ranges are
			// copied once, when the adapter is built.
			filtersRange = new CryptoResponses.Filter[]{filtersData.market_cap, filtersData.volume_24h, filtersData.total_volume, filtersData.chg_24h, filtersData.chg_7d};
			this.inflater = inflater;
		}
		
		@Override
		public int getCount() {
			return filtersNames.length;
		}
		
		@Override
		public Object getItem(int position) {
			return filtersNames[position];
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FiltersHolder holder;
			if (convertView == null) {
				holder = new FiltersHolder();
				convertView = inflater.inflate(R.layout.crypto_filter_item, parent, false);
				holder.name = (TextViewExtended) convertView.findViewById(R.id.filter_name);
				holder.values = (TextViewExtended) convertView.findViewById(R.id.filter_values);
				holder.indicator = (ImageView) convertView.findViewById(R.id.filter_indicator);
				holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.data_layout);
				convertView.setTag(holder);
			} else {
				holder = (FiltersHolder) convertView.getTag();
			}
			holder.name.setText(filtersNames[position]);
			// A non-empty pref means this filter is set.
			final String pref = mApp.getPrefString(filtersPrefs[position], null);
			if (!TextUtils.isEmpty(pref)) {
				
				
				CryptoResponses.Filter filter = new com.google.gson.Gson().fromJson(pref, CryptoResponses.Filter.class);
				
				String min = filter.min, max = filter.max;
				
				holder.values.setVisibility(View.VISIBLE);
				
				// With a comma decimal separator, dots are removed as grouping marks and commas
				// become dots before parsing. For example, "1.234,5" becomes "1234,5" and then
				// "1234.5".
				if (AppUtils.usesCommaDecimalSeparator(mApp)) {
					min = min.replaceAll("\\.", "").replaceAll(",", "\\.");
					max = max.replaceAll("\\.", "").replaceAll(",", "\\.");
				}
				
				min = RangeValueFormatter.format(Float.parseFloat(min));
				max = RangeValueFormatter.format(Float.parseFloat(max));
				
				holder.values.setText(min.concat(" - ").concat(max));
				holder.indicator.setImageResource(R.drawable.icn_check_selected);
				final FiltersHolder finalHolder = holder;
				// Tapping the check indicator clears the filter: it rebinds the indicator to open
				// the dialog, hides the range and removes the pref, without calling
				// notifyDataSetChanged.
				holder.indicator.setOnClickListener(v -> {
                    setFiltersListener(finalHolder.indicator, finalHolder, position);
                    finalHolder.indicator.setImageResource(R.drawable.btn_add_quote_up);
                    finalHolder.values.setVisibility(View.GONE);
                    mApp.removePref(filtersPrefs[position]);
                });
			} else {
				// Recycled views may come from a set row, so both the visibility and the icon are
				// reset here.
				holder.values.setVisibility(View.GONE);
				holder.indicator.setImageResource(R.drawable.btn_add_quote_up);
			}
			
			// The whole row opens the range dialog whether or not its filter is set.
			setFiltersListener(holder.mainLayout, holder, position);
			
			return convertView;
		}
		
		/**
		 * Each click builds a new RangeSeekDialog for this position's range, name and pref id.
		 */
		final void setFiltersListener(final View view, final FiltersHolder holder, final int position) {
			view.setOnClickListener(v -> new RangeSeekDialog(getActivity(), mApp, filtersRange[position], filtersNames[position], filtersPrefs[position], new DialogFinished() {
                @Override
                public void onCancelPressed() {
                    // Cancel clears the filter the same way the check indicator does.
                    setFiltersListener(holder.indicator, holder, position);
                    holder.indicator.setImageResource(R.drawable.btn_add_quote_up);
                    holder.values.setVisibility(View.GONE);
                    mApp.removePref(filtersPrefs[position]);
                }

                @Override
                public void onDonePressed(String name) {
                    // Rebinds every row, and getView re-reads each row's pref. The string passed
                    // to onDonePressed is not used.
                    notifyDataSetChanged();
                    AnalyticsTracker2 analyticsTracker = new AnalyticsTracker2(getActivity());
                    analyticsTracker.setCategory("Crypto");
                    analyticsTracker.setAction("Filter");
                    analyticsTracker.setLabel(filtersAnalytics[position]);

                    analyticsTracker.sendEvent();
                }
            }).show());
		}
		
		class FiltersHolder {
			public RelativeLayout mainLayout;
			public TextViewExtended name;
			public TextViewExtended values;
			public ImageView indicator;
		}
	}
	
	/**
	 * The adapter passes these callbacks to RangeSeekDialog: onCancelPressed clears the filter,
	 * and onDonePressed refreshes the list and logs an event.
	 */
	public interface DialogFinished {
		void onCancelPressed();
		
		void onDonePressed(String data);
	}
	
}

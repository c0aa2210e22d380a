/*
 * Lists five crypto filters, one row each, whose range dialog saves a min/max choice as a JSON
 * preference. A saved row shows its range with a check icon that clears it. The selectable ranges
 * come from the arguments under "FILTERS_RAGES", which the container fills from the pager. The
 * adapter's parallel arrays are indexed by row position. DialogFinished reports Done, which
 * refreshes the list and sends an analytics event, or Cancel, which clears that row's preference.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaterex.investing.data.responses.CryptoResponses;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.rangeSeekBar.CryptoRangeCriteriaDialog;
import com.quaterex.investing.ui.components.rangeSeekBar.KMNumbers;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;

public class CryptoFiltersFragment extends BaseFragment {

	private View rootView;
	private ListView filtersList;
	private FiltersAdapter adapter;
	/**
	 * Must be non-null before the adapter is built, because the FiltersAdapter constructor
	 * dereferences all five of its ranges.
	 */
	private CryptoResponses.FilterRanges filtersData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, list setup and the screen-view event happen once per cached view, not on
		// every onCreateView call.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);
			initUI(inflater);
			fireAnalyticsEvent();
		}
		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.crypto_filters_fragment;
	}

	private void fireAnalyticsEvent(){
		ScreenNameBuilder builder = new ScreenNameBuilder();
		builder.add("Cryptocurrency");
		builder.add("Coins Filters");
		Tracking tracking = new Tracking(getActivity());
		tracking.setScreenName(builder.toString()).sendScreen();
	}

	private void initUI(LayoutInflater inflater) {
		filtersList = (ListView) rootView.findViewById(R.id.filters_list);
		if (getArguments() != null) {
			filtersData = (CryptoResponses.FilterRanges) getArguments().getSerializable("FILTERS_RAGES");
		}
		adapter = new FiltersAdapter(inflater);
		filtersList.setAdapter(adapter);
	}

	class FiltersAdapter extends BaseAdapter {

		/**
		 * Parallel arrays indexed by row: preference key, analytics label, range and display name
		 * must stay in the same order. getCount takes its row count from filtersNames.
		 */
		final int[] filtersPrefs = new int[] { R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume, R.string.pref_filter_chg_24h,
				R.string.pref_filter_chg_7d };
		final String[] filtersAnalytics = new String[]{"Filter By Market Cap", "Filter By Vol (24H)", "Filter By Total Vol", "Filter By Change (1D)", "Filter By Change (7D)"};

		CryptoResponses.Filter[] filtersRange;
		String[] filtersNames;
		LayoutInflater inflater;

		public FiltersAdapter(LayoutInflater inflater) {
			String[] names = new String[] { meta.getTerm(R.string.QIP_market_cap), meta.getTerm(R.string.QIP_volume), meta.getTerm(R.string.total_vol_pct),
					meta.getTerm(R.string.chg_percent_1D), meta.getTerm(R.string.chg_percent_7D) };
			filtersRange = new CryptoResponses.Filter[] { filtersData.market_cap, filtersData.volume_24h, filtersData.total_volume, filtersData.chg_24h, filtersData.chg_7d };
			filtersNames = names;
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
		public View getView(int position, View convertView, ViewGroup parent) {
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

			// A saved preference is the JSON of a Filter with string min and max; a null or empty
			// value means the row has no filter.
			String prefValue = mApp.getPrefString(filtersPrefs[position], null);

			if (!TextUtils.isEmpty(prefValue)) {
				String minSelectedValue;
				String maxSelectedValue;
				Gson gson = new Gson();

				CryptoResponses.Filter filtersValues = gson.fromJson(prefValue, CryptoResponses.Filter.class);
				minSelectedValue = filtersValues.min;
				maxSelectedValue = filtersValues.max;
				holder.values.setVisibility(View.VISIBLE);
				// Stored values may use comma as the decimal separator; normalize before parsing
				if (AppUtils.usesCommaDecimalSeparator(mApp)) {
					// Turns grouped comma-decimal text into a form parseFloat accepts: "1.234,5"
					// loses its dots to become "1234,5", then the comma becomes a dot, giving
					// "1234.5" and 1234.5.
					minSelectedValue = minSelectedValue.replaceAll("\\.", "").replaceAll(",", "\\.");
					maxSelectedValue = maxSelectedValue.replaceAll("\\.", "").replaceAll(",", "\\.");
				}

				String minLabel = KMNumbers.formatNumbers(Float.parseFloat(minSelectedValue));
				String maxLabel = KMNumbers.formatNumbers(Float.parseFloat(maxSelectedValue));

				holder.values.setText(minLabel.concat(" - ").concat(maxLabel));
				holder.indicator.setImageResource(R.drawable.icn_check_selected);
				// Tapping the check clears the filter in place: the indicator is rewired to open
				// the dialog, the range text is hidden, the icon is reset and the preference is
				// removed.
				holder.indicator.setOnClickListener(v -> {
					setFiltersListener(holder.indicator, holder, position);
					holder.indicator.setImageResource(R.drawable.btn_add_to_portfolio);
					holder.values.setVisibility(View.GONE);
					mApp.removePref(filtersPrefs[position]);
				});
			} else {
				holder.values.setVisibility(View.GONE);
				holder.indicator.setImageResource(R.drawable.btn_add_to_portfolio);

			}
			// The row body opens the range dialog whether or not a filter is saved.
			setFiltersListener(holder.mainLayout, holder, position);
			return convertView;
		}

		/**
		 * Opens the range dialog for the row's range, name and preference key. Done calls
		 * notifyDataSetChanged, so getView re-reads the saved preference; Cancel clears the row
		 * exactly as the check icon does.
		 */
		final void setFiltersListener(View view, FiltersHolder holder, int position) {
			view.setOnClickListener(v -> (new CryptoRangeCriteriaDialog(getActivity(), mApp, filtersRange[position], filtersNames[position], filtersPrefs[position], new DialogFinished() {

				@Override
				public void onDonePressed(String prefString) {
					notifyDataSetChanged();
					Tracking tracking = new Tracking(CryptoFiltersFragment.this.getActivity());
					tracking.setCategory("Crypto").setAction("Filter").setLabel(filtersAnalytics[position]).sendEvent();

				}

				@Override
				public void onCancelPressed() {
					setFiltersListener(holder.indicator, holder, position);
					holder.indicator.setImageResource(R.drawable.btn_add_to_portfolio);
					holder.values.setVisibility(View.GONE);
					mApp.removePref(filtersPrefs[position]);
				}
			})).show());
		}

		class FiltersHolder {
			public ImageView indicator;
			public TextViewExtended values;
			public TextViewExtended name;
			public RelativeLayout mainLayout;
		}
	}

	public interface DialogFinished {
		void onDonePressed(String prefString);

		void onCancelPressed();
	}

}

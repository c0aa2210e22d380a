/*
 * Lists choosable stock-screener criteria values (exchanges, sectors, industries, equity types or
 * countries) under section headers, with a match count and a check mark on the selected key. At
 * construction it picks the count map for its type from the StockScreenerContainer singleton and
 * loads the market countries; getView then binds each KeyValue row. Tapping a row writes a result
 * Bundle into that singleton's returnBundle and asks it to show the previous fragment, which is
 * how the choice travels back.
 */
package com.quaterex.investing.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.adapters.listeners.CountryViewHolder;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.CountryData;
import com.quaterex.investing.data.enums.CriteriaType;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.fragments.StockScreenerContainer;
import com.quaterex.investingCN.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CriteriaAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<KeyValue> items;
	private BaseActivity activity;
	private String selectedKey;
	private CriteriaType criteriaType;
	/**
	 * Match counts per key for the current type, shared with StockScreenerContainer; it stays null
	 * for COUNTRY, so country rows show no count.
	 */
	private HashMap<String, Integer> valueMap;
	private InvestingApplication application;
	private Map<Integer, CountryData> countries;

	public CriteriaAdapter(BaseActivity activity, List<KeyValue> items, String selectedKey, CriteriaType criteriaType, MetaDataHelper metaDataHelper, InvestingApplication application) {
		this.activity = activity;
		this.items = items;
		this.selectedKey = selectedKey;
		this.criteriaType = criteriaType;
		this.application = application;
		this.inflater = LayoutInflater.from(activity);
		countries = metaDataHelper.getMarketsCountries();
		loadCriteriaValues();
	}

	/**
	 * Must run after criteriaType is set, as the constructor does; any value not listed in the
	 * switch also leaves valueMap null.
	 */
	private void loadCriteriaValues(){
		switch (criteriaType){
			case EXCHANGES:
				valueMap = StockScreenerContainer.getInstance().exchanges;
				break;
			case SECTORS:
				valueMap = StockScreenerContainer.getInstance().sectors;
				break;
			case INDUSTRIES:
				valueMap = StockScreenerContainer.getInstance().industries;
				break;
			case EQUITY:
				valueMap = StockScreenerContainer.getInstance().equityTypes;
				break;
			case COUNTRY:
				break;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or stable id is exposed; rows are read from items by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CountryViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_criteria_item, parent, false);
			holder = new CountryViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (CountryViewHolder) convertView.getTag();
		}

		// Built as a string so that a missing count stays empty; for example, a count of 5 becomes
		// " (5)" after the name, while no count adds nothing.
		String numberOfValues = "";

		// An empty key marks a section header: only its name is shown, in the header area, and no
		// data or click handler is bound for it.
		if (items.get(position).key.equals("")){
			//This is a section header
			holder.header.setVisibility(View.VISIBLE);
			holder.dataLayout.setVisibility(View.GONE);
			holder.recentLabel.setText(items.get(position).name);
		}else{
			holder.header.setVisibility(View.GONE);
			holder.dataLayout.setVisibility(View.VISIBLE);
			if(valueMap != null && valueMap.containsKey(items.get(position).key)) {
				numberOfValues += valueMap.get(items.get(position).key);
			}

			holder.countryName.setText(items.get(position).name);
			holder.matchesCount.setText(numberOfValues.length() > 0 ? (" (" + numberOfValues + ")") : numberOfValues);

			// This key is compared with selectedKey, used to look up a flag, and returned in the
			// Bundle on tap.
			final String key = items.get(position).key + "";
			if (key.equals(selectedKey))
				holder.countryMark.setVisibility(View.VISIBLE);
			else
				holder.countryMark.setVisibility(View.GONE);

			// For countries the key must parse as an int when no bundled flag exists, or parseInt
			// throws NumberFormatException. Each row sets or clears its own flag, so a recycled
			// view does not keep a previous row's flag.
			if (criteriaType == CriteriaType.COUNTRY) {
				final int resId = AppUtils.getCountryFlagResource(key, activity.getBaseContext());
				if (resId != 0)
					holder.countryFlag.setImageResource(resId);
				else if (countries.containsKey(Integer.parseInt(key)))
					activity.loadImage(holder.countryFlag, countries.get(Integer.parseInt(key)).getImageUrl());
				else
					holder.countryFlag.setImageDrawable(null);
			} else {
				// Non-country rows hide the flag and indent the name by 35 pixels on the side
				// where reading starts: left for left-to-right, right for right-to-left.
				holder.countryFlag.setVisibility(View.GONE); // removing flag image
				//changing margin in case there is no flag image
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.countryName.getLayoutParams();
				if (application.isRtl()) {
					layoutParams.setMargins(0, 0, 35, 0);
				} else {
					layoutParams.setMargins(35, 0, 0, 0);
				}
				holder.countryName.setLayoutParams(layoutParams);
			}

			// The lambda captures this binding's position and key, and it is replaced each time
			// the row view is bound again.
			holder.mainLayout.setOnClickListener(v -> {
				StockScreenerContainer.getInstance().returnBundle=buildResultBundle(items.get(position).name, key);
				StockScreenerContainer.getInstance().showPreviousFragment();
			});
		}
		return convertView;
	}

	/**
	 * Replaces the list, for example with filtered results, and redraws it; the counts and the
	 * selected key stay as they were.
	 */
	public void setItems(List<KeyValue> resultsList) {
		items = resultsList;
		notifyDataSetChanged();
	}

	private Bundle buildResultBundle(String result, String key){
		Bundle returnBundle = new Bundle();
		returnBundle.putString("CHOOSEN_CRITERIA_NAME", result);
		returnBundle.putString("CHOOSEN_CRITERIA_KEY", key);

		// Each case stores the adapter's own criteriaType, so the receiver learns which criteria
		// list the returned key belongs to.
		switch (criteriaType){
			case EXCHANGES:
				returnBundle.putSerializable("CHOOSEN_CRITERIA_TYPE", CriteriaType.EXCHANGES);
				break;
			case SECTORS:
				returnBundle.putSerializable("CHOOSEN_CRITERIA_TYPE", CriteriaType.SECTORS);
				break;
			case INDUSTRIES:
				returnBundle.putSerializable("CHOOSEN_CRITERIA_TYPE", CriteriaType.INDUSTRIES);
				break;
			case EQUITY:
				returnBundle.putSerializable("CHOOSEN_CRITERIA_TYPE", CriteriaType.EQUITY);
				break;
			case COUNTRY:
				returnBundle.putSerializable("CHOOSEN_CRITERIA_TYPE", CriteriaType.COUNTRY);
				break;
		}
		return returnBundle;
	}
}

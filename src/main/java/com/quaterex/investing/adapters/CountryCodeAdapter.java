/*
 * Supplies a list widget with one row per phone country, showing its name, dial code and flag. The
 * adapter keeps its own copy of the countries, which setCountries replaces in place before
 * notifying observers. getView reuses inflated rows through a tag that holds their child views,
 * and takes the flag from a bundled resource when one exists or else loads the country's image
 * through the hosting activity.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;
import com.quaterex.investing.fonts.TextImageViews;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import java.util.LinkedList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {
	private List<RealmPhoneCountry> countries;
	private Context context;
	private LayoutInflater inflater;

	public CountryCodeAdapter(Context context, List<RealmPhoneCountry> countries) {
		this.context = context;
		// The list is copied so that clearing it in setCountries never empties the list the caller
		// passed in.
		this.countries = new LinkedList<>(countries);
		this.inflater = LayoutInflater.from(context);
	}

	public void setCountries(List<RealmPhoneCountry> countries) {
		this.countries.clear();
		this.countries.addAll(countries);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextImageViews views;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.country_item, parent, false);
			views = new TextImageViews();
			views.titleView = (TextViewExtended) convertView.findViewById(R.id.countryName);
			views.subtitleView = (TextViewExtended) convertView.findViewById(R.id.countryPhone);
			views.iconView = (ExtendedImageView) convertView.findViewById(R.id.countryflag);
			// The tag lets a recycled row skip the findViewById lookups on later calls.
			convertView.setTag(views);
		} else {
			views = (TextImageViews) convertView.getTag();
		}

		RealmPhoneCountry item = countries.get(position);
		views.titleView.setText(item.getName());
		views.subtitleView.setText(item.getPhoneCode());
		int flagResId = AppUtils.getCountryFlagResource(item.getId(), context);
		// A result of 0 or less means there is no bundled flag; the fallback then casts context to
		// BaseActivity, so in that case the adapter must have been built with such an activity.
		if (flagResId > 0) {
			views.iconView.setImageResource(flagResId);
		} else {
			((BaseActivity) context).loadImage(views.iconView, item.getImage());
		}
		return convertView;
	}
}

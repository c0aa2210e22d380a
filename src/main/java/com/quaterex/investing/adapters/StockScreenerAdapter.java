/*
 * Builds the rows of the stock screener's active criteria list and turns taps on them into edits
 * or new screens. Range criteria show their bounds and open a range dialog. The dialog's done
 * callback writes the new bounds back into the shared CriteriaItem and refreshes the fragment,
 * while dragging a thumb sends a preview request built from every criterion by refreshResults.
 * Other criteria show their subtitle and, when tapped, open a chooser screen through
 * StockScreenerContainer with a Bundle of options taken from the loaded screener definitions. The
 * criteriaItems list is shared and changed in place, and the last row carries the add-criteria
 * footer.
 */
package com.quaterex.investing.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.CountryData;
import com.quaterex.investing.data.enums.CriteriaType;
import com.quaterex.investing.data.realm.realm_objects.stock_screener.KeyValueRealm;
import com.quaterex.investing.data.responses.a_stock_screener.KeyValue;
import com.quaterex.investing.stockscreener.criteria.CriteriaItem;
import com.quaterex.investing.adapters.listeners.CriteriaViewHolder;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.rangeSeekBar.RangeCriteriaDialog;
import com.quaterex.investing.ui.fragments.StockScreenerContainer;
import com.quaterex.investing.ui.fragments.StockScreenerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StockScreenerAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Public and changed in place: range edits overwrite item fields and delete removes entries,
	 * so whoever else holds this list sees those changes.
	 */
	public List<CriteriaItem> criteriaItems;
	private MetaDataHelper metaDataHelper;
	private InvestingApplication app;
	private StockScreenerFragment fragment;
	/**
	 * Map from numeric country id to country data, read once in the constructor; it is the
	 * fallback flag source when no local flag drawable exists.
	 */
	private Map<Integer, CountryData> countries;

	public StockScreenerAdapter(Activity activity, List<CriteriaItem> criteriaItems, MetaDataHelper metaDataHelper, InvestingApplication app, StockScreenerFragment fragment) {
		this.inflater = LayoutInflater.from(activity);
		this.criteriaItems = criteriaItems;
		this.activity = activity;
		this.metaDataHelper = metaDataHelper;
		this.app = app;
		this.fragment = fragment;
		this.countries = metaDataHelper.getMarketsCountries();
	}

	@Override
	public int getCount() {
		// With an empty list no row is drawn, so the add-criteria footer, which rides on the last
		// row, is not shown either.
		return criteriaItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CriteriaViewHolder holder;
		// Recycled rows keep the holder in their tag, along with the visibility, images and
		// listeners from the row they showed before, so each branch below sets them all again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.stock_screener_item, parent, false);
			holder = new CriteriaViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CriteriaViewHolder) convertView.getTag();
		}


		if (position < criteriaItems.size()) {
			CriteriaItem item = criteriaItems.get(position);
			holder.criteriaName.setText(item.title);
			// Hidden first because only country rows turn the flag back on, and a recycled view
			// may still show an earlier flag.
			holder.countryFlag.setVisibility(View.GONE);

			if (app.isDarkTheme()) {
				holder.deleteButton.setImageResource(R.drawable.x_dark);
				holder.triangle.setImageResource(R.drawable.icn_arrow_dark);
			} else {
				holder.deleteButton.setImageResource(R.drawable.x_light);
				holder.triangle.setImageResource(R.drawable.icn_arrow_light);
			}

			if (app.isRtl())
				holder.triangle.setRotation(180);

			if (item.type == CriteriaType.RANGE || item.type == CriteriaType.SELECTED_RANGE) {
				holder.triangle.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				// With a selection, selectedMin "5" and selectedMax "20" give "5    -    20";
				// without one, minText "0" and maxText "100" give "0 - 100".
				String term = item.selectedMin != null ? item.selectedMin + "    -    " + item.selectedMax : item.minText + " - " + item.maxText;


				// The dot is escaped because replaceAll takes a regex, so "1.5 - 3.2" becomes "1,5
				// - 3,2".
				if (AppUtils.usesCommaDecimalSeparator(app)) {
					term = term.replaceAll("\\.", ",");
				}

				holder.criteriaValue.setText(term);
				holder.criteriaLayout.setOnClickListener(view -> {

					int theme = app.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
					RangeCriteriaDialog dialog = new RangeCriteriaDialog(activity, item.rangeMin, item.rangeMax, item.rangeValues, item.sliderValues, item.selectedValues, theme, item.title, metaDataHelper, app);
					// Storing both the texts and the numeric bounds on the item means later binds
					// show the new texts and refreshResults sends the new bounds.
					dialog.addOnDoneClick((minText, maxText, min, max, rangeValues, sliderValues, selectedValues) -> {
						item.selectedMin = minText;
						item.selectedMax = maxText;
						item.rangeMin = min;
						item.rangeMax = max;

						holder.criteriaValue.setText(minText + " - " + maxText);

						this.fragment.refresh(null, true, null);
					});

					// While a thumb is dragged, the dialog is prepared to receive match counts and
					// a preview is requested with this criterion's key and the current thumb
					// values, keeping the match label.
					dialog.addOnFinishMovingThumpListener((min, max) -> {
						dialog.initMatchesReceiver();
						refreshResults(item.key + ":" + min + ":" + max + ",", false);
					});

					// Dismissing the dialog by any route stops the fragment's refresh indicator.
					dialog.setOnDismissListener(dialogInterface -> this.fragment.stopRefreshing());


					dialog.show();
				});

				// Removes by the position captured at bind time, then refreshes the results and
				// calls notifyDataSetChanged so rows rebind with their shifted positions.
				holder.deleteButton.setOnClickListener(view -> {
					criteriaItems.remove(position);
					fragment.refresh(null, true, null);
					notifyDataSetChanged();

				});

			} else {
				holder.deleteButton.setVisibility(View.GONE);
				holder.triangle.setVisibility(View.VISIBLE);

				holder.criteriaValue.setText(item.subtitle);
				if (item.type == CriteriaType.COUNTRY) {
					holder.countryFlag.setVisibility(View.VISIBLE);
					// The local drawable is tried first; a result of 0 falls back to the image URL
					// in countries. Here item.key is parsed as an integer, so a country key must
					// be numeric.
					int flag = AppUtils.getCountryFlagResource(item.key, app.getApplicationContext());
					if (flag != 0) {
						holder.countryFlag.setImageResource(flag);
					} else if (countries.containsKey(Integer.parseInt(item.key))) {
						fragment.loadImage(holder.countryFlag, countries.get(Integer.parseInt(item.key)).getImageUrl());
					}
				}
				holder.criteriaLayout.setOnClickListener(view -> {
					// Taps are ignored while the fragment has lockClicks set.
					if (!fragment.lockClicks)
						openCriteriaChooser(item.type, item.key);
				});

			}

			// Only the last row shows the footer, and every other row hides it, because a recycled
			// view may have been the last row before.
			if (position == getCount() - 1) {
				holder.footer.setVisibility(View.VISIBLE);

				holder.addCriteriaLayout.setOnClickListener(view -> fragment.footerClick());

			} else {
				holder.footer.setVisibility(View.GONE);
			}
			TextView addCriteriaText = ((TextViewExtended) holder.footer.findViewById(R.id.add_criteria_text));
			if (addCriteriaText != null)
				addCriteriaText.setText("+ " + metaDataHelper.getTerm(R.string.add_criteria));
		}
		return convertView;
	}

	/**
	 * Builds the criteria list for a refresh. Industry and equity criteria each become their own
	 * entry, and every other criterion is appended to one "hist" entry as
	 * "key:rangeMin:rangeMax,", followed by the given key. For example, an industry "12" plus a
	 * range "pe" with bounds 0.0 and 30.0, given key "pe:5:10,", gives industries=12 and
	 * hist="pe:0.0:30.0,pe:5:10,".
	 */
	private void refreshResults(String key, boolean clearMatchLabel) {
		// Uses the container's fragment rather than this.fragment; if the container has none,
		// nothing is sent.
		StockScreenerFragment stockScreenerFragment = StockScreenerContainer.getInstance().stockScreenerFragment;
		if(stockScreenerFragment != null) {
			ArrayList<KeyValue> selectingCriteria = new ArrayList<>();
			KeyValue histSelecting = null;

			for (CriteriaItem item : criteriaItems) {
				KeyValue pair = new KeyValue();
				if (item.type == CriteriaType.INDUSTRIES_ITEM || item.type == CriteriaType.INDUSTRIES) {
					pair.name = "industries";
					pair.key = item.key;
				} else if (item.type == CriteriaType.EQUITY_ITEM || item.type == CriteriaType.EQUITY) {
					pair.name = "equitytypes";
					pair.key = item.key;
				} else {
					// All other criteria are sent together as one "hist" entry of "key:min:max," parts
					if (histSelecting == null) {
						histSelecting = new KeyValue();
						histSelecting.name = "hist";
					}
					histSelecting.key = (histSelecting.key == null ? "" : histSelecting.key) + item.key + ":" + item.rangeMin + ":" + item.rangeMax + ",";
				}

				// Only industry and equity entries set name and key, so pairs made on the hist
				// path stay empty and are skipped.
				if (pair.name != null && pair.key != null) {
					selectingCriteria.add(pair);
				}
			}

			// If no criterion added to hist, the given key alone forms the hist entry; with a null
			// key as well, no hist entry is sent.
			if (histSelecting == null && key != null) {
				histSelecting = new KeyValue();
				histSelecting.name = "hist";
				histSelecting.key = key;
				selectingCriteria.add(histSelecting);
			} else if (histSelecting != null) {
				histSelecting.key += key;
				selectingCriteria.add(histSelecting);
			}

			stockScreenerFragment.refresh(selectingCriteria, clearMatchLabel, null);
		}
	}

	/**
	 * Gathers the options for the tapped criterion type into a Bundle and asks the container to
	 * show the chooser fragment; definitions are reloaded first if none are loaded.
	 */
	private void openCriteriaChooser(CriteriaType type, String key) {
		try {
			if (StockScreenerContainer.getInstance().stockScreenerDefines == null) {
				StockScreenerContainer.getInstance().reloadDefinesData();
			}
			ArrayList<KeyValue> dataChoose = null;
			Bundle args = new Bundle();
			args.putSerializable("CHOOSEN_CRITERIA_TYPE", type);
			args.putString("CHOOSEN_CRITERIA_KEY", key);
			switch (type) {
				// Each definition entry's key and name are copied into a new KeyValue, and the
				// list is stored under CHOOSEN_CRITERIA_DATA with a localized title.
				case INDUSTRIES:
				case INDUSTRIES_ITEM:
					dataChoose = new ArrayList<>();
					for (KeyValueRealm keyValue : StockScreenerContainer.getInstance().stockScreenerDefines.getPrimaryFilters().getIndustries()) {
						KeyValue item = new KeyValue();
						item.key = keyValue.getKey();
						item.name = keyValue.getName();
						dataChoose.add(item);
					}
					args.putString("CHOOSEN_CRITERIA_TITLE", metaDataHelper.getTerm(R.string.Industry));
					args.putSerializable("CHOOSEN_CRITERIA_DATA", dataChoose);
					break;

				case EQUITY:
				case EQUITY_ITEM:
					dataChoose = new ArrayList<>();
					for (KeyValueRealm keyValue : StockScreenerContainer.getInstance().stockScreenerDefines.getPrimaryFilters().getEquityTypes()) {
						KeyValue item = new KeyValue();
						item.key = keyValue.getKey();
						item.name = keyValue.getName();
						dataChoose.add(item);
					}
					args.putString("CHOOSEN_CRITERIA_TITLE", metaDataHelper.getTerm(R.string.equity_type));
					args.putSerializable("CHOOSEN_CRITERIA_DATA", dataChoose);
					break;
				case SECTORS:
					dataChoose = new ArrayList<>();
					for (KeyValueRealm keyValue : StockScreenerContainer.getInstance().stockScreenerDefines.getPrimaryFilters().getSectors()) {
						KeyValue item = new KeyValue();
						item.key = keyValue.getKey();
						item.name = keyValue.getName();
						dataChoose.add(item);
					}
					args.putString("CHOOSEN_CRITERIA_TITLE", metaDataHelper.getTerm(R.string.sector));
					args.putSerializable("CHOOSEN_CRITERIA_DATA", dataChoose);
					break;
				case EXCHANGES:
					dataChoose = new ArrayList<>();
					for (KeyValueRealm keyValue : StockScreenerContainer.getInstance().stockScreenerDefines.getPrimaryFilters().getExchanges()) {
						KeyValue item = new KeyValue();
						item.key = keyValue.getKey();
						item.name = keyValue.getName();
						dataChoose.add(item);
					}
					args.putString("CHOOSEN_CRITERIA_TITLE", metaDataHelper.getTerm(R.string.exchange));
					args.putSerializable("CHOOSEN_CRITERIA_DATA", dataChoose);
					break;
				case COUNTRY:
					ArrayList<String> otherCountries = new ArrayList<>();
					// Popular markets arrive as one comma-separated string. Countries in that list
					// are left out of the other list, so popular "1,2" and countries [1,2,3] give
					// others [3].
					ArrayList<String> popularCountries = new ArrayList<>(Arrays.asList(app.getPopularMarkets().split(",")));
					for (String country : StockScreenerContainer.getInstance().stockScreenerDefines.getPrimaryFilters().getCountries().getCountryList()) {
						if(popularCountries.contains(country))
							continue;

						otherCountries.add(country);
					}
					args.putString("CHOOSEN_CRITERIA_TITLE", metaDataHelper.getTerm(R.string.country));
					args.putSerializable("CHOOSEN_CRITERIA_DATA", otherCountries);
					args.putSerializable("CHOOSEN_CRITERIA_POPULAR_DATA", popularCountries);
					// With no key, the definitions' default country id replaces the null key
					// stored above, so the chooser opens on that country.
					if(key == null){
						args.putString("CHOOSEN_CRITERIA_KEY", StockScreenerContainer.getInstance().stockScreenerDefines.getPrimaryFilters().getCountries().getDefaultCountryID());
					}
					break;
				// Other types get a Bundle holding only the type and key.
				default:
					break;
			}


			StockScreenerContainer.getInstance().showOtherFragment(FragmentTag.STOCK_SCREENER_CHOOSE_CRITERIA, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

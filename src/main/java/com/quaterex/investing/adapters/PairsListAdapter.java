/*
 * Shows a RecyclerView of instrument quotes from a caller's list of Pairs_data: entries with
 * pair_ID -1 act as category headers, and the last slot is given to an ad frame. View types are
 * ItemType ordinals, which getItemViewType, onCreateViewHolder and onBindViewHolder share.
 * updateQuote and updateExchangeOpen write live price and exchange-state changes into the same
 * Pairs_data objects, and data rows read them when bound.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.adapters.listeners.AdViewHolder;
import com.quaterex.investing.adapters.listeners.CategoryViewHolder;
import com.quaterex.investing.data.entities.Pairs_data;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.fonts.InstrumentViewHolder;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.misc.AdLayoutCallback;
import com.quaterex.investingCN.R;

import java.util.LinkedList;

public class PairsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	enum ItemType {
		HEADER,
		DATA,
		FOOTER
	}

	private AdLayoutCallback adLayoutCallback;

	/**
	 * Held by reference, so the caller's list and the updates made here act on the same objects.
	 */
	private LinkedList<Pairs_data> pairs;

	private Context context;

	public PairsListAdapter(Context context, LinkedList<Pairs_data> pairs, AdLayoutCallback adLayoutCallback) {
		this.context = context;
		this.pairs = pairs;
		this.adLayoutCallback = adLayoutCallback;
	}

	private boolean isLastPosition(int position) {
		return position == pairs.size() - 1;
	}

	@Override
	public int getItemCount() {
		if (pairs == null)
			return 0;
		return pairs.size();
	}

	/**
	 * The header test runs first, so a last entry with pair_ID -1 stays a header. Any other last
	 * entry is drawn as the ad footer, and its pair data is not shown.
	 */
	@Override
	public int getItemViewType(int position) {
		if (pairs.get(position).pair_ID == -1) {
			return ItemType.HEADER.ordinal();
		} else if (isLastPosition(position)) {
			return ItemType.FOOTER.ordinal();
		} else {
			return ItemType.DATA.ordinal();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		ItemType itemType = ItemType.values()[viewHolder.getItemViewType()];

		switch (itemType) {

			case HEADER:
				final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
				categoryViewHolder.categoryName.setText(pairs.get(position).pair_name);
				categoryViewHolder.category.setClickable(false);
				break;

			case FOOTER:
				final AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
				// With no callback, the footer frame stays empty.
				if (adLayoutCallback != null) {
					adLayoutCallback.onAdLayoutLoaded(adViewHolder.adFrame);
				}
				break;

			case DATA:
				final InstrumentViewHolder realmViewHolder = (InstrumentViewHolder) viewHolder;
				final Pairs_data pairData = pairs.get(position);
				final Quote quote = (Quote) viewHolder.itemView.findViewById(R.id.components_quote);
				quote.setData(new QuoteComponent(pairData), realmViewHolder, "components");
				// The click target depends on AppUtils.isTablet. The context must be a
				// LiveActivityTablet on tablets and a LiveActivity otherwise, or the cast throws
				// ClassCastException.
				realmViewHolder.itemView.setOnClickListener(v -> {
					if (AppUtils.isTablet) {
						Bundle bundle = new Bundle();
						bundle.putInt("screen_id", ScreenType.INSTRUMENTS_COMPONENTS.getScreenId());
						bundle.putLong("item_id", pairData.pair_ID);
						bundle.putBoolean("isFromEarning", false);
						bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
						((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER ,bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putLong("item_id", pairData.pair_ID);
						((LiveActivity) context).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
					}
				});
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// viewType is an ItemType ordinal from getItemViewType; DATA falls to the default branch.
		ItemType itemType = ItemType.values()[viewType];

		//*** set leyout per type ***//
		LayoutInflater inflater = LayoutInflater.from(context);
		View view;
		switch (itemType) {
			case HEADER:
				view = inflater.inflate(R.layout.market_section_category, parent, false);
				return new CategoryViewHolder(view);

			case FOOTER:
				view = inflater.inflate(R.layout.ads_framelayout, parent, false);
				return new AdViewHolder(view);

			default:
				view = inflater.inflate(R.layout.realm_item, parent, false);
				return new InstrumentViewHolder(view);

		}
	}

	/**
	 * Overwrites the quote fields of the first pair whose id matches, but triggers no redraw, so
	 * the row shows the new values only when it is next bound. The timestamp goes from
	 * milliseconds to seconds, and the colour keeps only the low 24 bits as six hex digits; for
	 * example, a fontColor of 0xFF00FF00 becomes "#00FF00".
	 */
	public void updateQuote(QuoteBlinkEvent event) {
		for (Pairs_data pair : pairs) {
			if (event.id == pair.pair_ID) {

				pair.last = event.lastValue;
				pair.change_val = event.changeValue;
				pair.change_precent = "(" + event.changePercent + ")";
				pair.last_timestamp = event.timeStamp / 1000;
				pair.pair_change_color = String.format("#%06X", (0xFFFFFF & event.fontColor));
				break;
			}
		}
	}

	/**
	 * Only the first matching pair changes, and then the whole list is redrawn; when no pair
	 * matches, nothing happens.
	 */
	public void updateExchangeOpen(long pairId, boolean exchangeIsOpen) {
		for (Pairs_data pair : pairs) {
			if (pair.pair_ID == pairId) {
				pair.info_header.exchange_is_open = exchangeIsOpen;
				notifyDataSetChanged();
				break;
			}
		}
	}
}

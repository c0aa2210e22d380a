/*
 * Drives a `RecyclerView` that lists portfolio names followed by one extra "create" row. In
 * watchlist mode each name row is a checkbox backed by `checked`, which the caller reads back
 * through `getChecked`. In holdings mode each row is a radio button; checking it sends a tracking
 * event and opens add-position for the portfolio id at the same index. The last row opens
 * add-portfolio. Both navigations first dismiss the dialog given by `setDialog`, if any. They then
 * show a fragment on tablets or start an activity for result on phones.
 */
package com.quaterex.investing.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddPortfolioActivity;
import com.quaterex.investing.ui.activities.AddPositionActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;

public class PortfolioPickerAdapter extends RecyclerView.Adapter {

	private String[]          items;
	/**
	 * Checkbox state per name, in the same index order as `items`.
	 */
	private boolean[]         checked;
	private Context           context;
	private MetaDataHelper    metaDataHelper;
	private boolean           watchlist;
	private long              pairId;
	private Dialog            dialog;
	/**
	 * Parallel to `items`; holdings rows look up their portfolio id here by position.
	 */
	private ArrayList<String> portfolioIds;

	public PortfolioPickerAdapter(Context context, Pair<String[], boolean[]> pair, MetaDataHelper metaDataHelper, long pairId, boolean watchlist, ArrayList<String> portfolioIds) {
		this.context = context;
		items = pair.first;
		// Sized to `items`. Only watchlist mode copies `pair.second`, so holdings mode starts all
		// false, and `pair.second` must not be longer than `pair.first`.
		checked = new boolean[pair.first.length];

		if (watchlist) {
			for (int i = 0; i < pair.second.length; i++) {
				if (pair.second[i]) {
					checked[i] = true;
				} else {
					checked[i] = false;
				}
			}
		}

		this.metaDataHelper = metaDataHelper;
		this.pairId = pairId;
		this.watchlist = watchlist;
		this.portfolioIds = portfolioIds;
	}

	public boolean[] getChecked() {
		return checked;
	}

	@Override
	public int getItemCount() {
		// One extra row for the create button: three names give four rows, with position 3 as the
		// button.
		return items.length + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// The position just past the last name is always the create button.
		if (position == items.length) {
			return ItemType.ADD_BUTTON.ordinal();
		}
		if (watchlist) {
			return ItemType.WATCHLIST.ordinal();
		} else {
			return ItemType.HOLDINGS.ordinal();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// View types are enum ordinals, so `values()[type]` recovers the `ItemType` that
		// `getItemViewType` chose.
		ItemType itemType = ItemType.values()[holder.getItemViewType()];
		switch (itemType) {
		case WATCHLIST:
			bindWatchlistHolder((WatchlistHolder) holder, position);
			break;
		case HOLDINGS:
			bindHoldingsHolder((HoldingsHolder) holder, position);
			break;
		case ADD_BUTTON:
			bindAddButton((AddButtonHolder) holder);
			break;
		default:
			break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemType itemType = ItemType.values()[viewType];

		int layoutId = 0;
		switch (itemType) {
		case WATCHLIST:
			layoutId = R.layout.multi_choice_dialog_item;
			break;
		case HOLDINGS:
			layoutId = R.layout.single_choice_dialog_item;
			break;
		case ADD_BUTTON:
			layoutId = R.layout.create_portfolio_dialog_item;
			break;
		}
		View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

		RecyclerView.ViewHolder holder = null;

		switch (itemType) {
		case WATCHLIST:
			holder = new WatchlistHolder(view);
			break;
		case HOLDINGS:
			holder = new HoldingsHolder(view);
			break;
		case ADD_BUTTON:
			holder = new AddButtonHolder(view);
			break;

		}

		return holder;
	}

	private void bindWatchlistHolder(WatchlistHolder holder, int position) {
		holder.nameView.setText(items[position]);
		// detach the listener of a recycled row so it does not overwrite another position's state
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(checked[position]);
		// The lambda captures this bind's position, so a toggle writes to the right slot in
		// `checked`.
		holder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> checked[position] = isChecked);

		holder.itemView.setOnClickListener(v -> {
			// A row tap flips the checkbox. Its change listener writes the same value, so
			// `checked` and the box stay in step.
			checked[position] = !holder.checkBox.isChecked();
			holder.checkBox.setChecked(checked[position]);
		});
	}

	public static class WatchlistHolder extends RecyclerView.ViewHolder {
		private View                itemView;
		private TextViewExtended    nameView;
		private AppCompatCheckBox   checkBox;

		public WatchlistHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			nameView = (TextViewExtended) this.itemView.findViewById(R.id.item_name);
			checkBox = (AppCompatCheckBox) this.itemView.findViewById(R.id.item_checkbox);
		}
	}

	/**
	 * On phones the context must be a `BaseActivity` and on tablets a `LiveActivityTablet`, or the
	 * cast throws `ClassCastException`.
	 */
	private void openAddPortfolio() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (!AppUtils.isTablet) {
			Intent intent = new Intent(context, AddPortfolioActivity.class);
			intent.putExtra("PORTFOLIO_TYPE", (watchlist ? PortfolioTypesEnum.WATCHLIST.name() : PortfolioTypesEnum.HOLDINGS.name()));
			intent.putExtra("PAIR_ID", pairId);
			intent.putExtra("ANALYTICS_ORIGIN_CATEGORY", "Instrument");
			intent.putExtra("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Add To Portfolio Long Tap");
			intent.putExtra("SINGLE_CHOICE_PORTFOLIO", true);
			((BaseActivity) context).startActivityForResult(intent, 5512);
		} else {
			Bundle           arguments         = new Bundle();
			// `valueOf` on a constant's own name returns that same constant.
			PortfolioTypesEnum portfolioTypesEnum = PortfolioTypesEnum.valueOf(watchlist ? PortfolioTypesEnum.WATCHLIST.name() : PortfolioTypesEnum.HOLDINGS.name());
			arguments.putString("PORTFOLIO_TYPE", portfolioTypesEnum.name());
			arguments.putBoolean("SINGLE_CHOICE_PORTFOLIO", true);
			arguments.putString("ANALYTICS_ORIGIN_CATEGORY", "Instrument");
			arguments.putString("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "Add To Portfolio Long Tap");
			arguments.putLong("PAIR_ID", pairId);
			((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, arguments);
		}
	}

	private void bindHoldingsHolder(HoldingsHolder holder, int position) {
		holder.nameView.setText(items[position]);

		holder.itemView.setOnClickListener(view ->
		{
			// Checking the radio button fires its change listener, which does the tracking and
			// navigation.
			holder.radioButton.setChecked(true);
		});

		// This runs on every checked change, whatever `isChecked` holds.
		holder.radioButton.setOnCheckedChangeListener((compoundButton, isChecked) ->
		{
			new Tracking(context).setCategory("Instrument")
			                     .setAction("Add To Portfolio Long Tap")
			                     .setLabel("Add To Existing Holdings")
			                     .sendEvent();
			// Requires `portfolioIds` to have an entry for every row position in holdings mode.
			openAddPosition(portfolioIds.get(position));
		});
	}

	public static class HoldingsHolder extends RecyclerView.ViewHolder {
		private View                   itemView;
		private AppCompatRadioButton   radioButton;
		private TextViewExtended       nameView;

		public HoldingsHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			nameView = (TextViewExtended) this.itemView.findViewById(R.id.item_name);
			radioButton = (AppCompatRadioButton) this.itemView.findViewById(R.id.item_radio_button);
		}
	}

	private void bindAddButton(AddButtonHolder holder) {
		// Prefixes "+ " to the localized create label that matches the mode.
		String buttonText = watchlist ? "+ ".concat(metaDataHelper.getTerm(R.string.create_watchlist)) : "+ ".concat(metaDataHelper.getTerm(R.string.create_holdings_portfolio));
		holder.createPortfolioView.setText(buttonText);

		holder.itemView.setOnClickListener(v ->
		{
			new Tracking(context).setCategory("Instrument")
			                     .setAction("Add To Portfolio Long Tap")
			                     .setLabel("Create New " + (watchlist ? "Watchlist" : "Holdings"))
			                     .sendEvent();
			openAddPortfolio();
		});
	}

	public static class AddButtonHolder extends RecyclerView.ViewHolder {
		private View             itemView;
		private TextViewExtended createPortfolioView;

		public AddButtonHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			createPortfolioView = (TextViewExtended) this.itemView.findViewById(R.id.create_portfolio);
		}
	}

	/**
	 * The tablet and phone branches are ordered the other way round from `openAddPortfolio`. The
	 * phone path uses the same request code 5512.
	 */
	private void openAddPosition(String portfolioId) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (AppUtils.isTablet) {
			Bundle arguments = new Bundle();
			arguments.putLong("item_id", pairId);
			arguments.putString("portfolio_id", portfolioId);
			arguments.putBoolean("SHOULD_PASS_TO_CONTAINER", true);
			((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_POSITION_FRAGMENT, arguments);
		} else {
			Intent intent = new Intent(context, AddPositionActivity.class);
			intent.putExtra("item_id", pairId);
			intent.putExtra("portfolio_id", portfolioId);
			((BaseActivity) context).startActivityForResult(intent, 5512);
		}
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The ordinals are the view type ids, so reordering the constants changes which holder each
	 * view type maps to.
	 */
	enum ItemType {
		WATCHLIST,
		HOLDINGS,
		ADD_BUTTON
	}
}

/*
 * Lets the user reorder the markets pager pages by dragging. The order stored in the
 * markets_pager_order_list pref is copied into pages and shown by a drag-sort adapter.
 * ItemTouchHelper, with an ItemTouchCallback, moves entries by swapping them in that same list. A
 * drag starts the moment a row's handle is touched.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.ui.dragdrop.ItemTouchCallback;
import com.quaterex.investing.ui.dragdrop.ItemTouchHelperAdapter;
import com.quaterex.investing.ui.dragdrop.ItemTouchViewHolder;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.Collections;

public class MarketsPagerPreferenceFragment extends BaseFragment {

	/**
	 * The same list instance the adapter holds, so swaps made while dragging show up here.
	 */
	public ArrayList<String> pages;
	private View rootView;
	private ItemTouchHelper itemTouchHelper;

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);

		if (context instanceof Activity){
			((Activity) context).invalidateOptionsMenu();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
		}

		ScreenNameBuilder snb = new ScreenNameBuilder("/");
		snb.add("settings");
		snb.add("customize-market");
		new Tracking(getActivity()).setScreenName(snb.toString()).sendScreen();

		// Copied into a new ArrayList, so the swaps change this copy and not the list returned by
		// getPrefList.
		pages = new ArrayList<>(mApp.getPrefList(R.string.markets_pager_order_list));
		RecyclerView recyclerView = rootView.findViewById(R.id.drag_sort_list);
		MarketsPagerPreferenceDragSortAdapter adapter = new MarketsPagerPreferenceDragSortAdapter(pages);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
		ItemTouchCallback callback = new ItemTouchCallback(adapter);
		// onCreateView can run again with the kept rootView and the same RecyclerView, so the old
		// helper is detached first; otherwise two helpers would handle the same touches.
		if (itemTouchHelper != null) {
			itemTouchHelper.attachToRecyclerView(null);
		}
		itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		return rootView;
	}

	/******************** OVVERIDES **********************/

	@Override
	public int getFragmentLayout() {
		return R.layout.markets_pager_preference_fragment;
	}

	/**
	 * Row with the page name and a drag handle; its background switches to the dragged style when
	 * selected and back when the drag ends.
	 */
	public class MarketsPagerPreferenceEditHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

		public TextViewExtended page_name;
		public ImageView handle;

		public MarketsPagerPreferenceEditHolder(View convertView) {
			super(convertView);

			page_name = convertView.findViewById(R.id.page_name);
			handle = convertView.findViewById(R.id.handle);
		}

		@Override
		public void onItemSelected() {
			itemView.setBackgroundResource(R.drawable.dragged_item_bg);
		}

		@Override
		public void onItemClear() {
			itemView.setBackgroundResource(R.drawable.bg_quote_pixel_up);
		}
	}

	public class MarketsPagerPreferenceDragSortAdapter extends RecyclerView.Adapter<MarketsPagerPreferenceEditHolder> implements ItemTouchHelperAdapter {

		private ArrayList<String> pages;

		public MarketsPagerPreferenceDragSortAdapter(ArrayList<String> pages) {
			this.pages = pages;
		}

		@Override
		public MarketsPagerPreferenceEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.markets_pager_list_edit_item, parent, false);
			MarketsPagerPreferenceEditHolder vh = new MarketsPagerPreferenceEditHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(MarketsPagerPreferenceEditHolder holder, final int position) {
			holder.page_name.setText(pages.get(position));
			// Set again on each bind, replacing the listener from the row's earlier binding.
			holder.handle.setOnTouchListener((v, event) -> {
				// Dragging starts on touch-down of the handle (long-press drag is off).
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					itemTouchHelper.startDrag(holder);
				}
				// Returning false leaves the touch unconsumed, so the view's normal touch handling
				// still runs.
				return false;
			});
		}

		@Override
		public int getItemCount() {
			return pages.size();
		}

		@Override
		public void onItemDismiss(int position) {

		}

		@Override
		public void onItemMove(int fromPosition, int toPosition) {
			// A swap works as a move only between neighbouring positions. If the moves arrive one
			// step at a time, [A,B,C] with A dragged to 2 goes 0→1 to [B,A,C], then 1→2 to
			// [B,C,A].
			Collections.swap(pages, fromPosition, toPosition);
			notifyItemMoved(fromPosition, toPosition);
		}

		public void onDrop(int fromPosition, int toPosition) {

		}
	}
}

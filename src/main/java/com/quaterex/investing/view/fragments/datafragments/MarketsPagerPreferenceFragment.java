package com.quaterex.investing.view.fragments.datafragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.adapters.dragsort.DragSortViewHolder;
import com.quaterex.investing.view.adapters.dragsort.DragSortAdapterContract;
import com.quaterex.investing.view.adapters.dragsort.DragSortCallback;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;

import java.util.ArrayList;
import java.util.Collections;

public class MarketsPagerPreferenceFragment extends BaseFragment {
    
    private View rootView;
    public ArrayList<String> pages;
    private ItemTouchHelper touchHelper;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
            ((Activity) context).invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null)
            rootView = inflater.inflate(getFragmentLayout(), container, false);



        // Analytics screen view
        PathBuilder path = new PathBuilder("/");
        path.append("settings");
        path.append("customize-market");
        AnalyticsTracker2 at2 = new AnalyticsTracker2(getActivity());
        at2.setScreenName(path.toString());
        at2.sendScreen();

        // This is a copy of the stored order, so dragging changes only this list. The shown code
        // never writes it back to the setting.
        pages = new ArrayList<>(mApp.getPrefList(R.string.markets_pager_order_list));

        RecyclerView recyclerView = rootView.findViewById(R.id.drag_sort_list);
        MarketsPagerPreferenceDragSortAdapter adapter = new MarketsPagerPreferenceDragSortAdapter(pages);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The row count and size stay fixed while items are only reordered, which lets the
        // RecyclerView skip re-measuring on changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        DragSortCallback callback = new DragSortCallback(adapter);
        // The kept view's list still carries the helper of the former pass, so it is detached first.
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
        touchHelper = new ItemTouchHelper(callback);
        // The callback forwards drag moves to the adapter's onItemMove, so the ItemTouchHelper
        // drives the reordering.
        touchHelper.attachToRecyclerView(recyclerView);

        return rootView;
    }

    @Override
    public int getFragmentLayout() {

        return R.layout.markets_pager_preference_fragment;
    }

    public class MarketsPagerPreferenceEditHolder extends RecyclerView.ViewHolder implements DragSortViewHolder {

        public TextViewExtended page_name;
        public ImageView handle;

        public MarketsPagerPreferenceEditHolder(View itemView) {
            super(itemView);
            page_name = itemView.findViewById(R.id.page_name);
            handle = itemView.findViewById(R.id.handle);
        }

        /**
         * Called by a touch handler to indicate that the current item has been selected. Use it to change the recycler items appearance.
         */
        @Override
        public void onItemSelected() {
            // The highlight background applied here is undone in onItemClear. Both calls must stay
            // paired or a row keeps the dragged look.
            itemView.setBackgroundResource(R.drawable.dragged_item_bg);
        }

        /**
         * Called when the touch has been released from the current item. Use it to reset the recycler items appearance.
         */
        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.bg_quote_pixel_up);
        }
    }

    public class MarketsPagerPreferenceDragSortAdapter extends RecyclerView.Adapter<MarketsPagerPreferenceEditHolder> implements DragSortAdapterContract {

        private ArrayList<String> pages;

        public MarketsPagerPreferenceDragSortAdapter(ArrayList<String> pages) {
            // The adapter keeps the fragment's list instance, so swaps made here show up in the
            // fragment's pages field.
            this.pages = pages;
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        /**
         * Called when recycler view item is moved. The items at `fromPosition` and `toPosition` are swapped.
         *
         * @param fromPosition The items initial position
         * @param toPosition   The items final position
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // The swap happens at every step of the drag, one position at a time. Dragging from 0
            // to 3 runs as 0↔1, 1↔2 and 2↔3, which shifts the item down instead of exchanging the
            // two ends.
            Collections.swap(pages, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Called when recycler view item is removed. Nothing is done here.
         *
         * @param position The position of the item that has been dismissed
         */
        @Override
        public void onItemDismiss(int position) {

        }

        /**
         * Called after recycler view item is dropped. Nothing is done here.
         *
         * @param fromPosition The initial position of the dropped item
         * @param toPosition   The final position of the dropped item
         */
        public void onDrop(int fromPosition, int toPosition) {

        }

        @Override
        public void onBindViewHolder(MarketsPagerPreferenceEditHolder holder, int position) {
            holder.page_name.setText(pages.get(position));
        }

        @Override
        public MarketsPagerPreferenceEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.markets_pager_list_edit_item, parent, false);
            return new MarketsPagerPreferenceEditHolder(view);
        }

    }



}

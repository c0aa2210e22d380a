/*
 * Sets RecyclerView item offsets from the row's holder type, adapter position, grid span index and
 * the view type the adapter reports for the following position. The adapter is held only for that
 * look-ahead. It also shows or hides the bottom separator of some article rows, so that visibility
 * is decided during layout and not at bind time.
 */
package com.quaterex.investing.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.adapters.listeners.AdSeparatorViewHolder;
import com.quaterex.investing.adapters.listeners.ArticleViewHolder;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Base gap in pixels. It is doubled above the first item and halved on the inner side of
	 * two-column rows.
	 */
	private int                spacing;
	private RecyclerView.Adapter adapter;

	public SpacingItemDecoration(RecyclerView.Adapter adapter, int spacing) {
		this.spacing = spacing;
		this.adapter = adapter;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		int nextItemType = adapter.getItemViewType(position + 1);
		// Requires a GridLayoutManager, because with any other layout manager this cast fails.
		int currentSpanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
		// The holder is read from the view's tag, so a row whose tag is neither holder type below
		// gets zero offsets.
		RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();

		if (viewHolder instanceof ArticleViewHolder) {
			if (position == 0) { //Top spacing for the first item
				outRect.top = spacing * 2;
			}

			ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
			//start setting spacing between list item
			if (articleViewHolder.viewType == 3) {
				// Example with spacing 16: span 1 gets left 8 and right 16, and span 0 gets left
				// 16 and right 8, so the two columns sit 16 apart with 16 at each outer edge.
				if (currentSpanIndex == 1) {
					outRect.left = spacing / 2;
					outRect.right = spacing;
				} else {
					outRect.left = spacing;
					outRect.right = spacing / 2;
				}
			}

			// show the separator below the item unless the following item is of type 6 to 9
			if (articleViewHolder.viewType == 5 || articleViewHolder.viewType == 10) {
				if (nextItemType != 7 &&
						nextItemType != 8 &&
						nextItemType != 9 &&
						nextItemType != 6) {
					articleViewHolder.bottomSeparator.setVisibility(View.VISIBLE);
				} else {
					articleViewHolder.bottomSeparator.setVisibility(View.INVISIBLE);
				}
			}
		} else if (viewHolder instanceof AdSeparatorViewHolder) { //No bottom spacing when the next item is of type 5 or 10
			if (nextItemType == 5 || nextItemType == 10) {
				outRect.bottom = 0;
			} else {
				outRect.bottom = spacing;
			}
		}
	}
}

/*
 * Implements ItemTouchHelper.Callback for swipe-to-dismiss and drag reordering. It forwards moves
 * and dismissals to an adapter that must implement ItemTouchHelperAdapter, and tells holders,
 * which must implement ItemTouchViewHolder, when they are picked up and released. Long-press drag
 * is off, so drags begin only when code calls ItemTouchHelper.startDrag. For the watchlist edit
 * adapter it also records the first source and last target of a drag across onMove calls, reports
 * one onDrop from clearView, then resets both for the next gesture.
 */
package com.quaterex.investing.ui.dragdrop;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.ui.fragments.WatchlistFragment;

/**
 * Simple ItemTouchHelper.Callback.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Cast to ItemTouchHelperAdapter on every move and swipe, so it must implement that interface.
     */
    private final RecyclerView.Adapter adapter;
    /**
     * Both hold NO_POSITION between drags and are only set for the watchlist edit adapter.
     */
    private int dragFromPosition = RecyclerView.NO_POSITION;
    private int dragToPosition = RecyclerView.NO_POSITION;

    public ItemTouchCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1 - (Math.abs(dX) / viewHolder.itemView.getWidth());
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (adapter instanceof WatchlistFragment.WatchlistItemEditAdapter) {
            int fromAdapterPosition = source.getAdapterPosition();
            int toAdapterPosition = target.getAdapterPosition();
            // Only the first move of a gesture sets the start, while the target follows every
            // step: dragging row 2 down past 3 and 4 to 5 ends with from 2 and to 5.
            if (dragFromPosition == RecyclerView.NO_POSITION) {
                dragFromPosition = fromAdapterPosition;
            }
            dragToPosition = toAdapterPosition;
        }
        ((ItemTouchHelperAdapter) adapter).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids allow dragging in all four directions and no swipe; lists allow vertical drag and
        // a START or END swipe, which follow layout direction.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        ((ItemTouchHelperAdapter) adapter).onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Restores the alpha that onChildDraw lowered during a swipe, since a reused view would
        // otherwise keep it.
        viewHolder.itemView.setAlpha(1.0f);
        ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
        itemViewHolder.onItemClear();
        if (adapter instanceof WatchlistFragment.WatchlistItemEditAdapter) {
            // A drag that ends where it began, or one with no moves, sends no drop.
            if (dragFromPosition != RecyclerView.NO_POSITION && dragToPosition != RecyclerView.NO_POSITION && dragFromPosition != dragToPosition) {
                ((WatchlistFragment.WatchlistItemEditAdapter) adapter).onDrop(dragFromPosition, dragToPosition);
            }
        }
        dragToPosition = RecyclerView.NO_POSITION;
        dragFromPosition = RecyclerView.NO_POSITION;
    }
}

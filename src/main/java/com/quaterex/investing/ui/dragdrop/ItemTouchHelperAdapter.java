/*
 * Receives reorder and removal events by adapter position.
 */
package com.quaterex.investing.ui.dragdrop;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}

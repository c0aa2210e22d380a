/*
 * Hooks told when a row is picked up and released.
 */
package com.quaterex.investing.ui.dragdrop;

public interface ItemTouchViewHolder {
    void onItemSelected();
    void onItemClear();
}

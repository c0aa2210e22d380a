/*
 * Callback carrying the view holder whose drag should begin.
 */
package com.quaterex.investing.ui.dragdrop;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

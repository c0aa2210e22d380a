/*
 * Holds the single text view that shows a day header in a RecyclerView list, found once when the
 * holder is created.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class DayHeaderViewHolder extends RecyclerView.ViewHolder {

	public TextViewExtended dayHeader;

	public DayHeaderViewHolder(View itemView) {
		super(itemView);

		dayHeader = (TextViewExtended) itemView.findViewById(R.id.dayHeader);
	}
}

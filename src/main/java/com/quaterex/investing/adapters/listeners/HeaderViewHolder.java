/*
 * Wraps a header row in a holder type of its own for a RecyclerView. It stores no view fields, so
 * callers reach the row's views through itemView.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

	public HeaderViewHolder(View itemView) {
		super(itemView);
		TextViewExtended header = (TextViewExtended) itemView.findViewById(R.id.header);
		View separator = itemView.findViewById(R.id.separator);
	}
}

/*
 * Keeps a reference to an ad row's frame, looked up once when the holder is built so that binding
 * needs no further view searches.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;

public class AdViewHolder extends RecyclerView.ViewHolder {

	public FrameLayout adFrame;

	public AdViewHolder(View itemView) {
		super(itemView);
		adFrame = (FrameLayout) itemView.findViewById(R.id.ad_frame);
	}
}

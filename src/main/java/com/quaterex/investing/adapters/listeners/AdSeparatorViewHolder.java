/*
 * Holds the views of an ad row set between separators: a top separator, the frame for the ad and a
 * bottom separator, each looked up once when the holder is created.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;

public class AdSeparatorViewHolder extends RecyclerView.ViewHolder {

	public View topSeparator;
	public FrameLayout  adFrame;
	public LinearLayout bottomSeparator;

	public AdSeparatorViewHolder(View itemView) {
		super(itemView);

		topSeparator = itemView.findViewById(R.id.topSeperator);
		adFrame = (FrameLayout) itemView.findViewById(R.id.adOfFragment);
		bottomSeparator = (LinearLayout) itemView.findViewById(R.id.bottomSeparator);
	}
}

/*
 * Caches a panel of four time frame slots, holding for each slot a container layout, a summary
 * text and a summary title text. Slots are reached through separate numbered fields, so code that
 * binds every slot must name each of the four in turn. As a plain class it holds no reference to
 * the row view.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class TimeFrameViewHolder {

	public RelativeLayout   timeFrameOne;
	public RelativeLayout   timeFrameTwo;
	public RelativeLayout   timeFrameThree;
	public RelativeLayout   timeFrameFour;
	public TextViewExtended firstSummary;
	public TextViewExtended secondSummary;
	public TextViewExtended thirdSummary;
	public TextViewExtended fourthSummary;
	public TextViewExtended firstSummaryTitle;
	public TextViewExtended secondSummaryTitle;
	public TextViewExtended thirdSummaryTitle;
	public TextViewExtended fourthSummaryTitle;

	public TimeFrameViewHolder(View itemView) {
		timeFrameOne = (RelativeLayout) itemView.findViewById(R.id.timeFrameOne);
		timeFrameTwo = (RelativeLayout) itemView.findViewById(R.id.timeFrameTwo);
		timeFrameThree = (RelativeLayout) itemView.findViewById(R.id.timeFrameThree);
		timeFrameFour = (RelativeLayout) itemView.findViewById(R.id.timeFrameFour);

		// Summary texts for the four slots, matched to the containers above by position.
		firstSummary = (TextViewExtended) itemView.findViewById(R.id.firstSummary);
		secondSummary = (TextViewExtended) itemView.findViewById(R.id.secondSummary);
		thirdSummary = (TextViewExtended) itemView.findViewById(R.id.thirdSummary);
		fourthSummary = (TextViewExtended) itemView.findViewById(R.id.fourthSummary);
		// Titles for the same four slots, in the same order.
		firstSummaryTitle = (TextViewExtended) itemView.findViewById(R.id.firstSummaryTitle);
		secondSummaryTitle = (TextViewExtended) itemView.findViewById(R.id.secondSummaryTitle);
		thirdSummaryTitle = (TextViewExtended) itemView.findViewById(R.id.thirdSummaryTitle);
		fourthSummaryTitle = (TextViewExtended) itemView.findViewById(R.id.fourthSummaryTitle);
	}
}

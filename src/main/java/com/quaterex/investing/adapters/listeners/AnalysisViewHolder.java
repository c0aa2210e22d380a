/*
 * Extends the ticker holder with an analysis row's author image, title, info text and bottom
 * separator, so one holder carries both the ticker views found by the superclass and these.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;

import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class AnalysisViewHolder extends TickerViewHolder {

	/**
	 * Redeclares itemView, which hides the field of the same name in RecyclerView.ViewHolder, and
	 * both are set to the same view here.
	 */
	public View                 itemView;
	public ExtendedImageView authorImage;
	public TextViewExtended  analysisTitle;
	public TextViewExtended  analysisInfo;
	public View                 bottomSeparator;

	public AnalysisViewHolder(View itemView) {
		super(itemView);

		this.itemView = itemView;
		this.authorImage = (ExtendedImageView) itemView.findViewById(R.id.authorImage);
		this.analysisTitle = (TextViewExtended) itemView.findViewById(R.id.analysisTitle);
		this.analysisInfo = (TextViewExtended) itemView.findViewById(R.id.analysisInfo);
		this.bottomSeparator = itemView.findViewById(R.id.bottomSeparator);
	}
}

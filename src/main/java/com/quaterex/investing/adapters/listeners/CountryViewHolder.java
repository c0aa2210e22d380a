/*
 * Caches the views of a country list row: a header with a recent label, and a main layout that
 * carries the country name, flag, mark, data layout and match count. It is a plain class, not a
 * RecyclerView.ViewHolder, and stores no reference to the row view itself. Each lookup happens
 * once, and an id absent from the inflated layout leaves its field null.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class CountryViewHolder {

	public RelativeLayout    mainLayout;
	public RelativeLayout    header;
	public TextViewExtended  countryName;
	public ExtendedImageView countryFlag;
	public LinearLayout      dataLayout;
	public TextViewExtended recentLabel;
	public ImageView         countryMark;
	public TextViewExtended  matchesCount;

	public CountryViewHolder(View itemView) {
		mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
		countryName = (TextViewExtended) itemView.findViewById(R.id.countryName);
		countryFlag = (ExtendedImageView) itemView.findViewById(R.id.countryflag);
		countryMark = (ImageView) itemView.findViewById(R.id.country_mark);
		header = (RelativeLayout) itemView.findViewById(R.id.header);
		dataLayout = (LinearLayout) itemView.findViewById(R.id.data_layout);
		recentLabel = (TextViewExtended) itemView.findViewById(R.id.recentLabel);
		matchesCount = (TextViewExtended) itemView.findViewById(R.id.number_of_matches);
	}
}

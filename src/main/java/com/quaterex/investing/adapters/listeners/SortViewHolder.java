/*
 * Caches a sort option row's main panel, option name and radio button, each found once by id. As a
 * plain class it keeps no reference to the row view itself.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class SortViewHolder {

	public RelativeLayout       mainPanel;
	public AppCompatRadioButton radioButton;
	public TextViewExtended     sortName;

	public SortViewHolder(View itemView) {
		mainPanel = (RelativeLayout) itemView.findViewById(R.id.mainPanel);
		sortName = (TextViewExtended) itemView.findViewById(R.id.tvSortName);
		radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.rbSort);
	}
}

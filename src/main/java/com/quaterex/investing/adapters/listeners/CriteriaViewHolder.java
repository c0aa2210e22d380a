/*
 * Caches the views of a criteria row: name, value, triangle, delete button, country flag, the row
 * layout, a footer and an add-criteria layout. Every lookup happens once in the constructor.
 * Because findViewById returns null for an id missing from the inflated layout, callers must check
 * any field that a given layout may lack.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class CriteriaViewHolder {

	public TextViewExtended  criteriaName;
	public TextViewExtended  criteriaValue;
	public ImageView         triangle;
	public ImageView         deleteButton;
	public ImageView         countryFlag;
	public LinearLayout      criteriaLayout;
	public LinearLayout      footer;
	public RelativeLayout    addCriteriaLayout;

	public CriteriaViewHolder(View itemView) {
		criteriaName = (TextViewExtended) itemView.findViewById(R.id.criteria_name);
		criteriaValue = (TextViewExtended) itemView.findViewById(R.id.criteria_value);
		triangle = (ImageView) itemView.findViewById(R.id.criteria_triangle);
		deleteButton = (ImageView) itemView.findViewById(R.id.criteria_delete);
		countryFlag = (ImageView) itemView.findViewById(R.id.countryFlag);
		criteriaLayout = (LinearLayout) itemView.findViewById(R.id.criteria_layout);
		footer = (LinearLayout) itemView.findViewById(R.id._stock_screener_footer);
		addCriteriaLayout = (RelativeLayout) itemView.findViewById(R.id.add_criteria_layout);
	}
}

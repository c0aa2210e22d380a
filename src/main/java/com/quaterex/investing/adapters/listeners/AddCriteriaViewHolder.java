/*
 * Caches the views of a criteria row: a header layout with a recent label, and a criteria layout
 * with name, value and add image. It is a plain holder, not a RecyclerView.ViewHolder, and keeps
 * no reference to the row view it was built from. Each field is found by id once, and an id absent
 * from the layout leaves its field null.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class AddCriteriaViewHolder {

	public TextViewExtended  recentLabel;
	public RelativeLayout headerLayout;
	public RelativeLayout criteriaLayout;
	public TextViewExtended  criteriaName;
	public TextViewExtended  criteriaValue;
	public ImageView         addImage;

	public AddCriteriaViewHolder(View itemView) {
		criteriaLayout = (RelativeLayout) itemView.findViewById(R.id.add_criteria_layout);
		criteriaName = (TextViewExtended) itemView.findViewById(R.id.criteria_name);
		criteriaValue = (TextViewExtended) itemView.findViewById(R.id.criteria_value);
		addImage = (ImageView) itemView.findViewById(R.id.image_add_criteria);
		headerLayout = (RelativeLayout) itemView.findViewById(R.id.header_layout);
		recentLabel = (TextViewExtended) itemView.findViewById(R.id.recentLabel);
	}
}

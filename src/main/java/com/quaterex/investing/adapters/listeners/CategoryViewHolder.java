/*
 * Holds a category row's name text and container layout, both found once in the constructor so
 * that binding needs no repeated view searches.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

	public TextView       categoryName;
	public RelativeLayout category;

	public CategoryViewHolder(View itemView) {
		super(itemView);

		categoryName = (TextView) itemView.findViewById(R.id.category_name);
		category = (RelativeLayout) itemView.findViewById(R.id.category);
	}
}

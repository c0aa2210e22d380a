/*
 * Base holder for rows that include a ticker strip. It finds the ticker container and two
 * symbol-and-change text pairs, which the article and analysis holders inherit. Rows whose layout
 * lacks these ids leave the fields null.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;

public class TickerViewHolder extends RecyclerView.ViewHolder {

	public View      ticker;
	public TextView firstSymbol;
	public TextView firstChange;
	public TextView secondSymbol;
	public TextView secondChange;

	public TickerViewHolder(View itemView) {
		super(itemView);

		ticker = itemView.findViewById(R.id.ticker);
		firstSymbol = (TextView) itemView.findViewById(R.id.first_symbol);
		firstChange = (TextView) itemView.findViewById(R.id.first_change);
		secondSymbol = (TextView) itemView.findViewById(R.id.second_symbol);
		secondChange = (TextView) itemView.findViewById(R.id.second_change);
	}
}

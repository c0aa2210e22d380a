/*
 * Caches the views of an instrument row: short and long names, flag, type text with its separator,
 * add-to-portfolio image, a data layout, a header layout and a recent label. It stores the row
 * view in its own itemView field because, as a plain class and not a RecyclerView.ViewHolder, it
 * inherits none. Ids missing from the layout leave their fields null.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class InstrumentViewHolder {

	public View            itemView;
	public TextView        shortName;
	public TextView        longName;
	public ImageView       flag;
	public TextView        type;
	public ImageView       addToPortfolio;
	public TextView        typeSeparator;
	public RelativeLayout  dataLayout;
	public RelativeLayout  headerLayout;
	public TextViewExtended recentLabel;

	public InstrumentViewHolder(View itemView) {
		this.itemView = itemView;

		shortName = (TextView) itemView.findViewById(R.id.instrumentListItemShortName);
		longName = (TextView) itemView.findViewById(R.id.instrumentListItemLongName);
		flag = (ImageView) itemView.findViewById(R.id.countryFlag);
		type = (TextView) itemView.findViewById(R.id.instrumentListItemType);
		addToPortfolio = (ImageView) itemView.findViewById(R.id.addToPortfolio);
		typeSeparator = (TextView) itemView.findViewById(R.id.type_name_seperator);
		dataLayout = (RelativeLayout) itemView.findViewById(R.id.search_data_layout);
		headerLayout = (RelativeLayout) itemView.findViewById(R.id.search_header_layout);
		recentLabel = (TextViewExtended) itemView.findViewById(R.id.recentLabel);
	}
}

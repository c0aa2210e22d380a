/*
 * Holds the views of an instrument row, looked up once by id when the holder is built, so binding
 * code can set text and icons without repeated `findViewById` calls.
 */
package com.quaterex.investing.fonts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investingCN.R;

public class InstrumentViewHolder extends RecyclerView.ViewHolder {
	public TextView nameView;
	public TextView typeView;
	public TextView timeView;
	public ImageView cfdIcon;
	public TextView lastValueView;
	public TextView changeValueView;
	public ImageView clockIcon;
	public ImageView extraIcon;

	public InstrumentViewHolder(View view) {
		super(view);
		nameView = (TextView) view.findViewById(R.id.instrumentName);
		typeView = (TextView) view.findViewById(R.id.instrumentType);
		timeView = (TextView) view.findViewById(R.id.instrumentTime);
		cfdIcon = (ImageView) view.findViewById(R.id.instrumentCFD);
		lastValueView = (TextView) view.findViewById(R.id.quotLastValue);
		changeValueView = (TextView) view.findViewById(R.id.quotChangeValue);
		clockIcon = (ImageView) view.findViewById(R.id.clockIcon);
	}
}

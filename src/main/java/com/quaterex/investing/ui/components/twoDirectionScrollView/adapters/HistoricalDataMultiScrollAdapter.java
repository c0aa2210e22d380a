/*
 * Feeds a two-way scrolling historical-data grid from a two-dimensional table whose row 0 holds
 * column headers and whose column 0 is the fixed leading column. getView and getWidth receive row
 * and column one below the table index, where -1 means the header row or the leading column, and
 * both shift by one before reading the table or widths. Widths are given in dip through initWidths
 * and scaled by display density. Per-row colors from setTextColors tint only the price and change
 * columns, and refresh redraws after setInformation or setTextColors replaces data.
 */
package com.quaterex.investing.ui.components.twoDirectionScrollView.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.utils.Utils;

import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import java.util.ArrayList;

public class HistoricalDataMultiScrollAdapter<T> extends BaseTableAdapter {
	
	private static final int HEIGHT_DIP = 45;

	private final Context context;
	/**
	 * Row height in pixels, converted once from 45 dip; getHeight returns it for every row.
	 */
	private final int height;
	
	private T[][] table;
	/**
	 * Column widths in dip, indexed by table column; entries never set stay 0.
	 */
	private int[] widths = new int[]{0,0,0,0,0,0,0,0,0};
	private boolean isRtl;

	private float density;
	private boolean footerEnabled = false;
	private ArrayList<String> fieldColors; // per-row text colors for the price and change columns
	/**
	 * Both positions are table column indexes, compared against column + 1 in getView.
	 */
	private int priceFieldPosition;
	private int changeFieldPosition;
	
	
	public HistoricalDataMultiScrollAdapter(Context context, T[][] text, boolean isRtl, ArrayList<String> fieldColors, int priceFieldPosition, int changeFieldPosition) {
		this.context = context;
		this.isRtl = isRtl;
		this.fieldColors = fieldColors;
		this.priceFieldPosition = priceFieldPosition;
		this.changeFieldPosition = changeFieldPosition;

		final Resources resources = context.getResources();
		density = resources.getDisplayMetrics().density;
		height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DIP, resources.getDisplayMetrics()));
		setInformation(text);
	}

	private void addFirstValueMargin(TextViewExtended textView){

		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)textView.getLayoutParams();
		layout.setMarginStart((int) Utils.convertDpToPixel(12.0F));
		layout.setMarginEnd((int) Utils.convertDpToPixel(12.0F));

		textView.setLayoutParams(layout);
	}

	private void addLastValueMargin(TextViewExtended textView){

		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)textView.getLayoutParams();
		layout.setMargins(0, 0, 24, 0);

		textView.setLayoutParams(layout);
	}

	@Override
	public int getColumnCount() {
		if (table == null) {
			return 0;
		} else {
			// The leading column is left out because the adapter addresses it as column -1.
			return table[0].length - 1;
		}
	}

	@Override
	public int getHeight(int row) {
		return height;
	}

	@Override
	public int getRowCount() {
		if (table == null) {
			return 0;
		} else {
			// The header row is left out; with the footer on, the count grows by one and that
			// extra last row is the footer.
			return footerEnabled ? table.length : table.length - 1;
		}
	}

	public T[][] getTable() {
		return table;
	}

	@Override
	public View getView(int row, int column, final View convertView, final ViewGroup parent) {

		View towReturn;
		// Converts to a table row index, so adapter row -1 reads the header at table row 0.
		row = row + 1;

		if ((row == getRowCount()) && footerEnabled) {
			towReturn = LayoutInflater.from(context).inflate(R.layout.list_footer, null, false);
			towReturn.setOnClickListener(null);
		} else {
			towReturn = LayoutInflater.from(context).inflate(R.layout.historical_data_table_cell, null);
			towReturn.setOnClickListener(null);
			if (table != null) {
				try {
					LinearLayout dataLayout = (LinearLayout) towReturn.findViewById(R.id.data_layout);
					TextViewExtended dataValue = (TextViewExtended) towReturn.findViewById(R.id.value);
					View dataSide = towReturn.findViewById(R.id.side);

					dataValue.setTextAppearance(context, R.style.FootnoteMedium);
					dataValue.setTextColor(context.getResources().getColor(R.color.c201));
					if (column == -1) {
						dataSide.setVisibility(View.VISIBLE);
						dataValue.setCustomFont(5);
						addFirstValueMargin(dataValue);

						if (isRtl){
							dataValue.setGravity(Gravity.RIGHT);
						}else{
							dataValue.setGravity(Gravity.LEFT);
						}

					} else {
						dataLayout.setVerticalGravity(Gravity.CENTER);

						if (isRtl){
							dataValue.setGravity(Gravity.LEFT);
						}else{
							dataValue.setGravity(Gravity.RIGHT);
						}
						dataSide.setVisibility(View.INVISIBLE);
					}

					// Any exception here, such as a null cell, is caught below and leaves the
					// inflated cell without its text or later styling.
					dataValue.setText(table[row][column + 1].toString());

					// color the price and change columns when a color exists for this row
					if ( (fieldColors != null) && (fieldColors.size() >= row) &&  (row > 0)  ){
						 if ((column + 1 == priceFieldPosition) ||  (column + 1 == changeFieldPosition) ){
							 if (fieldColors.get(row) != null) {				// safe for possible null value in any one fieldColors cell
								 dataValue.setTextColor(Color.parseColor(fieldColors.get(row)));
							 }
						 }
					}

					// header row
					if (row == 0) {
						// Runs after the row-color step, so header styling always wins for row 0.
						dataValue.setTextColor(context.getResources().getColor(R.color.c286));
						dataValue.setCustomFont(5);
						dataLayout.setBackgroundColor(context.getResources().getColor(R.color.historical_data_table_col_color));
					}

					if (isRtl) {
						// Rotating 180 degrees around Y mirrors the cell, which is why gravity is
						// swapped for right-to-left above.
						dataValue.setCameraDistance(1);
						dataValue.setRotationY(180);
					}

					int finalColumn = column;
					// Only the last adapter column gets the end margin from addLastValueMargin,
					// which is 24 raw pixels rather than dip.
					if (finalColumn == getColumnCount() - 1) {
						addLastValueMargin(dataValue);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The footer is hidden only when the context is a LiveActivity; every other cell is set
		// visible.
		if (row == getRowCount() && footerEnabled && (context instanceof LiveActivity)) {
			towReturn.setVisibility(View.INVISIBLE);
		} else {
			towReturn.setVisibility(View.VISIBLE);
		}
		
		return towReturn;
	}

	@Override
	public int getWidth(int column) {
		try {
			// Example: a stored width of 90 at density 2 gives 180 px; the leading column (-1)
			// reads widths[0] and adds 12 dp more.
			int value = Math.round(widths[column + 1] * density);
			if (column == -1){
				value += (int) Utils.convertDpToPixel(12.0F);
			}

			return value;
		} catch (Exception e) {
			// A column index past the nine-slot array falls back to 50 pixels.
			return 50;
		}
	}
	
	/**
	 * Each stored width is padded by 10 dip; the first assignment is overwritten.
	 * More than nine entries throw.
	 */
	public void initWidths(int[] widths) {
		for (int i = 0; i < widths.length; i++) {
			this.widths[i] = widths[i];
			this.widths[i] = widths[i] + 10;
		}
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setInformation(final T[][] table) {
		this.table = table;
	}

	public void setTextColors(ArrayList<String> fieldColors){
		this.fieldColors = fieldColors;
	}

	@Override
	public int getItemViewType(int row, int column) {
		// All cells share a single view type, matching getViewTypeCount.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

}

/*
 * Supplies the cells of a two-direction scrolling table of financial figures held as a list of
 * string rows. Row -1 and column -1, index 0 of the list and of each row, are the header row and
 * the label column. Cells are reused through a ListViewHolder stored in the view's tag. Each bind
 * sets the alignment from the app's RTL state, colors the header, and may show a period caption
 * under header values taken from plengthList.
 */
package com.quaterex.investing.ui.components.twoDirectionScrollView.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import java.util.List;

public class FinancialAdapter extends BaseTableAdapter
{
	private final int width;
	private final int height;
	private LayoutInflater inflater;
	private Context context;
	private List<String[]> data;
	/**
	 * Period captions for header cells, indexed by data column; a column with no entry shows no
	 * caption.
	 */
	private List<String> plengthList;

	private static final int WIDTH_DIP = 110;
	private static final int HEIGHT_DIP = 60;
	private InvestingApplication mApp;


	public FinancialAdapter(Context context, List<String[]> data, InvestingApplication mApp)
	{
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		final Resources r = context.getResources();
		height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DIP, r.getDisplayMetrics()));
		width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DIP, r.getDisplayMetrics()));
		
		this.mApp = mApp;
	}

	private void setValueTextColor(TextViewExtended valueTextView, int colorRes) {
		// The getColor overload that takes a theme exists from API 23; older versions use the
		// one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			valueTextView.setTextColor(context.getResources().getColor(colorRes, null));
		} else {
			valueTextView.setTextColor(context.getResources().getColor(colorRes));
		}
	}

	@Override
	public View getView(int row, int column, View view, ViewGroup parent)
	{
		ListViewHolder holder;
		// A view is inflated only when none is passed in; otherwise the holder in its tag is
		// reused. Every field is therefore set again on each bind so a reused cell shows nothing
		// from its last row.
		if (view == null)
		{
			view = inflater.inflate(R.layout.financial_value_layout, null);
			holder = new ListViewHolder();
			holder.value = view.findViewById(R.id.value);
			holder.period = view.findViewById(R.id.period);
			view.setOnClickListener(null);
			view.setTag(holder);
		}
		else
		{
			holder = (ListViewHolder) view.getTag();
		}

		boolean isArabic = mApp.isRtl();
		// Indices shift by one: row 0, column 0 reads data.get(1)[1].
		String text = data.get(row + 1)[column + 1];
		// Data columns and the label column take opposite alignments, and both swap when the app
		// is in RTL mode.
		if (column != -1) {
			holder.value.setGravity(isArabic ? 6 : Gravity.RIGHT);
			holder.period.setGravity(isArabic ? 6 : Gravity.RIGHT);
		} else {
			holder.value.setGravity(isArabic ? Gravity.RIGHT : 6);
			holder.period.setGravity(isArabic ? Gravity.RIGHT : 6);
		}
		
		if(row == -1 && column >= 0) {
			setValueTextColor(holder.value, R.color.c208);
		} else {
			setValueTextColor(holder.value, R.color.c201);
		}

		// Example: the header cell at column 2 shows plengthList.get(2) only when the list holds
		// at least three entries.
		if(row == -1 && column >= 0 && plengthList != null && plengthList.size() > column)
		{
			holder.period.setText(plengthList.get(column));
			holder.period.setVisibility(View.VISIBLE);
		} else {
			holder.period.setVisibility(View.GONE);
		}

		holder.value.setText(text);
		return view;
	}

	@Override
	public int getHeight(int row)
	{
		return height;
	}

	
	@Override
	public int getWidth(int column)
	{
		return width;
	}

	class ListViewHolder
	{
		TextViewExtended value;
		TextViewExtended period;
	}
	
	public void setPlengthList(List<String> plengthList)
	{
		this.plengthList = plengthList;
	}

	@Override
	public int getItemViewType(int row, int column)
	{
		return 0;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public int getRowCount()
	{
		// The first list entry is the header row and is not counted, so a list with one row gives
		// zero rows.
		if (data == null)
			return 0;
		else
			return data.size() - 1;
	}

	@Override
	public int getColumnCount()
	{
		// The column count comes from the header row's length minus the label column; an empty
		// list throws here.
		if (data == null)
			return 0;
		else
			return data.get(0).length - 1;
	}

}

/*
 * Adapts an array of time-frame titles to menu rows, marking the row whose text equals the
 * selected text with a visible icon and a highlight colour. The other rows get no icon and the
 * theme's opposite colour, and rows are recycled through a holder stored in the view tag.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaterex.investingCN.R;

public class TechnicalTimeFrameMenuAdapter extends ArrayAdapter<String> {

	private final int layoutResourceId;
	private final Context context;
	private String[] titles;
	private String m_selectedText;

	/**
	 * context must be an Activity, since getView casts it to get a layout inflater; selectedText
	 * is fixed for the adapter's lifetime.
	 */
	public TechnicalTimeFrameMenuAdapter(Context context, int layoutResourceId, String[] titles , String selectedText) {
		super(context, layoutResourceId, titles);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.titles = titles;
		m_selectedText = selectedText;
		
	}
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemAndIconHolder holder = null;

		// Views are inflated and looked up once per new row; recycled rows reuse the holder from
		// the tag.
		if (convertView == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, parent, false);

			holder = new ItemAndIconHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.selectedInstrument);
			convertView.setTag(holder);
		} else {
			holder = (ItemAndIconHolder) convertView.getTag();
		}

			String title = titles[position];

			holder.txtTitle.setText(title);
			// Both branches set visibility and colour, so a recycled row never keeps the highlight
			// of the title it showed before.
			if (holder.txtTitle.getText().equals(m_selectedText)) {
				holder.imgIcon.setVisibility(View.VISIBLE);
				holder.txtTitle.setTextColor(context.getResources().getColor(R.color.sibling_selected_color));
			} else {
				holder.imgIcon.setVisibility(View.GONE);
				holder.txtTitle.setTextColor(context.getResources().getColor(R.color.oppositeColorAsTheme));
			}
			

		return convertView;

	}

	/**
	 * Caches the title and icon views of one row.
	 */
	static class ItemAndIconHolder {
		TextView txtTitle;
		ImageView imgIcon;
	}
}

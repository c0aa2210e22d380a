/*
 * Lists the calendar types for selection, marking the one stored in preferences with a tick and a
 * bold name. The stored choice and the layout direction are read once in the constructor, so this
 * adapter does not reflect a later preference change. getView recycles rows through a holder kept
 * in the view tag and rebinds the icon, localized name and tick on every call.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.CalendarTypes;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import java.util.List;

public class CalendarTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Enum name of the selected type, ECONOMIC when the preference is unset.
	 */
	private String calendarTypePref;
	private MetaDataHelper metaDataHelper;
	private List<CalendarTypes> calendarTypes;
	private boolean rtl;

	public CalendarTypeAdapter(Context context, List<CalendarTypes> calendarTypes) {
		this.inflater = LayoutInflater.from(context);
		this.calendarTypePref = ((InvestingApplication) context.getApplicationContext()).getPrefString(R.string.pref_calendar_type, CalendarTypes.ECONOMIC.name());
		this.metaDataHelper = MetaDataHelper.getInstance(context);
		this.rtl = ((InvestingApplication) context.getApplicationContext()).isRtl();
		this.calendarTypes = calendarTypes;
	}

	@Override
	public int getCount() {
		return calendarTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return calendarTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CalendarTypeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_type, parent, false);
			holder = new CalendarTypeViewHolder();

			holder.icon = (AppCompatImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextViewExtended) convertView.findViewById(R.id.name);
			holder.tick = (AppCompatImageView) convertView.findViewById(R.id.tick);

			// Direction is set only on inflation; recycled rows keep it, which holds because rtl
			// never changes for this adapter.
			convertView.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
			convertView.setTag(holder);
		} else {
			holder = (CalendarTypeViewHolder) convertView.getTag();
		}

		CalendarTypes calendarType = calendarTypes.get(position);

		// CalendarTypes.valueOf throws IllegalArgumentException when the stored name matches no
		// constant.
		if (CalendarTypes.valueOf(calendarTypePref).equals(calendarType)) {
			holder.tick.setVisibility(View.VISIBLE);
			holder.name.setTypeface(null, Typeface.BOLD);
		} else {
			// Both branches set typeface and tick, so a recycled row never keeps another row's
			// selected look.
			holder.name.setTypeface(null, Typeface.NORMAL);
			holder.tick.setVisibility(View.INVISIBLE);
		}

		holder.icon.setImageResource(calendarType.iconResource);
		holder.name.setText(metaDataHelper.getMmt(calendarType.mmtResource));

		return convertView;
	}

	class CalendarTypeViewHolder {
		public AppCompatImageView icon;
		public TextViewExtended name;
		public AppCompatImageView tick;
	}
}

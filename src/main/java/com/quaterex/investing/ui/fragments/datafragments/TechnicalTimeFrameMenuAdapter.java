/*
 * Lists time-frame titles in rows inflated from the given layout and marks the row whose text
 * equals the selected text with a visible icon and the selected color. Rows are recycled, and each
 * one keeps its title and icon views in a holder stored in its tag.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaterex.investingCN.R;

/*****************************************************************
 * Custom adapter for Time Frames Menu.
 ***************************************************************/
public class TechnicalTimeFrameMenuAdapter extends ArrayAdapter<String> {
    private final int layoutResourceId;
    private final Context context;
    private String[] titles;
    /**
     * The title to highlight; rows are compared against it by text.
     */
    private String m_selectedText;

    public TechnicalTimeFrameMenuAdapter(Context context, int layoutResourceId, String[] data, String SelectedText) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.titles = data;
        m_selectedText = SelectedText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemAndIconHolder holder;
        if (row == null) {
            // The context must be an Activity, since it is cast to one to get the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ItemAndIconHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.tvTitle);
            holder.imgIcon = (ImageView) row.findViewById(R.id.selectedInstrument);
            row.setTag(holder);
        } else {
            holder = (ItemAndIconHolder) row.getTag();
        }
        String item = titles[position];
        holder.txtTitle.setText(item);
        // Both branches set the icon visibility and the text color, because a recycled row may
        // still carry the highlight from the title it showed before.
        if (holder.txtTitle.getText().equals(m_selectedText)) {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.sibling_selected_color));
        } else {
            holder.imgIcon.setVisibility(View.GONE);
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.c201));
        }
        return row;
    }
    static class ItemAndIconHolder {
        TextView txtTitle;
        ImageView imgIcon;
    }
}

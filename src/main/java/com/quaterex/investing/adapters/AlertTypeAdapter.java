/*
 * Lists `AlertTypeItem` entries, each row showing the item text and a tick when its `typeId`
 * equals the current selection. Tapping a row stores that row's `typeId` as the selection and
 * passes it to the optional `OnTypeSelectedListener`. Rows show the new selection the next time
 * they are bound by `getView`.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaterex.investing.data.objects.AlertTypeItem;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class AlertTypeAdapter extends BaseAdapter {

    private Context                   context;
    private AlertTypeItem[]           alertTypes;
    /**
     * Holds a `typeId`, not a row position; it starts at the constructor's `initialValue`.
     */
    private int                       selectedTypeId;
    private OnTypeSelectedListener listener;

    public AlertTypeAdapter(Context context, AlertTypeItem[] alertTypes, int initialValue) {
        this.context = context;
        this.alertTypes = alertTypes;
        this.selectedTypeId = initialValue;
    }

    @Override
    public int getCount() {
        return alertTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return alertTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View rowView;
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.alert_type_menu_item, parent, false);
        } else {
            rowView = convertView;
        }

        TextView textView = (TextViewExtended) rowView.findViewById(com.quaterex.investingCN.R.id.action_text);
        ImageView ticker = (ImageView) rowView.findViewById(R.id.ticker);

        textView.setTextColor(context.getResources().getColor(R.color.c201));

        textView.setText(alertTypes[position].text);
        // Matching by `typeId` lets the tick follow the item whatever its index in the array.
        if (selectedTypeId == alertTypes[position].typeId) {
            ticker.setVisibility(View.VISIBLE);
        } else {
            ticker.setVisibility(View.GONE);
        }

        // The click listener is set again on every bind, so a recycled row always acts on the
        // position it is currently bound to.
        rowView.setOnClickListener(v -> {
            selectedTypeId = alertTypes[position].typeId;
            // The listener stays null until `setOnTypeSelectedListener` is called, and clicks
            // still update the selection without it.
            if (listener != null) {
                listener.onClick(selectedTypeId);
            }
        });

        return rowView;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The listener receives the selected typeId, not the row position.
     */
    public interface OnTypeSelectedListener {
        void onClick(int typeId);
    }

}

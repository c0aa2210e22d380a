/*
 * Supplies a list widget with rows of text and an optional drawable icon, taken from a
 * caller-supplied list of AlertItem. getView inflates or reuses a row and sets its text. It shows
 * the icon only when the item names one, turning that name into a drawable resource of the app's
 * package at bind time.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

import java.util.List;

public class AlertsMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AlertItem> items;
    private Context context;

    public AlertsMenuAdapter(Context context, List<AlertItem> items, InvestingApplication application) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself, not the AlertItem; callers that need the item must read it
        // from the list by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.alerts_menu_item, parent, false);
        }
        final ImageView svgImage = (ImageView) convertView.findViewById(com.quaterex.investingCN.R.id.action_image);
        final TextViewExtended tv = (TextViewExtended) convertView.findViewById(com.quaterex.investingCN.R.id.action_text);

        // Hidden first so that a recycled row which showed an icon loses it when this item has no
        // iconName.
        svgImage.setVisibility(View.GONE);
        tv.setText(items.get(position).text);

        if (items.get(position).iconName != null) {
            svgImage.setVisibility(View.VISIBLE);
            // getIdentifier resolves the name to a drawable id in this package at runtime and
            // returns 0 when no drawable of that name exists.
            svgImage.setImageResource(context.getResources().getIdentifier("drawable/" + items.get(position).iconName, null, context.getPackageName()));
        }

        return convertView;
    }

    public static class AlertItem {
        public String text;
        public String iconName;
    }
}

/*
 * A list adapter for popup menu rows built from PopupItemObject entries. Each row uses one of two
 * layouts, depending on whether its text comes first, and gets the item's click listener, icon,
 * text and text color. The default text color of each row view is stored in a tag the first time
 * the view is seen, so a reused row can go back to it when an item has no color.
 */
package com.quaterex.investing.ui.components;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investingCN.R;

import java.util.ArrayList;

public class CustomPopupAdapter extends BaseAdapter {

    ArrayList<PopupItemObject> menuItems;
    Activity context;
    /**
     * Image id meaning "keep the icon's space but show nothing".
     */
    public final static int EMPTY_PLACE_HOLDER = -999;
    MetaDataHelper metaData;
    InvestingApplication mApp;

    public CustomPopupAdapter(MetaDataHelper metaData, Activity context, ArrayList<PopupItemObject> menuItems, InvestingApplication mApp) {
        this.metaData = metaData;
        this.context = context;
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        this.menuItems = new ArrayList<PopupItemObject>(menuItems);
        this.mApp = mApp;
    }

    public int getCount() {
        return menuItems.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PopupItemObject.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 and 1, matching the values returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return menuItems.get(position).isTextFirst() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupItemObject item = menuItems.get(position);
        // Rows are recycled per view type, so a recycled row always has the layout of its item.
        if (convertView == null) {
            if (item.isTextFirst()) {
                convertView = context.getLayoutInflater().inflate(R.layout.alerts_menu_item_text_first, parent ,false);
            } else {
                convertView = context.getLayoutInflater().inflate(R.layout.alerts_menu_item, parent ,false);
            }
        }
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.action_image);
        TextView tvText = (TextViewExtended) convertView.findViewById(R.id.action_text);
        // Stores the layout's original colors once per row view, before any item color overrides
        // them.
        if (tvText.getTag(R.id.action_text) == null) {
            tvText.setTag(R.id.action_text, tvText.getTextColors());
        }
        ((View)ivImage.getParent()).setOnClickListener(this.menuItems.get(position).getItemListener());

        // The placeholder sets the check icon but makes it INVISIBLE so it still takes space; an
        // id of 0 removes the icon, and any other id is shown.
        if (this.menuItems.get(position).getImageResourceId() == EMPTY_PLACE_HOLDER) {
            ivImage.setImageResource(R.drawable.icn_check_popup);
            ivImage.setVisibility(View.INVISIBLE);
        } else if (this.menuItems.get(position).getImageResourceId() == 0) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setImageResource(this.menuItems.get(position).getImageResourceId());
            ivImage.setVisibility(View.VISIBLE);
        }

        tvText.setText(this.menuItems.get(position).getItemText());
        // A color of 0 restores the layout's default text color.
        if (this.menuItems.get(position).getTextColorRes() != 0) {
            tvText.setTextColor(this.context.getResources().getColor(this.menuItems.get(position).getTextColorRes()));
        } else {
            tvText.setTextColor((ColorStateList) tvText.getTag(R.id.action_text));
        }

        // Gives the row's first child a description such as "popup_3" for position 3; if the row
        // is not a RelativeLayout, the exception is only logged.
        try {
            ((RelativeLayout)convertView).getChildAt(0).setContentDescription("popup_" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}

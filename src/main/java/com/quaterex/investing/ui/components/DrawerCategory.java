/*
 * A drawer section header with a title and an import button panel. Its background, title color,
 * title icon and title term are read from styled attributes. Callers can set the title, enable or
 * disable the import button and its styling, attach its click listener and set its visibility.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investingCN.R;

public class DrawerCategory extends RelativeLayout {

    MetaDataHelper metaData;
    InvestingApplication mApp;
    private TextViewExtended categoryTitle, importText;
    private RelativeLayout importBtnPanel;

    public DrawerCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview nothing is inflated, and the setters would hit null views.
        if (!isInEditMode()) {
            metaData = MetaDataHelper.getInstance(context.getApplicationContext());
            mApp = (InvestingApplication) context.getApplicationContext();
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.DrawerCategory, 0, 0);


            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this as the root attaches the component's children directly to this
            // view.
            mInflater.inflate(R.layout.drawer_category_component, this);

            categoryTitle = (TextViewExtended) findViewById(R.id.categoryTitle);
            importBtnPanel = (RelativeLayout) findViewById(R.id.importBtnPanel);
            importText = (TextViewExtended) findViewById(R.id.importText);
            // The import label is a MetaDataHelper term keyed by a string resource.
            importText.setText(metaData.getTerm(getResources().getString(R.string.add_drawer_to_watchlist)));

            // Attribute 0 sets the background, transparent by default; attribute 2 sets the title
            // color.
            setBackgroundResource(a.getResourceId(0, R.color.transparent));
            categoryTitle.setTextColor(a.getColor(2, getResources().getColor(R.color.add_from_recently_label)));
            if (a.hasValue(3)) {

                // The icon from attribute 3 goes on the title's left normally and on its right
                // when the app is right-to-left.
                if (!mApp.isRtl())
                    categoryTitle.setCompoundDrawablesWithIntrinsicBounds(a.getResourceId(3, android.R.color.transparent), 0, 0, 0);
                else
                    categoryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, a.getResourceId(3, android.R.color.transparent), 0);


            }
            // Attribute 1 holds a term id that is looked up and used as the title.
            if (a.hasValue(1)) {
                int categoryTitleTerm = a.getResourceId(1, -1);
                categoryTitle.setText(metaData.getTerm(categoryTitleTerm));

            }


            a.recycle();
        }
    }

    public void setCategoryTitle(CharSequence categoryTitle) {
        this.categoryTitle.setText(categoryTitle);
    }

    /**
     * Background, text color and enabled flag change together, so a disabled panel looks disabled
     * and ignores clicks.
     */
    public void setEnableImportBtn(boolean isEnable) {
        if (isEnable) {
            importBtnPanel.setBackgroundResource(R.drawable.drawer_import_btn_selector);
            importText.setTextColor(getResources().getColor(R.color.add_from_recently_label));
            importBtnPanel.setEnabled(true);
        } else {
            importBtnPanel.setBackgroundResource(R.drawable.drawer_import_btn_disable);
            importText.setTextColor(getResources().getColor(R.color.c11));
            importBtnPanel.setEnabled(false);
        }
    }

    public void setOnClearListener(View.OnClickListener onClearListener){
        setOnClearListener(onClearListener, false);
    }

    public void setOnClearListener(View.OnClickListener clearClickListener, boolean imitateClick){
    }

    public void setOnImportListener(View.OnClickListener btnListener){
        importBtnPanel.setOnClickListener(btnListener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setVisibleImportBtn(int visible){
        importBtnPanel.setVisibility(visible);
    }


    public void initCloseButton() {
    }
}

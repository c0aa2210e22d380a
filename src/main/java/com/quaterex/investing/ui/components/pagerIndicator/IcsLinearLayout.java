package com.quaterex.investing.ui.components.pagerIndicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds the indicator's tabs, styled from the given theme attribute.
 */
class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
    }
}

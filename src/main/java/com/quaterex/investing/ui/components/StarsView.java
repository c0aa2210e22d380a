/*
 * Shows a row of five star images, the first N full and the rest empty. The constructor reads the
 * initial count from the first styled attribute and calls init, which inflates the layout once and
 * then sets each star's image. setStarsCount reduces large counts, reuses init and asks for a
 * redraw and relayout.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class StarsView extends RelativeLayout {

    private View rootView;
    private List<ImageView> stars;
    private LinearLayout mainLayout;

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the StarsView styleable gives the initial count, defaulting to 0, which shows
        // all stars empty.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, StyleableAttributes.StarsView, 0, 0);
        try {
            init(context, attributes.getInteger(0, 0));
        } finally {
            // recycle runs in finally so the TypedArray is released even if init throws.
            attributes.recycle();
        }
    }


    private void init(Context context, int stars) {
        // Inflation happens once, so later calls only swap the images of the same five views.
        if (rootView == null) {
            prepareUI(context);
        }

        // A count of 0 or less leaves every star empty, and 5 or more fills them all.
        for (int i = 0; i < this.stars.size(); i++) {
            if (i < stars) {
                this.stars.get(i).setImageResource(R.drawable.icn_star_full);
            } else {
                this.stars.get(i).setImageResource(R.drawable.icn_star_empty);
            }
        }
    }

    private void prepareUI(Context context) {
        rootView = inflate(context, R.layout.start_view_layout, this);
        stars = new ArrayList<>();
        mainLayout = rootView.findViewById(R.id.main_layout);
        ImageView first = rootView.findViewById(R.id.first);
        ImageView second = rootView.findViewById(R.id.second);
        ImageView third = rootView.findViewById(R.id.third);
        ImageView fourth = rootView.findViewById(R.id.fourth);
        ImageView fifth = rootView.findViewById(R.id.fifth);
        stars.add(first);
        stars.add(second);
        stars.add(third);
        stars.add(fourth);
        stars.add(fifth);
    }

    public LinearLayout getMainLayout() {
        return mainLayout;
    }

    public void setStarsCount(int stars) {
        // Subtracts 5 until the value is at most 5, e.g. 7 becomes 2, 10 becomes 5 and 11 becomes
        // 1; negative values stay as they are and show no full stars.
        while (stars > 5) {
            stars -= 5;
        }
        init(getContext(), stars);
        invalidate();
        requestLayout();
    }

}

/*
 * Shows an importance level as three bull images, drawing the first one, two or three as selected.
 * The constructor inflates the row and picks one of two selected/unselected drawable pairs from
 * the first styled attribute; setImportance then applies them.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaterex.investing.AttrStyleables;
import com.quaterex.investingCN.R;

public class Bulls extends RelativeLayout {
    private ImageView firstBull;
    private ImageView secondBull;
    private ImageView thirdBull;

    private int selectedResId;
    private int unselectedResId;

    public Bulls(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added, so its root gets this view's
        // default layout parameters.
        this.addView(inflater.inflate(R.layout.bulls, null));
        firstBull = (ImageView) this.findViewById(R.id.firstBull);
        secondBull = (ImageView) this.findViewById(R.id.secondBull);
        thirdBull = (ImageView) this.findViewById(R.id.thirdBull);

        TypedArray attributes = context.obtainStyledAttributes(attrs, AttrStyleables.Bulls, 0, 0);

        // Attribute index 0 selects the icon set. 0, which is also the value when the attribute is
        // absent, picks the plain bulls; any other value picks the filter bulls.
        int type = attributes.getInt(0, 0);
        attributes.recycle();

        if (type == 0) {
            selectedResId = R.drawable.icn_bull_selected;
            unselectedResId = R.drawable.icn_bull_unselected;
        } else {
            unselectedResId = R.drawable.icn_filter_bull_unselected;
            selectedResId = R.drawable.icn_filter_bull_selected;
        }
    }

    public void setImportance(int importance) {
        // Values 1 to 3 select that many bulls from the first; for example, 2 lights the first and
        // second. Any other value, including 0 or 4, leaves all three unselected.
        switch (importance) {
            default:
                firstBull.setBackgroundResource(unselectedResId);
                secondBull.setBackgroundResource(unselectedResId);
                thirdBull.setBackgroundResource(unselectedResId);
                break;
            case 1:
                firstBull.setBackgroundResource(selectedResId);
                secondBull.setBackgroundResource(unselectedResId);
                thirdBull.setBackgroundResource(unselectedResId);
                break;
            case 2:
                firstBull.setBackgroundResource(selectedResId);
                secondBull.setBackgroundResource(selectedResId);
                thirdBull.setBackgroundResource(unselectedResId);
                break;
            case 3:
                firstBull.setBackgroundResource(selectedResId);
                secondBull.setBackgroundResource(selectedResId);
                thirdBull.setBackgroundResource(selectedResId);
                break;
        }
    }
}

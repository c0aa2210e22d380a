// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Told when a touch selects an entry (with or without the touch event) or
// selects nothing. The variant with the MotionEvent hands on to the one without unless it is overridden.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);

    default void onValueSelected(Entry e, int dataSetIndex, Highlight h, MotionEvent motionEvent) {
        onValueSelected(e, dataSetIndex, h);
    }

    void onNothingSelected();
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Draws an axis; whether the limit lines' labels are drawn.
package com.github.mikephil.charting.renderer;

public class AxisRenderer {


    public void setDrawLimitLabels(boolean enabled) {
    }
}

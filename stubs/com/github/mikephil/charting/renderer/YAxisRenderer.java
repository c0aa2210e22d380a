// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Draws a y axis; night mode switches the limit-line label text to white.
package com.github.mikephil.charting.renderer;

public class YAxisRenderer extends AxisRenderer {

    private boolean nightMode;

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Draws the x axis.
package com.github.mikephil.charting.renderer;

public class XAxisRenderer extends AxisRenderer {
}

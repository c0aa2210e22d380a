// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). The chart's view port: the touch matrix (scale and translation of the
// content), the horizontal drag offset, and mFixedOffsets, which keeps the offsets the app set.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {

    public boolean mFixedOffsets;

    private final Matrix matrixTouch = new Matrix();

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return matrixTouch;
    }

    public void setDragOffsetX(float offset) {
    }

    public float getScaleX() {
        float[] v = new float[9];
        matrixTouch.getValues(v);
        return v[Matrix.MSCALE_X];
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). The x axis: position, label rotation/skipping/spacing, clipping of the first
// and last label; mLabelHeight is the label height (px) measured by the chart when it draws.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public int mLabelHeight = 1;

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setLabelRotationAngle(float angle) {
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    /** Back to skipping labels as the chart computes it. */
    public void resetLabelsToSkip() {
        labelsToSkip = -1;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setSpaceBetweenLabels(int characters) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}

// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Base of the charts with x and y axes: keeps the axes, border, zoom/drag
// switches, view-port offsets, zoom and x position the app sets. Draws plainly: the content area (view minus
// offsets), grid lines, axis lines, labels and limit lines; x slots by x index, y scaled into the axis range
// computed from the data; subclasses draw their data sets into it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final XAxisRenderer mXAxisRenderer = new XAxisRenderer();
    protected final YAxisRenderer mAxisRendererRight = new YAxisRenderer();
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    /**
     * Nothing reads drawGridBackground, so this stub never fills the content area, unlike the
     * library, which paints a grey grid background behind the chart while the option is on (the
     * default).
     */
    private boolean drawGridBackground = true;
    /**
     * The drag, scale, pinch, double-tap, highlight-per-drag and auto-scale flags are only stored:
     * this stub handles no touch gestures and never refits the y axis to the visible x range,
     * unlike the library, where these switches govern exactly that.
     */
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean highlightPerDrag = true;
    private boolean autoScaleMinMax;
    private boolean customOffsets;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float scaleX = 1f;
    private float firstVisibleX;
    protected int mWidth = -1;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public YAxisRenderer getRendererRightYAxis() {
        return mAxisRendererRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    /** Fixed offsets (px) of the content area from the view's edges. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = true;
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /** Zooms in by the factors, relative to the current zoom; the x factor sets how many x slots show. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // Only the x factor counts here, and the total x zoom never drops below 1: the library
        // also zooms y by scaleY and centres the zoom on the point x, y, which this stub ignores.
        this.scaleX = Math.max(1f, this.scaleX * scaleX);
        invalidate();
    }

    /** Scrolls so that the given x index is the first visible, as far as the data reaches. */
    public void moveViewToX(float xIndex) {
        firstVisibleX = Math.max(0f, Math.min(xIndex, xCount() - xCount() / scaleX));
        invalidate();
    }

    /** The width (px) of a bar/candle; -1 lets the chart fit it to the slot. */
    public void setmWidth(int width) {
        mWidth = width;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            int count = Math.max(1, mData.getXValCount());
            mXAxis.calculate(0f, count - 1);
            mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
            mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
        }
        invalidate();
    }

    protected int xCount() {
        if (mData == null) {
            return 1;
        }
        int count = mData.getXValCount();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return Math.max(1, count);
    }

    protected float slotWidth() {
        return content.width() * scaleX / xCount();
    }

    protected float xPixel(float xIndex) {
        return content.left + (xIndex - firstVisibleX + 0.5f) * slotWidth();
    }

    protected float yPixel(float value, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        float range = max - min == 0 ? 1f : max - min;
        return content.bottom - (value - min) / range * content.height() * phaseY;
    }

    private void computeContent() {
        float density = getResources().getDisplayMetrics().density;
        if (customOffsets) {
            content.set(offsetLeft, offsetTop, getWidth() - offsetRight, getHeight() - offsetBottom);
        } else {
            paint.setTextSize(mAxisRight.getTextSize() * density);
            float right = mAxisRight.isEnabled() ? mAxisRight.getRequiredWidthSpace(paint) : 10f;
            paint.setTextSize(mAxisLeft.getTextSize() * density);
            float left = mAxisLeft.isEnabled() ? mAxisLeft.getRequiredWidthSpace(paint) : 10f;
            float bottom = mXAxis.isEnabled() ? mXAxis.getTextSize() * density * 2f : 10f;
            content.set(left, 10f, getWidth() - right, getHeight() - bottom);
        }
        mXAxis.mLabelHeight = (int) (mXAxis.getTextSize() * density);
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeContent();
        float density = getResources().getDisplayMetrics().density;
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) {
                continue;
            }
            int n = axis.getLabelCount();
            paint.setTextSize(axis.getTextSize() * density);
            paint.setTypeface(axis.getTypeface());
            for (int i = 0; i < n; i++) {
                float value = axis.getAxisMinimum() + (axis.getAxisMaximum() - axis.getAxisMinimum()) * i / (n - 1);
                float y = yPixel(value, axis.getAxisDependency());
                if (axis.isDrawGridLinesEnabled()) {
                    paint.setColor(axis.getGridColor());
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    paint.setColor(axis.getTextColor());
                    boolean right = axis == mAxisRight;
                    paint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(axis.getFormattedLabel(value), right ? content.right + 5 : content.left - 5, y, paint);
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                paint.setColor(axis.getAxisLineColor());
                float x = axis == mAxisRight ? content.right : content.left;
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            drawLimitLines(canvas, axis.getLimitLines(), axis.getAxisDependency());
        }
        if (mXAxis.isEnabled()) {
            int count = xCount();
            // With labelsToSkip unset (negative), this stub draws every (count/6 + 1)th label,
            // e.g. 30 slots give skip 5 and a label every sixth slot; the library instead derives
            // the step from the label widths so that labels do not overlap.
            int skip = mXAxis.getLabelsToSkip() >= 0 ? mXAxis.getLabelsToSkip() : Math.max(0, count / 6);
            paint.setTextSize(mXAxis.getTextSize() * density);
            paint.setTypeface(mXAxis.getTypeface());
            paint.setTextAlign(Paint.Align.CENTER);
            List<String> labels = mData.getXVals();
            for (int i = 0; i < count; i += skip + 1) {
                float x = xPixel(i);
                if (x < content.left || x > content.right) {
                    continue;
                }
                if (mXAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(mXAxis.getGridColor());
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                if (mXAxis.isDrawLabelsEnabled() && i < labels.size()) {
                    paint.setColor(mXAxis.getTextColor());
                    boolean inside = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE
                            || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
                    float y = inside ? content.bottom - 4 : content.bottom + mXAxis.mLabelHeight + 2;
                    canvas.drawText(String.valueOf(labels.get(i)), x, y, paint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                paint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
        }
        int save = canvas.save();
        canvas.clipRect(content);
        drawDataSets(canvas);
        canvas.restoreToCount(save);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0f);
        }
    }

    private void drawLimitLines(Canvas canvas, List<LimitLine> lines, YAxis.AxisDependency dependency) {
        for (LimitLine line : lines) {
            float y = yPixel(line.getLimit(), dependency);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            paint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setPathEffect(null);
            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                paint.setTextSize(line.getTextSize() * getResources().getDisplayMetrics().density);
                paint.setColor(line.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(line.getLabel(), content.left + 4, y - 4, paint);
            }
        }
    }

    /** Draws the data sets into the content area. */
    protected abstract void drawDataSets(Canvas canvas);

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSetCount() == 0 || slotWidth() <= 0) {
            return null;
        }
        int xIndex = Math.round((x - content.left) / slotWidth() - 0.5f + firstVisibleX);
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                if (e.getXIndex() == xIndex) {
                    float d = Math.abs(yPixel(e.getVal(), set.getAxisDependency()) - y);
                    if (d < bestDist) {
                        bestDist = d;
                        best = i;
                    }
                }
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        Entry e = entryFor(highlight);
        if (e == null) {
            return null;
        }
        YAxis.AxisDependency dep = mData.getDataSets().get(highlight.getDataSetIndex()).getAxisDependency();
        return new float[]{xPixel(e.getXIndex()), yPixel(e.getVal(), dep)};
    }
}

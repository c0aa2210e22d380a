// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Base of the charts: a real View that keeps the data, description, legend,
// listeners and marker the app gives it. Subclasses draw the data plainly in onDraw. A tap selects the nearest
// entry (highlight + marker + OnChartValueSelectedListener); clear() drops the data.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final DataRenderer mRenderer = new DataRenderer();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected String description = "Description";
    protected boolean touchEnabled = true;
    protected MarkerView markerView;
    protected OnChartValueSelectedListener selectionListener;
    protected OnChartGestureListener gestureListener;
    protected Highlight highlighted;
    protected float highlightX;
    protected float highlightY;
    protected float phaseY = 1f;
    private boolean keepPositionOnRotation;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes what depends on the data (axis ranges); the app calls it after changing the data. */
    public void notifyDataSetChanged() {
    }

    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /**
     * The flag is stored, but nothing in this stub reads it. MPAndroidChart uses it to keep the
     * visible part of the chart when the view's size changes.
     */
    public void setKeepPositionOnRotation(boolean keep) {
        keepPositionOnRotation = keep;
    }

    public float getYMin() {
        return mData == null ? 0f : mData.getYMin(null);
    }

    public float getYMax() {
        return mData == null ? 0f : mData.getYMax(null);
    }

    /** Animates the values growing from the bottom over the given time, evenly. */
    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    /** Animates the values growing from the bottom over the given time. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = easing.getInterpolation((Float) a.getAnimatedValue());
            invalidate();
        });
        animator.start();
    }

    /** The entry nearest to the touch point, as a highlight; null if there is none. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the highlight is drawn (view coordinates). */
    protected abstract float[] getMarkerPosition(Highlight highlight);

    protected Entry entryFor(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        for (Entry e : mData.getDataSets().get(h.getDataSetIndex()).getYVals()) {
            if (e.getXIndex() == h.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled here: every ACTION_UP counts as a tap, even at the end of a drag.
        // No drag, pinch zoom, fling or double tap is ever reported, unlike MPAndroidChart's touch
        // listener.
        if (!touchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                Entry e = h == null ? null : entryFor(h);
                if (e == null || (highlighted != null && highlighted.getXIndex() == h.getXIndex()
                        && highlighted.getDataSetIndex() == h.getDataSetIndex())) {
                    highlighted = null;
                    if (selectionListener != null) {
                        selectionListener.onNothingSelected();
                    }
                } else {
                    highlighted = h;
                    if (markerView != null) {
                        markerView.refreshContent(e, h);
                    }
                    if (selectionListener != null) {
                        selectionListener.onValueSelected(e, h.getDataSetIndex(), h, event);
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(event);
                    gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
                }
                invalidate();
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The legend is never drawn in this stub; its settings are only stored. MPAndroidChart renders
     * the legend along with the data.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawData(canvas);
        if (highlighted != null) {
            float[] pos = getMarkerPosition(highlighted);
            if (pos != null) {
                canvas.drawLine(pos[0], 0, pos[0], getHeight(), mRenderer.mHighlightPaint);
                if (markerView != null) {
                    markerView.draw(canvas, pos[0], pos[1]);
                }
            }
        }
        if (description != null && !description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(9 * getResources().getDisplayMetrics().density);
            canvas.drawText(description, getWidth() - 10, getHeight() - 10, textPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}

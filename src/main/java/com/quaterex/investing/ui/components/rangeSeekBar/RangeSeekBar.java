/*
 * Keeps two thumb values, left and right, within [rangeMin, rangeMax], with left never above
 * right. It maps them to x along a bar inset by the thumb radius at each end. toValue turns
 * touches into whole steps, which move the thumb chosen on ACTION_DOWN. Touch moves, releases and
 * setValue calls reach the OnRangeChangedListener, while setRange and reInitSeeker only redraw.
 * The step count is read from the static RangeCriteriaDialog.totalChartSteps at construction and
 * on each reInitSeeker.
 */
package com.quaterex.investing.ui.components.rangeSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that pick a range of whole steps between a minimum and a maximum. By
 * default the steps are those of the range dialog's histogram, 0 to
 * {@link RangeCriteriaDialog#totalChartSteps}.
 */
public class RangeSeekBar extends View {

    /**
     * True while a finger is on the bar, so listeners can wait for the release.
     */
    public boolean isTouching;

    /**
     * Range and thumb values are in step units, not pixels.
     */
    private float rangeMin;
    private float rangeMax;
    private float left;
    private float right;
    /**
     * Chosen on ACTION_DOWN and kept for the gesture, so the dragged thumb stops at the other one
     * instead of crossing it.
     */
    private boolean draggingLeft;
    private OnRangeChangedListener onRangeChangedListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also the inset at each end of the bar, so a thumb at min or max is drawn whole.
     */
    private final float thumbRadius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.DKGRAY);
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.DKGRAY);
        // Takes whatever totalChartSteps holds at inflation time; until this call both thumbs are
        // 0.
        reInitSeeker(context);
    }

    /**
     * Takes the dialog's current step count as the range and moves the thumbs to its ends.
     */
    public void reInitSeeker(Context context) {
        // setRange clamps the old thumbs first; they are then reset to the two ends.
        setRange(0, RangeCriteriaDialog.totalChartSteps);
        left = rangeMin;
        right = rangeMax;
        invalidate();
    }

    public void setRange(float min, float max) {
        rangeMin = min;
        // A max below min collapses the range: setRange(5, 3) gives 5 to 5.
        rangeMax = Math.max(min, max);
        left = clamp(left);
        right = clamp(right);
        invalidate();
    }

    public void setValue(float leftValue, float rightValue) {
        // Argument order does not matter: setValue(8, 2) puts left at 2 and right at 8.
        left = clamp(Math.min(leftValue, rightValue));
        right = clamp(Math.max(leftValue, rightValue));
        invalidate();
        // Reported even when the values did not change.
        notifyChanged(false);
    }

    public float[] getCurrentRange() {
        return new float[]{left, right};
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        onRangeChangedListener = listener;
    }

    private float clamp(float value) {
        return Math.max(rangeMin, Math.min(rangeMax, value));
    }

    private float barStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        // At least 1 px, so toValue never divides by zero before layout.
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius - barStart());
    }

    private float toX(float value) {
        float span = rangeMax - rangeMin;
        // Example: range 0 to 10, barStart 20 and width 200 map value 5 to x 120. An empty span
        // draws both thumbs at barStart.
        return barStart() + (span == 0 ? 0 : (value - rangeMin) / span * barWidth());
    }

    /**
     * The whole step nearest to the x position.
     */
    private float toValue(float x) {
        float fraction = Math.max(0, Math.min(1, (x - barStart()) / barWidth()));
        // Example: on the same bar, x 131 gives a fraction of 0.555 and a raw value of 5.55, which
        // rounds to step 6.
        return clamp(Math.round(rangeMin + fraction * (rangeMax - rangeMin)));
    }

    private void notifyChanged(boolean fromUser) {
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, left, right, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for a thumb plus vertical padding; the width follows the parent's spec.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(barStart(), y, barStart() + barWidth(), y, linePaint);
        float leftX = toX(left);
        float rightX = toX(right);
        canvas.drawLine(leftX, y, rightX, y, rangePaint);
        canvas.drawCircle(leftX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(rightX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Computed for every action, including the release, where it goes unused.
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // The nearer thumb follows the finger; on a tie, the side the finger is on.
                float toLeft = Math.abs(event.getX() - toX(left));
                float toRight = Math.abs(event.getX() - toX(right));
                // Example: with both thumbs at step 5 the distances tie. A touch at step 3 then
                // takes the left thumb, and a touch at step 7 the right.
                draggingLeft = toLeft < toRight || (toLeft == toRight && value <= left);
                // Keeps a scrolling parent from taking over the gesture once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Reported once more after the release, with isTouching false.
                notifyChanged(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float value) {
        float oldLeft = left;
        float oldRight = right;
        if (draggingLeft) {
            // Clamped against the other thumb, which keeps left at or below right.
            left = Math.min(value, right);
        } else {
            right = Math.max(value, left);
        }
        // Only a change of step redraws and notifies, so moving within one step stays silent.
        if (left != oldLeft || right != oldRight) {
            invalidate();
            notifyChanged(true);
        }
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }
}

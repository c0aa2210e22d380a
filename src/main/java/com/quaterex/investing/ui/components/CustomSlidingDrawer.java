/*
 * Slides the whole layout with translationY between topOffset (open) and its height minus the
 * handle's height (closed). Drags move it directly through moveTo, while taps and releases animate
 * through animateTo. settle fixes the opened state when an animation ends and fires the open or
 * close listener. partiallyOpened marks a drawer that has left the closed position but not yet
 * settled. moveTo reports the dimming opacity on each step.
 */
package com.quaterex.investing.ui.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A drawer that rises from the bottom of its parent. Closed, only the peeking view (its handle)
 * shows; dragged or tapped it slides up to the top offset. While it moves it reports how dark the
 * screen behind it should be, from 0 (closed) to {@link #MAX_OPACITY} (opened).
 */
public class CustomSlidingDrawer extends FrameLayout {

    /**
     * Opacity reported at full openness; moveTo scales it linearly with the position.
     */
    private static final int MAX_OPACITY = 180;
    private static final long ANIMATION_DURATION = 250L;

    /**
     * Null until setPeekingView is called; the closed position then leaves 0 px showing.
     */
    private View peekingView;
    /**
     * Translation of the open drawer, and the smallest position moveTo allows.
     */
    private int topOffset;
    private boolean opened;
    /**
     * Set by moveTo when the drawer first leaves the closed position; cleared by settle.
     */
    private boolean partiallyOpened;
    /**
     * Shared by the intercept and touch handlers, so a drag begun over a child carries on here.
     */
    private boolean dragging;
    private float lastY;
    private float downY;
    private final int touchSlop;
    /**
     * Only one animation runs at a time; animateTo cancels the one before.
     */
    private ValueAnimator animator;

    private OnDrawerOpenListener onDrawerOpenListener;
    private OnDrawerCloseListener onDrawerCloseListener;
    private OnDrawerPartiallyOpenedListener onDrawerPartiallyOpenedListener;
    private OnDrawerOpacityChanged onDrawerOpacityChanged;

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPeekingView(int viewId) {
        // Looked up among this layout's children, so it must be called after they are inflated. An
        // id that is not found makes the next line throw.
        peekingView = findViewById(viewId);
        // A tap on the handle opens or closes the drawer.
        peekingView.setOnClickListener(v -> animateTo(opened ? getClosedPosition() : topOffset, !opened));
        // Before layout the height is 0, so the closed position equals topOffset (for a
        // non-negative offset). onSizeChanged moves the drawer to the real closed position later.
        if (!opened && !partiallyOpened) {
            setTranslationY(getClosedPosition());
        }
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // A closed drawer is not moved here; its position catches up on the next size change or
        // animation.
        if (opened) {
            setTranslationY(topOffset);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isPartiallyOpened() {
        return partiallyOpened;
    }

    public void animateClose() {
        animateTo(getClosedPosition(), false);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        onDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        onDrawerCloseListener = listener;
    }

    public void setOnDrawerPartiallyOpenedListener(OnDrawerPartiallyOpenedListener listener) {
        onDrawerPartiallyOpenedListener = listener;
    }

    public void setOnDrawerOpacityChanged(OnDrawerOpacityChanged listener) {
        onDrawerOpacityChanged = listener;
    }

    private int getPeekHeight() {
        return peekingView == null ? 0 : peekingView.getHeight();
    }

    private float getClosedPosition() {
        // Math.max keeps the closed position from going above the open one. Example: height 800,
        // handle 100 and topOffset 50 give 700. In a view shorter than topOffset plus the handle,
        // both positions are topOffset.
        return Math.max(topOffset, getHeight() - getPeekHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A running animation owns the position; otherwise a resize snaps the drawer back to its
        // settled state.
        if (animator == null || !animator.isRunning()) {
            setTranslationY(opened ? topOffset : getClosedPosition());
        }
    }

    private void moveTo(float position) {
        float closed = getClosedPosition();
        position = Math.max(topOffset, Math.min(closed, position));
        setTranslationY(position);
        if (onDrawerOpacityChanged != null) {
            float range = closed - topOffset;
            // Example: topOffset 50, closed 700 and position 375 give openness 0.5, so the
            // reported opacity is 90. A zero range reports 0.
            float openness = range <= 0 ? 0 : (closed - position) / range;
            onDrawerOpacityChanged.onOpacityChanged((int) (openness * MAX_OPACITY));
        }
        // Fires once per trip out of the closed state, since the flag stays set until settle.
        if (position < closed && !opened && !partiallyOpened) {
            partiallyOpened = true;
            if (onDrawerPartiallyOpenedListener != null) {
                onDrawerPartiallyOpenedListener.onDrawerPartiallyOpened();
            }
        }
    }

    private void animateTo(float position, final boolean open) {
        if (animator != null) {
            // Listeners are removed before cancel because cancel would otherwise call
            // onAnimationEnd and settle at the old target.
            animator.removeAllListeners();
            animator.cancel();
        }
        // Starts from the current translation, so an interrupted movement continues from where it
        // stopped.
        animator = ValueAnimator.ofFloat(getTranslationY(), position);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(animation -> moveTo((Float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                settle(open);
            }
        });
        animator.start();
    }

    private void settle(boolean open) {
        // Re-settling closed from a resting closed drawer fires nothing, and so does re-opening an
        // open one. Only real transitions reach the listeners.
        boolean wasOpened = opened;
        boolean wasMoving = partiallyOpened;
        opened = open;
        partiallyOpened = false;
        if (open && !wasOpened) {
            if (onDrawerOpenListener != null) {
                onDrawerOpenListener.onDrawerOpened();
            }
        } else if (!open && (wasOpened || wasMoving)) {
            if (onDrawerCloseListener != null) {
                onDrawerCloseListener.onDrawerClosed();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the move passes touchSlop, children get the events, so taps still reach
                // the handle's click listener.
                if (Math.abs(event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent. lastY is still at
        // the down point, so the first move there applies the whole distance dragged so far.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Raw screen coordinates are used because the view's own coordinates shift as
                    // it translates.
                    moveTo(getTranslationY() + event.getRawY() - lastY);
                }
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float closed = getClosedPosition();
                boolean open;
                // Example: topOffset 50 and closed 700 put the midpoint at 375. A release at 300
                // opens the drawer; a release at 400 closes it.
                if (dragging) {
                    // Released past half way it opens, else it falls back.
                    open = getTranslationY() < (closed + topOffset) / 2;
                } else {
                    // A tap toggles.
                    open = !opened;
                }
                dragging = false;
                animateTo(open ? topOffset : closed, open);
                return true;
        }
        // Other actions, such as a second pointer, get FrameLayout's default handling.
        return super.onTouchEvent(event);
    }

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnDrawerPartiallyOpenedListener {
        void onDrawerPartiallyOpened();
    }

    public interface OnDrawerOpacityChanged {
        void onOpacityChanged(int opacity);
    }
}

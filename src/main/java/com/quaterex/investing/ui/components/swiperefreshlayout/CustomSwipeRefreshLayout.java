/*
 * Turns a vertical drag on the content child into a pull-to-refresh gesture that shows the head
 * view. onInterceptTouchEvent takes a gesture only when the drag goes down past touch slop and the
 * content cannot scroll up; onTouchEvent then converts finger travel into offset. Each state
 * change is passed to the head through changeState. offset is the only position state: moveTo
 * stores it and requests layout, and onLayout places the head's bottom edge and the content's top
 * edge at that offset. A refresh started by a gesture ends only when refreshComplete or
 * setRefreshing(false) is called from outside.
 */
package com.quaterex.investing.ui.components.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: the content child is pulled down to uncover a
 * {@link DefaultCustomHeadView}; releasing past the head's height starts a refresh.
 */
public class CustomSwipeRefreshLayout extends ViewGroup {

    /**
     * Added in the constructor as child 0, so any child inflated or added later is taken as the
     * content.
     */
    private final DefaultCustomHeadView headView;
    private View target;
    private OnRefreshListener onRefreshListener;
    private ScrollUpHandler scrollUpHandler;
    /**
     * Starts as STATE_NORMAL and changes only through changeState, which also tells the head.
     */
    private RefreshState refreshState = RefreshState.STATE_NORMAL;
    private final int touchSlop;
    /**
     * Reset to the finger's position when a drag begins, so the pull is counted from the point
     * past the slop, not from the first touch.
     */
    private float initialY;
    private boolean beingDragged;
    /**
     * Pixels the content is pushed down. It is never negative, and 0 hides the head above the
     * content.
     */
    private int offset;

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headView = new DefaultCustomHeadView(context);
        // The head has WRAP_CONTENT height, and that measured height is both the release threshold
        // and the height held while refreshing.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setScrollUpHandler(ScrollUpHandler handler) {
        scrollUpHandler = handler;
    }

    public DefaultCustomHeadView getDefaultCustomHeadView() {
        return headView;
    }

    public boolean isRefreshing() {
        return refreshState == RefreshState.STATE_REFRESHING;
    }

    /**
     * Shows or hides the refreshing head from code; the refresh listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        // Uses the head's measured height, which is 0 until the first measure pass.
        if (refreshing) {
            changeState(RefreshState.STATE_REFRESHING);
            moveTo(getHeadHeight());
        } else {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        beingDragged = false;
        changeState(RefreshState.STATE_NORMAL);
        moveTo(0);
    }

    /**
     * Sets the state by its number (see {@link RefreshState#getState()}); the normal state also
     * ends a pull in progress.
     */
    public void setRefreshState(int state) {
        // Constant numbers are unique, so at most one matches. An unknown number changes nothing.
        for (RefreshState refreshState : RefreshState.values()) {
            if (refreshState.getState() == state) {
                if (refreshState == RefreshState.STATE_NORMAL) {
                    refreshComplete();
                } else {
                    changeState(refreshState);
                }
            }
        }
    }

    /**
     * Runs even when the new state equals the old one. During a drag the head is told
     * PULL_TO_REFRESH or RELEASE_TO_REFRESH on every move event.
     */
    private void changeState(RefreshState newState) {
        RefreshState oldState = refreshState;
        refreshState = newState;
        headView.onStateChanged(oldState, newState);
    }

    /**
     * Caches the first child that is not the head. While there is none it returns null and
     * searches again on the next call.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    private int getHeadHeight() {
        return headView.getMeasuredHeight();
    }

    /**
     * Negative values become 0, so dragging back above the start point leaves the content flush at
     * the top instead of moving it up.
     */
    private void moveTo(int newOffset) {
        offset = Math.max(0, newOffset);
        requestLayout();
    }

    /**
     * A set ScrollUpHandler replaces the default check. Otherwise direction -1 asks whether the
     * content can still scroll toward its top.
     */
    private boolean canChildScrollUp() {
        View child = getTarget();
        if (child == null) {
            return false;
        }
        if (scrollUpHandler != null) {
            return scrollUpHandler.canScrollUp(child);
        }
        return child.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the sizes from the specs whatever their mode, so this layout needs bounded
        // dimensions from its parent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        // Full content width and at most the content height let the head choose its natural
        // height.
        headView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
        View child = getTarget();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int headHeight = headView.getMeasuredHeight();
        // Places the head directly above the content, so its bottom edge sits at top padding plus
        // offset.
        headView.layout(left, top + offset - headHeight, left + headView.getMeasuredWidth(), top + offset);
        View child = getTarget();
        if (child != null) {
            child.layout(left, top + offset, left + child.getMeasuredWidth(), top + offset + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Checked before looking at the action. While the content can still scroll up, or a
        // refresh is running, every event is left to the child.
        if (!isEnabled() || isRefreshing() || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel counts, so an upward swipe is never taken from the content.
                if (ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                    initialY = ev.getY();
                    changeState(RefreshState.STATE_PULL_TO_REFRESH);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true makes the rest of the gesture come to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            // Claims the gesture so later move events reach this view when no child handled the
            // down event.
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // Covers gestures that arrive here without passing the intercept check. The
                    // same slop and scroll-up rules apply before a pull starts.
                    if (canChildScrollUp() || ev.getY() - initialY <= touchSlop) {
                        return true;
                    }
                    beingDragged = true;
                    initialY = ev.getY();
                    changeState(RefreshState.STATE_PULL_TO_REFRESH);
                }
                // Half the finger's travel, so the content lags behind the pull.
                moveTo((int) ((ev.getY() - initialY) / 2));
                // Every pull has left STATE_NORMAL. Example with a head height of 120: finger 300
                // px past initialY gives offset 150, which is RELEASE_TO_REFRESH; 200 px gives
                // offset 100, which is PULL_TO_REFRESH.
                if (refreshState != RefreshState.STATE_NORMAL) {
                    changeState(offset >= getHeadHeight() ? RefreshState.STATE_RELEASE_TO_REFRESH : RefreshState.STATE_PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before beingDragged is cleared. A refresh starts only when the finger lifts
                // while the pull is past the head's height.
                boolean release = beingDragged && refreshState == RefreshState.STATE_RELEASE_TO_REFRESH;
                beingDragged = false;
                if (release) {
                    // Holds the content at the head's height and calls the listener once. Touches
                    // are then ignored until the refresh is completed.
                    changeState(RefreshState.STATE_REFRESHING);
                    moveTo(getHeadHeight());
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (!isRefreshing()) {
                    refreshComplete();
                }
                return true;
        }
        // Actions with no case above, such as a second pointer, go to the default handling.
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Says whether the content can still scroll up; while it can, a downward drag scrolls the
     * content instead of pulling the head.
     */
    public interface ScrollUpHandler {
        boolean canScrollUp(View target);
    }

    public interface OnStateChangedListener {
        void onStateChanged(RefreshState oldState, RefreshState newState);
    }

    /**
     * The numbers given here are the ones setRefreshState accepts.
     */
    public enum RefreshState {
        STATE_PULL_TO_REFRESH(0),
        STATE_RELEASE_TO_REFRESH(1),
        STATE_REFRESHING(2),
        STATE_NORMAL(3);

        private final int state;

        RefreshState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}

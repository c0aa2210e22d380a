/*
 * Lays out a scrolling table whose header row and first column stay fixed, keeping its own scrollX
 * and scrollY instead of the View scroll position. Every layout pass rebuilds the table: it reads
 * sizes from the adapter, clamps the scroll, and hands all current cells to the recycler. It then
 * asks the adapter only for the rows and columns that overlap the area outside the fixed headers.
 * Drags and flings change the scroll through scrollByTable, which fires the scroll listeners and
 * requests the layout that draws the new position. An optional ProgressBar footer below the last
 * row adds its height to the vertical scroll range while it is visible.
 */
package com.quaterex.investing.ui.components.twoDirectionScrollView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.ProgressBar;

import com.quaterex.investing.ui.components.twoDirectionScrollView.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A table that scrolls in both directions while its header row (row -1) and first column
 * (column -1) stay in place. Only the cells on screen are made; cells scrolled away go to a
 * {@link Recycler} and are handed back to the adapter as convert views.
 */
public class TableFixHeaders extends ViewGroup {

    private BaseTableAdapter adapter;
    private Recycler recycler;
    /**
     * Kept parallel to cellTypes. Index i of each list is the same cell, and both are cleared
     * together.
     */
    private final List<View> cells = new ArrayList<>();
    private final List<Integer> cellTypes = new ArrayList<>();
    /**
     * A data change requests a layout, and layout re-reads every size and rebuilds every cell.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    /**
     * Rebuilt by readSizes on every measure and layout. They stay empty while there is no adapter.
     */
    private int[] widths = new int[0];
    private int[] heights = new int[0];
    /**
     * Offsets into the scrollable body, in pixels. clampScroll keeps them between 0 and maxScrollX
     * or maxScrollY.
     */
    private int scrollX;
    private int scrollY;
    private int firstVisibleRow;
    /**
     * Together with firstVisibleRow 0, this makes isViewVisible false for every row until a layout
     * finds visible rows.
     */
    private int lastVisibleRow = -1;

    private boolean rtl;
    private boolean needStaticShadow;
    /**
     * Runs from translucent black to transparent, left to right. It is drawn along the right edge
     * of the fixed column.
     */
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x40000000, 0x00000000});
    /**
     * Added as a child only by the first showLoadingFooter call. Until then, onMeasure and
     * onLayout skip it.
     */
    private final ProgressBar loadingFooter;

    private OnBottomReached onBottomReached;
    private OnTopScrollListener onTopScrollListener;
    private OnHorizontalScrollListener horizontalScroll;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        loadingFooter = new ProgressBar(context);
        loadingFooter.setVisibility(GONE);
        setWillNotDraw(false);
    }

    public BaseTableAdapter getAdapter() {
        return adapter;
    }

    /**
     * The old adapter is unregistered so its notifications stop causing layouts here. The recycler
     * is rebuilt for the new adapter's type count, and old cells are dropped without recycling so
     * they are never offered as convert views to the new adapter.
     */
    public void setAdapter(BaseTableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            recycler = new Recycler(adapter.getViewTypeCount());
        }
        scrollX = 0;
        scrollY = 0;
        removeCells(false);
        requestLayout();
    }

    /**
     * Lays the cells' own content out right to left; the screens mirror the table itself.
     */
    public void setRtl(boolean rtl) {
        this.rtl = rtl;
        requestLayout();
    }

    /**
     * Shows the first column's shadow at all times, not only while the table is scrolled sideways.
     */
    public void setNeedStaticShadow(boolean needStaticShadow) {
        this.needStaticShadow = needStaticShadow;
        invalidate();
    }

    public void setOnBottomReached(OnBottomReached onBottomReached) {
        this.onBottomReached = onBottomReached;
    }

    public void setOnTopScrollListener(OnTopScrollListener onTopScrollListener) {
        this.onTopScrollListener = onTopScrollListener;
    }

    public void setHorizontalScroll(OnHorizontalScrollListener horizontalScroll) {
        this.horizontalScroll = horizontalScroll;
    }

    public void showLoadingFooter() {
        // Adds the footer once. Later calls only change its visibility, and maxScrollY counts its
        // height only while it is visible.
        if (loadingFooter.getParent() == null) {
            addView(loadingFooter);
        }
        loadingFooter.setVisibility(VISIBLE);
        requestLayout();
    }

    public void hideloadingFooter() {
        loadingFooter.setVisibility(GONE);
        requestLayout();
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    /**
     * Returns the table's own vertical offset; the View's getScrollY is never changed here.
     */
    public int getActualScrollY() {
        return scrollY;
    }

    /**
     * Whether any part of the row is on screen.
     */
    public boolean isViewVisible(int row) {
        return row >= firstVisibleRow && row <= lastVisibleRow;
    }

    @Override
    public void scrollTo(int x, int y) {
        scroller.forceFinished(true);
        scrollX = x;
        scrollY = y;
        clampScroll();
        requestLayout();
    }

    /**
     * Listeners run only when clamping leaves a real change. The bottom callback needs a downward
     * move that lands on the maximum. Example with a maximum of 500: scrollY 480 plus dy 50 clamps
     * to 500 and fires it once; a further dy of 50 stays at 500 and does not fire again.
     */
    private void scrollByTable(int dx, int dy) {
        int oldX = scrollX;
        int oldY = scrollY;
        scrollX += dx;
        scrollY += dy;
        clampScroll();
        if (scrollX != oldX && horizontalScroll != null) {
            horizontalScroll.onHorizontalScroll();
        }
        if (scrollY != oldY) {
            if (scrollY == 0 && onTopScrollListener != null) {
                onTopScrollListener.onTopScroll();
            }
            if (scrollY == maxScrollY() && scrollY > oldY && onBottomReached != null) {
                onBottomReached.OnBottomReached();
            }
        }
        requestLayout();
    }

    private int sum(int[] sizes) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return total;
    }

    /**
     * Example: columns summing to 1200 px in a 1000 px wide view allow 200 px of horizontal
     * scroll. A narrower table allows none.
     */
    private int maxScrollX() {
        return Math.max(0, sum(widths) - getWidth());
    }

    private int maxScrollY() {
        // Uses the footer's last measured height.
        int footer = loadingFooter.getVisibility() == VISIBLE ? loadingFooter.getMeasuredHeight() : 0;
        return Math.max(0, sum(heights) + footer - getHeight());
    }

    private void clampScroll() {
        scrollX = Math.max(0, Math.min(scrollX, maxScrollX()));
        scrollY = Math.max(0, Math.min(scrollY, maxScrollY()));
    }

    private void readSizes() {
        if (adapter == null) {
            widths = new int[0];
            heights = new int[0];
            return;
        }
        // Index 0 holds the fixed header (-1), index i + 1 holds column or row i.
        widths = new int[adapter.getColumnCount() + 1];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = adapter.getWidth(i - 1);
        }
        heights = new int[adapter.getRowCount() + 1];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = adapter.getHeight(i - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are read before measuring because the content size depends on them. With AT_MOST
        // the table's total size is capped by the limit; with UNSPECIFIED the total is used as is.
        readSizes();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            int total = sum(widths);
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, total) : total;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int total = sum(heights);
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, total) : total;
        }
        if (loadingFooter.getParent() == this) {
            // The footer gets the full width, and its height is capped by the view's height.
            measureChild(loadingFooter, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        readSizes();
        // Clamps again because the sizes may have shrunk since the last scroll.
        clampScroll();
        // All cells from the previous pass go to the recycler before the rebuild, so each visible
        // cell can receive a view of its type as convertView.
        removeCells(true);
        if (adapter == null || widths.length == 0 || heights.length == 0) {
            return;
        }
        int width = r - l;
        int height = b - t;
        int fixedWidth = widths[0];
        int fixedHeight = heights[0];

        // Body columns and rows whose span meets the visible area, in table coordinates.
        List<Integer> columns = new ArrayList<>();
        List<Integer> columnLefts = new ArrayList<>();
        // x is a column's left edge in view coordinates. A column is kept if it reaches past the
        // fixed column and starts before the right edge. Example: fixed width 100, scrollX 150,
        // body columns 120 wide. Column 0 spans -50 to 70 and is skipped. Column 1 spans 70 to 190
        // and is kept, partly under the fixed column.
        int x = fixedWidth - scrollX;
        for (int column = 0; column < widths.length - 1; column++) {
            int w = widths[column + 1];
            if (x + w > fixedWidth && x < width) {
                columns.add(column);
                columnLefts.add(x);
            }
            x += w;
        }
        List<Integer> rows = new ArrayList<>();
        List<Integer> rowTops = new ArrayList<>();
        // Rows use the same test against the header row's height and the view's height.
        int y = fixedHeight - scrollY;
        for (int row = 0; row < heights.length - 1; row++) {
            int h = heights[row + 1];
            if (y + h > fixedHeight && y < height) {
                rows.add(row);
                rowTops.add(y);
            }
            y += h;
        }
        firstVisibleRow = rows.isEmpty() ? 0 : rows.get(0);
        lastVisibleRow = rows.isEmpty() ? -1 : rows.get(rows.size() - 1);

        // Body cells are added first, then the fixed column, the header row and the corner. Later
        // children draw on top, so the fixed cells cover body cells scrolled beneath them, and the
        // corner covers both.
        for (int i = 0; i < rows.size(); i++) {
            for (int j = 0; j < columns.size(); j++) {
                addCell(rows.get(i), columns.get(j), columnLefts.get(j), rowTops.get(i));
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            // Fixed-column cells always sit at left 0, so they move only vertically. Header-row
            // cells sit at top 0, so they move only horizontally.
            addCell(rows.get(i), -1, 0, rowTops.get(i));
        }
        for (int j = 0; j < columns.size(); j++) {
            addCell(-1, columns.get(j), columnLefts.get(j), 0);
        }
        addCell(-1, -1, 0, 0);

        if (loadingFooter.getParent() == this) {
            // After the row loop, y is the bottom of the last row in view coordinates, so the
            // footer starts right below the table and scrolls with it.
            int footerTop = y;
            loadingFooter.layout(0, footerTop, width, footerTop + loadingFooter.getMeasuredHeight());
            // Keeps the footer drawn above the cells added during this pass.
            loadingFooter.bringToFront();
        }
    }

    /**
     * Row or column -1 reads index 0 of the size arrays. The type is stored with the view so
     * removeCells returns it to the matching recycler pool.
     */
    private void addCell(int row, int column, int left, int top) {
        int type = adapter.getItemViewType(row, column);
        View convertView = recycler.getRecycledView(type);
        View view = adapter.getView(row, column, convertView, this);
        view.setLayoutDirection(rtl ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        int w = widths[column + 1];
        int h = heights[row + 1];
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(w, h);
        }
        // addViewInLayout adds the view without requesting another layout while this layout runs.
        // Any LayoutParams the view already has are kept, and measure then forces the exact cell
        // size.
        addViewInLayout(view, -1, params, true);
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        view.layout(left, top, left + w, top + h);
        cells.add(view);
        cellTypes.add(type);
    }

    /**
     * With recycle false, views are only detached and go into no pool.
     */
    private void removeCells(boolean recycle) {
        for (int i = 0; i < cells.size(); i++) {
            View view = cells.get(i);
            removeViewInLayout(view);
            if (recycle && recycler != null) {
                recycler.addRecycledView(view, cellTypes.get(i));
            }
        }
        cells.clear();
        cellTypes.clear();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it lies over the body cells. Its width is one twentieth of
        // the fixed column, at least 1 px; a 200 px fixed column gives a 10 px shadow.
        if (widths.length > 0 && (needStaticShadow || scrollX > 0)) {
            int edge = widths[0];
            shadow.setBounds(edge, 0, edge + Math.max(1, edge / 20), getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // A touch that lands during a fling is intercepted at once, so it stops the fling
                // without reaching a cell.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop) {
                    dragging = true;
                    // Once the movement passes the slop on either axis, ancestors are told not to
                    // take the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created at the first event of a gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger movement is inverted: moving the finger left by 30 px gives dx 30, which
                // scrolls the table 30 px to the right. Fractions are dropped on each event.
                int dx = (int) (lastX - event.getX());
                int dy = (int) (lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                scrollByTable(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
                // Velocities are in pixels per second, capped at the system maximum. They are
                // negated for the fling because moving the finger up scrolls the table down.
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityX) > minimumVelocity || Math.abs(velocityY) > minimumVelocity) {
                    // Limits the fling to the current scroll range, so it never overshoots.
                    scroller.fling(scrollX, scrollY, -velocityX, -velocityY, 0, maxScrollX(), 0, maxScrollY());
                    postInvalidateOnAnimation();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each animation frame moves by the difference from the current position, so flings fire
        // the same listeners as drags and are clamped the same way.
        if (scroller.computeScrollOffset()) {
            scrollByTable(scroller.getCurrX() - scrollX, scroller.getCurrY() - scrollY);
            postInvalidateOnAnimation();
        }
    }

    public interface OnBottomReached {
        void OnBottomReached();
    }

    public interface OnTopScrollListener {
        void onTopScroll();
    }

    public interface OnHorizontalScrollListener {
        void onHorizontalScroll();
    }
}

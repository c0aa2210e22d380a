/*
 * An ImageSpan that draws its drawable vertically centred on the text and can flip it horizontally
 * for right-to-left layouts. draw and getSize both fetch the drawable through a weakly held cache,
 * so repeated layout and draw passes reuse one instance until it is collected. getSize reports the
 * width and copies the paint's font metrics, and draw then positions and optionally mirrors the
 * image on the canvas.
 */
package com.quaterex.investing.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.quaterex.investing.InvestingApplication;

import java.lang.ref.WeakReference;

public class MirrorableImageSpan extends ImageSpan {

    /**
     * Mirroring happens only when both this flag and rtlEnabled are true; only the three-argument
     * constructor sets them, so spans built any other way never flip.
     */
    private boolean mirrored = false;
    private boolean rtlEnabled = false;
    private WeakReference<Drawable> cachedDrawable;

    public MirrorableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MirrorableImageSpan(Context context, int resourceId, boolean mirrored) {
        super(context, resourceId);
        this.mirrored = mirrored;

        // The cast requires the application object to be an InvestingApplication; any other type
        // throws ClassCastException.
        InvestingApplication application = (InvestingApplication) context.getApplicationContext();
        this.rtlEnabled = application.isRtl();
    }

    public MirrorableImageSpan(Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
    }

    /**
     * Rebuilds the drawable through getDrawable only when there is no cached reference or the
     * referent has been collected.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        int transY;
        // Starts with the drawable's bottom edge on the line bottom, then shifts it by half the
        // difference between its height and the text height (descent minus ascent). Example:
        // bottom 50, bounds.bottom 24, h 24, ascent -14, descent 4 gives 26 + (24-4-14)/2 = 29.
        transY = bottom-b.getBounds().bottom;
        int h = b.getIntrinsicHeight();
        int ascent = paint.getFontMetricsInt().ascent;
        int descent = paint.getFontMetricsInt().descent;
        transY+=(h-descent+ascent)/2;

        canvas.translate(x, transY);

        // The flip is around the horizontal centre of the bounds, so the image stays in its own
        // slot.
        if (mirrored && rtlEnabled)
            canvas.scale(-1, 1, b.getBounds().exactCenterX(), 0);

        // restore undoes both the translate and any scale, so the spans drawn after this one keep
        // an untouched canvas.
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        // fm is null when the caller wants only the width; otherwise the paint's metrics are
        // copied so the image does not change the line height.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;

            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        // The width is the right edge of the bounds, so it equals the image width only when the
        // bounds start at x = 0.
        return rect.right;
    }

}

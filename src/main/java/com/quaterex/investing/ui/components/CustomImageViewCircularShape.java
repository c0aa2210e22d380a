/*
 * An ImageView that clips its drawing to a rounded rectangle covering the view, with one corner
 * radius shared by every instance.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageViewCircularShape extends ImageView {


    /**
     * Static, so a change applies to every instance the next time it draws.
     */
    public static float radius = 100.0f;

    public CustomImageViewCircularShape(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw round rect using path
        Path clipPath = new Path();
        // Rebuilt on each draw from the current size, so the clip follows size changes.
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw keeps the image inside the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    public CustomImageViewCircularShape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageViewCircularShape(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }





}

/*
 * An ImageView that clips all drawing to a rounded rectangle the size of the view before the
 * normal image is drawn.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageViewCircularShape extends ImageView {

    /**
     * Static, so one value is shared by every instance; on a 200×200 view a radius of 100 gives a
     * full circle, while larger views get a rounded square.
     */
    public static float cornerRadius = 100F;

    public CustomImageViewCircularShape(Context paramContext) {
        super(paramContext);
    }

    public CustomImageViewCircularShape(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CustomImageViewCircularShape(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}

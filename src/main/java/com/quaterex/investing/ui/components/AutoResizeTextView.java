/*
 * Fits the text to the view's width by measuring it with a copy of the view's paint. It lowers the
 * size one pixel at a time until the text fits, but never below half the largest size. The largest
 * size is remembered in pixels from the constructor and from setTextSize. resizeText applies its
 * result through the superclass setter so that maximum is not overwritten. Fitting runs on every
 * text change and on every width change.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A {@link TextViewExtended} that shrinks its text size until the text fits its width, down to
 * half of the size it was given.
 */
public class AutoResizeTextView extends TextViewExtended {

    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken after the attributes are applied, so a size given in XML becomes the maximum.
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Stored after unit conversion, so later fits start from the new size.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            resizeText(w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout the width is 0 and resizeText returns at once; onSizeChanged then does the
        // first fit.
        resizeText(getWidth());
    }

    private void resizeText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        float minSize = maxTextSize / 2;
        paint.setTextSize(size);
        // Example: maxTextSize 40 px gives minSize 20. The loop tries 39, 38 and so on until
        // measureText fits. It stops at 20 even if the text is still too wide.
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Calling the superclass setter skips the override, so maxTextSize stays at the requested
        // size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

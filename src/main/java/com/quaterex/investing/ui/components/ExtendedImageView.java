/*
 * An image view that stores a rounded-corner size in pixels, read from attribute index 0 or set
 * directly, and reports the intrinsic size of its background, or of its image when it has no
 * background.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quaterex.investing.StyleableAttributes;

public class ExtendedImageView extends AppCompatImageView {

  /**
   * Only stored and returned by this class.
   */
  private int mRoundedPixels;

  public ExtendedImageView(Context context) {
    super(context);

    this.mRoundedPixels = 0;
  }

  public ExtendedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.ExtendedImageView, 0, 0);
      this.mRoundedPixels = a.getDimensionPixelSize(0, 0);
      a.recycle();
    }
  }

  /**
   * Drawables without an intrinsic size, such as plain colors, report -1.
   */
  public int getBackgroundHeight() {
    if (getBackground() != null) {
      return getBackground().getIntrinsicHeight();
    } else {
      return getDrawable().getIntrinsicHeight();
    }
  }

  public int getBackgroundWidth() {
    if (getBackground() != null) {
      return getBackground().getIntrinsicWidth();
    } else {
      return getDrawable().getIntrinsicWidth();
    }
  }

  public int getRoundedCorners() {
    return mRoundedPixels;
  }

  public void setRoundedCorners(int mRoundedPixels) {
    this.mRoundedPixels = mRoundedPixels;
  }

}

/*
 * An image view that stores a corner radius from its XML attribute and reports the intrinsic size
 * of its background, or of its image drawable when there is no background. The radius is only
 * stored and exposed here, not drawn.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quaterex.investing.AttrStyleables;

public class ExtendedImageView extends AppCompatImageView {

	private int cornersRadiusDp;


	public ExtendedImageView(Context context) {
		super(context);
		cornersRadiusDp = 0;
	}

	public ExtendedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.ExtendedImageView, 0, 0);
			// getDimensionPixelSize converts the dimension to whole pixels, so the stored value is
			// in pixels. It is 0 when the attribute is missing, and also in edit mode.
			cornersRadiusDp = a.getDimensionPixelSize(0, 0);
			a.recycle();
		}
	}

	/**
	 * The background takes precedence over the image drawable. Drawables with no intrinsic size
	 * report -1.
	 */
	public int getBackgroundHeight() {
		if (getBackground() != null)
			return getBackground().getIntrinsicHeight();

		return getDrawable().getIntrinsicHeight();
	}

	public int getBackgroundWidth() {
		if (getBackground() != null)
			return getBackground().getIntrinsicWidth();

		return getDrawable().getIntrinsicWidth();
	}

	public int getRoundedCorners() {
		return cornersRadiusDp;
	}

	public void setRoundedCorners(int rc){
		this.cornersRadiusDp = rc;
	}
}

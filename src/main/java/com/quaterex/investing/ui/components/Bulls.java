/*
 * Shows a row of three bull icons, and the number of filled icons reflects an importance level
 * from 1 to 3. The constructor inflates the row, finds the three image views and picks a
 * selected/unselected drawable pair from a styled attribute. setImportance then paints each icon
 * from that pair.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investingCN.R;

public class Bulls extends RelativeLayout {
	private ImageView mFirstBull;
	private ImageView mSecondBull;
	private ImageView mThirdBull;
	private int mBullSelectedResource;
	private int mBullUnselectedResource;

	public Bulls(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent and then added, so the layout's root becomes a child of this
		// view and the findViewById calls below can reach the three icons.
		View bulls = _inflater.inflate(R.layout.bulls, null);
		addView(bulls);

		mFirstBull = (ImageView) findViewById(R.id.firstBull);
		mSecondBull = (ImageView) findViewById(R.id.secondBull);
		mThirdBull = (ImageView) findViewById(R.id.thirdBull);

		// The typed array is recycled once the type attribute has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.Bulls, 0, 0);

		// 0 selects the regular bull icons, any other value the filter icons
		int type = a.getInt(0, 0);
		a.recycle();

		if (type == 0) {
			mBullSelectedResource = R.drawable.icn_bull_selected;
			mBullUnselectedResource = R.drawable.icn_bull_unselected;
		} else {
			mBullSelectedResource = R.drawable.icn_filter_bull_selected;
			mBullUnselectedResource = R.drawable.icn_filter_bull_unselected;

		}

	}

	/**
	 * Fills the first one, two or three icons for importance 1, 2 or 3. Any other value, such as
	 * 0, a negative number or 4, leaves all three unselected. Every branch sets all three icons,
	 * so each call fully replaces the previous state.
	 */
	public void setImportance(int _importance) {
		switch (_importance) {
			case 1:
				mFirstBull.setBackgroundResource(mBullSelectedResource);
				mSecondBull.setBackgroundResource(mBullUnselectedResource);
				mThirdBull.setBackgroundResource(mBullUnselectedResource);
				break;
			case 2:
				mFirstBull.setBackgroundResource(mBullSelectedResource);
				mSecondBull.setBackgroundResource(mBullSelectedResource);
				mThirdBull.setBackgroundResource(mBullUnselectedResource);
				break;
			case 3:
				mFirstBull.setBackgroundResource(mBullSelectedResource);
				mSecondBull.setBackgroundResource(mBullSelectedResource);
				mThirdBull.setBackgroundResource(mBullSelectedResource);
				break;
			default:
				mFirstBull.setBackgroundResource(mBullUnselectedResource);
				mSecondBull.setBackgroundResource(mBullUnselectedResource);
				mThirdBull.setBackgroundResource(mBullUnselectedResource);
				break;
		}
	}
}

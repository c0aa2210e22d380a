/*
 * Header row for a category, with a title, a time-frame label, an arrow and a logo image. Two
 * styled attributes are read first: a flag to hide the arrow and time frame, and a term key that
 * MetaDataHelper resolves into the initial title. After construction, the last call among
 * hideArrowAndTimeStamp, setClickable and showOutBrainLogo decides which of the arrow and time
 * frame are visible.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.StyleableAttributes;
import com.quaterex.investingCN.R;

public class Category extends RelativeLayout {
	private TextViewExtended mCategoryText;
	private TextViewExtended mCategoryTimeFrame;
	private ImageView mArrow;
	private boolean hideArrowAndTimeStamp;
	private String categoryTermResource;
	private ImageView outBrainLogo;

	public Category(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.Category, 0, 0);
		try {
			// Index 1 holds the hide flag, which defaults to false so both stay visible. Index 0
			// holds the term key, which is null when the attribute is absent.
			hideArrowAndTimeStamp = a.getBoolean(1, false);
			categoryTermResource = a.getString(0);
		} finally {
			a.recycle();
		}

		// In the layout editor nothing is inflated, so every view field stays null and the public
		// methods would throw if called there.
		if (isInEditMode()) {
			return;
		}

		LayoutInflater _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		_inflater.inflate(R.layout.category_component, this);

		setBackgroundResource(R.drawable.instrument_category_selector);

		mCategoryText = (TextViewExtended) findViewById(R.id.categoryName);
		mCategoryTimeFrame = (TextViewExtended) findViewById(R.id.categoryTimeFrame);
		mArrow = (ImageView) findViewById(R.id.categoryArrow);
		outBrainLogo = (ImageView) findViewById(R.id.outbrain_logo);

		hideArrowAndTimeStamp(hideArrowAndTimeStamp);

		// Without a term key, the title keeps whatever text the layout gives it.
		if (categoryTermResource != null)
			mCategoryText.setText(MetaDataHelper.getInstance(context.getApplicationContext()).getTerm(categoryTermResource));
	}

	public void hideArrow() {
		mArrow.setVisibility(View.GONE);
	}

	public void hideArrowAndTimeStamp(boolean hide) {
		if (hide) {
			mArrow.setVisibility(View.GONE);
			mCategoryTimeFrame.setVisibility(View.GONE);
		} else {
			mArrow.setVisibility(View.VISIBLE);
			mCategoryTimeFrame.setVisibility(View.VISIBLE);
		}
	}

	public void setCategoryImage(int _resource) {
		mArrow.setImageResource(_resource);
	}

	/**
	 * Besides changing clickability, this shows the arrow instead of the time frame when
	 * clickable, and the time frame instead of the arrow otherwise. It replaces whatever the
	 * constructor's hide flag set.
	 */
	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		if (clickable) {
			mArrow.setVisibility(View.VISIBLE);
			mCategoryTimeFrame.setVisibility(View.GONE);
		} else {
			mCategoryTimeFrame.setVisibility(View.VISIBLE);
			mArrow.setVisibility(View.GONE);
		}
	}

	public void setCategoryTitle(String _title) {
		mCategoryText.setText(_title);
	}

	public void setTimeFrame(String _title) {
		mCategoryTimeFrame.setText(_title);
	}

	/**
	 * Shows the logo and hides the arrow, leaving the time frame as it was.
	 */
	public void showOutBrainLogo() {
		outBrainLogo.setVisibility(View.VISIBLE);
		hideArrow();
	}
}

/*
 * Category header that inflates a name, a time frame and an arrow into itself and switches between
 * showing the arrow and the time frame. setClickable and setCollapsed both change those
 * visibilities, so whichever runs last decides what is shown.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaterex.investingCN.R;

/**
 * Custom Instruments' Category Component displaying category name and right arrow/timeFrame in two different states
 */
public class Category extends RelativeLayout {

	private TextViewExtended nameView;
	private TextViewExtended timeFrameView;
	private ImageView arrowView;

	public Category(Context context, AttributeSet attr) {
		super(context, attr);
		// In the layout editor nothing is inflated and the child fields stay null.
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			inflater.inflate(R.layout.category_component, this);

			// The selector background is set here, replacing any background given by XML
			// attributes.
			setBackgroundResource(R.drawable.instrument_category_selector);

			nameView = (TextViewExtended)findViewById(R.id.categoryName);
			timeFrameView = (TextViewExtended) findViewById(R.id.categoryTimeFrame);
			arrowView = (ImageView) findViewById(R.id.categoryArrow);
			ImageView outbrainLogo = (ImageView)findViewById(R.id.outbrain_logo);
		}
	}

	public void hideArrow() {
		arrowView.setVisibility(GONE);
	}

	public void setCategoryImage(int imageRes) {
		arrowView.setImageResource(imageRes);
	}

	public void setCategoryTitle(String title) {
		nameView.setText(title);
	}

	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable);
		// A clickable header shows only the arrow; a non-clickable one shows only the time frame.
		if (clickable) {
			arrowView.setVisibility(VISIBLE);
			timeFrameView.setVisibility(GONE);
		} else {
			timeFrameView.setVisibility(VISIBLE);
			arrowView.setVisibility(GONE);
		}
	}

	public void setTimeFrame(String timeFrame) {
		timeFrameView.setText(timeFrame);
	}

	/**
	 * Expanding shows both the arrow and the time frame, whatever the clickable state was.
	 */
	public void setCollapsed(boolean isCollapsed) {
		if (isCollapsed) {
			arrowView.setVisibility(GONE);
			timeFrameView.setVisibility(GONE);
		} else {
			arrowView.setVisibility(VISIBLE);
			timeFrameView.setVisibility(VISIBLE);
		}
	}
}

/*
 * Shows a row of five star icons, filling the first N and leaving the rest empty. The count comes
 * from the StarsView styleable attribute at inflation and later from setStarsCount. Both paths go
 * through updateStars, which inflates the star layout the first time it runs.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaterex.investing.AttrStyleables;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class StarsView extends RelativeLayout {

	private LinearLayout starsLayout;
	private List<ImageView> starViews;
	private View rootView;

	public StarsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrStyleables.StarsView, 0, 0);
		// Reads styleable index 0; when the attribute is absent the default of 0 leaves all stars
		// empty.
		int stars_amount = a.getInteger(0, 0);
		a.recycle();
		updateStars (context, stars_amount);

	}

	/**
	 * With a count of 3, stars 0 to 2 are full and 3 to 4 are empty; a negative count leaves all
	 * empty, and 5 or more fills all.
	 */
	private void updateStars(Context context, int stars_amount) {

		// rootView is set only by initViews, so the layout is inflated and the star list built
		// once per view.
		if (rootView == null){
			initViews(context);
		}

		for (int i = 0; i < starViews.size(); i++) {
			if (i < stars_amount){
				starViews.get(i).setImageResource(R.drawable.icn_star_full);
			} else {
				starViews.get(i).setImageResource(R.drawable.icn_star_empty);
			}
		}
	}

	public LinearLayout getMainLayout() {
		return starsLayout;
	}

	/**
	 * Values above 5 wrap rather than clamp: 7 becomes 2, 10 becomes 5, and 5 stays 5. Values of 5
	 * or less, including negatives, pass through unchanged.
	 */
	public void setStarsCount(int stars_amount) {
		while (stars_amount > 5) {
			stars_amount = stars_amount - 5;
		}

		updateStars (getContext(), stars_amount);
		invalidate();
		requestLayout();
	}

	private void initViews(Context context) {
		rootView = RelativeLayout.inflate(context, R.layout.start_view_layout, this);

		starViews = new ArrayList<>();

		starsLayout = rootView.findViewById(R.id.main_layout);
		ImageView first = rootView.findViewById(R.id.first);
		ImageView second = rootView.findViewById(R.id.second);
		ImageView third = rootView.findViewById(R.id.third);
		ImageView fourth = rootView.findViewById(R.id.fourth);
		ImageView fifth = rootView.findViewById(R.id.fifth);

		starViews.add(first);
		starViews.add(second);
		starViews.add(third);
		starViews.add(fourth);
		starViews.add(fifth);
	}
}

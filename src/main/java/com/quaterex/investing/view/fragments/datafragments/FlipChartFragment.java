/*
 * A chart flip page inside the instrument pager. It reads an instrument id from its arguments, and
 * on phones it makes the flip image open ChartWebActivity, switching the icon and text to a
 * tap-to-enlarge version when no native chart exists. When the page becomes visible with a
 * positive id, it asks a parent InstrumentPagerFragment to start app indexing for the chart
 * screen. This check runs both in setUserVisibleHint and on first view creation, because
 * instrumentId is still 0 until onCreateView reads it.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaterex.investing.ui.activities.ChartWebActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investingCN.R;

/**
 * Fragment that handles Instrument Chart Flip page
 */
public class FlipChartFragment extends BaseFragment {

	private View rootView;
	private long instrumentId;

	/**
	 * The id is stored under "item_id" and read back with a default of 0; an id of 0 or less
	 * disables indexing and the phone click handler.
	 */
	public static FlipChartFragment newInstance(long id) {
		Bundle args = new Bundle();
		// add parameters
		args.putLong("item_id", id);

		FlipChartFragment fragment = new FlipChartFragment();
		fragment.setArguments(args);

		return fragment;
	}


	@Override
	public int getFragmentLayout() {
		return R.layout.flip_chart_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is cached, so the id is read and the click handler is set only once.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			instrumentId = getArguments().getLong("item_id", 0);
			if (getUserVisibleHint() && instrumentId > 0) {
				showOnGoogleSearch();
			}

			// check if we have a phone screen
			if (AppUtils.isPhone(getContext())) {

				ImageView ivFlipPhone = (ImageView) rootView.findViewById(R.id.ivFlipPhone);
				if (ivFlipPhone != null && instrumentId > 0) {

					if (!AppUtils.hasNativeChart) {
						// if we don't have a native chart, change this layout
						TextView tvFlip = (TextViewExtended) rootView.findViewById(R.id.tvFlip);
						ivFlipPhone.setImageDrawable(getResources().getDrawable(R.drawable.tap_chart));
						// A 72dp square, centred horizontally, replaces the image's layout
						// parameters from the layout file.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 72), AppUtils.dpToPx(getContext(), 72));
						layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						ivFlipPhone.setLayoutParams(layoutParams);
						tvFlip.setText(meta.getTerm(R.string.tap_to_enlarge));
					}

					// navigate to the web chart, regardless if we have a native chart or not
					ivFlipPhone.setOnClickListener((View v) -> startActivity(ChartWebActivity.createIntent(getActivity(), instrumentId)));
				}
			}
		}

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && instrumentId > 0) {
			showOnGoogleSearch();
		}
	}

	private void showOnGoogleSearch() {
		// Runs only when the parent is an InstrumentPagerFragment; otherwise nothing happens.
		if (getParentFragment() instanceof InstrumentPagerFragment) {
			((InstrumentPagerFragment) getParentFragment()).startAppIndex("chart", ScreenType.INSTRUMENTS_CHART.getScreenId());
		}
	}

	@Override
	public String getAnalyticsScreenName() {
		return "Chart";
	}
}

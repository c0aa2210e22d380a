/*
 * Shows an instrument chart page and, on phones, makes the flip image a tap target that opens
 * ChartWebActivity with the instrument id and both ad section strings. newInstance packs these
 * three values into the arguments bundle. onCreateView reads them back once, fills defaults for
 * empty section strings and caches the inflated view, so later calls return the same tree. Both
 * onCreateView and setUserVisibleHint call the parent InstrumentPagerFragment's startAppIndex for
 * the chart screen when the page is visible and the id is positive.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.ChartWebActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

public class FlipChartFragment extends BaseFragment {

    /**
     * Inflated once and then reused, so a later onCreateView neither re-reads the arguments nor
     * attaches a second listener.
     */
    private View rootView;
    private long instrumentId;
    private String dfpSection;
    private String dfpInstrumentSection;

    /**
     * The keys written here must match the ones read in onCreateView. An id of 0 or less later
     * turns off both the startAppIndex call and the tap handler.
     */
    public static FlipChartFragment newInstance(long instrumentId, String dfpSection, String dfpInstrumentSection){
        Bundle args = new Bundle();
        args.putLong("item_id", instrumentId);
        args.putString("DFP_SECTION", dfpSection);
        args.putString("instrument_ad_dfp_instrument_section", dfpInstrumentSection);
        FlipChartFragment fragment = new FlipChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.flip_chart_fragment;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Chart";
    }

    /**
     * Does nothing unless the parent is an InstrumentPagerFragment, so hosting this fragment
     * elsewhere simply skips the call.
     */
    private void showOnGoogleSearch() {

        if (getParentFragment() instanceof InstrumentPagerFragment) {
            ((InstrumentPagerFragment) getParentFragment()).startAppIndex("chart", ScreenType.INSTRUMENTS_CHART.getScreenId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // setUserVisibleHint can run before this line, while instrumentId is still 0, so the
            // visible case is checked again here once the id is known.
            instrumentId = getArguments().getLong("item_id", 0);
            if (getUserVisibleHint() && instrumentId > 0) {
                showOnGoogleSearch();
            }
            dfpSection = getArguments().getString("DFP_SECTION");
            dfpInstrumentSection = getArguments().getString("instrument_ad_dfp_instrument_section");

            if (TextUtils.isEmpty(dfpSection)) {
                // Fallback section is looked up from the technical screen's MMT value, turned into
                // a string by appending an empty string.
                dfpSection = AppUtils.getAdSection(mApp, ScreenType.INSTRUMENTS_TECHNICAL.getMMT() + "");
            }

            if (TextUtils.isEmpty(dfpInstrumentSection)) {
                // The ad instrument section is never left null or empty; "0" is passed on instead.
                dfpInstrumentSection = "0";
            }

            if (AppUtils.isPhone(getContext())) {

                ImageView flipToTablet = (ImageView) rootView
                        .findViewById(R.id.ivFlipPhone);

                if (flipToTablet != null && instrumentId > 0) {
                    // On phones without the tablet flag, the image becomes a centred 72 dp tap
                    // icon with the enlarge hint text. Otherwise the layout's own image and text
                    // stay, and tapping still opens the full chart.
                    if (!AppUtils.isTablet) {
                        TextViewExtended textHint = (TextViewExtended) rootView.findViewById(R.id.tvFlip);
                        flipToTablet.setImageDrawable(getResources().getDrawable(R.drawable.tap_chart));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(getContext(), 72.0F), AppUtils.dpToPx(getContext(), 72.0F));
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        flipToTablet.setLayoutParams(layoutParams);
                        textHint.setText(meta.getTerm(R.string.tap_to_enlarge));
                    }
                    flipToTablet.setOnClickListener(v -> {
                        Intent intent = ChartWebActivity.createIntent(getActivity(), instrumentId, dfpSection, dfpInstrumentSection);
                        // The extra is null when there is no pager parent to supply metadata.
                        intent.putExtra("FIREBASE_BUNDLE",
                                getParentFragment() instanceof InstrumentPagerFragment
                                        ? ((InstrumentPagerFragment) getParentFragment()).getFirebaseMetaData() : null);

                        startActivity(intent);
                    });
                }
            }
        }

        return rootView;
    }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Runs as the pager swipes to this page. Before onCreateView has read the arguments,
    // instrumentId is 0, so nothing is sent.
    if(isVisibleToUser && instrumentId > 0)
      showOnGoogleSearch();
  }
}

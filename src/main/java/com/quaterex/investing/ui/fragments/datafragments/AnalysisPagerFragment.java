/*
 * Shows analysis article lists as pages of a ViewPager with a tab indicator, one
 * AnalysisArticleListFragment per analysis screen from the metadata, skipping the forex and
 * cryptocurrency analysis screens. The inner adapter builds the pages once, reverses their order
 * for right-to-left layouts and picks the start page, writing currentPosition and pagesCount into
 * the fragment. currentPosition then follows page changes and indexes the adapter's parallel lists
 * when a screen view is reported. Reports are sent on page selection, on first display, when the
 * fragment is unhidden and on resume after a pause; a back press returns to the first logical page
 * before falling through to the parent.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.AnalysisArticleListFragment;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class AnalysisPagerFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks {

    public View rootView;
    public ViewPager pager;
    public boolean isFromAlertCenter = false;
    public AnalysisPagerAdapter adapter;
    protected TabPageIndicator indicator;
    /**
     * Pager index of the shown page, also used as an index into screenIds and
     * analyticsScreenNames, which share the pager's order.
     */
    private int currentPosition = 0;
    /**
     * Number of kept screens; written by the adapter constructor and returned by the adapter's
     * getCount.
     */
    private int pagesCount = 0;
    /**
     * screen_id argument asking to open a given screen; -1 means none.
     */
    private int pushScreenId = -1;
    /**
     * Set on pause so that onResume reports the screen view again; cleared once a view is sent.
     */
    private boolean needToFireAnalytics = false;

    @Override
    public View getBarManagerCustomView(ActionBarManager mActionBarManager) {
        View centerView = null;
        try {
            if (mActionBarManager != null) {
                centerView = mActionBarManager.initItems(-2, -1, R.drawable.btn_search);

                // Each present item gets a listener that switches on the item's drawable: back
                // finishes the activity, search opens the search screen, and any other drawable
                // does nothing. finalI captures the loop index for the lambda.
                for (int i = 0; i < mActionBarManager.getItemsCount(); i++) {
                    if (mActionBarManager.getItemView(i) != null) {
                        int finalI = i;
                        mActionBarManager.getItemView(i).setOnClickListener(v -> {
                            switch (mActionBarManager.getItemResourceId(finalI)) {
                                case R.drawable.btn_back:
                                    getActivity().finish();
                                    break;
                                case R.drawable.btn_search:
                                    startActivity(SearchActivity.newIntent(getActivity()));
                                    break;
                            }
                        });
                    }
                }
                ((TextViewExtended) mActionBarManager.getItemView(1)).setText(meta
                        .getTerm(R.string.opinion_title));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return centerView;
    }

    /**
     * send the pages count to the pager fragment
     *
     * @return int
     */
    public int getCount() {
        if (adapter != null) {
            return adapter.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Get getCurrentPosition
     *
     * @return int
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    /**
     * The fragment layout
     *
     * @return int
     */
    @Override
    public int getFragmentLayout() {
        return R.layout.analysis_pager_fragment;
    }

    public void goToPage(final int position) {
        try {
            // dispatchSetSelected marks the pager's children as selected; a NullPointerException
            // raised before onCreateView has created the pager is caught and printed.
            pager.setCurrentItem(position);
            pager.dispatchSetSelected(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing key gives false.
        if (getArguments() != null)
            isFromAlertCenter = getArguments().getBoolean("isFromNotification");
    }

    @Override
    public boolean onBackPressed() {
        // back to the first tab if you are not in it else pass the back button to the parent container
        if ((mApp.isRtl() && currentPosition != pagesCount - 1) || (!mApp.isRtl() && currentPosition != 0)) {
            goToPage(mApp.isRtl() ? pagesCount - 1 : 0);
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once; the adapter must be created before the start page is chosen, because its
        // constructor sets currentPosition and pagesCount.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            pager = rootView.findViewById(R.id.pager);
            adapter = new AnalysisPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            indicator = rootView
                    .findViewById(R.id.indicator);
            // Page tracking and start-page selection happen only when the layout has an indicator.
            if (indicator != null) {
                indicator
                        .setViewPager(pager);
                this.indicator.setHorizontalFadingEdgeEnabled(false);
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps currentPosition in step with the pager before the newly selected
                        // page is reported.
                        currentPosition = position;

                        fireVisitAnalytics();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {

                    }
                });
                if (getArguments() != null)
                    pushScreenId = getArguments().getInt("screen_id", -1);
                // indexOf gives -1 when the requested screen is not among the pages. When the
                // pager moves to a nonzero page, here or in the branches below, onPageSelected
                // above does the reporting.
                if (pushScreenId != -1) {
                    pager.setCurrentItem(adapter.getPositionByScreenId(pushScreenId), false);
                    // Landing on page 0 is no change from the pager's start page, so no selection
                    // callback fires; the default position from the adapter is overridden and the
                    // view is reported directly.
                    if (pager.getCurrentItem() == 0) {
                        currentPosition = 0;
                        fireVisitAnalytics();
                    }
                } else if (currentPosition > 0)
                    pager.setCurrentItem(currentPosition, false);
                else if (mApp.isRtl() && pager.getCurrentItem() != currentPosition)
                    pager.setCurrentItem(currentPosition, false);
                else {
                    // Position 0 is already shown, so no page change will report it.
                    fireVisitAnalytics();
                }
            }
        }

        return rootView;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
        // Targets the ad with the analysis entity's server code, turned into a string by
        // concatenation.
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.ANALYSIS.getServerCode());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports again each time the fragment is shown after being hidden.
        if (!hidden) {
            fireVisitAnalytics();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needToFireAnalytics = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks analysis as the app's current entity type on every resume, before any pending
        // report is sent.
        mApp.setCurrentEntityType(EntitiesTypesEnum.ANALYSIS.getServerCode());
        if (needToFireAnalytics) {
            fireVisitAnalytics();
            needToFireAnalytics = false;
        }
    }

    private void fireVisitAnalytics() {
        // Reads the pre-built lists by pager index, which is valid because they were reversed
        // together with the pages in RTL.
        String screenName = adapter.getAnalyticsScreenName(currentPosition);
        if (!TextUtils.isEmpty(screenName)) {

            Bundle bundle = new Bundle();
            bundle.putString("screen_url", screenName);
            bundle.putString("screen_id", adapter.screenIds.get(currentPosition) + "");

            new Tracking(getActivity()).setScreenName(screenName).addFirebaseEvent("general_screenView", bundle).sendScreen();

            needToFireAnalytics = false;

        } else {
            // A page without a screen name is logged and not reported; needToFireAnalytics is left
            // as it was.
            timber.log.Timber.tag("Analytics").e("No Screen name in metaData for screen id: %s", adapter.screenIds.get(currentPosition));
        }
    }

    public class AnalysisPagerAdapter extends AppFragmentStatePagerAdapter {

        /**
         * sml_link of each page, used as its screen name; parallel to fragments and screenIds.
         */
        private LinkedList<String> analyticsScreenNames = new LinkedList<>();

        public AnalysisArticleListFragment[] fragments;
        /**
         * Titles in metadata order; unlike the other lists they are not reversed for RTL, so
         * getPageTitle maps the index.
         */
        public String[] pagesNames;
        public ArrayList<Integer> screenIds;

        public String getAnalyticsScreenName(int position) {
            return analyticsScreenNames.get(position);
        }

        public int getCount() {
            // Reads the outer pagesCount set at the end of the constructor.
            return pagesCount;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments[position];
        }

        /*
         * Returns the page title for the top indicator
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Maps a pager position to its title in metadata order. Example with 3 RTL pages:
            // position 0 gives index 2, and position 2 gives index 0. The position 0 case gives
            // the same index as the general formula, and a single page needs no mapping.
            if (mApp.isRtl() && pagesNames.length > 1) {
                if (position == 0) {
                    position = pagesCount - 1;
                } else {
                    position = pagesCount - 1 - position;
                }
            }
            return pagesNames[position];
        }

        public int getPositionByScreenId(int screenId) {
            // Returns -1 when the id is not on any page.
            return screenIds.indexOf(screenId);
        }

        private AnalysisPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            LinkedList<Fragment> fragmentList = new LinkedList<>();
            LinkedList<String> titleList = new LinkedList<>();
            screenIds = new ArrayList<>();

            int position = 0;
            // position counts only the kept screens, so a default screen's index matches its place
            // in the lists. Example: screens forex, B and C, with C as default, keep B and C, and
            // C gets position 1.
            for (ScreenMetadata screen : meta.getEntityScreens(4)) {
                if (screen.screen_ID != ScreenType.ANALYSIS_FOREX.getScreenId()
                        && screen.screen_ID != ScreenType.ANALYSIS_CRYPTOCURRENCY.getScreenId()) {
                    fragmentList.add(AnalysisArticleListFragment.newInstance(screen.screen_ID,
                            screen.display_text));

                    titleList.add(screen.display_text);
                    screenIds.add(screen.screen_ID);
                    analyticsScreenNames.add(screen.sml_link);

                    // If several screens are marked default, the last one wins; with none,
                    // currentPosition keeps its previous value.
                    if (screen.screen_is_default) {
                        currentPosition = position;
                    }

                    position++;
                }
            }

            // Reverses every list except titleList, so the last metadata screen comes first in the
            // pager, and mirrors the default index. Example: with 2 pages, a default at 1 becomes
            // 2 - 1 - 1 = 0.
            if (mApp.isRtl()) {
                Collections.reverse(fragmentList);
                Collections.reverse(screenIds);
                Collections.reverse(analyticsScreenNames);
                currentPosition = fragmentList.size() - 1 - currentPosition;
            }

            // Set here so that getCount and onBackPressed can use it; the array cast works because
            // every fragment added is an AnalysisArticleListFragment.
            pagesCount = fragmentList.size();
            fragments = fragmentList.toArray(new AnalysisArticleListFragment[fragmentList.size()]);
            pagesNames = titleList.toArray(new String[titleList.size()]);
        }
    }
}

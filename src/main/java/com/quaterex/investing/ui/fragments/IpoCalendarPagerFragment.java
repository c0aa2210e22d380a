/*
 * Hosts a two-page ViewPager of IPO calendar lists, "recent" and "upcoming", under a tab
 * indicator, with page order reversed for right-to-left layouts. The default page is always
 * "upcoming", at index 1, or 0 when RTL. Page selection updates currentPosition and sends an
 * analytics screen name, and a pause makes onResume send it again. At creation a snapshot of the
 * IPO country filter and default-filter flag is taken. onResume compares it with the app's current
 * values and, on a change, makes the visible list request fresh data.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.datafragments.IpoCalendarListFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class IpoCalendarPagerFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks, FragmentCallbacks.TabsCallbacks{

    protected TabPageIndicator indicator;
    public ViewPager pager;
    private View rootView;

    private final int NUMBER_OF_PAGES = 2;
    /**
     * Index of the "upcoming" page; onCreateView recomputes it as 0 for RTL because the adapter
     * reverses page order.
     */
    private int DEFAULT_PAGER_INDEX_POSITION = 1;

    /**
     * Selected page, updated by the indicator listener and used for analytics, filter refresh,
     * scroll-to-top and saved state.
     */
    public int currentPosition = 0;

    private boolean needToFireAnalytics = false;

    /**
     * Snapshot of the filters at creation or last refresh, compared in onResume to detect changes.
     */
    private Set<Integer> countriesFilters;
    private boolean isDefaultFilter;

    private IpoFragmentPagerAdapter adapter;

    public IpoCalendarPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initDataSets();
            // Must be set before initPager, which ends by calling goToDefaultPage.
            DEFAULT_PAGER_INDEX_POSITION = mApp.isRtl() ? 0 : 1;
            initPager();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        needToFireAnalytics = true;
    }

    private void initDataSets() {
        // HashSets
        countriesFilters = new HashSet<>(mApp.getIpoCountriesFilter());

        // Booleans
        isDefaultFilter = mApp.getBooleanPref(R.string.pref_ipo_filter_default, true);
    }

    private void initPager() {

        pager = rootView.findViewById(R.id.pager);
        indicator = rootView.findViewById(R.id.indicator);

        adapter = new IpoFragmentPagerAdapter(getChildFragmentManager());

        // An offscreen limit equal to the page count keeps both list fragments alive.
        pager.setOffscreenPageLimit(NUMBER_OF_PAGES);
        pager.setAdapter(adapter);

        if (indicator != null) {
            indicator.setViewPager(pager);
            indicator.setHorizontalFadingEdgeEnabled(false);
            // The listener is set on the indicator, so currentPosition and analytics update only
            // when an indicator exists in the layout.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    fireAnalytics();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        goToDefaultPage();
    }

    private void fireAnalytics() {
        // The name is built from this screen's name and the current page's analytics name,
        // separated by "/".
        ScreenNameBuilder builder = new ScreenNameBuilder("/");
        builder.add(getAnalyticsScreenName());
        builder.add(adapter.analyticsNames.get(currentPosition));
        new Tracking(getActivity()).setScreenName(builder.toString()).sendScreen();
    }

    /**
     * Returns true when already on the default page, so no switch was needed, and false when the
     * pager had to move.
     */
    private boolean goToDefaultPage() {
        return !goToPage(DEFAULT_PAGER_INDEX_POSITION);
    }

    /**
     * Returns true only when the pager was asked to switch; currentPosition itself changes later
     * through the page listener.
     */
    public boolean goToPage(int position) {
        if (position != currentPosition) {
            pager.setCurrentItem(position);
            return true;
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.category_pager_fragment;
    }


    public class IpoFragmentPagerAdapter extends AppFragmentStatePagerAdapter {

        /**
         * Three parallel lists indexed by page position, kept in the same order.
         */
        private LinkedList<IpoCalendarListFragment> fragments = new LinkedList<>();
        private LinkedList<String> titles = new LinkedList<>();
        private LinkedList<String> analyticsNames = new LinkedList<>();

        IpoFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            fragments.add(IpoCalendarListFragment.newInstance("recent"));
            titles.add(meta.getTerm(R.string.recent));
            analyticsNames.add("recent");

            fragments.add(IpoCalendarListFragment.newInstance("upcoming"));
            titles.add(meta.getTerm(R.string.upcoming));
            analyticsNames.add("upcoming");

            // Reversing all three together keeps fragment, title and analytics name aligned; in
            // RTL "upcoming" sits at index 0.
            if (mApp.isRtl()) {
                Collections.reverse(fragments);
                Collections.reverse(titles);
                Collections.reverse(analyticsNames);
            }
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Only the current position is saved; restoreState reads it back and moves the pager
         * there.
         */
        @Override
        public Parcelable saveState() {
            Bundle bundle = new Bundle();
            bundle.putInt("LAST_PAGER_POSITION", currentPosition);
            return bundle;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            super.restoreState(state, loader);
            Bundle bundle = (Bundle) state;
            int lastPositionFromBundle = bundle.getInt("LAST_PAGER_POSITION");
            goToPage(lastPositionFromBundle);
        }
    }

    @Override
    public void onResetPagerPosition() {
        goToDefaultPage();
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequest) {
    }

    @Override
    public boolean onBackPressed() {
        return !goToDefaultPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        mApp.setCurrentEntityType(EntitiesTypesEnum.ALL_CALENDARS.getServerCode());
        // refreshing current list once the IPO filters changed
        if (adapter != null && adapter.fragments.get(currentPosition) != null) {
            if (isFilterSetsChanged()) {
                initDataSets();
                adapter.fragments.get(currentPosition).requestDataFromServer(mApp);
            }
        }

        if (needToFireAnalytics) {
            fireAnalytics();
            needToFireAnalytics = false;
        }
    }

    private boolean isFilterSetsChanged() {

        // The filters count as changed if the country sets differ in size or content, or the
        // default flag differs; e.g. {1,2} against {1,3} has equal size but fails containsAll.
        boolean isFilterChanged = countriesFilters.size() != mApp.getIpoCountriesFilter().size()
                || !countriesFilters.containsAll(mApp.getIpoCountriesFilter())
                || isDefaultFilter != mApp.getBooleanPref(R.string.pref_ipo_filter_default, true);

        return isFilterChanged;
    }

    @Override
    public boolean onScrollToTop() {
        // Checks that the position is in range and the fragment exists before delegating the
        // scroll.
        return adapter != null && adapter.fragments != null && adapter.fragments.size() > currentPosition && adapter.fragments.get(currentPosition) != null &&
                adapter.fragments.get(currentPosition).scrollToTop();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "ipo-calendar";
    }
}

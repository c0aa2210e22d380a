/*
 * Shows a swipeable set of calendar list pages, one for each entry in meta.sEventsCategories. A
 * stored calendar-type preference decides whether the pages serve the economic calendar or the
 * holiday calendar. The first onCreateView builds everything once, in this order: the views, a
 * snapshot of the current filter preferences, the adapter (which also fills screenIds in page
 * order), a jump to the default page, and an alerts refresh request to MainService. screenIds maps
 * each pager position to a screen id, and page navigation, back handling, analytics and
 * child-fragment lookups all go through it. On resume the filter snapshot is compared with the
 * stored preferences, and if they differ the visible list reloads.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.controller.ActionBarHost;
import com.quaterex.investing.view.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.view.adapters.BaseFragmentPagerAdapter;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing_base.utils.analytics.PathBuilder;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.CalendarTypes;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.ScreenMetadata;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Fragment that handles 'Economic Calendar' and 'Holiday Calendar' pages and transition
 */

public class EconomicCalendarPagerFragment extends BaseFragment implements ActionBarHost.ActionBarListener, ActionBarHost.FragmentCallbacks {

    private ViewPager pager;
    private EconomicCalendarPagerAdapter adapter;
    private TabPageIndicator indicator;
    private ArrayList<ScreenMetadata> calendarScreens;
    private View rootView;
    /**
     * Screen ids in pager order, appended by the adapter constructor; pager position i shows the
     * fragment keyed by screenIds.get(i).
     */
    private LinkedList<Integer> screenIds = new LinkedList<Integer>();
    /**
     * Updated only by the indicator's onPageSelected; stays 0 until a page is selected.
     */
    private int currentPosition = 0;
    /**
     * Page opened first and returned to on back; initDataSets switches it to CALENDAR_THIS_WEEK
     * for holidays, and goToPage replaces it when called before the pager exists.
     */
    private ScreenType defaultScreen = ScreenType.CALENDAR_TODAY;

    private boolean isHolidaysCalendar;
    /**
     * Filter values captured by initDataSets so isFilterSetsChanged can detect edits made on the
     * filter screens; importanceFilters is only filled for the economic calendar.
     */
    private Set<Integer> countriesFilters;
    private Set<Integer> importanceFilters;
    private boolean isDefaultFilter;
    /**
     * Set in onPause so the next onResume re-sends the screen-view event, because returning to the
     * screen does not trigger onPageSelected.
     */
    private boolean needToFireAnalytics = false;

    @Override
    public int getFragmentLayout() {
        return R.layout.category_pager_fragment;
    }

    private void initUI() {
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
    }

    /**
     * Copies the stored filters into new HashSets, so later comparisons see preference changes
     * instead of the same collection.
     */
    private void initDataSets() {
        // Get current calendar type
        isHolidaysCalendar = CalendarTypes.HOLIDAYS.name().equals(
                mApp.getPrefString(R.string.pref_calendar_type, CalendarTypes.ECONOMIC.name())
        );

        if(isHolidaysCalendar) {
            countriesFilters = new HashSet<>(mApp.getHolidaysCountriesFilter());
            isDefaultFilter = mApp.getBooleanPref(R.string.pref_holidays_filter_default, true);
            // Runs after defaultScreen's initial value and before initPager, so the holiday
            // calendar opens on this week.
            defaultScreen = ScreenType.CALENDAR_THIS_WEEK;
        } else {
            countriesFilters = new HashSet<>(mApp.getEconomicCountriesFilter());
            importanceFilters = new HashSet<>(mApp.getEconomicImportancesFilter());
            isDefaultFilter = mApp.getBooleanPref(R.string.pref_economic_filter_default, true);
        }
    }

    /**
     * get Economic Calendar pages counts and etc. for initialization of adapters
     */
    private void initPager() {
        // Copied before the adapter is created, because the adapter constructor iterates
        // calendarScreens.
        calendarScreens = new ArrayList<>(meta.sEventsCategories);
        // set adapter
        adapter = new EconomicCalendarPagerAdapter(getChildFragmentManager());
        // A limit of one less than the page count keeps every page alive; for example, 4 screens
        // give a limit of 3.
        pager.setOffscreenPageLimit(calendarScreens.size()-1);
        pager.setAdapter(adapter);
        pager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);

        // set indicator
        if (indicator != null) {
            indicator.setViewPager(pager);
            indicator.setHorizontalFadingEdgeEnabled(false);
            // Only onPageSelected acts: it records the position used by every screenIds lookup and
            // sends a screen-view event.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int position) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    currentPosition = position;
                    fireAnalyticsEvents();
                }
            });
        }
        // currentPosition is still 0 here, so the pager only moves when the default screen's id is
        // not first in screenIds.
        goToPage(defaultScreen);
    }

    /**
     * Builds the screen name from a prefix ("/holiday-calendar" joined with "/", or "Economic
     * Calendar->") followed by the current page's ScreenType name; nothing is sent while screenIds
     * is empty.
     */
    private void fireAnalyticsEvents() {

        // Analytics screen view event
        if (screenIds.size() > 0) {
            PathBuilder pathBuilder = new PathBuilder();

            if (isHolidaysCalendar) {
                pathBuilder.setSeparator("/");
                pathBuilder.add("/holiday-calendar");

            } else {
                pathBuilder.add("Economic Calendar->");
            }

            pathBuilder.add(ScreenType.getByScreenId(screenIds.get(currentPosition)).getScreenName());
            AnalyticsTracker2 macro = new AnalyticsTracker2(getActivity());
            macro.setScreenName(pathBuilder.toString());
            macro.sendScreen();
        }
    }

    /**
     * open Calendar fragment screen for specified page
     *
     * @param page the screen to show
     * @return true if the pager moved to another page
     */
    public boolean goToPage(ScreenType page) {

        // before the pager exists, remember the page to open later
        if (pager == null) {
            // Remembered for initPager, which opens it once the pager exists; returns false.
            defaultScreen = page;
        } else {
            // Asking for the page already shown returns false without touching the pager. For
            // example, with screenIds [A, B, C] and currentPosition 0, goToPage(C) finds index 2,
            // calls setCurrentItem(2) and returns true; the listener then sets currentPosition to
            // 2.
            if (screenIds.indexOf(page.getScreenId()) != currentPosition) {
                pager.setCurrentItem(screenIds.indexOf(page.getScreenId()));
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        needToFireAnalytics = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        socketUnsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        mApp.setCurrentEntityType(EntitiesTypesEnum.ALL_CALENDARS.getServerCode());

        // Proceeds only when the adapter exists, has pages, and holds a child fragment for the
        // current page's id.
        if (adapter != null && adapter.fragments.size() > 0 &&
                screenIds.size() > 0 && adapter.fragments.get(screenIds.get(currentPosition)) != null) {

            // reload the visible list when the filters changed
            if (isFilterSetsChanged()) {
                // The snapshot is refreshed before the reload, so the same change is not detected
                // again on the next resume; only the visible page reloads.
                initDataSets();
                ((EconomicCalendarListFragment) adapter.fragments.get(screenIds.get(currentPosition))).requestDataFromServer();
            }
        }

        if (needToFireAnalytics) {
            fireAnalyticsEvents();
            needToFireAnalytics = false;
        }
    }

    /**
     * Compares sets by size plus containsAll. For example, a snapshot of {1, 2} against stored {1,
     * 2, 3} differs in size and returns true. A flip of the default-filter flag also counts as a
     * change; importances are checked only for the economic calendar.
     */
    private boolean isFilterSetsChanged() {
        if (isHolidaysCalendar) {
            if (countriesFilters.size() != mApp.getHolidaysCountriesFilter().size() || !countriesFilters.containsAll(mApp.getHolidaysCountriesFilter()) ||
                    isDefaultFilter != mApp.getBooleanPref(R.string.pref_holidays_filter_default, true)) {
                return true;
            }
        } else {
            if (countriesFilters.size() != mApp.getEconomicCountriesFilter().size() || !countriesFilters.containsAll(mApp.getEconomicCountriesFilter()) ||
                    importanceFilters.size() != mApp.getEconomicImportancesFilter().size() || !importanceFilters.containsAll(mApp.getEconomicImportancesFilter()) ||
                    isDefaultFilter != mApp.getBooleanPref(R.string.pref_economic_filter_default, true)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {

        // when back clicked and calendar is not on the default screen
        // then back to default calendar screen
        if (currentPosition != screenIds.indexOf(defaultScreen.getScreenId())) {
            goToPage(defaultScreen);
            return true;
        }

        return false;
    }

    @Override
    public boolean onScrollToTop() {

        // try to scroll to top in current child fragment
        if (adapter != null && adapter.fragments != null && adapter.fragments.size() > currentPosition &&
                adapter.fragments.get(screenIds.get(currentPosition)) != null) {
            // Delegates to the visible list page and returns its result; returns false when no
            // child is available.
            return ((EconomicCalendarListFragment)adapter.fragments.get(screenIds.get(currentPosition))).scrollToTop();
        }

        return false;
    }

    @Override
    public void onResetPagerPosition() {
        goToPage(defaultScreen);
    }

    private int getCurrentPosition() {

        // tabs are in reversed order in this mode, so the position is mapped back
        if (mApp.isRtl() && adapter.fragments.size() > 0) {
            return adapter.fragments.size() - 1 - currentPosition;
        }

        return currentPosition;
    }

    private void requestAlerts() {
        // Sent once per view creation, from the first onCreateView, with EXTRA_SEND_UPDATE set to
        // true.
        Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH");
        intent.putExtra("EXTRA_SEND_UPDATE", true);
        WakefulIntentService.sendWakefulWork(getContext(), intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initialisation runs only once per fragment instance.
        // initUI must run before initPager, which uses pager and indicator, and initDataSets must
        // run before it too, because it sets defaultScreen.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            initUI();
            initDataSets();
            initPager();
            requestAlerts();
        }
        return rootView;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder mPublisherAdRequestBuilder) {
        // The ad targeting value is the EVENTS server code turned into a string by concatenation.
        mPublisherAdRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.EVENTS.getServerCode());
    }

    /**
     * Adapter for Economic Pager
     */
    public class EconomicCalendarPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Creates one list fragment per screen up front, keyed by screen id, and appends each id
         * to the outer screenIds, which is never cleared.
         */
        private SparseArray<EconomicCalendarListFragment> fragments = new SparseArray<>();
        private SparseArray<String> titles = new SparseArray<>();

        private EconomicCalendarPagerAdapter(FragmentManager fm) {
            super(fm);

            for (ScreenMetadata screen : calendarScreens) {
                fragments.put(screen.screen_ID, EconomicCalendarListFragment.newInstance(screen.screen_ID));
                titles.put(screen.screen_ID, screen.display_text);
                screenIds.add(screen.screen_ID);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Maps position to screen id, then screen id to fragment; page titles use the same
            // lookup.
            return fragments.get(screenIds.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(screenIds.get(position));
        }
    }
}

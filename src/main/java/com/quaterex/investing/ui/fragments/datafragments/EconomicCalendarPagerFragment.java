/*
 * Shows a swipeable pager of either economic or holiday calendar list pages, picked from a stored
 * calendar-type preference. The first time the view is created, it finds the pager views, takes a
 * snapshot of the active filters, builds the adapter from screen metadata and asks MainService to
 * refresh alerts. The adapter fills screenIds in pager order and keys its fragments and titles by
 * screen id, so every lookup from a position to a page goes through screenIds. currentPosition
 * tracks the selected page for analytics, back navigation and refreshes. On resume, if the stored
 * filters differ from the snapshot, the snapshot is reloaded and only the current page asks for
 * new data.
 */
package com.quaterex.investing.ui.fragments.datafragments;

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

import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.data.entities.ScreenMetadata;
import com.quaterex.investing.data.enums.CalendarTypes;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class EconomicCalendarPagerFragment extends BaseFragment
  implements FragmentCallbacks.AdCallbacks, FragmentCallbacks.TabsCallbacks
{

  private EconomicCalendarPagerAdapter adapter;
  /**
   * Screens that back the pages, in pager order. initPager sets it before it builds the adapter,
   * because the adapter constructor iterates over it.
   */
  private ArrayList<ScreenMetadata> calendarScreens;
  /**
   * Copy of the stored country filter taken by initDataSets; isFilterSetsChanged compares it with
   * the current preferences.
   */
  private Set<Integer> countriesFilters;
  private int currentPosition = 0;
  private ScreenType defaultScreen = ScreenType.CALENDAR_TODAY;
  private TabPageIndicator indicator;
  /**
   * Filled only for the economic calendar; the holiday branch of initDataSets never sets it and
   * isFilterSetsChanged never reads it there.
   */
  private Set<Integer> importanceFilters;
  private boolean isDefaultFilter;
  private boolean isHolidaysCalendar;
  /**
   * Set by onPause so that the next onResume reports the screen again.
   */
  private boolean needToFireAnalytics = false;
  private ViewPager pager;
  /**
   * Maps a pager position to a screen id and is filled by the adapter constructor. indexOf on it
   * turns a screen type into a position and gives -1 for a screen that is not in the list.
   */
  private final LinkedList<Integer> screenIds = new LinkedList();
  private View rootView;

  private void fireAnalyticsEvents()
  {
    // Prevents the screenIds.get lookup below from running before the adapter has added any ids.
    if (screenIds.size() > 0)
    {
      ScreenNameBuilder builder = new ScreenNameBuilder();
      if (isHolidaysCalendar)
      {
        builder.setSeparator("/");
        builder.add("/holiday-calendar");
      }
      else
      {
        builder.add("Economic Calendar->");
      }
      // Turns the selected page's screen id back into its ScreenType to name the tracked screen.
      builder.add(ScreenType.getByScreenId(screenIds.get(currentPosition)).getScreenName());
      new Tracking(getActivity()).setScreenName(builder.toString()).sendScreen();
    }
  }

    // In RTL layouts the page index is mirrored
    private int getCurrentPosition()
    {
        return (mApp.isRtl() && adapter.fragments.size() > 0) ? (adapter.fragments.size() - (1 + currentPosition)) : currentPosition;
    }

    private void initDataSets() {
        // When the preference is unset, the economic calendar is the default.
        isHolidaysCalendar = CalendarTypes.HOLIDAYS.name().equals(mApp.getPrefString(R.string.pref_calendar_type, CalendarTypes.ECONOMIC.name()));
        if (isHolidaysCalendar) {
            countriesFilters = new HashSet<Integer>(mApp.getHolidaysCountriesFilter());
            isDefaultFilter = mApp.getBooleanPref(R.string.pref_holidays_filter_default, true);
            // The holiday calendar opens on this week's page and has no importance filter.
            defaultScreen = ScreenType.HOLIDAY_CALENDAR_THIS_WEEK;
            return;
        }
        countriesFilters = new HashSet<Integer>(mApp.getEconomicCountriesFilter());
        importanceFilters = new HashSet<Integer>(mApp.getEconomicImportancesFilter());
        isDefaultFilter = mApp.getBooleanPref(R.string.pref_economic_filter_default, true);
    }

  private void initPager()
  {
    // The screen list is copied so the adapter and offscreen limit work from one fixed snapshot.
    // The holiday calendar's pages are the screens the metadata lists under its own mmt.
    calendarScreens = isHolidaysCalendar ? meta.getEntityScreens(Integer.parseInt(getString(CalendarTypes.HOLIDAYS.mmtResource)))
            : new ArrayList(meta.sEventsCategories);
    this.adapter = new EconomicCalendarPagerAdapter(getChildFragmentManager());
    // Keeps every page except the visible one alive; with 5 screens the limit is 4.
    this.pager.setOffscreenPageLimit(-1 + calendarScreens.size());
    this.pager.setAdapter(adapter);
    this.pager.setVisibility(View.VISIBLE);
    this.indicator.setVisibility(View.VISIBLE);
    if (this.indicator != null)
    {
      this.indicator.setViewPager(pager);
      this.indicator.setHorizontalFadingEdgeEnabled(false);
      this.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
      {
        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
          currentPosition = position;
          fireAnalyticsEvents();
        }
      });
    }
    // currentPosition is still 0 at this point, so the pager does not move if the default screen
    // is already the first page.
    this.goToPage(this.defaultScreen);
  }

  private void initUI()
  {
    this.pager = ((ViewPager)this.rootView.findViewById(R.id.pager));
    this.indicator = ((TabPageIndicator)this.rootView.findViewById(R.id.indicator));
  }

  private boolean isFilterSetsChanged()
  {
    boolean res = false;
    if (isHolidaysCalendar)
    {
      // Equal size together with containsAll means the two sets are equal. A snapshot of {1,2}
      // against a stored {1,3} fails containsAll and counts as a change.
      boolean sizeChanged = countriesFilters.size() != mApp.getHolidaysCountriesFilter().size();
      if ((sizeChanged) || (!countriesFilters.containsAll(mApp.getHolidaysCountriesFilter())))
        res = true;
      else
        if (isDefaultFilter != mApp.getBooleanPref(R.string.pref_holidays_filter_default, true))
            res = true;
      return res;
    }
    else {
        // For the economic calendar the importance set is compared the same way as the countries,
        // before the default-filter flag is checked.
        if ((countriesFilters.size() != mApp.getEconomicCountriesFilter().size()) || (!countriesFilters.containsAll(mApp.getEconomicCountriesFilter())) || (importanceFilters.size() != mApp.getEconomicImportancesFilter().size()) || (!importanceFilters.containsAll(mApp.getEconomicImportancesFilter()))) {
            res = true;
        } else if (isDefaultFilter != mApp.getBooleanPref(R.string.pref_economic_filter_default, true)) {
            res = true;
        }
    }
    return res;
  }

  private void requestAlerts()
  {
    Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH");
    // The extra flag asks the service to send an update once the economic calendar alerts are
    // refreshed.
    serviceIntent.putExtra("EXTRA_SEND_UPDATE", true);
    WakefulIntentService.sendWakefulWork(this.getContext(), serviceIntent);
  }

    @Override
    public int getFragmentLayout() {
        return R.layout.category_pager_fragment;
    }

    /**
     * Before the view exists, it only records the wanted screen so that initPager opens on it.
     * After that, it returns false when that screen is already selected and true after it moves
     * the pager.
     */
    public boolean goToPage(ScreenType type) {
        if (this.pager == null) {
            this.defaultScreen = type;
            return false;
        } else if (screenIds.indexOf(type.getScreenId()) == currentPosition) {
            return false;
        } else {
            pager.setCurrentItem(screenIds.indexOf(type.getScreenId()));
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first returns to the default page and consumes the press; only when the default
        // page is showing is the press passed on.
        if (currentPosition != screenIds.indexOf(defaultScreen.getScreenId())) {
            this.goToPage(this.defaultScreen);
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the pager setup are built only once and are reused when the fragment's view
        // is recreated. initDataSets must run before initPager, which reads isHolidaysCalendar.
        if (rootView == null) {
            rootView = inflater.inflate(this.getFragmentLayout(), container, false);
            this.initUI();
            this.initDataSets();
            this.initPager();
            this.requestAlerts();
        }
        return rootView;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder builder) {
        // The ad targeting value is the events server code converted to a string.
        builder.addCustomTargeting("MMT_ID", new StringBuilder().append(EntitiesTypesEnum.EVENTS.getServerCode()).toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        needToFireAnalytics = true;
    }

    @Override
    public void onResetPagerPosition() {
        this.goToPage(this.defaultScreen);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as showing the combined calendars each time this screen returns.
        mApp.setCurrentEntityType(EntitiesTypesEnum.ALL_CALENDARS.getServerCode());
        // The chained checks avoid lookups on an empty adapter, and the filter comparison runs
        // last. A change reloads the snapshot, so the next resume compares against the new values.
        if (adapter != null && adapter.fragments.size() > 0 && screenIds.size() > 0 && adapter.fragments.get(screenIds.get(currentPosition)) != null && isFilterSetsChanged()) {
            initDataSets();
            adapter.fragments.get(screenIds.get(currentPosition)).requestDataFromServer();
        }
        if (needToFireAnalytics) {
            fireAnalyticsEvents();
            needToFireAnalytics = false;
        }
    }

    @Override
    public boolean onScrollToTop() {
        // Looks the page up by screen id, as getItem does, since the SparseArray is ordered by key
        // rather than by pager position.
        return adapter != null && adapter.fragments != null && adapter.fragments.size() > currentPosition && adapter.fragments.get(screenIds.get(currentPosition)) != null && adapter.fragments.get(screenIds.get(currentPosition)).scrollToTop();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops live socket subscriptions while the screen is not visible.
        socketUnsubscribe();
    }

    /**
     * Builds one list fragment per screen at construction. Fragments and titles are keyed by
     * screen id, and screenIds records the pager order.
     */
    public class EconomicCalendarPagerAdapter extends AppFragmentStatePagerAdapter {
        private SparseArray<EconomicCalendarListFragment> fragments;
        private SparseArray<String> titles;

        private EconomicCalendarPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = new SparseArray();
            this.titles = new SparseArray();
            Iterator it = calendarScreens.iterator();
            while (it.hasNext()) {
                ScreenMetadata screenMetadata = (ScreenMetadata) it.next();
                this.fragments.put(screenMetadata.screen_ID, EconomicCalendarListFragment.newInstance(screenMetadata.screen_ID));
                this.titles.put(screenMetadata.screen_ID, screenMetadata.display_text);
                screenIds.add(screenMetadata.screen_ID);
            }
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Goes through screenIds because the SparseArray is ordered by id, not by position.
            return this.fragments.get(screenIds.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(screenIds.get(position));
        }
    }
}

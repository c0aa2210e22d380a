/*
 * Hosts the brokers directory as a tabbed pager. refreshData asks the server for the brokers
 * screen, and its response supplies both the overview list and the list of sections. From the
 * sections, createTypesLists builds parallel lists of section types, names and analytics names.
 * BrokersPagerAdapter turns these into one BrokersListFragment per section plus a leading overview
 * page, all reversed in right-to-left layouts. Child pages call back through PagerListener to
 * switch pages or report clicks, and the overview page reads overviewBrokersData and brokersTypes
 * through the package getters. Page changes update currentPosition, which drives the analytics
 * screen path.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.controller.ActionBarHost;
import com.quaterex.investing.view.adapters.BaseFragmentPagerAdapter;
import com.quaterex.investing.view.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.view.fragments.containers.BaseContainerFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.analytics.tracking.AnalyticsTracker2;
import com.quaterex.investing_base.analytics.tracking.PathBuilder;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.entities.BrokerSection;
import com.quaterex.investing_base.model.entities.Brokers;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrokersPagerFragment extends BaseFragment implements BrokersListFragment.PagerListener, ActionBarHost.ActionBarListener {

    View rootView;
    ViewPager pager;
    BrokersPagerAdapter adapter;
    TabPageIndicator indicator;
    RelativeLayout spinner;
    /**
     * Section type ids in server order; the adapter turns each one into a page's section id.
     */
    public List<Long> types;
    List<String> names;
    private List<String> analyticsScreenNames;
    RelativeLayout noData;
    List<BrokerSection> brokersTypes;
    ArrayList<Brokers> overviewBrokersData;
    private Call<ScreenDataResponse> request;
    /**
     * Children report to this fragment itself through the PagerListener interface.
     */
    private BrokersListFragment.PagerListener pagerListener = this;
    /**
     * Stays -1 until the user selects a page; analytics then fall back to Overview or to
     * defaultPosition.
     */
    public int currentPosition = -1;
    /**
     * Set by the adapter constructor: 0, or the last index in right-to-left layouts, where the
     * overview page sits at the end.
     */
    public int defaultPosition = -1;

    @Override
    public int getFragmentLayout() {
        return R.layout.category_pager_fragment;
    }

    /**
     * Builds every page fragment up front in the constructor and serves them by index.
     */
    public class BrokersPagerAdapter extends BaseFragmentPagerAdapter {

        private List<Long> screenTypes;
        private List<BaseFragment> screens;
        private List<String> screenNames;
        private int screensCount = 0;

        public BrokersPagerAdapter(FragmentManager fm, List<Long> screenTypes, List<String> screenNames) {
            super(fm);
            this.screenTypes = screenTypes;
            this.screenNames = screenNames;

            screens = new ArrayList<>();

            // A single section gets no overview page. With 3 sections, screensCount is 4: page 0
            // is the overview and pages 1 to 3 carry types 0 to 2.
            if (this.screenTypes.size() == 1) {
                screensCount = this.screenTypes.size();
            } else {
                screensCount = this.screenTypes.size() + 1;
            }

            for (int i = 0; i < screensCount; i++) {
                BrokersListFragment br = new BrokersListFragment();

                Bundle b = new Bundle();
                if (screensCount == 1) {
                    b.putBoolean("BROKER_ITEM_TYPES", false);
                    // Section types are Long; they pass through a string into an int, so a type
                    // beyond int range throws NumberFormatException.
                    b.putInt("BROKERS_SECTION_ID", Integer.parseInt("" + String.valueOf(screenTypes.get(i))));
                } else {
                    // In the empty-overview branch of refreshData the tabs are hidden before this
                    // runs, so there they reappear only when there is more than one page.
                    indicator.setVisibility(View.VISIBLE);

                    if (i == 0) {
                        b.putBoolean("BROKER_ITEM_TYPES", true);
                    } else {
                        b.putBoolean("BROKER_ITEM_TYPES", false);
                        b.putInt("BROKERS_SECTION_ID", Integer.parseInt("" + String.valueOf(screenTypes.get(i - 1))));
                    }
                }

                br.setPagerListener(pagerListener);
                br.setArguments(b);
                screens.add(br);
            }

            // Reversal puts the overview last: for 3 sections the pages become types 2, 1, 0, then
            // the overview, and defaultPosition becomes 3.
            if (mApp.isRtl()) {
                Collections.reverse(screens);
                defaultPosition = screens.size() - 1;
            } else {
                defaultPosition = 0;
            }
        }

        @Override
        public int getCount() {
            return screensCount;
        }

        @Override
        public Fragment getItem(int position) {

            return screens.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles must mirror the page reversal. In right-to-left layouts with 3 names,
            // position 3 is the overview and position 0 shows the name at index 2. With a single
            // page there is no overview, so that page takes the only name.
            if (mApp.isRtl()) {
                if (position == screenNames.size()) {
                    return meta.getTerm(String.valueOf(22));
                } else {
                    return screenNames.get(screenNames.size() - 1 - position);
                }
            } else {
                if (screensCount == 1) {
                    return screenNames.get(0);
                } else if (position == 0) {
                    return meta.getTerm(String.valueOf(22));
                } else {
                    return screenNames.get(position - 1);
                }
            }

        }
    }

    /**
     * Rebuilds all three lists on each response. The analytics list starts with the overview entry
     * so its order follows the pages: sections a and b give Overview, a, b, or b, a, Overview in
     * right-to-left layouts. Types and names are not reversed here because the adapter and
     * getPageTitle handle that order.
     */
    final void createTypesLists(List<BrokerSection> data) {
        this.types = new ArrayList<>();
        this.names = new ArrayList<>();

        this.analyticsScreenNames = new ArrayList<>();
        this.analyticsScreenNames.add("Overview");

        for (BrokerSection section : data) {
            types.add(section.type);
            names.add(section.name);
            this.analyticsScreenNames.add(section.ga_name);
        }

        if (mApp.isRtl()) {
            Collections.reverse(analyticsScreenNames);
        }
    }

    /**
     * Sends a screen path of Top Brokers plus the current page's analytics name. The page part
     * becomes Overview when no page has been selected yet (currentPosition -1), when the list is
     * missing, or when the position is past its end.
     */
    final void fireAnalytics() {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.add("Top Brokers");
        if (this.analyticsScreenNames != null && this.currentPosition < this.analyticsScreenNames.size() && this.currentPosition >= 0) {
            pathBuilder.add(this.analyticsScreenNames.get(this.currentPosition == -1 ? 0 : this.currentPosition));
        } else {
            pathBuilder.add("Overview");
        }
        AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
        tracker.setScreenPath(pathBuilder.toString());
        tracker.sendScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            this.noData = (RelativeLayout) rootView.findViewById(R.id.no_data);
            noData.setVisibility(View.GONE);
            pager = (ViewPager) rootView.findViewById(R.id.pager);
            indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);

            spinner = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
            spinner.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
            // The first load starts only when the view is built; later onCreateView calls return
            // the cached root.
            requestForBrokersData();
        }

        return rootView;
    }

    private void requestForBrokersData() {

        refreshData(0);
    }

    /**
     * requestForBrokersData passes 0, so no section parameter is sent. The call is kept in request
     * so onPause can cancel it.
     */
    public void refreshData(int sectionId) {

        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", "" + ScreenType.BROKERS.getScreenId());
        params.put("newbrokers", String.valueOf(1));
        if (sectionId != 0 && sectionId != -1)
            params.put("section", String.valueOf(sectionId));

        request = ServiceFactory.create(mApp, PortfolioApi.class, false).getScreen(params);

        request.enqueue(new Callback<ScreenDataResponse>() {
            @Override public void onResponse(@NonNull final Call<ScreenDataResponse> call, @NonNull final Response<ScreenDataResponse> response) {
                // Any response, even one without a body, hides the spinner, so onResume stops
                // restarting the load once this has run.
                spinner.setVisibility(View.GONE);
                indicator.setVisibility(View.VISIBLE);

                // Empty overview data still shows the section pages when there are any. In that
                // branch no overview data is stored.
                if (response.body() == null || response.body().data.size() == 0) {

                    indicator.setVisibility(View.GONE);
                    // With sections but no overview data, the pager still opens on the default
                    // page.
                    if (response.body() != null && response.body().brokersTypes != null && response.body().brokersTypes.size() > 0) {

                        pager.setVisibility(View.VISIBLE);
                        brokersTypes = response.body().brokersTypes;
                        createTypesLists(response.body().brokersTypes);
                        adapter = new BrokersPagerAdapter(getChildFragmentManager(), types, names);
                        pager.setAdapter(adapter);
                        attachIndicator();

                        if (mApp.isRtl()) {
                            pager.setCurrentItem(adapter.getCount() - 1);
                        } else {
                            pager.setCurrentItem(0);
                        }

                    } else {
                        // With neither overview data nor sections, the pager is hidden and the
                        // no-data layout is shown.
                        pager.setVisibility(View.GONE);

                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    indicator.setVisibility(View.VISIBLE);

                    // brokersTypes and overviewBrokersData are what the overview page reads
                    // through the getters when its view is built.
                    brokersTypes = response.body().brokersTypes;
                    createTypesLists(response.body().brokersTypes);
                    adapter = new BrokersPagerAdapter(getChildFragmentManager(), types, names);
                    pager.setAdapter(adapter);
                    indicator.setViewPager(pager);

                    if (mApp.isRtl()) {
                        pager.setCurrentItem(adapter.getCount() - 1);
                    } else {
                        pager.setCurrentItem(0);
                    }
                    overviewBrokersData = response.body().data;
                    // goToPage also calls dispatchSetSelected on the pager after moving to the
                    // default page.
                    pagerListener.goToPage(defaultPosition);

                    // Same handling as in attachIndicator: the selected index becomes
                    // currentPosition, the options menu is rebuilt and an analytics screen is
                    // sent.
                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {

                            currentPosition = position;
                            getActivity().invalidateOptionsMenu();
                            fireAnalytics();
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });

                }

            }

            @Override public void onFailure(@NonNull final Call<ScreenDataResponse> call, @NonNull final Throwable t) {
                // A cancel from onPause is ignored; any other failure closes the activity.
                if (!call.isCanceled()) {
                    getActivity().finish();
                }
            }
        });

    }

    /**
     * Used by the sections-only branch of refreshData to bind the tabs to the pager and track page
     * selection.
     */
    private void attachIndicator() {
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                currentPosition = position;
                getActivity().invalidateOptionsMenu();
                fireAnalytics();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Read by the overview BrokersListFragment in its onCreateView.
     */
    List<BrokerSection> getBrokersTypes() {
        return this.brokersTypes;
    }

    ArrayList<Brokers> getOverviewBrokersData() {
        return this.overviewBrokersData;
    }

    /**
     * The path is Top Brokers, then the current page's analytics name, then the clicked item's
     * name. Before any page is selected it uses defaultPosition, which in right-to-left layouts
     * indexes the last entry of the reversed list, Overview.
     */
    @Override
    public void onItemClicked(String name) {

        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.add("Top Brokers");
        pathBuilder.add(this.analyticsScreenNames.get(this.currentPosition == -1 ? defaultPosition : this.currentPosition));
        pathBuilder.add(name);
        AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
        tracker.setScreenPath(pathBuilder.toString());
        tracker.sendScreen();
    }

    /**
     * Called by child pages and after loading. A NullPointerException, such as one from a pager
     * that is not yet created, is logged instead of thrown.
     */
    @Override
    public void goToPage(int index) {
        try {
            pager.setCurrentItem(index);
            pager.dispatchSetSelected(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * && binds tighter than ||, so right-to-left layouts test for any page but the last, and
     * others test for any page but 0. With 4 pages in right-to-left, back on page 1 moves to page
     * 3 and is consumed; on page 3 it returns false and the back press goes on.
     */
    @Override
    public boolean onBackPressed() {
        // when user click back pager will come back to first
        if (mApp.isRtl() && adapter != null && pager.getCurrentItem() != adapter.getCount() - 1 || !mApp.isRtl() && pager.getCurrentItem() != 0) {
            this.pager.setCurrentItem(defaultPosition);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The parent must be a BaseContainerFragment, or the cast throws. It gets false, false when
     * this fragment starts and true, true when it stops.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((BaseContainerFragment)getParentFragment()).handleBottomDrawerAndAd(false, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((BaseContainerFragment)getParentFragment()).handleBottomDrawerAndAd(true, true);
    }

    /**
     * Any pending load is cancelled, and its onFailure ignores the cancel; clearing request lets
     * onResume see that the load must start again.
     */
    @Override
    public void onPause() {
        if (this.request != null) {
            this.request.cancel();
            this.request = null;
        }
        super.onPause();
    }
    /**
     * The spinner stays visible until a response arrives, so a visible spinner with no request
     * means the first load was cancelled, and it is started again. An analytics screen is sent on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.request == null && spinner != null && spinner.getVisibility() == View.VISIBLE) {
            requestForBrokersData();
        }
        this.fireAnalytics();
    }
    /**
     * Adds the brokers directory's server code under MMT_ID, then the app-wide targeting when the
     * application object is available.
     */
    @Override public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode());
        if(mApp != null){
            mApp.addAdTargeting(adRequestBuilder);
        }
    }

}

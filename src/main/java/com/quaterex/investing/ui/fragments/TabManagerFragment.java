/*
 * Builds the app's bottom tab bar and swaps each tab's container fragment in and out of
 * fragment_container with child fragment transactions, from either the four default tabs or the
 * bottom menu items held in meta. onAttach must run first: it builds tabs and tabsObjects.
 * onCreateView then inflates one button per tab, selects the first tab, loads the footer banner
 * and creates one of two bottom drawers, chosen by the "androidShowNewBottomDrawer" remote flag.
 * Each tab switch closes or collapses the drawer, detaches the old container, attaches the new
 * one, stores the tab's mmt and reloads the banner. A sticky EventBus NotificationEvent, received
 * between onStart and onStop, toggles the alert dot on GENERAL tab buttons.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.BottomMenuItem;
import com.quaterex.investing.data.entities.NotificationEvent;
import com.quaterex.investing.data.enums.AdsSourceType;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.OnBoardingsManager;
import com.quaterex.investing.ui.components.Tab;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.CalendarContainer;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.TabContainer;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.log.AppLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabManagerFragment extends BaseRealmFragment implements DrawerFragment.IDrawer {

    /**
     * While the fragment is not added, showAd re-posts itself every AD_RETRY_MILLIS until the
     * retry counter reaches AD_RETRY_TRESHOLD.
     */
    public final int AD_RETRY_MILLIS = 200;
    public final int AD_RETRY_TRESHOLD = 4;

    public View rootView;
    public LinearLayout tabsContainer;
    /**
     * Tabs shown in the bar, in button order; index 0 is selected when the view is built. Filled
     * in onAttach from tabs, or lazily by getTabByTag.
     */
    public ArrayList<Tab> tabsObjects;
    public Tab previousTab;
    /**
     * Null until the first changeTab; changeTab compares its mmt to detect a reselect.
     */
    public Tab currentTab;
    public FrameLayout mobileAdContainer;
    private DrawerFragment drawerFragment;
    private View removeAdsEyeIcon;
    private View oldBottomDrawer;
    private View actionBarDarkBg;
    private BottomQuotesList bottomQuotesDrawer;

    /**
     * Used only for the delayed showAd retries.
     */
    private Handler showAdHandler = new Handler();
    private int showAdRetryCount;
    /**
     * Set only when the old drawer style is active, and then used by initTabs to tint the button
     * icon and text.
     */
    private ColorStateList bottomTabsColor;
    /**
     * Parallel to the dynamic tabs by index, filled by initTabsByMMT; stays null when the default
     * array is used.
     */
    private List<String> tabNames;
    /**
     * Trailing menu tab created with mmt -1 by initTabsByMMT; null when the default tabs are used.
     */
    private Tab menuTab;

    /**
     * Default tabs, used when meta has no bottom menu items; initTabsByMMT replaces this array.
     * Each tab owns its own TabContainer instance.
     */
    private Tab[] tabs = new Tab[]{
            new Tab(TabsTypesEnum.MARKETS, TabContainer.newInstance(TabsTypesEnum.MARKETS), R.layout.quotes_tab, EntitiesTypesEnum.QUOTES.getServerCode()),
            new Tab(TabsTypesEnum.NEWS, TabContainer.newInstance(TabsTypesEnum.NEWS), R.layout.news_tab, EntitiesTypesEnum.NEWS.getServerCode()),
            new Tab(TabsTypesEnum.CALENDAR, TabContainer.newInstance(TabsTypesEnum.CALENDAR), R.layout.events_tab, EntitiesTypesEnum.EVENTS.getServerCode()),
            new Tab(TabsTypesEnum.PORTFOLIO, TabContainer.newInstance(TabsTypesEnum.PORTFOLIO), R.layout.portfolio_tab, EntitiesTypesEnum.PORTFOLIO.getServerCode()),
    };

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment TabManagerFragment.
     */
    public static TabManagerFragment newInstance() {
        Bundle args = new Bundle();
        TabManagerFragment fragment = new TabManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This creates the main layout (with the tabs bar + tabs + tabs container)
     *
     * @param inflater           Inflater to load the layout
     * @return the view with all layouts loaded
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per fragment instance; a later onCreateView, for example
        // after a detach and re-attach, returns the cached view without rebuilding tabs, ad or
        // drawer.
        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), null, false);
            tabsContainer = rootView.findViewById(R.id.tabs_container);
            mobileAdContainer = rootView.findViewById(R.id.ad);
            oldBottomDrawer = rootView.findViewById(R.id.old_drawer_container);
            removeAdsEyeIcon = rootView.findViewById(R.id.remove_ads);

            // With the remote flag off, the old color scheme is applied to the ad area and the
            // separator, and bottomTabsColor is loaded before initTabs reads it.
            if (!RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowNewBottomDrawer")) {
                bottomTabsColor = ContextCompat.getColorStateList(getContext(), R.color.tabs_selector_color_old);
                mobileAdContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.old_tabs_color));
                rootView.findViewById(R.id.bottom_separator).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.old_tabs_color));
            }

            setEyeIcon();
            // initTabs must run before changeTab below, because changeTab marks the chosen tab's
            // button as selected. It relies on onAttach having filled tabsObjects.
            initTabs();


            changeTab(tabsObjects.get(0));
            showAd();
            // Runs after initTabs because it needs menuTab's button view.
            initMenuAlertDot();

            // The drawer is created after the first changeTab, so that call's closeDrawer and
            // setBottomDrawerState are no-ops while both drawer fields are still null.
            initBottomDrawer();
        }


        return rootView;
    }


    /**
     * This creates the tabs objects of the tab layout
     */
    private void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (final Tab tab : tabsObjects) {
            final View view = inflater.inflate(tab.getLayoutId(), null, false);
            // Names are applied only when tabNames matches tabsObjects one to one. For example, 4
            // usable menu items plus the menu tab give 5 names for 5 tabs. With the default array
            // tabNames is null and each layout keeps its own text.
            if (tabNames != null && tabNames.size() > 0 && tabNames.size() == tabsObjects.size()) {
                TextViewExtended tabText = view.findViewById(R.id.icon);
                tabText.setText(tabNames.get(tabsObjects.indexOf(tab)));
                if (!RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowNewBottomDrawer")) {
                    // Index 1 of the relative compound drawables (start, top, end, bottom) is the
                    // top icon, which is tinted with the old selector colors.
                    DrawableCompat.setTintList(tabText.getCompoundDrawablesRelative()[1], bottomTabsColor);
                    tabText.getCompoundDrawablesRelative()[1].invalidateSelf();
                    tabText.setTextColor(bottomTabsColor);
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.old_tabs_color));
                }

            }

            tab.setTabButton(view);
            // A width of 0 with weight 1 makes every button share the bar's width equally.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            view.setLayoutParams(param);
            tabsContainer.addView(view);


            // Clicking the tab that is already current also goes through changeTab, which treats
            // it as a reselect.
            view.setOnClickListener(clickedView -> changeTab(tab));

            // Only the calendar button gets a long-press handler. It opens the calendar chooser
            // when the visible fragment is a CalendarContainer, and returns false so the long
            // click is not consumed.
            if (tab.getLayoutId() == R.layout.events_tab) {
                view.setOnLongClickListener(v -> {

                    BaseFragment fragment = getCurrentContainer();
                    if (fragment instanceof CalendarContainer) {
                        ((CalendarContainer) fragment).showCalendarChooser();
                        //Sending GA event
                        Tracking tracking = new Tracking(getContext());
                        tracking.setCategory("Calendar").setAction("long tap - bottom bar click").setLabel("select calendar").sendEvent();
                    }
                    return false;
                });
            }

            // The onboarding hint is anchored to the last button, which in the dynamic layout is
            // the menu tab.
            if (tab == tabsObjects.get(tabsObjects.size() - 1)) {
                OnBoardingsManager onBoardingsManager = OnBoardingsManager.getInstance(mApp);
                onBoardingsManager.showOnBoarding(getActivity(), "bottom_menu_hint_shown", view);
            }
        }
    }

    /**
     * GENERAL is the type of the menu tab, and also of ICO calendar and currency converter tabs
     * that createTab builds while they are not in the bottom bar.
     */
    public boolean isOnSideMenu(Tab tab) {
        return tab.getTabType().equals(TabsTypesEnum.GENERAL);
    }

    /**
     * This changes the current tab for the one that is passed by parameters
     */
    private void changeTab(Tab tab) {
        changeTab(tab, null);
    }

    /**
     * When postExec is given, it runs after the transaction is applied, through runOnCommit.
     */
    private void changeTab(final Tab tab, final Runnable postExec) {

        closeDrawer();

        // A reselect is detected by equal mmt, not by identity, so a different Tab object with the
        // current mmt, for example one found by goToTab, also lands here.
        if (currentTab != null && tab.getMmt() == currentTab.getMmt()) {

            // Reselect cascade: first try to pop the tab back to its first screen. If there was
            // nothing to pop, ask the container's callback to scroll to top. If that returns
            // false, reset the pager position instead.
            if (!goToFirstScreenInTab(tab.getFragment())) {
                if (getCurrentContainer() instanceof Container) {
                    if (((Container) getCurrentContainer()).getCallback() != null) {
                        if (!((Container) getCurrentContainer()).getCallback().onScrollToTop()) {
                            ((Container) getCurrentContainer()).getCallback().onResetPagerPosition();
                        }
                    }
                }

            }

            return;
        }

        try {

            setBottomDrawerState(BottomSheetBehavior.STATE_COLLAPSED);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            if (currentTab != null) {
                previousTab = currentTab;
                if (currentTab.getTabButton() != null) {
                    currentTab.getTabButton().setSelected(false);
                }

                // Detach keeps the fragment in the manager but tears down its view; it is
                // re-attached when the tab is selected again.
                transaction.detach(currentTab.getFragment());
            }

            // Both branches attach the fragment. add runs only for a fragment not yet in the
            // manager, tagged with the tab type name, which getCurrentContainerEnum later reads.
            if (tab.getFragment().isDetached()) {
                transaction.attach(tab.getFragment());
            } else {
                transaction.attach(tab.getFragment());
                if (!tab.getFragment().isAdded()) {
                    transaction.add(R.id.fragment_container, tab.getFragment(), tab.getTabType().name());

                }
            }

            // commit throws if the activity state is already saved; here that exception is caught
            // and logged below. Without a postExec, commitAllowingStateLoss is used instead.
            if (postExec != null) {
                transaction.runOnCommit(postExec);
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }

            // The commit is asynchronous, so until it executes, getCurrentContainer can still
            // return the previous tab's fragment while currentTab already points to the new tab.
            currentTab = tab;
            if (currentTab.getTabButton() != null) {
                // GENERAL tab buttons are never shown as selected.
                if (!currentTab.getTabType().equals(TabsTypesEnum.GENERAL)) {
                    currentTab.getTabButton().setSelected(true);
                }
            }

            //Save current tab mmt
            if (AppUtils.isKnownMmt(tab.getMmt())) {
                mApp.setCurrentEntityType(tab.getMmt());
            }

            //Removing and loading the correct banner when changing a tab
            ((BaseActivity) getActivity()).resetAdsFields();
            // true forces the banner to be removed and requested again even if the container
            // already holds one.
            refreshAd(true);
        } catch (Exception e) {
            // On any failure the old and new tabs are attached to the Crashlytics report as keys,
            // and the exception is logged as non-fatal.
            Crashlytics.setString("CurrentTab", String.valueOf(currentTab));
            if (tab != null) {
                Crashlytics.setString("NewTab", tab.toString());
            }
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Clears the banner views but leaves the container's visibility unchanged.
     */
    public void hideAd() {
        if (mobileAdContainer != null) {
            mobileAdContainer.removeAllViews();
        }
    }

    /**
     * Either hands the container to the activity's own ad setup, or builds a Google Publisher
     * banner. The banner is built only when the container is still empty, so repeated calls do not
     * stack banners.
     */
    private void handleBannerView() {
        if (AppUtils.shouldUseInvestingAds()) {
            ((BaseActivity) getActivity()).initInvestingAd(mobileAdContainer);
        } else if (mobileAdContainer != null && mobileAdContainer.getChildCount() < 1) {
            //we didnt already loaded the ad
            String adUnitId = meta.getAdUnitId(AppUtils.isTablet ? R.string.ad_footer_unit_id_tablet : R.string.ad_footer_unit_id);
            if (mApp.shouldShowAd(adUnitId)) {
                PublisherAdView adView = new PublisherAdView(getContext());

                adView.setAdUnitId(adUnitId);
                adView.setAdSizes(AppUtils.isTablet ? AdSize.LEADERBOARD : AdSize.BANNER);
                adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                mobileAdContainer.addView(adView);

                PublisherAdRequest.Builder PublisherAdRequestBuilder = AppUtils.createAdRequestBuilder(mApp);

                // The current tab's fragment can add its own targeting through AdCallbacks. A
                // fragment that does not implement it throws ClassCastException, which is caught,
                // and the request goes on without its targeting.
                try {
                    ((FragmentCallbacks.AdCallbacks) getCurrentTab().getFragment()).onDfpAdRequest(PublisherAdRequestBuilder);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                PublisherAdRequest request = PublisherAdRequestBuilder.build();

                String mmt = request.getCustomTargeting().getString("MMT_ID");
                String httpRequestQuery = request.getCustomTargeting().getString("Screen_ID");
                // Without an MMT_ID value, the current tab's mmt is used; for example, mmt 5
                // becomes "5". This value only feeds the Section targeting; it is not added as
                // MMT_ID.
                if (TextUtils.isEmpty(mmt)) {
                    if (mApp.getBooleanPref(R.string.pref_show_dfp_logs, false)) {
                        AppLogger.tag(TAG).debug("No MMT Found for current tab %s", currentTab.getFragment().toString());
                    }
                    mmt = "" + currentTab.getMmt();
                }

                // A missing Screen_ID is sent as "0".
                if (TextUtils.isEmpty(httpRequestQuery)) {
                    PublisherAdRequestBuilder.addCustomTargeting("Screen_ID", "0");
                }

                PublisherAdRequestBuilder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, mmt));

                request = PublisherAdRequestBuilder.build();

                //send event to know that the footer ad call has been loaded
                ((BaseActivity) getActivity()).loadAdSendEvent(adUnitId, AdsSourceType.FOOTER);

                adView.loadAd(request);
                //add listener to know when the ad has been loaded
                ((BaseActivity) getActivity()).addAdViewListener(adView, AdsSourceType.FOOTER);

                mApp.logAdRequest(request, "Tabs Bottom", adUnitId);
            } else {
                // When the app decides this unit should not show, the whole footer area is hidden.
                mobileAdContainer.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Without refreshAnyway, this reloads only when the container is missing or empty. Ads-free
     * users never get a banner.
     */
    public void refreshAd(boolean refreshAnyway) {

        //check if we didn't already load the ad
        if (refreshAnyway || mobileAdContainer == null || mobileAdContainer.getChildCount() <= 0) {
            if (!mApp.isAdsFree()) {
                mobileAdContainer.removeAllViews();

                handleBannerView();
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        // Back handling goes to the fragment in fragment_container; false when there is none, so
        // the caller handles back.
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        return !(fragment == null) && fragment.onBackPressed();
    }

    /**
     * Returns the current visible fragment in the tab
     */
    public BaseFragment getCurrentContainer() {
        // A TabContainer is unwrapped to the fragment it currently shows; any other fragment is
        // returned as is, and null when the container is empty.
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof TabContainer) {
            return (BaseFragment) ((TabContainer) fragment).getCurrentFragment();
        }

        return fragment;
    }

    public TabsTypesEnum getCurrentContainerEnum() {
        Fragment f = getCurrentContainer();
        // Passes null to getByName when no fragment is shown.
        return TabsTypesEnum.getByName(f != null ? f.getTag() : null);
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    public Tab getTabByTag(TabsTypesEnum tag) {
        // Fills tabsObjects from the default array if called before onAttach. The first tab of the
        // given type wins; null when none match.
        if (tabsObjects == null) {
            tabsObjects = new ArrayList<>(Arrays.asList(tabs));
        }
        for (Tab tab : tabsObjects) {
            if (tab.getTabType() == tag) {
                return tab;
            }
        }
        return null;
    }

    public boolean isAlertsCenterOrFeed(Tab tab) {
        // Always false when crypto is allowed; otherwise true for alerts feed and notification
        // center fragments.
        return !AppUtils.isCryptoAllowed() && (tab.getFragment() instanceof AlertsFeedFragment || tab.getFragment() instanceof NotificationCenterFragment);

    }


    /**
     * Returns true when the tab had somewhere to go back to. Assumes the fragment is a
     * TabContainer.
     */
    private boolean goToFirstScreenInTab(BaseFragment fragment) {

        boolean isInSameTab = false;
        if (fragment.isAdded()) {
            FragmentManager fm = fragment.getChildFragmentManager();
            // With more than one back stack entry, popping with flags 0 goes back to the entry
            // whose id is 0 and leaves that entry in place.
            isInSameTab = fm.getBackStackEntryCount() > 1;
            if (isInSameTab) {
                fm.popBackStackImmediate(0, 0);
                ((TabContainer) fragment).updateCurrentContainer();
                ((TabContainer) fragment).isBackStackAvailable();

            } else {
                // With one or no entries, the container decides. When it reports true, the banner
                // is reloaded for the screen now shown.
                isInSameTab = ((TabContainer) fragment).isBackStackAvailable();
                if (isInSameTab) {
                    ((BaseActivity) getActivity()).resetAdsFields();
                    refreshAd(true);
                }
            }
            // Rebuilds the options menu for whatever screen is now visible.
            getActivity().invalidateOptionsMenu();
        }
        return isInSameTab;
    }

    private void initMenuAlertDot() {
        // Show the red dot on the menu tab when there are notifications
        if (menuTab != null && (mApp.getAlertsFeedCounter() > 0) && mApp.isLoggedIn()) {
            menuTab.getTabButton().findViewById(R.id.icon_alert).setVisibility(View.VISIBLE);
        }

    }

    void setNotificationDot(int visibility) {
        // Every GENERAL tab button gets the same visibility, not only the menu tab.
        for (Tab tab : tabsObjects) {
            if (tab.getTabType() == TabsTypesEnum.GENERAL) {
                tab.getTabButton().findViewById(R.id.icon_alert).setVisibility(visibility);
            }
        }
    }

    void setBottomDrawerState(@BottomSheetState int state) {
        // Only the new drawer has states; in old drawer mode this does nothing.
        if (bottomQuotesDrawer != null) {
            bottomQuotesDrawer.setSheetState(state);
        }
    }

    void changeSelectedVisibility(boolean selected) {


        // A current tab without a button, such as one created by goToTab for an mmt not in the
        // bar, is reported to Crashlytics with the requested flag instead.
        if (currentTab.getTabButton() != null) {
            currentTab.getTabButton().setSelected(selected);
        } else {
            Crashlytics.setBool("change_menu_tab_highlight", selected);
            Crashlytics.logException(new Exception());
        }


    }

    void hideBottomDrawer() {
        // drawerFragment is non-null only in old drawer mode, so it selects which drawer is
        // hidden; the eye icon is hidden in both modes.
        removeAdsEyeIcon.setVisibility(View.GONE);
        if (drawerFragment != null) {
            oldBottomDrawer.setVisibility(View.GONE);

        } else if (bottomQuotesDrawer != null) {
            bottomQuotesDrawer.setSheetState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    void showBottomDrawer() {

        // The eye icon returns only for users without the ads-free status and only when the remote
        // flag allows it.
        if (isAdsFreeEyeIconShouldBeVisible())
            removeAdsEyeIcon.setVisibility(View.VISIBLE);

        if (drawerFragment != null) {
            oldBottomDrawer.setVisibility(View.VISIBLE);

        } else if (bottomQuotesDrawer != null) {
            bottomQuotesDrawer.setSheetState(BottomSheetBehavior.STATE_COLLAPSED);

        }
    }

    private void initBottomDrawer() {

        View quotesDrawer = rootView.findViewById(R.id.bottom_quotes_drawer);
        // Exactly one of drawerFragment and bottomQuotesDrawer is set, and the other stays null;
        // the drawer methods above branch on that.
        if (RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowNewBottomDrawer")) {
            bottomQuotesDrawer = new BottomQuotesList();
            bottomQuotesDrawer.initDrawer(quotesDrawer);
        } else {
            quotesDrawer.setVisibility(View.GONE);
            oldBottomDrawer.setVisibility(View.VISIBLE);
            // The dark overlay must exist before the drawer fragment can report opacity, open or
            // close events.
            initOpacityOnActionBar();
            drawerFragment = new DrawerFragment();

            FragmentTransaction eventsTransaction = getChildFragmentManager().beginTransaction();
            // Tagged "BOTTOM_DRAWER"; commitAllowingStateLoss avoids the saved-state exception
            // that commit would throw.
            eventsTransaction.replace(R.id.old_drawer_container, drawerFragment, "BOTTOM_DRAWER");

            eventsTransaction.commitAllowingStateLoss();
        }


    }

    @Override
    public void onDarkScreenOpacityChanged(int value) {
        //Hide the Ad Free eye icon
        removeAdsEyeIcon.setVisibility(View.GONE);

        try {
            // value is used as the overlay drawable's alpha (0 to 255). Once it is above 0,
            // tapping the dimmed action bar closes the drawer. actionBarDarkBg exists only in old
            // drawer mode; the NullPointerException otherwise is caught.
            if (value > 0) {
                actionBarDarkBg.setOnClickListener(v -> drawerFragment.closeDrawer());
            }
            actionBarDarkBg.getBackground().setAlpha(value);
        } catch (NullPointerException ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onDrawerPartiallyOpened() {
    }

    @Override
    public void onDrawerClosed() {
        // The overlay is hidden once the drawer closes and shown again when it opens.
        actionBarDarkBg.setVisibility(View.GONE);
        //Show the Ad Free eye icon if it is allowed
        if (isAdsFreeEyeIconShouldBeVisible())
            removeAdsEyeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerOpened() {
        actionBarDarkBg.setVisibility(View.VISIBLE);
        //Send drawer open event to FireBase
        new Tracking(getContext()).addFirebaseEvent("drawer_open", null).sendEvent();
    }

    /**
     * Opens a fragment in the current tab's container
     *
     * @param dest Destination to which the user will be taken
     * @param args Arguments for the opened fragment
     */
    public void openFragment(FragmentTag dest, Bundle args) {
        // Opens the destination inside the current tab's own container, after closing the drawer,
        // so the tab's back stack grows.
        TabContainer fragment = (TabContainer) currentTab.getFragment();
        if (fragment != null) {
            closeDrawer();

            fragment.openFragment(dest, FragmentTag.getByFragment(dest), args);
        }
    }

    private void closeDrawer() {
        // In old mode the drawer is closed; in new mode the sheet is collapsed rather than hidden.
        if (drawerFragment != null) {
            drawerFragment.closeDrawer();
        } else if (bottomQuotesDrawer != null) {
            bottomQuotesDrawer.setSheetState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void goToDefaultTab() {
        // Uses the tabs array, not tabsObjects. Because changeTab compares mmt, picking it while a
        // tab with the same mmt is current acts as a reselect.
        changeTab(tabs[0]);
    }

    public void goToTab(int mmt, final Runnable postExec) {
        // The first tab in the bar with this mmt is used. Otherwise a fresh tab from createTab is
        // shown without a bar button, so no button is highlighted.
        for (Tab tab : tabsObjects) {
            if (tab.getMmt() == mmt) {
                changeTab(tab, postExec);
                return;
            }
        }
        changeTab(createTab(mmt), postExec);
    }

    public void goToTab(final Tab tab) {
        changeTab(tab);
    }

    private void initTabsByMMT() {

        // Edits meta.bottomMenuItems in place. The ICO calendar item is dropped when the
        // activity's own ads are used, and the crypto item when crypto is not allowed; the loop
        // breaks right after removing, so iteration does not continue over the changed list.
        if (AppUtils.shouldUseInvestingAds()) {
            for (BottomMenuItem item : meta.bottomMenuItems) {
                if (item.mmt_ID == ScreenType.ICO_CALENDAR.getMMT()) {
                    meta.bottomMenuItems.remove(item);
                    break;
                }
            }

        }
        BottomMenuItem cryptoItem = null;
        for (BottomMenuItem item : meta.bottomMenuItems) {
            if (item.mmt_ID == ScreenType.CRYPTOCURRENCY.getMMT()) {
                cryptoItem = item;
                break;
            }
        }
        if (!AppUtils.isCryptoAllowed()) {
            meta.bottomMenuItems.remove(cryptoItem);
        }

        tabNames = new ArrayList<>();
        List<Tab> tabs = new ArrayList<>();
        // The two flags are set before createTab runs for the item, so those items get their
        // dedicated tab types instead of GENERAL ones. The flags live on AppUtils and are not
        // reset here.
        for (int i = 0; i < meta.bottomMenuItems.size(); i++) {
            if (meta.bottomMenuItems.get(i).mmt_ID == ScreenType.ICO_CALENDAR.getMMT()) {
                //ico calendar is part of bottom tabs so we save it in memory
                AppUtils.icoCalendarInBottomTabs = true;
            } else if (meta.bottomMenuItems.get(i).mmt_ID == ScreenType.CURRENCY_CONVERTER.getMMT()) {
                //currency converter is part of bottom tabs so we save it in memory
                AppUtils.currencyConverterInBottomTabs = true;
            }

            Tab tab = createTab(meta.bottomMenuItems.get(i).mmt_ID);
            // Items with an unknown code get no tab and no name, which keeps tabNames aligned with
            // the tabs by index.
            if (tab != null) {
                tabs.add(tab);
                tabNames.add(meta.bottomMenuItems.get(i).display_text_menu);
            }

        }
        //Adding the menu tab at the end
        menuTab = createTab(-1);
        tabs.add(menuTab);
        tabNames.add(meta.getTerm(R.string.more_menu_title));
        // The dynamic list replaces the default array, which onAttach then copies into
        // tabsObjects.
        this.tabs = new Tab[tabs.size()];
        for (int j = 0; j < tabs.size(); j++) {
            this.tabs[j] = tabs.get(j);
        }
    }

    /**
     * Maps an mmt code to a tab type with a new TabContainer, keeping the given mmt. CALENDAR and
     * CALENDARS share the calendar tab. ICO calendar and currency converter become GENERAL
     * menu-style tabs unless flagged as bottom tabs. Unknown types give null.
     */
    private Tab createTab(int mmt) {
        Tab tab;
        switch (TabsTypesEnum.getByCode(mmt)) {


            case MARKETS:
                tab = new Tab(TabsTypesEnum.MARKETS, TabContainer.newInstance(TabsTypesEnum.MARKETS), R.layout.quotes_tab, mmt);
                break;
            case NEWS:
                tab = new Tab(TabsTypesEnum.NEWS, TabContainer.newInstance(TabsTypesEnum.NEWS), R.layout.news_tab, mmt);
                break;
            case CALENDAR:
            case CALENDARS:
                tab = new Tab(TabsTypesEnum.CALENDAR, TabContainer.newInstance(TabsTypesEnum.CALENDAR), R.layout.events_tab, mmt);
                break;
            case PORTFOLIO:
                tab = new Tab(TabsTypesEnum.PORTFOLIO, TabContainer.newInstance(TabsTypesEnum.PORTFOLIO), R.layout.portfolio_tab, mmt);
                break;
            case GENERAL:
                tab = new Tab(TabsTypesEnum.GENERAL, TabContainer.newInstance(TabsTypesEnum.GENERAL), R.layout.menu_tab, mmt);
                break;
            case CRYPTO_CURRENCY:
                tab = new Tab(TabsTypesEnum.CRYPTO_CURRENCY, TabContainer.newInstance(TabsTypesEnum.CRYPTO_CURRENCY), R.layout.crypto_currency_tab, mmt);
                break;
            case ICO_CALENDAR:
                if (AppUtils.icoCalendarInBottomTabs) {
                    tab = new Tab(TabsTypesEnum.ICO_CALENDAR, TabContainer.newInstance(TabsTypesEnum.ICO_CALENDAR), R.layout.ico_calendar_tab, mmt);
                } else {
                    tab = new Tab(TabsTypesEnum.GENERAL, TabContainer.newInstance(TabsTypesEnum.GENERAL), R.layout.menu_tab, mmt);
                }
                break;
            case CURRENCY_CONVERTER:
                if (AppUtils.currencyConverterInBottomTabs) {
                    tab = new Tab(TabsTypesEnum.CURRENCY_CONVERTER, TabContainer.newInstance(TabsTypesEnum.CURRENCY_CONVERTER), R.layout.currency_coverter_tab, mmt);
                } else {
                    tab = new Tab(TabsTypesEnum.GENERAL, TabContainer.newInstance(TabsTypesEnum.GENERAL), R.layout.menu_tab, mmt);
                }
                break;

            default:
                tab = null;
        }

        return tab;
    }

    /**
     * Shows the footer ad; if the fragment isn't added yet we'll try again later.
     */
    public void showAd() {
        // Once added, the retry count resets and the banner is built immediately.
        if (isAdded()) {
            showAdRetryCount = 0;
            mobileAdContainer.setVisibility(View.VISIBLE);
            handleBannerView();
        } else {
            // Trace while not added: each delayed run calls showAd and then increments the count,
            // so the count goes 0, 1, 2, 3, 4, and the run that sees 4 stops. That gives at most
            // four more attempts, about 200 ms apart.
            showAdHandler.postDelayed(() -> {
                if (showAdRetryCount < AD_RETRY_TRESHOLD) {
                    showAd();
                    showAdRetryCount++;
                }
            }, AD_RETRY_MILLIS);
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.tabs_container;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // meta is obtained here if needed, because the tab list below depends on it.
        if (meta == null) {
            meta = MetaDataHelper.getInstance(getActivity().getApplicationContext());
        }
        // Dynamic tabs by MMT
        if (meta.bottomMenuItems != null && meta.bottomMenuItems.size() > 0) {

            // With menu items, tabs are rebuilt on every attach. tabsObjects is replaced only when
            // it is null or the view is not built yet, because an existing view already holds
            // buttons for the old list.
            initTabsByMMT();
            if (tabsObjects == null || rootView == null) {
                tabsObjects = new ArrayList<>(Arrays.asList(tabs));
            }

        } else if (tabsObjects == null) {
            tabsObjects = new ArrayList<>(Arrays.asList(tabs));
        }

    }

    /**
     * Shows/hides the tabs in the container
     *
     * @param show flag that indicates if the tabs should be shown or hidden
     */
    public void showHideTabs(boolean show) {
        if (tabsContainer != null) {
            // The article action bar is hidden in both cases.
            int hide = View.GONE;
            // The article action bar is always hidden; only the tab bar follows the flag.
            tabsContainer.setVisibility(show ? View.VISIBLE : hide);

            rootView.findViewById(R.id.article_action_tabs_container).setVisibility(hide);

            if (mobileAdContainer != null) {
                RelativeLayout.LayoutParams adContainerParams = (RelativeLayout.LayoutParams) mobileAdContainer.getLayoutParams();
                // Shown: the ad sits above the tab bar. Hidden: the ABOVE anchor is cleared with
                // 0, and ALIGN_PARENT_BOTTOM is set with -1 (RelativeLayout.TRUE).
                adContainerParams.addRule(RelativeLayout.ABOVE, show ? tabsContainer.getId() : 0);
                adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, show ? 0 : -1);
                mobileAdContainer.setLayoutParams(adContainerParams);
            }
        }
    }

    public boolean isFirstTab() {
        // False when currentTab is null or not in the list, for example a tab created by goToTab.
        return tabsObjects.indexOf(currentTab) == 0;
    }

    private void initOpacityOnActionBar() {
        // Creates a fully transparent black view as wide as the screen and as tall as the action
        // bar. The drawer later changes its alpha to dim the action bar.
        actionBarDarkBg = new View(getContext());
        actionBarDarkBg.setContentDescription("DARKSCREEN");
        //set the view's color to black
        actionBarDarkBg.setBackgroundColor(Color.BLACK);
        actionBarDarkBg.getBackground().setAlpha(0);
        // Walks the activity hierarchy: the parent of the content view, then its first child as
        // the action bar wrapper, then that wrapper's parent, then that parent's second child,
        // which receives the overlay. This depends on the activity's layout having this shape.
        ViewGroup layout = (ViewGroup) getActivity().findViewById(android.R.id.content).getParent();
        ViewGroup actionBarWrapper = (ViewGroup) layout.getChildAt(0);
        actionBarWrapper.setContentDescription("ACTIONWRAPPER");
        actionBarWrapper.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
        ViewGroup rl = (ViewGroup) actionBarWrapper.getParent();
        ViewGroup leftSide = (ViewGroup) rl.getChildAt(1);
        leftSide.addView(actionBarDarkBg, AppUtils.getScreenWidth(getContext()), getResources().getDimensionPixelSize(R.dimen.action_bar_Size));
    }

    //Check if user doesn't have premium - (subscription) and if it allowed by firebase
    private Boolean isAdsFreeEyeIconShouldBeVisible() {
        // Shown only to users without the ads-free status, and only when the remote flag is on.
        return !mApp.isAdsFree() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowRemoveAdsEyeIcon");
    }

    private void setEyeIcon() {
        if (isAdsFreeEyeIconShouldBeVisible()) {
            Animation animation = AnimationUtils.loadAnimation(mApp.getApplicationContext(), R.anim.dialog_fade_in);
            removeAdsEyeIcon.startAnimation(animation);
            // A tap sends a tracking event labeled by login state and opens the subscription
            // screen, passing "Footer Banner Icon" as the source.
            removeAdsEyeIcon.setOnClickListener(v -> {
                new Tracking(getActivity()).setCategory("Ad-Free Subscription")
                        .setAction("Footer Banner - Eye icon tapped")
                        .setLabel(mApp.isLoggedIn() ? "Logged-in User" : "Logged-out User").sendEvent();

                Bundle buyArgs = new Bundle();
                buyArgs.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", "Footer Banner Icon");
                moveTo(FragmentTag.BUY_SUBSCRIPTION, buyArgs);
            });
        } else
            removeAdsEyeIcon.setVisibility(View.GONE);
    }

    /**
     * Sticky and delivered on the main thread, so registering in onStart immediately replays the
     * last posted event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationEvent event) {
        setNotificationDot(event.visibility);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events are received only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies any pending sticky event again and then removes it, so the next onStart
        // registration does not replay it.
        NotificationEvent event = EventBus.getDefault().getStickyEvent(NotificationEvent.class);
        if (event != null) {
            setNotificationDot(event.visibility);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Source-only annotation that limits setBottomDrawerState arguments to the expanded, collapsed
     * and hidden sheet states.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN})
    public @interface BottomSheetState {
    }
}

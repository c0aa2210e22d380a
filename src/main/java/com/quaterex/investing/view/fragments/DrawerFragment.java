/*
 * Shows a sliding drawer of recently viewed quotes and forwards its open, close, partial-open and
 * opacity events to the host activity through DrawerCallbacks. onAttach requires the host to
 * implement that interface. onCreateView inflates the layout once and keeps it in rootView, so the
 * views and drawer listeners are wired a single time. Opening the drawer refreshes the child
 * RecentQuotesListFragment, calls registerEventBus(true) on it and enables the import button only
 * when Realm holds recent quotes; closing calls registerEventBus(false). A local broadcast
 * receiver, registered in onResume and removed in onPause, shows or hides a banner for a lost or
 * slow connection.
 */
package com.quaterex.investing.view.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.CustomSlidingDrawer;
import com.quaterex.investing.ui.components.DrawerCategory;
import com.quaterex.investing.view.components.WatchlistImportDialog;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.view.fragments.datafragments.RecentQuotesListFragment;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing_base.model.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;

import java.util.ArrayList;

public class DrawerFragment extends BaseFragment2 {

    /**
     * Assigned in onAttach from the host activity; every drawer listener set in onCreateView
     * forwards to it.
     */
    public DrawerCallbacks callbacks;
    private CustomSlidingDrawer drawer;
    private ImageView drawerArrow;
    private DrawerCategory quotesTitle;
    private DrawerCategory noConnection;
    private RecentQuotesListFragment recentQuotesFragment;
    // Root view, inflated once and reused
    private View rootView;

    //connection status receiver
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        // A missing connection_status extra counts as connected. On reconnect the banner is hidden
        // and the ad refreshed only if the banner was visible, so repeated "connected" broadcasts
        // refresh the ad once. For example, connection_status=true and slow_connection=true with
        // the banner gone skips the first block and shows the banner with the slow-connection
        // title.
        @Override
        public void onReceive(Context context, Intent intent) {
            // handle connection status
            if (intent.getBooleanExtra("connection_status", true)) {
                if (noConnection.getVisibility() == View.VISIBLE) {
                    noConnection.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).refreshAd(false);
                }

                if (intent.getBooleanExtra("slow_connection", false)) {
                    noConnection.setCategoryTitle(meta.getTerm(R.string.slow_connection));
                    noConnection.setVisibility(View.VISIBLE);
                }
            }
            // The title is set only when the banner is GONE; if it is already visible, for
            // instance with the slow-connection text, it is left as it is.
            if (!intent.getBooleanExtra("connection_status", true)) {
                if (noConnection.getVisibility() == View.GONE) {
                    noConnection.setCategoryTitle(meta.getTerm(R.string.no_connection));
                    noConnection.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * A drawer that was never created counts as hidden, so onPause still calls closeDrawer, which
     * ignores a null drawer.
     */
    private boolean isDrawerHidden() {
        return drawer == null || drawer.isHidden();
    }

    /**
     * Copies each RecentlyQuotes id into a list as a string and only tests the list's size, so the
     * result is true exactly when the UI Realm has at least one RecentlyQuotes row.
     */
    private boolean hasRecentQuotes() {
        ArrayList<String> quotesList = new ArrayList<>();
        RealmResults<RecentlyQuotes> recentlyQuotes = RealmManager.getUIRealm().where(RecentlyQuotes.class).findAll();

        if (recentlyQuotes != null && !recentlyQuotes.isEmpty()) {
            for (RecentlyQuotes tempRecentlyQuote : recentlyQuotes) {
                quotesList.add(tempRecentlyQuote.getQuoteId() + "");
            }
        }

        return (quotesList.size() > 0);
    }

    /**
     * recentQuotesFragment comes from a tag lookup in onCreateView and is used without a null
     * check, here and in the open and close listeners.
     */
    private void refreshQuotes() {
        recentQuotesFragment.updateQuotesData();
    }

    public void closeDrawer() {
        if (drawer != null) {
            drawer.close();

        }
    }

    /**
     * Returns the cached rootView, the same instance that onCreateView hands back on every call.
     */
    @Override
    public View getView() {
        return rootView;
    }

    public boolean isDrawerOpen() {
        return drawer != null && drawer.isOpened();
    }

    /**
     * Rethrows the failed cast with a readable message, so a host without DrawerCallbacks fails at
     * attach time rather than at its first drawer event.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface

        try {
            // Instantiate the DrawerCallbacks so we can send events to the host
            callbacks = (DrawerCallbacks) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement IDrawer interfaces");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and all listener setup run only the first time; later calls return the cached
        // rootView with its listeners still attached.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            drawer = (CustomSlidingDrawer) rootView.findViewById(R.id.drawer);
            drawerArrow = (ImageView) rootView.findViewById(R.id.drawerArrow);
            quotesTitle = (DrawerCategory) rootView.findViewById(R.id.quotesTitle);
            noConnection = (DrawerCategory) rootView.findViewById(R.id.noConnection);
            quotesTitle.setVisibleImportBtn(View.VISIBLE);

            recentQuotesFragment = (RecentQuotesListFragment) getChildFragmentManager().findFragmentByTag("RecentQuotesListFragment");

            refreshQuotes();
            // Deferred to the first global layout, when quotesTitle has been laid out; the
            // listener removes itself, so setPeekingView runs once.
            quotesTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    drawer.setPeekingView(R.id.quotesTitle);
                    quotesTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            });

            drawerArrow.setSelected(false);

            // The offset is applied only when the argument is present; otherwise the drawer keeps
            // its layout default.
            if (getArguments() != null) {
                if (getArguments().containsKey("ARG_DRAWER_OFFSET")) {
                    drawer.setTopOffset(getArguments().getInt("ARG_DRAWER_OFFSET", 0));
                }
            }

            // Each full open reloads the quote list and rechecks Realm for the import button,
            // because quotes may have been added while the drawer was closed.
            drawer.setOnDrawerOpenListener(() -> {
                refreshQuotes();
                drawerArrow.setSelected(true);
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showHideActionBarBackground(View.VISIBLE);
                }
                quotesTitle.setEnableImportBtn(hasRecentQuotes());
                recentQuotesFragment.registerEventBus(true);
                callbacks.onDrawerOpened();
            });

            // Passes each opacity value to the host unchanged.
            drawer.setOnDrawerOpacityChanged(opacity -> callbacks.onDarkScreenOpacityChanged(opacity));

            drawer.setOnDrawerCloseListener(() -> {
                drawerArrow.setSelected(false);
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showHideActionBarBackground(View.GONE);
                }
                recentQuotesFragment.registerEventBus(false);
                callbacks.onDrawerClosed();
            });

            // A partial open only selects the arrow and notifies the host; it neither reloads
            // quotes nor calls registerEventBus.
            drawer.setOnDrawerPartiallyOpenedListener(() -> {
                drawerArrow.setSelected(true);
                callbacks.onDrawerPartiallyOpened();
            });

            // Logs an analytics event, then branches on login: a logged-in user with recent quotes
            // gets the import dialog, and a logged-in user without any gets nothing; a logged-out
            // user gets the sign-in popup, tagged "SHOW_IMPORT_QUOTES_DIALOG".
            quotesTitle.setOnImportListener(v -> {
                // Report analytics event
                AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
                tracker.setCategory("Content Engagement");
                tracker.setAction("Drawer");
                tracker.setLabel("Add Content to Watchlist");
                tracker.sendEvent();

                mApp.setImportQuotesPending(false);

                if (mApp.isLoggedIn()) {
                    if (hasRecentQuotes()) {
                        WatchlistImportDialog importDialog = new WatchlistImportDialog(getActivity(), mApp.isDarkTheme());

                        importDialog.setOnImportListener(new PortfolioImportListener(this));
                        importDialog.show();

                    }

                } else { // show login screen

                    new WatchlistImportDialog(getActivity(), mApp.isDarkTheme());

                    // On tablets the drawer is closed before the sign-in popup appears.
                    if (AppUtils.isTablet) {
                        drawer.close();
                    }

                    AppUtils.setSignInSource(mApp, "Add Watchlist In Drawer");

                    mApp.showSignInPopup(getActivity(), meta, false, "SHOW_IMPORT_QUOTES_DIALOG", null, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "", new int[]{R.string.advanced_portfolio_text_b, R.string.advanced_portfolio_text_c, R.string.advanced_portfolio_text_d});

                }

            });
        }

        return rootView;
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause so connection broadcasts stop reaching the banner
        // while paused; onResume registers it again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
        super.onPause();

        // An open drawer is closed when the fragment pauses.
        if (isDrawerOpen() || isDrawerHidden()) {
            closeDrawer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, new IntentFilter("connection_status"));
    }

    /**
     * quotesTitle exists here because onCreateView runs before onStart; the import button is
     * rechecked against Realm on each start.
     */
    @Override
    public void onStart() {
        super.onStart();
        quotesTitle.setEnableImportBtn(hasRecentQuotes());

    }

    /**
     * Changes the drawer's visibility only when it differs; a null drawer is ignored.
     */
    public void setDrawerVisibility(int visibility) {
        if (drawer != null && drawer.getVisibility() != visibility) {
            drawer.setVisibility(visibility);

        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.drawer_fragment;
    }

    /**
     * Implemented by the host activity, which onAttach checks; each method is called from the
     * matching drawer listener.
     */
    public static interface DrawerCallbacks {

        public void onDrawerOpened();

        public void onDrawerClosed();

        public void onDrawerPartiallyOpened();

        public void onDarkScreenOpacityChanged(int opacity);
    }
}

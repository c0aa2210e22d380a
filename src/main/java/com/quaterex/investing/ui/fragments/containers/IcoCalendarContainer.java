/*
 * Hosts the ICO calendar as a container whose only child type is IcoPagerFragment. onCreateView
 * inflates once and shows the first child, taken from a SCREEN_TAG argument or ICO_CALENDAR by
 * default. showOtherFragment commits that child to the child back stack under its tag name. The
 * action bar offers filter, sort and search: filter opens a filter screen in the tablet menu
 * fragment or a preferences activity on phone, sort asks the current pager for its dialog, and
 * search opens multi-search. Ad requests carry the ICO calendar's server code.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.IcoFilterPreferencesActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.IcoPagerFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.log.AppLogger;

public class IcoCalendarContainer extends Container implements FragmentCallbacks.AdCallbacks {

    /**
     * Cached so that the view and the first child are built only once per fragment instance.
     */
    private View rootView;

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public FragmentTag getCurrentFragmentTag() {

        // Falls back to the default tag, logging a debug line, when no child has been shown yet.
        if (currentFragmentEnum == null) {
            AppLogger.debug("ico calendar fragment tag is null!");
            return FragmentTag.ICO_CALENDAR;
        }
        return currentFragmentEnum;
    }

    @Override
    public void handleActionBarClicks(ActionBarManager actionBarManager) {
        final ActionBarManager fActionBarManager = actionBarManager;
        // One listener per slot, with empty slots skipped; the action is chosen at tap time from
        // the slot's resource id.
        for (int i = 0; i < actionBarManager.getItemsCount(); i++) {

            if (actionBarManager.getItemView(i) == null) {
                continue;
            }

            final int fI = i;
            actionBarManager.getItemView(fI).setOnClickListener(v -> {
                switch (fActionBarManager.getItemResourceId(fI)) {

                    // Both filter icons, on or off, open the same filter screen; each path first
                    // sends a screen-view event named ICO Calendar Filters.
                    case R.drawable.btn_filter_off_down:
                    case R.drawable.btn_filter_on_down:
                        if (AppUtils.isTablet) {
                            new Tracking(getActivity()).setScreenName("ICO Calendar Filters").sendScreen();
                            LiveActivityTablet liveActivityTabletActivity = (LiveActivityTablet) getActivity();
                            liveActivityTabletActivity.getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ICO_FILTER_FRAGMENT, null);
                        } else {
                            new Tracking(getActivity()).setScreenName("ICO Calendar Filters").sendScreen();
                            Intent icoFilter = new Intent(getActivity(), IcoFilterPreferencesActivity.class);
                            startActivity(icoFilter);
                        }
                        break;
                    case R.drawable.sort:
                        final IcoPagerFragment defaultFragment = (IcoPagerFragment) currentFragment;
                        // Null until the first child is shown; the cast assumes the pager, the
                        // only type showOtherFragment creates.
                        if (defaultFragment != null) {
                            defaultFragment.showSortTypesDialog();
                        }
                        break;

                    case R.drawable.btn_back:
                        getActivity().onBackPressed();
                        break;

                    case R.drawable.btn_search:
                        Bundle searchBundle = new Bundle();
                        // A tablet passes a SCREEN_TAG bundle to the menu fragment, while the
                        // phone path gives moveTo no bundle.
                        if (AppUtils.isTablet) {
                            searchBundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                            LiveActivityTablet liveActivityTabletActivity = (LiveActivityTablet) getActivity();
                            liveActivityTabletActivity.getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, searchBundle);
                        } else {
                            moveTo(FragmentTag.MULTI_SEARCH, null);
                        }
                        break;
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        return showPreviousFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // A SCREEN_TAG argument acts as a deep link choosing the first child; the same
            // arguments go to that child either way.
            boolean isDeepLink = (getArguments() != null && getArguments().getSerializable("SCREEN_TAG") != null);

            if (!isDeepLink) {
                showOtherFragment(FragmentTag.ICO_CALENDAR, getArguments());
            } else {
                showOtherFragment((FragmentTag) getArguments().getSerializable("SCREEN_TAG"), getArguments());
            }
        }

        return rootView;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder dfpAdRequest) {
        // The targeting value is the ICO calendar entity's server code as a string.
        dfpAdRequest.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.ICO_CALENDAR.getServerCode());
    }

    @Override
    public View prepareActionBar(ActionBarManager actionBarManager) {
        View actionBarView = null;
        if (AppUtils.isTablet) {
            // On tablet the filter icon comes from the activity, while on phone it follows
            // mApp.isIcoFilterApplied() to show an on or off state.
            actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, ((LiveActivityTablet) getActivity()).getFilterIconResId(), R.drawable.sort, R.drawable.btn_search);
            actionBarManager.setTitleText(meta.getMmt(R.string.mmt_ico_calendar));
        } else {
            // A phone picks the filter icon from whether a filter is applied, so the icon matches
            // that state each time the bar is rebuilt.
            actionBarView = actionBarManager.initItems(-1, -2, mApp.isIcoFilterApplied() ? R.drawable.btn_filter_on_down : R.drawable.btn_filter_off_down, R.drawable.sort, R.drawable.btn_search);
        }
        actionBarManager.setTitleText(meta.getMmt(R.string.mmt_ico_calendar));

        // Listeners are bound after initItems so that each slot's view already exists.
        handleActionBarClicks(actionBarManager);

        return actionBarView;

    }

    @Override
    public void showOtherFragment(FragmentTag fragmentTag, Bundle bundle) {
        try {

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Only ICO_CALENDAR creates a child. Any other tag keeps the existing currentFragment
            // and re-commits it under the new tag, and with no instance yet the null dereference
            // below is caught.
            switch (fragmentTag) {

                case ICO_CALENDAR:
                    currentFragment = new IcoPagerFragment();
                    break;
                default:
                    break;

            }

            currentFragment.setArguments(bundle);
            currentFragmentEnum = fragmentTag;
            // The tag name also names the back stack entry, which Container relies on when it
            // pops.
            fragmentTransaction.replace(R.id.container_framelayout, currentFragment, currentFragmentEnum.name());

            // An entry is added by default, including for a null bundle; only
            // ADD_TRANSACTION_TO_BACK_STACK set to false skips it.
            if (bundle == null || bundle.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true)) {
                fragmentTransaction.addToBackStack(fragmentTag.name());
            }
            fragmentTransaction.commit();

            // Runs the commit now so the child is attached and findable by tag before this method
            // returns.
            getChildFragmentManager().executePendingTransactions();

        } catch (Exception e) {
            // Failures are reported with the attach state rather than thrown.
            e.printStackTrace();
            Crashlytics.setBool("isAttachedField", isAttached);
            Crashlytics.setBool("isAdded", isAdded());
            Crashlytics.logException(e);
        }

    }

    @Override
    public int getFragmentLayout() {
        // This layout must contain container_framelayout, the view that showOtherFragment replaces
        // into.
        return R.layout.empty_activity;
    }

    @Override
    public void refreshDefaultFragment(Bundle bundle) {

    }
}

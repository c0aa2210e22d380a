/*
 * Holds the shared navigation logic for fragments that host a stack of child fragments inside
 * their own child fragment manager. Subclasses build each child in showOtherFragment, which sets
 * currentFragment and currentFragmentEnum. The back-press and pop methods here then read the top
 * of the child back stack to bring those two fields back in line with what is shown. Lookups
 * depend on each back stack entry being named with the same FragmentTag name used as the child's
 * fragment tag. Action bar building and clicks are left to subclasses, and the ad and back helpers
 * cast the host activity to the phone or tablet type chosen by AppUtils.isTablet.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.snackbar.Snackbar;
import com.quaterex.investing.data.network.NetworkConnectionManager;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;

/**
 * Base for wrapper fragments that contain multiple internal fragments in a child back stack.
 */
public abstract class Container extends BaseRealmFragment {

    /**
     * The child shown now; subclasses set it when a child is committed, and it is refreshed after
     * every pop.
     */
    protected Fragment currentFragment;
    /**
     * Tag of currentFragment; may be null before the first child is shown.
     */
    protected FragmentTag currentFragmentEnum;

    /**
     * Returns null when no child exists or the current one does not implement TabsCallbacks, so
     * callers must check the result.
     */
    public FragmentCallbacks.TabsCallbacks getCallback() {
        if (currentFragment instanceof FragmentCallbacks.TabsCallbacks) {
            return (FragmentCallbacks.TabsCallbacks) currentFragment;
        }
        return null;
    }
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public FragmentTag getCurrentFragmentEnum() {
        return currentFragmentEnum;
    }

    /**
     * Linear scan by exact, case-sensitive name; an unknown or null name gives null, e.g. "MENU"
     * gives MENU and "menu" gives null.
     */
    protected FragmentTag getTagByName(String fragmentTag) {

        FragmentTag[] fragmentTags = FragmentTag.values();
        for (FragmentTag tag : fragmentTags) {
            if (tag.name().equals(fragmentTag)) {
                return tag;
            }
        }

        return null;
    }

    // shows or hides the ad container
    public void handleAdVisibility(boolean value) {

        int adContainerVisibility;

        if (value) {
            adContainerVisibility = View.VISIBLE;
        } else {
            adContainerVisibility = View.GONE;
        }

        // Phone and tablet keep the banner in different places, so the host activity is cast to
        // the type matching AppUtils.isTablet; any other host type throws ClassCastException.
        if (AppUtils.isTablet) {
            ((LiveActivityTablet) getActivity()).setVisibilityAdBanner(adContainerVisibility, 0);
        } else {
            ((LiveActivity) getActivity()).tabManager.mobileAdContainer.setVisibility(adContainerVisibility);
        }
    }

    /**
     * Rebuilds the action bar of the current child and puts the given title in its title slot.
     */
    public void changeToolbarTitle(MetaDataHelper meta, String title) {
        // Nothing is rebuilt when the activity has no support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            ActionBarManager actionBarManager = new ActionBarManager(getActivity(), mApp);
            // prepareActionBar sets the subclass's own title and click handlers first, so the
            // title set next replaces that title.
            View actionBarView = prepareActionBar(actionBarManager);
            actionBarManager.setTitleText(title);
            actionBar.setCustomView(actionBarView);
        }
    }

    /**
     * Tells the user that the current child could not load its data; a tap on the message reopens
     * the child with the same arguments so it requests again.
     */
    public void showRetryView() {
        // The message depends on connectivity: a general failure text when connected, a
        // no-connection text when offline; LENGTH_INDEFINITE keeps it on screen until it is
        // tapped.
        Snackbar retrySnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content),
                meta.getTerm(NetworkConnectionManager.isConnected(getContext()) ? R.string.something_went_wrong_text : R.string.no_connection),
                Snackbar.LENGTH_INDEFINITE);
        retrySnackbar.getView().setOnClickListener(v -> {
            retrySnackbar.dismiss();
            // Replays the current tag with the child's own arguments; subclasses add this to the
            // back stack unless those arguments turn that off.
            showOtherFragment(currentFragmentEnum, currentFragment.getArguments());
        });
        retrySnackbar.show();
    }

    protected boolean isItemIdExists() {

        // -1 is the absence marker, so an id stored as -1 counts as missing.
        return (getArguments() != null && getArguments().getLong("item_id", -1L) != -1L);
    }

    public abstract void handleActionBarClicks(ActionBarManager actionBarManager);

    // initialise action bar items
    public abstract View prepareActionBar(ActionBarManager actionBarManager);

    public abstract void refreshDefaultFragment(Bundle bundle);

    public abstract void showOtherFragment(FragmentTag fragmentTag, Bundle bundle);
	
	 @Override
    public boolean onBackPressed() {
        // true means the press was consumed here; false lets the activity handle it.
        return showPreviousFragment();
    }

    /**
     * Pops the child back stack up to and including the given tag and updates the current fragment.
     */
    public void showPreviousFragment(String fragmentTag) {

        FragmentManager fragmentManager = getChildFragmentManager();
        try{
            // Pops down to and including the entry named fragmentTag. An IllegalStateException,
            // such as one raised after state is saved, is only reported, and the fields below are
            // still refreshed from whatever stack remains.
            fragmentManager.popBackStackImmediate(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }catch (IllegalStateException e){
            Crashlytics.setBool("WITH_TAG", true);
            Crashlytics.logException(e);
        }

        // At least one entry must remain after the pop; with an empty stack the index is -1 and
        // getBackStackEntryAt throws.
        int lastBackStackIndex = fragmentManager.getBackStackEntryCount() - 1;

        String newFragmentName = fragmentManager.getBackStackEntryAt(lastBackStackIndex).getName();
        currentFragmentEnum = FragmentTag.getTagByName(newFragmentName);

        // Works because entries are named with the same string used as the fragment tag.
        currentFragment = fragmentManager.findFragmentByTag(newFragmentName);

        // Lets the activity rebuild its options menu for the newly shown child.
        getActivity().invalidateOptionsMenu();
    }

    public boolean showPreviousFragment() {

        try {
            // The visible child gets the first chance to handle the press, and nothing is popped
            // if it does. currentFragment must be a BaseFragment; a null or other type throws into
            // the catch below, which returns true.
            if (isChildHandleBackPress()) {
                return true;
            }

            FragmentManager fragmentManager = getChildFragmentManager();
            // With two or more entries one is popped; the last entry is never popped here, so the
            // stack keeps one child.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                try {
                    fragmentManager.popBackStackImmediate();
                } catch (IllegalStateException e) {
                    Crashlytics.setBool("WITH_TAG", false);
                    Crashlytics.logException(e);
                }
                // Reads the new child from the first fragment the child manager lists, relying on
                // that being the one now shown.
                String newFragmentName = fragmentManager.getFragments().get(0).getTag();
                currentFragmentEnum = FragmentTag.getTagByName(newFragmentName);
                currentFragment = fragmentManager.findFragmentByTag(newFragmentName);
                getActivity().invalidateOptionsMenu();
            } else {
                // At the root of this stack, a tablet passes the press on to its menu fragment and
                // reports it handled; a phone returns false so the activity handles it.
                if (AppUtils.isTablet) {
                    LiveActivityTablet activity = (LiveActivityTablet) getActivity();
                    activity.getMenuFragment().showPreviousFragment();
                    return true;
                }
                return false;
            }

        } catch (Exception e) {
            // Any failure is reported with the attach state, and the press is treated as handled.
            e.printStackTrace();
            Crashlytics.setBool("isAttached", isAttached);
            Crashlytics.setBool("isAdded", isAdded());
            Crashlytics.logException(e);
        }
        return true;
    }

    @Override
    public int getFragmentLayout() {
        return 0;
    }


    private boolean isChildHandleBackPress() {
        // The cast assumes every child is a BaseFragment.
        return ((BaseFragment) currentFragment).onBackPressed();
    }

    /**
     * Resyncs both fields from the top back stack entry without popping; the stack must not be
     * empty.
     */
    void updateCurrentFragment() {

        FragmentManager fragmentManager = getChildFragmentManager();
        int lastBackStackIndex = fragmentManager.getBackStackEntryCount() - 1;

        String newFragmentName = fragmentManager.getBackStackEntryAt(lastBackStackIndex).getName();
        currentFragment = fragmentManager.findFragmentByTag(newFragmentName);
        currentFragmentEnum = getTagByName(newFragmentName);

    }
}

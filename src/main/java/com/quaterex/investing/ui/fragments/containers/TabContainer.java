/*
 * Hosts one tab of the app as a stack of Container fragments in this fragment's child fragment
 * manager, each added under a tag and back-stack name equal to its TabsTypesEnum name. onAttach
 * reads the tab type from the arguments, and onCreateView adds the first container with those same
 * arguments, so a SCREEN_TAG given to newInstance reaches that container. openFragment either asks
 * the current container to show another screen or stacks a container of a different type, and
 * onBackPressed unwinds that stack. Action-bar, callback and ad requests are forwarded to
 * whichever container is current.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.datafragments.CryptoContainer;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * A simple {@link Fragment} subclass.
 */
public class TabContainer extends BaseFragment implements FragmentCallbacks.AdCallbacks {

    /**
     * Top container in the child back stack, set by addContainer, onBackPressed and
     * updateCurrentContainer; openFragment and onBackPressed dereference it without a null check,
     * so they need onCreateView to have run first.
     */
    private Container currentContainer;
    /**
     * Tab type of currentContainer; first read from the TabType argument in onAttach, then kept in
     * step with each container change.
     */
    private TabsTypesEnum currentContainerType;

    private View rootView;

    public static TabContainer newInstance(TabsTypesEnum tabType) {
        return newInstance(tabType, null);
    }

    /**
     * Both keys are read back later: TabType in onAttach, and the whole bundle, SCREEN_TAG
     * included, is handed to the first container in onCreateView.
     */
    public static TabContainer newInstance(TabsTypesEnum tabType, FragmentTag fragmentToOpen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TabType", tabType);
        if (fragmentToOpen != null)
            bundle.putSerializable("SCREEN_TAG", fragmentToOpen);

        TabContainer tabInstance = new TabContainer();
        tabInstance.setArguments(bundle);
        return tabInstance;
    }

    @Override
    public int getFragmentLayout() {
        // The inflated layout must hold R.id.container_framelayout, the view that addContainer
        // places each container into.
        return R.layout.empty_activity;
    }

    @Override
    public View getBarManagerCustomView(ActionBarManager mActionBarManager) {
        // Null both when there is no container yet and when the container itself returns null;
        // both cases are logged below.
        View actionBarView = currentContainer != null ? currentContainer.getBarManagerCustomView(mActionBarManager) : null;

        if (actionBarView == null)
            timber.log.Timber.tag(TAG).e("Container not implementing the getBarManagerCustomView or an error");
        return actionBarView;
    }

    public FragmentCallbacks.TabsCallbacks getCallback() {
        // Null when there is no container or when it does not implement TabsCallbacks, so callers
        // must check.
        return (currentContainer instanceof FragmentCallbacks.TabsCallbacks) ? (FragmentCallbacks.TabsCallbacks) currentContainer : null;
    }

    public Fragment getCurrentFragment() {
        return currentContainer;
    }

    public boolean isBackStackAvailable() {
        // Works on the current container's own child fragment manager, not this fragment's, and
        // only once that container is added and attached.
        if (currentContainer != null && currentContainer.isAdded() && currentContainer.isAttached) {
            FragmentManager fragmentManager = currentContainer.getChildFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            // With more than one entry, it pops back to the entry whose id is 0 without removing
            // that entry (flag 0), lets the container refresh its current fragment, and returns
            // true; a true result means the stack has already been unwound, not just that it could
            // be.
            if (count > 1) {
                fragmentManager.popBackStack(0, 0);
                currentContainer.updateCurrentFragment();
                return true;
            } else {
                return false;
            }
        }
        // Reached only when the container is missing or not ready: its state flags are recorded
        // and a new Exception is logged to carry them before returning false.
        Crashlytics.setBool("currentContainer_NULL", currentContainer == null);
        if (currentContainer != null) {
            Crashlytics.setBool("currentContainer_isAdded", currentContainer.isAdded());
            Crashlytics.setBool("currentContainer_isAttached", currentContainer.isAttached);
        }
        Crashlytics.logException(new Exception());


        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set, as newInstance does; the type read here is the one onCreateView
        // uses for the first container.
        currentContainerType = (TabsTypesEnum) getArguments().getSerializable("TabType");
    }

    @Override
    public boolean onBackPressed() {
        // The current container gets the first chance to handle back before this fragment's own
        // stack is touched.
        if (currentContainer.onBackPressed()) {
            return true;
        } else {
            FragmentManager fragmentManager = getChildFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 1) {
                // Back-stack names equal tab-type names and fragment tags, so the entry below the
                // top names the container that will be revealed. Example: a stack of NEWS then
                // MARKETS gives count 2, entry 0 is NEWS, and NEWS becomes current before MARKETS
                // is popped.
                String nextFragment = fragmentManager.getBackStackEntryAt(count - 2).getName();
                currentContainerType = TabsTypesEnum.getByName(nextFragment);
                currentContainer = (Container) fragmentManager.findFragmentByTag(nextFragment);
                fragmentManager.popBackStack();
                return true;
            } else {
                // A single entry is the tab's base container, which is never popped here; false
                // lets the caller handle back.
                return false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // rootView is kept across view recreation, so inflation and adding the first container
            // happen only once per fragment instance.
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            addContainer(currentContainerType, getArguments());
        }
        return rootView;
    }


    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
        // Forwarded only when the current container implements AdCallbacks; otherwise the cast
        // fails and the exception is just printed.
        if (currentContainer != null) {
            try {
                ((FragmentCallbacks.AdCallbacks) currentContainer).onDfpAdRequest(adRequestBuilder);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This function opens fragment with the given tag in a container of the given tab type
     */
    public void openFragment(FragmentTag tab, TabsTypesEnum tabType, Bundle b) {
        // The ad is refreshed before navigating; this is skipped when the activity is gone or
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing())
            ((BaseActivity) getActivity()).refreshAd(true);
        // A bundle is created whenever none is given, so the next line always has one to fill.
        if (b == null)
            b = new Bundle();
        b.putSerializable("SCREEN_TAG", tab);
        // The type is re-derived from the current container's tag, which addContainer set to the
        // type name, so it matches even after back navigation changed the container.
        currentContainerType = TabsTypesEnum.getByName(currentContainer.getTag());
        // Same type: the existing container swaps its inner screen. Different type: a new
        // container is stacked on top, e.g. opening a MARKETS screen from NEWS adds MARKETS above
        // NEWS.
        if (tabType.equals(currentContainerType)) {
            currentContainer.showOtherFragment(tab, b);
        } else {
            addContainer(tabType, b);
        }
    }

    private void addContainer(TabsTypesEnum tabType, Bundle args) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Put the container of this tab type into the container_framelayout view,
        // and add the transaction to the back stack so the user can navigate back
        Container container = null;
        switch (tabType) {
            case NEWS:
                container = new NewsContainer();
                break;
            case MARKETS:
                container = new MarketsContainer();
                break;
            case CRYPTO_CURRENCY:
                container = new CryptoContainer();
                break;
            case CALENDAR:
                container = new CalendarContainer();
                break;
            case PORTFOLIO:
                container = new PortfolioContainer();
                break;
            case ICO_CALENDAR:
                container = new IcoCalendarContainer();
                break;
            case CURRENCY_CONVERTER:
                container = new CurrencyConverterContainer();
                break;
            case GENERAL:
                container = new GeneralContainer();
                break;
        }
        // onCreateView passes this fragment's own arguments here, and openFragment passes a bundle
        // carrying SCREEN_TAG.
        if (args != null) {
            container.setArguments(args);
        }
        // The tag and the back-stack name are both the type name; onBackPressed and openFragment
        // rely on this to find containers and recover their type.
        ft.replace(R.id.container_framelayout, container, tabType.name());
        ft.addToBackStack(tabType.name());
        // The fields are updated before the commit, so they already point at the new container
        // even if the commit throws.
        this.currentContainer = container;
        this.currentContainerType = tabType;
        try {
            // Allowing state loss lets navigation run after the activity state is saved, at the
            // cost of the transaction not being in that saved state.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Runs the transaction now, so the container is in place before the caller continues.
        getChildFragmentManager().executePendingTransactions();
    }

    public void updateCurrentContainer() {
        // Resyncs currentContainer with the fragment the child manager now shows in
        // container_framelayout; currentContainerType is not updated here, and openFragment
        // recomputes it from the tag.
        currentContainer = (Container) getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }
}

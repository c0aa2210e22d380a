/*
 * Hosts the currency converter as a container whose only child type is CurrencyCalculatorFragment.
 * onCreateView inflates the layout once and shows the first child, picked from a SCREEN_TAG
 * argument or CURRENCY_CONVERTER by default. showOtherFragment commits that child into the child
 * manager under its tag name, so the inherited back handling can find it. The action bar has a
 * switch button that calls reverseCurrencies on the current child and a search button that opens
 * multi-search. Ad requests are tagged with the converter's server code.
 */
package com.quaterex.investing.ui.fragments.containers;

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
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.CurrencyCalculatorFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.log.AppLogger;

public class CurrencyConverterContainer extends Container implements FragmentCallbacks.AdCallbacks {

    /**
     * Kept across view recreation so the child is created only once; later calls return the same
     * view.
     */
    private View rootView;

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public FragmentTag getCurrentFragmentTag() {
        // Falls back to the default tag, logging a debug line, when no child has been shown yet.
        if (currentFragmentEnum == null) {
            AppLogger.debug("currency converter fragment tag is null!");
            return FragmentTag.CURRENCY_CONVERTER;
        }
        return currentFragmentEnum;
    }

    @Override
    public void handleActionBarClicks(ActionBarManager actionBarManager) {
        final ActionBarManager fActionBarManager = actionBarManager;
        // One listener per slot, with empty slots skipped; the action is chosen at tap time from
        // the resource id in that slot.
        for (int i = 0; i < actionBarManager.getItemsCount(); i++) {

            if (actionBarManager.getItemView(i) == null) {
                continue;
            }

            final int fI = i;
            actionBarManager.getItemView(fI).setOnClickListener(v -> {
                switch (fActionBarManager.getItemResourceId(fI)) {

                    case R.drawable.btn_back:
                        getActivity().onBackPressed();
                        break;

                    case R.drawable.btn_search:
                        Bundle searchBundle = new Bundle();
                        // A tablet opens search in the menu fragment's general container, marked
                        // by SCREEN_TAG; a phone navigates with moveTo.
                        if (AppUtils.isTablet) {
                            searchBundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                            LiveActivityTablet liveActivityTabletActivity = (LiveActivityTablet) getActivity();
                            liveActivityTabletActivity.getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, searchBundle);
                        } else {
                            moveTo(FragmentTag.MULTI_SEARCH, searchBundle);
                        }
                        break;

                    case R.drawable.icn_switch:

                        new Tracking(getActivity()).setCategory("Currency Converter")
                                .setAction("Currency Converter").setLabel("Tap on switch icon").sendEvent();

                        // The cast holds once a child exists, since showOtherFragment creates only
                        // this type.
                        CurrencyCalculatorFragment defaultFragment = (CurrencyCalculatorFragment) currentFragment;
                        defaultFragment.reverseCurrencies();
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
                showOtherFragment(FragmentTag.CURRENCY_CONVERTER, getArguments());
            } else {
                showOtherFragment((FragmentTag) getArguments().getSerializable("SCREEN_TAG"), getArguments());
            }
        }

        return rootView;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder dfpAdRequest) {
        // The targeting value is the converter entity's server code as a string.
        dfpAdRequest.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.CURRENCY_CONVERTER.getServerCode());
    }

    @Override
    public View prepareActionBar(ActionBarManager actionBarManager) {
        View actionBarView;
        // A tablet puts the logo first; the remaining ids are passed through the same on both
        // layouts.
        if (AppUtils.isTablet) {
            actionBarView = actionBarManager.initItems(R.drawable.logo, -1, -2, R.drawable.icn_switch);
        } else {
            actionBarView = actionBarManager.initItems(-1, -2, R.drawable.icn_switch);
        }

        actionBarManager.setTitleText(meta.getTerm(R.string.currency_converter));

        // Listeners are bound after initItems so that each slot's view already exists.
        handleActionBarClicks(actionBarManager);

        return actionBarView;
    }

    @Override
    public void showOtherFragment(FragmentTag fragmentTag, Bundle bundle) {
        try {

            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Only CURRENCY_CONVERTER creates a child. Any other tag keeps the existing
            // currentFragment and re-commits it under the new tag, and with no instance yet the
            // null dereference below is caught.
            switch (fragmentTag) {

                case CURRENCY_CONVERTER:
                    currentFragment = new CurrencyCalculatorFragment();
                    break;
                default:
                    break;
            }

            currentFragment.setArguments(bundle);
            currentFragmentEnum = fragmentTag;
            // The tag name also names the back stack entry, which is how Container maps entries
            // back to fragments.
            fragmentTransaction.replace(R.id.container_framelayout, currentFragment, currentFragmentEnum.name());

            // An entry is added by default, including when there are no arguments; only a bundle
            // with ADD_TRANSACTION_TO_BACK_STACK false skips it.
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

/*
 * Hosts the crypto screens in a child fragment manager: a pager of crypto pages and a filters
 * screen, with the first one chosen from an optional SCREEN_TAG argument. showOtherFragment and
 * showPreviousFragment set the shared currentFragment and currentFragmentEnum fields, and the
 * action bar, click routing, sort dialog and back handling all read them. Back navigation uses the
 * child back stack while it holds more than one entry; otherwise it goes to the tablet menu or is
 * reported as unhandled. The action bar's items and title depend on tablet mode and on the pager
 * page showing, and clicks are routed by each item's drawable id.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.controller.ActionBarHost;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.fragments.CryptoNewsFragment;
import com.quaterex.investing.view.fragments.container.BaseContainerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class CryptoContainer extends BaseContainerFragment implements ActionBarHost.ActionBarListener {
    private static final String LOG_TAG = "CryptoContainer";

    /**
     * Kept across onCreateView calls, so the layout is inflated and the first screen is requested
     * only once per fragment instance.
     */
    private View rootView;

    @Override
    public int getFragmentLayout() {
        return R.layout.empty_activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // A missing arguments bundle and a bundle without SCREEN_TAG both start on the pager.
            // The same arguments bundle is passed on either way, so a key such as
            // ADD_TRANSACTION_TO_BACK_STACK in it also applies to the first screen.
            boolean withoutTag = getArguments() == null || getArguments().getSerializable("SCREEN_TAG") == null;
            if (withoutTag) {
                showOtherFragment(FragmentTag.CRYPTO_PAGER, getArguments());
            } else {
                showOtherFragment((FragmentTag) getArguments().getSerializable("SCREEN_TAG"), getArguments());
            }

        }

        return rootView;
    }

    /**
     * A null fragmentTag fails in the switch, inside the try. Any exception from building or
     * running the transaction is caught and reported here, so callers never see it.
     */
    @Override
    public void showOtherFragment(FragmentTag fragmentTag, Bundle bundle) {
        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager()
                    .beginTransaction();

            switch (fragmentTag) {
                case CRYPTO_PAGER:
                    currentFragment = new CryptoPagerFragment();
                    if (bundle == null) {
                        // A bundle is created when none was passed, so the pager always gets the
                        // initial-fragment flag. When a bundle is passed, the flag is written into
                        // that caller's bundle, which on first creation is this container's
                        // arguments.
                        bundle = new Bundle();
                    }
                    bundle.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);

                    currentFragment.setArguments(bundle);

                    fragmentTransaction.b(R.id.container_framelayout, currentFragment, fragmentTag.name());
                    break;
                case CRYPTO_FILTERS_FRAGMENT:
                    Fragment filtersFragment = new CryptoFiltersFragment();
                    // Filter ranges are only taken from a current pager; if the pager has none
                    // loaded yet nothing is shown and no state or transaction is changed.
                    if (currentFragment instanceof CryptoPagerFragment) {
                        if (((CryptoPagerFragment) currentFragment).getFiltersData() == null) {
                            return;
                        }
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putSerializable("FILTERS_RAGES", ((CryptoPagerFragment) currentFragment).getFiltersData());
                    }
                    // When the current fragment is not a pager, the filters fragment gets the
                    // incoming bundle unchanged, possibly null, with no FILTERS_RAGES entry.
                    filtersFragment.setArguments(bundle);
                    currentFragment = filtersFragment;
                    fragmentTransaction.b(R.id.container_framelayout, filtersFragment, fragmentTag.name());
                    break;
                default:
                    break;
            }

            // Set even when nothing was replaced by the default case, so the enum can name a
            // screen that is not showing.
            currentFragmentEnum = fragmentTag;

            // A back stack entry is added by default; only a bundle with
            // ADD_TRANSACTION_TO_BACK_STACK set to false skips it. For example,
            // moveTo(CRYPTO_FILTERS_FRAGMENT, null) from the pager creates a bundle without that
            // key, so the entry is added under "CRYPTO_FILTERS_FRAGMENT".
            boolean addTransactionToBackStack = true;

            if (bundle != null) {
                addTransactionToBackStack = bundle.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true);
            }

            if (addTransactionToBackStack) {
                // The entry is named after the tag. showPreviousFragment reads that name back both
                // as a FragmentTag name and as the fragment's tag, since the fragment was given
                // the same string.
                fragmentTransaction.addToBackStack(fragmentTag.name());
            }

            fragmentTransaction.b();
        } catch (Exception e) {
            e.printStackTrace();
            // isAttached and isAdded() are stored as Crashlytics keys before the exception is
            // logged, so the report carries the container's attach state.
            Crashlytics.setBool("isAttachedField", isAttached);
            Crashlytics.setBool("isAdded", isAdded());
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns false only on a phone with at most one child back stack entry; every other path
     * reports back as handled.
     */
    @Override
    public boolean showPreviousFragment() {
        // Read before currentFragmentEnum is overwritten below, so it tells whether the pager is
        // being reached from the filters screen.
        boolean isFiltersFragment = currentFragmentEnum == FragmentTag.CRYPTO_FILTERS_FRAGMENT;
        FragmentManager fragmentManager = getChildFragmentManager();
        // With one entry left, back leaves this container instead of emptying its stack.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            try {
                fragmentManager.g();
            } catch (IllegalStateException e) {
                // After an IllegalStateException is logged, the method still goes on to read the
                // back stack.
                Crashlytics.setBool("WITH_TAG", false);
                Crashlytics.logException(e);
            }
            // The name of the last back stack entry becomes the current tag and is used to look up
            // the current fragment.
            String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            currentFragmentEnum = getTagByName(fragmentTag);
            // findFragmentByTag gives null when no child fragment carries that tag.
            currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
            // Rebuilds the options menu so the action bar matches the restored screen.
            getActivity().invalidateOptionsMenu();
            // Only a return from filters to the pager asks the pager's table fragment to send its
            // data to the server; other back steps do not.
            if (currentFragmentEnum == FragmentTag.CRYPTO_PAGER && isFiltersFragment)
                ((CryptoPagerFragment) currentFragment).adapter.getTableFragment().sendDataToServer(true, null, true);
        } else {
            // Tablets hand the press to the activity's menu fragment and still return true; phones
            // return false so the caller handles it.
            if (AppUtils.isTablet) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void refreshDefaultFragment(Bundle bundle) {
        //do nothing
    }

    /**
     * Returns the "on" icon when any of the five filter prefs holds a non-empty string, and the
     * "off" icon otherwise. For example, with only the 7-day change pref set, it gives
     * btn_filter_on_down. CryptoFiltersFragment reads and removes these same prefs.
     */
    private int getFilterResource() {
        int[] prefs = new int[]{R.string.pref_filter_market_cap, R.string.pref_filter_volume_24h, R.string.pref_filter_total_volume,
                R.string.pref_filter_chg_24h, R.string.pref_filter_chg_7d};

        for (int pref : prefs) {
            if (!TextUtils.isEmpty(mApp.getPrefString(pref, null))) {
                return R.drawable.btn_filter_on_down;
            }
        }
        return R.drawable.btn_filter_off_down;
    }

    @Override
    public View prepareActionBar(ActionBarBuilder builder) {
        View result = null;

        // Expects currentFragmentEnum to have been set by showOtherFragment or
        // showPreviousFragment, since the switch cannot take null.
        switch (currentFragmentEnum) {

            case CRYPTO_PAGER:
                CryptoPagerFragment fragment = ((CryptoPagerFragment) currentFragment);
                CryptoPagerFragment.CryptoPagerAdapter adapter;
                if (fragment != null && (adapter = fragment.adapter) != null) {
                    // Only the currency page outside search mode gets the filter, sort and search
                    // items. Any other pager page, or search mode, gets only the logo or back
                    // item.
                    if (!(adapter.fragments[fragment.currentPosition] instanceof CryptoCurrencyFragment)) {
                        /* if we are not at the currency fragment, show normal ActionBar */
                        if (AppUtils.isTablet) {
                            result = builder.buildItems(new int[]{R.drawable.logo, -1});

                            if (fragment.adapter.fragments[fragment.currentPosition] instanceof CryptoNewsFragment) {
                                builder.setTitle(meta.getMmt(R.string.mmt_news));
                            } else {
                                builder.setTitle(meta.getMmt(R.string.mmt_analysis));
                            }
                        } else {
                            result = builder.buildItems(new int[]{R.drawable.btn_back, -1});
                        }

                    } else if (fragment.isOnSearchMode()) {
                        /* if we are at the currency fragment in search mode, show normal ActionBar */
                        if (AppUtils.isTablet) {
                            result = builder.buildItems(new int[]{R.drawable.logo, -1});
                        } else {
                            result = builder.buildItems(new int[]{R.drawable.btn_back, -1});
                        }

                        builder.setTitle(meta.getMmt(R.string.mmt_crypto_currency));
                    } else {
                        if (AppUtils.isTablet) {
                            // getFilterResource is called on every build, so the filter icon
                            // follows the current prefs each time the action bar is prepared.
                            result = builder.buildItems(new int[]{R.drawable.logo, -1, -2, getFilterResource(), R.drawable.sort, R.drawable.btn_search});
                        } else {
                            result = builder.buildItems(new int[]{R.drawable.btn_back, -1, getFilterResource(), R.drawable.sort, R.drawable.btn_search});
                        }
                    }
                } else {
                    if (AppUtils.isTablet) {
                        result = builder.buildItems(new int[]{R.drawable.logo, -1});
                    } else {
                        result = builder.buildItems(new int[]{R.drawable.btn_back, -1});
                    }
                }
                // Every pager state except the tablet news/analysis pages is titled with the
                // crypto currency term.
                if (fragment == null || fragment.adapter == null || !AppUtils.isTablet
                        || fragment.adapter.fragments[fragment.currentPosition] instanceof CryptoCurrencyFragment) {
                    builder.setTitle(meta.getMmt(R.string.mmt_crypto_currency));
                }
                break;
            case CRYPTO_FILTERS_FRAGMENT:
                if (AppUtils.isTablet) {
                    result = builder.buildItems(new int[]{R.drawable.logo, R.drawable.btn_back, -1});
                } else {
                    result = builder.buildItems(new int[]{R.drawable.btn_back, -1});
                }
                builder.setTitle(meta.getTerm(R.string.coins_filters));
                break;

            default:
                break;
        }

        // Listeners are attached on every build, including the default case, to whatever item
        // views the builder holds at that point.
        handleActionBarClicks(builder);

        return result;
    }

    @Override
    public void handleActionBarClicks(ActionBarBuilder builder) {

        // Each listener reads its item's resource id and the current tag when clicked, not when
        // attached. So it acts on whichever screen is current at click time.
        for (int i = 0; i < builder.getItemCount(); i++) {
            if (builder.getItemView(i) != null) {
                // An effectively final copy of the loop index, which the lambda needs.
                int finalI = i;
                builder.getItemView(i)
                        .setOnClickListener(v -> {

                            int res = builder.getItemResourceId(finalI);

                            // getCurrentFragmentTag substitutes CRYPTO_PAGER when no tag is set,
                            // so such clicks are handled as pager clicks.
                            switch (getCurrentFragmentTag()) {
                                case CRYPTO_PAGER:
                                    switch (res) {
                                        case R.drawable.btn_back:
                                            getActivity().onBackPressed();
                                            break;
                                        case R.drawable.btn_filter_off_down:
                                        case R.drawable.btn_filter_on_down:
                                            // On tablet, the screen is requested through the menu
                                            // fragment with SCREEN_TAG in the extras, the key
                                            // onCreateView reads to pick its first screen. Phones
                                            // switch screens through moveTo.
                                            if (AppUtils.isTablet) {
                                                Bundle extras = new Bundle();
                                                extras.putSerializable("SCREEN_TAG", FragmentTag.CRYPTO_FILTERS_FRAGMENT);
                                                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CRYPTO_CONTAINER, extras);
                                            } else {
                                                moveTo(FragmentTag.CRYPTO_FILTERS_FRAGMENT, null);
                                            }

                                            break;
                                        case R.drawable.sort:
                                            showSortDialog();
                                            break;
                                        case R.drawable.btn_search:
                                            if (AppUtils.isTablet) {
                                                Bundle extras = new Bundle();
                                                extras.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                                                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, extras);
                                            } else {
                                                moveTo(FragmentTag.MULTI_SEARCH, null);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case CRYPTO_FILTERS_FRAGMENT:
                                    switch (res) {
                                        case R.drawable.btn_back:
                                            getActivity().onBackPressed();
                                            break;
                                        default:
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }
                        });
            }
        }
    }

    public void showSortDialog() {
        // The cast to CryptoPagerFragment is made only when the tag says the pager is current.
        if (currentFragmentEnum == FragmentTag.CRYPTO_PAGER) {
            ((CryptoPagerFragment) currentFragment).showSortDialog();
        }
    }


    @Override
    public boolean onBackPressed() {
        // getCurrentFragmentEnum returns the raw field, so unlike getCurrentFragmentTag it gives
        // no default for a null tag.
        switch (getCurrentFragmentEnum()) {
            case CRYPTO_PAGER:
                if (AppUtils.isTablet) {
                    // On tablet the activity may finish here, and then back is handled.
                    if (AppUtils.shouldFinishOnBack()) {
                        getActivity().finish();
                        return true;
                    }
                } else {
                    // On phone, back from any pager page except the first returns to the first
                    // page and consumes the press. For example, from the second page, one press
                    // shows the first page and a second press reaches showPreviousFragment.
                    CryptoPagerFragment pager = (CryptoPagerFragment) getCurrentFragment();
                    if (pager != null && !pager.isFirstPage()) {
                        pager.goToFirstPage();
                        return true;
                    }
                }
                return showPreviousFragment();
            default:
                return showPreviousFragment();
        }
    }

    @Override
    public FragmentTag getCurrentFragmentEnum() {
        return currentFragmentEnum;
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder builder) {
        // Targets ads with the crypto currency entity's server code, turned into a string, as the
        // MMT_ID value.
        builder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.CRYPTO_CURRENCY.getServerCode() + "");
    }

    /**
     * Logs at debug level and substitutes CRYPTO_PAGER for a null tag; the action bar click
     * routing relies on this.
     */
    public FragmentTag getCurrentFragmentTag() {
        if (currentFragmentEnum == null) {
            AppLogger.tag(LOG_TAG).debug("calendar fragment tag is null!");
            return FragmentTag.CRYPTO_PAGER;
        }
        return currentFragmentEnum;
    }
}

/*
 * Hosts one child fragment at a time in the container's frame layout: the quotes pager, a quotes
 * list section, the pre-market screen or an instrument screen, chosen by a FragmentTag.
 * showOtherFragment creates the child, stores it and its tag in the inherited currentFragment and
 * currentFragmentEnum fields, and commits a replace transaction. prepareActionBar and the click
 * listeners read that tag to build and route the action bar, casting currentFragment to the type
 * that tag implies. onBackPressed uses the same tag to decide whether to move the pager, defer to
 * the child, finish the activity or go back a fragment. Phones and tablets are split through
 * AppUtils.isTablet.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.ui.fragments.PreMarketFragment;
import com.quaterex.investing.ui.fragments.QuotesFragment;
import com.quaterex.investing.ui.fragments.datafragments.QuotesListFragment;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.log.AppLogger;

public class MarketsContainer extends Container implements FragmentCallbacks.AdCallbacks {

    private View rootView;


    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Falls back to the quotes pager tag when no child has been shown yet. The switch statements
     * in prepareActionBar and the click listeners call this, and a Java switch on a null enum
     * would throw a NullPointerException.
     */
    public FragmentTag getCurrentFragmentTag() {
        FragmentTag tmpCurrentFragmentTag = currentFragmentEnum;
        if (tmpCurrentFragmentTag == null) {
            AppLogger.debug("market fragment tag is null!");
            tmpCurrentFragmentTag = FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT;
        }
        return tmpCurrentFragmentTag;
    }

    @Override
    public void handleActionBarClicks(final ActionBarManager actionbar) {
        // Each non-null item view gets a listener. The item's resource id and the current tag are
        // read when the item is clicked, not when the listener is attached, so routing follows
        // whichever child is showing at tap time.
        for (int i = 0; i < actionbar.getItemsCount(); i++) {
            if (actionbar.getItemView(i) != null) {
                // The loop index is copied into a final local because the lambda can only capture
                // effectively final values.
                final int position = i;
                actionbar.getItemView(i).setOnClickListener(v -> {

                    int itemId = actionbar.getItemResourceId(position);
                    switch (getCurrentFragmentTag()) {
                        case MARKETS_QUOTES_LIST_FRAGMENT: {
                            switch (itemId) {
                                // Case BACK
                                case R.drawable.btn_back:
                                    getActivity().onBackPressed();
                                    break;
                                // Case Search
                                case R.drawable.btn_search:
                                    // On tablets, search opens in the tablet menu's general
                                    // container, with MULTI_SEARCH passed as SCREEN_TAG, so the
                                    // host activity must be a LiveActivityTablet. On phones it
                                    // navigates through moveTo with no arguments.
                                    if (AppUtils.isTablet) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
                                    } else {
                                        moveTo(FragmentTag.MULTI_SEARCH, null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }

                        case MARKETS_SECTION_ITEM_TAG: {

                            // Every click on the section screen is passed to the list fragment.
                            // The cast holds because showOtherFragment stores a QuotesListFragment
                            // for this tag.
                            QuotesListFragment mainQuotesListFragment = ((QuotesListFragment) currentFragment);
                            mainQuotesListFragment.handleActionBarClicks(itemId);
                            break;
                        }

                        case PREMARKET: {
                            switch (itemId) {
                                // Case BACK
                                case R.drawable.btn_back:
                                    getActivity().onBackPressed();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }

                        case MARKETS_INSTRUMENT_FRAGMENT_TAG: {
                            ((InstrumentFragment) currentFragment).handleActionBarClicks(itemId, actionbar.getItemViewById(itemId));
                            break;
                        }

                        default:
                            break;

                    }

                });
            }

        }
    }

    @Override
    public boolean onBackPressed() {
        // This uses the raw field rather than getCurrentFragmentTag. When the tag is null, it
        // reports a non-fatal exception and falls back to the previous fragment.
        if (currentFragmentEnum == null) {
            Crashlytics.logException(new Exception("currentFragmentEnum_is_null"));
            return showPreviousFragment();
        }

        switch (currentFragmentEnum) {
            case MARKETS_QUOTES_LIST_FRAGMENT:
                QuotesFragment currentFragment = ((QuotesFragment) this.currentFragment);
                // The home page of the pager is the first page on phones and the last page on
                // tablets. For example, a tablet adapter with 5 pages gives 4; if the pager shows
                // page 2, back jumps to page 4 and consumes the event.
                int defaultPosition = 0;
                if (AppUtils.isTablet) {
                    defaultPosition = currentFragment.quotesListsPager.getAdapter().getCount() - 1;
                }

                if (currentFragment.quotesListsPager.getCurrentItem() != defaultPosition) {
                    currentFragment.quotesListsPager.setCurrentItem(defaultPosition);
                    return true;
                } else {
                    // Already on the home page: tablets return false so the caller handles back,
                    // and phones close the whole activity.
                    if (AppUtils.isTablet) {
                        return false;
                    } else {
                        getActivity().finish();
                        return true;
                    }
                }

            case MARKETS_INSTRUMENT_FRAGMENT_TAG:
                // The instrument fragment gets the first chance to consume back. Only when it
                // declines does the container check for a widget launch.
                if (!((InstrumentFragment) this.currentFragment).onBackPressed()) {

                    if (AppUtils.isTablet && getActivity() != null && getActivity().getIntent() != null) {
                        boolean isFromWidget = getActivity().getIntent().getBooleanExtra("FROM_WIDGET_KEY", false);
                        boolean isWidgetEntry = getActivity().getIntent().getBooleanExtra("WIDGET_SCREEN_ENTERY", false);

                        // A tablet screen opened from a widget, with both intent extras true,
                        // closes the activity instead of showing the fragment behind it.
                        if (isFromWidget && isWidgetEntry) {
                            getActivity().finish();
                            return true;
                        }
                    }

                    return this.showPreviousFragment();
                } else {
                    // on back pressed was handled by the instrument fragment
                    return true;
                }

            default:
                return this.showPreviousFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is cached, so inflation and the choice of initial child happen only on the
        // first call. Later calls return the same view without replacing the child.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // The initial child is picked in this order: an explicit SCREEN_TAG in the arguments,
            // then the instrument screen when isItemIdExists holds, otherwise the quotes pager.
            // The container's own arguments are passed on to the child.
            if (this.getArguments() != null && this.getArguments().getSerializable("SCREEN_TAG") != null) {
                this.showOtherFragment((FragmentTag) this.getArguments().getSerializable("SCREEN_TAG"), this.getArguments());
            } else if (isItemIdExists()) {
                this.showOtherFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, this.getArguments());
            } else {
                this.showOtherFragment(FragmentTag.MARKETS_QUOTES_LIST_FRAGMENT, this.getArguments());
            }
        }

        return rootView;
    }

    /**
     * used for DFP Targeting
     */
    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
        // The targeting value is the QUOTES server code converted to a string.
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.QUOTES.getServerCode());
    }

    @Override
    public View prepareActionBar(final ActionBarManager actionbar) {
        View fragmentActionBar = null;
        switch (getCurrentFragmentTag()) {

            case MARKETS_QUOTES_LIST_FRAGMENT:
                // The pager bar differs by device: tablets add a title from the markets term, and
                // phones show the logo and search only.
                if (AppUtils.isTablet) {

                    fragmentActionBar = actionbar.initItems(R.drawable.logo, -1, -2,
                            R.drawable.btn_search);
                    actionbar.setTitleText(meta.getMmt(R.string.mmt_markets));
                } else {

                    fragmentActionBar = actionbar.initItems(R.drawable.logo, -2, R.drawable.btn_search);
                }

                break;

            case MARKETS_SECTION_ITEM_TAG:
                if (AppUtils.isTablet) {

                    fragmentActionBar = actionbar
                            .initItems(R.drawable.logo, R.drawable.btn_back, -1, R.drawable.btn_search);
                    // The tablet title comes from the list fragment's category name. On phones the
                    // list fragment builds the whole bar itself.
                    actionbar.setTitleText(((QuotesListFragment) currentFragment).getCategoryName());
                } else {

                    fragmentActionBar = ((QuotesListFragment) currentFragment).getActionBarView(actionbar);
                }

                break;

            case PREMARKET:
                if (AppUtils.isTablet) {

                    fragmentActionBar = actionbar.initItems(R.drawable.logo, R.drawable.btn_back, -1);
                } else {

                    fragmentActionBar = actionbar.initItems(R.drawable.btn_back, -1);
                }

                // set title preMarket screen
                actionbar.setTitleText(meta.getTerm(R.string.PreMarket));
                break;

            case MARKETS_INSTRUMENT_FRAGMENT_TAG:
                // The instrument fragment builds its own bar. Tags not listed here leave the
                // result null.
                fragmentActionBar = ((InstrumentFragment) currentFragment).getActionBarView(actionbar);

                break;

            default:
                break;

        }


        // handle the action bar clicks according to the current fragment
        this.handleActionBarClicks(actionbar);
        // Listeners are attached after initItems so they bind to the item views just created.
        return fragmentActionBar;
    }

    @Override
    public void refreshDefaultFragment(Bundle extras) {
        // Acts only while the quotes pager is showing and the extras carry "screen_id". A missing
        // bundle or key becomes -1, which does nothing.
        if (currentFragment instanceof QuotesFragment) {
            int screenId = extras != null ? extras.getInt("screen_id", -1) : -1;

            if (screenId != -1) {
                ((QuotesFragment) currentFragment).goToScreenId(screenId);
            }
        }
    }

    @Override
    public void showOtherFragment(final FragmentTag fragmentTag, Bundle bundle) {

        try {
            // A bundle is created when none is given, so the flags below can be written and the
            // back-stack flag read without null checks.
            if (bundle == null) {
                bundle = new Bundle();
            }
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            switch (fragmentTag) {

                case MARKETS_QUOTES_LIST_FRAGMENT:
                    currentFragment = new QuotesFragment();
                    // Marks the pager as the container's initial fragment.
                    bundle.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);
                    break;

                case MARKETS_SECTION_ITEM_TAG:
                    currentFragment = new QuotesListFragment();

                    // Tells the list fragment it was opened as a stock inner section.
                    bundle.putSerializable("QUOTE_LIST_ORIGIN", QuotesListFragment.Origin.STOCK_INNER_SECTION);
                    break;

                case PREMARKET:
                    currentFragment = new PreMarketFragment();
                    break;
                case MARKETS_INSTRUMENT_FRAGMENT_TAG:
                    // Analytics events are switched on before the instrument screen is created.
                    AnalyticsController.getInstance(getContext()).setShouldSendAnalyticsEvents(true);
                    currentFragment = new InstrumentFragment();
                    break;

            }
            currentFragment.setArguments(bundle);

            // set the container view fragment TAG
            this.currentFragmentEnum = fragmentTag;

            fragmentTransaction.replace(R.id.container_framelayout, currentFragment, currentFragmentEnum.name());

            // History is kept by default. A caller can set ADD_TRANSACTION_TO_BACK_STACK to false
            // to replace the child without a back entry.
            boolean addToBackStack = bundle.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true);

            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragmentTag.name());
            }
            // commit the transaction
            fragmentTransaction.commitAllowingStateLoss();
            // The commit is allowed even after state is saved, and executePendingTransactions runs
            // it at once, so the new child is in place when this method returns and
            // prepareActionBar reads it.
            getChildFragmentManager().executePendingTransactions();


        } catch (Exception e) {
            // Any failure is swallowed and reported with the attachment flags. By then
            // currentFragment and the tag may already have changed, depending on where it failed.
            e.printStackTrace();
            Crashlytics.setBool("isAttachedField", isAttached);
            Crashlytics.setBool("isAdded", isAdded());
            Crashlytics.logException(e);
        }
    }


    @Override
    public int getFragmentLayout() {
        // The container inflates the empty_activity layout, which supplies container_framelayout
        // for the children.
        return R.layout.empty_activity;
    }
}

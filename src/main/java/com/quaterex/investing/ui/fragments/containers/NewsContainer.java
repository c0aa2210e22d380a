/*
 * Hosts either the news pager or a single news article as its child fragment, switching between
 * them with replace transactions on the child fragment manager. showOtherFragment stores the new
 * child and its FragmentTag in inherited fields. prepareActionBar and the click listeners read
 * that tag, so the bar and its actions always match the shown child. The article bar supports
 * back, search, share, text size and an overflow popup with text size and save. Back handling
 * always goes to the previous fragment, and the initial child is chosen from the arguments when
 * the view is first created.
 */
package com.quaterex.investing.ui.fragments.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.CustomPopupAdapter;
import com.quaterex.investing.ui.components.PopupItemObject;
import com.quaterex.investing.ui.fragments.NewsArticleFragment;
import com.quaterex.investing.ui.fragments.NewsPagerFragment;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;

import app.log.AppLogger;

public class NewsContainer extends Container implements FragmentCallbacks.AdCallbacks {

    private View rootView;


    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Defaults to the pager tag when none is set, so the switches in prepareActionBar and the
     * click listeners never receive null.
     */
    public FragmentTag getCurrentFragmentTag() {
        FragmentTag tmpCurrentFragmentTag = currentFragmentEnum;
        if (tmpCurrentFragmentTag == null) {
            AppLogger.debug("news fragment tag is null!");
            tmpCurrentFragmentTag = FragmentTag.NEWS_PAGER_FRAGMENT;
        }
        return tmpCurrentFragmentTag;
    }

    /**
     * Looks up the MetaDataHelper instance for mApp on each call. The titles here use it, while
     * the popup items use the inherited meta.
     */
    private MetaDataHelper getMetaData() {
        return MetaDataHelper.getInstance(mApp);
    }

    @Override
    public void handleActionBarClicks(final ActionBarManager actionbar) {
        for (int i = 0; i < actionbar.getItemsCount(); i++) {
            if (actionbar.getItemView(i) != null) {
                final int position = i;
                // Both the resource id and the current tag are read when the item is clicked, so a
                // listener stays correct even if the child changed after it was attached.
                actionbar.getItemView(i).setOnClickListener(v -> {

                    int itemId = actionbar.getItemResourceId(position);
                    Bundle bundle;

                    switch (getCurrentFragmentTag()) {
                        case NEWS_PAGER_FRAGMENT: {
                            switch (itemId) {
                                // Case BACK
                                case R.drawable.btn_back:
                                    getActivity().onBackPressed();
                                    break;
                                // Case Search
                                case R.drawable.btn_search:
                                    // The search bundle carries the news tab position so search
                                    // opens on news results. On tablets it also names MULTI_SEARCH
                                    // as SCREEN_TAG, because it goes to the tablet menu's general
                                    // container.
                                    bundle = new Bundle();
                                    bundle.putInt(IntentConsts.TAB_TAG, SearchType.NEWS.getPosition());

                                    if (AppUtils.isTablet) {
                                        bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
                                    } else {
                                        moveTo(FragmentTag.MULTI_SEARCH, bundle);
                                    }

                                    break;
                                default:
                                    break;
                            }
                            break;
                        }

                        case NEWS_ARTICLE_FRAGMENT_TAG: {
                            // Cast once per click. It holds because showOtherFragment stores a
                            // NewsArticleFragment for this tag.
                            final NewsArticleFragment newsArticleFragment = (NewsArticleFragment) currentFragment;
                            switch (itemId) {
                                // Case BACK
                                case R.drawable.btn_back:
                                    getActivity().onBackPressed();
                                    break;
                                case R.drawable.btn_search:
                                    bundle = new Bundle();
                                    bundle.putInt(IntentConsts.TAB_TAG, SearchType.NEWS.getPosition());

                                    if (AppUtils.isTablet) {
                                        bundle.putSerializable("SCREEN_TAG", FragmentTag.MULTI_SEARCH);
                                        ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
                                    } else {
                                        moveTo(FragmentTag.MULTI_SEARCH, bundle);
                                    }

                                    break;
                                case R.drawable.btn_share:
                                    newsArticleFragment.shareArticle();
                                    break;
                                case R.drawable.btn_text_size:
                                    // The text size menu is anchored to the clicked item's view.
                                    newsArticleFragment.initTextSizeMenu(actionbar.getItemView(position));
                                    break;
                                case R.drawable.icn_more: {
                                    // The overflow popup lists two entries. Each runs its action
                                    // and then dismisses the popup, which the lambdas capture.
                                    ListPopupWindow popup = new ListPopupWindow(getActivity());
                                    ArrayList<PopupItemObject> items = new ArrayList<>();

                                    items.add(new PopupItemObject(R.drawable.icn_dd_text_size, meta.getTerm(R.string.action_text_size), v1 -> {
                                        // This entry anchors the text size menu to the overflow
                                        // icon, looked up by resource id, since the popup row is
                                        // not a bar item.
                                        newsArticleFragment.initTextSizeMenu(actionbar.getItemViewById(R.drawable.icn_more));
                                        popup.dismiss();
                                    }));
                                    items.add(new PopupItemObject(R.drawable.icn_save_items_drop_down, meta.getTerm(R.string.save_article), v2 -> {
                                        newsArticleFragment.handleSaveArticle();
                                        popup.dismiss();
                                    }));

                                    CustomPopupAdapter adapter = new CustomPopupAdapter(meta, getActivity(), items, mApp);
                                    popup.setAdapter(adapter);
                                    popup.setAnchorView(actionbar.getItemView(position));

                                    // On phones, the popup content width is the measured size
                                    // plus 10%, for example 300 becomes 330. On tablets it is a
                                    // fixed 500.
                                    if (!AppUtils.isTablet) {
                                        double height = mApp.getPopupHeight(adapter);
                                        popup.setContentWidth((int) (height + height * 0.1));
                                    } else {
                                        popup.setContentWidth(500);
                                    }
                                    popup.show();

                                    break;
                                }
                                default:
                                    break;
                            }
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
        // No child gets its own back handling here. Every back press goes straight to the previous
        // fragment.
        return this.showPreviousFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and the choice of initial child run once; later calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // The initial child is chosen in this order: SCREEN_TAG from the arguments, then an
            // article when isItemIdExists holds, otherwise the pager.
            if (this.getArguments() != null && this.getArguments().getSerializable("SCREEN_TAG") != null) {
                this.showOtherFragment((FragmentTag) this.getArguments().getSerializable("SCREEN_TAG"), this.getArguments());
            } else if (isItemIdExists()) {
                this.showOtherFragment(FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG, this.getArguments());
            } else {
                this.showOtherFragment(FragmentTag.NEWS_PAGER_FRAGMENT, this.getArguments());
            }
        }

        return rootView;
    }

    /**
     * used for DFP Targeting
     */
    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequestBuilder) {
        // Ads on this container are targeted with the NEWS server code as a string.
        adRequestBuilder.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.NEWS.getServerCode());
    }

    @Override
    public View prepareActionBar(final ActionBarManager actionbar) {
        View actionBar = null;
        switch (getCurrentFragmentTag()) {
            case NEWS_PAGER_FRAGMENT:
                // Both devices show search and a title from the news term; tablets also add the
                // logo.
                if (AppUtils.isTablet) {

                    actionBar = actionbar.initItems(R.drawable.logo, -1, -2,
                            R.drawable.btn_search);
                    actionbar.setTitleText(getMetaData().getMmt(R.string.mmt_news));
                } else {

                    actionBar = actionbar.initItems(-1, -2, R.drawable.btn_search);
                    // set title
                    actionbar.setTitleText(getMetaData().getMmt(R.string.mmt_news));
                }
                break;
            case NEWS_ARTICLE_FRAGMENT_TAG:

                // The article fragment builds its own bar. Other tags leave the result null.
                actionBar = ((NewsArticleFragment) currentFragment).handleActionBar(actionbar);
                break;

            default:
                break;

        }


        // handle the action bar clicks according to the current fragment
        this.handleActionBarClicks(actionbar);
        return actionBar;
    }

    @Override
    public void refreshDefaultFragment(Bundle extras) {
        // Acts only when the pager is shown and "screen_id" is present. The screen id is turned
        // into a page index through the pager's own lookup before the page changes.
        if (currentFragment instanceof NewsPagerFragment) {
            int screenId = extras != null ? extras.getInt("screen_id", -1) : -1;

            if (screenId != -1) {
                NewsPagerFragment fragment = ((NewsPagerFragment) currentFragment);
                fragment.goToPage(fragment.getCategoryScreenIndex(screenId));
            }
        }
    }

    @Override
    public void showOtherFragment(final FragmentTag fragmentTag, Bundle bundle) {

        try {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            switch (fragmentTag) {

                // A bundle is created only for the pager case. An article opened with null
                // arguments keeps null.
                case NEWS_PAGER_FRAGMENT:
                    currentFragment = new NewsPagerFragment();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // Marks the pager as the container's initial fragment.
                    bundle.putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", true);
                    break;
                case NEWS_ARTICLE_FRAGMENT_TAG:
                    // Analytics events are switched on before the article screen is created.
                    AnalyticsController.getInstance(getContext()).setShouldSendAnalyticsEvents(true);
                    currentFragment = new NewsArticleFragment();
                    break;
            }

            currentFragment.setArguments(bundle);

            // The tag is set before the replace because its name() is the fragment tag and the
            // back stack entry name.
            this.currentFragmentEnum = fragmentTag;

            fragmentTransaction.replace(R.id.container_framelayout, currentFragment, currentFragmentEnum.name());
            // A null bundle counts as keeping history, so only an explicit false skips the back
            // stack entry.
            boolean addToBackStack = bundle == null || bundle.getBoolean("ADD_TRANSACTION_TO_BACK_STACK", true);
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragmentTag.name());
            }
            // commit the transaction
            fragmentTransaction.commitAllowingStateLoss();
            // Runs the commit immediately, so the new child is in place before callers rebuild the
            // action bar.
            getChildFragmentManager().executePendingTransactions();

        } catch (Exception e) {
            // Failures are caught and reported with the attachment flags. The stored fragment and
            // tag may already have been updated.
            e.printStackTrace();
            Crashlytics.setBool("isAttachedField", isAttached);
            Crashlytics.setBool("isAdded", isAdded());
            Crashlytics.logException(e);
        }
    }


    @Override
    public int getFragmentLayout() {
        // The empty_activity layout supplies container_framelayout, the frame that holds the child
        // fragments.
        return R.layout.empty_activity;
    }
}

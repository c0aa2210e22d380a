/*
 * Shows one portfolio's quotes with live price blinks, a paged list of related news for server
 * portfolios, a trade-now ad, a pre-market toggle and an edit mode for reordering and deleting
 * quotes. On resume, bindData loads the portfolio from the UI Realm, queries its QuoteComponents
 * with a change listener and sends wakeful work to fetch quotes. A local broadcast with either
 * quotes action then sets up the pre-market switch, fires analytics once, hides the loading layout
 * and requests the first news page. EventBus blink and clock events write live values into Realm
 * for quotes whose rows are on screen. Edit mode works on editList and the two id-order lists,
 * writing drags and deletions to Realm at once; endEdit then either sends the changes to the
 * service or reverts Realm.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import android.support.v4.app.WakefulIntentService;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.adapters.NewsListAdapter2;
import com.quaterex.investing.adapters.QuoteRecyclerAdapter;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.events.QuoteClockEvent;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.data.realm.realm_objects.portfolio.PortfolioPremarketToggle;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.responses.LocalWatchlistResponse;
import com.quaterex.investing.data.responses.PortfolioRelatedArticlesResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.adapters.decoration.SpacingItemDecoration;
import com.quaterex.investing.ui.activities.AddPortfolioActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SearchActivity;
import com.quaterex.investing.ui.components.AdManager;
import com.quaterex.investing.ui.components.ConfirmationDialogComponents;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.receivers.NewsDataReceiver;
import com.quaterex.investing.ui.dragdrop.DragStartListener;
import com.quaterex.investing.ui.dragdrop.ItemTouchCallback;
import com.quaterex.investing.ui.dragdrop.ItemTouchHelperAdapter;
import com.quaterex.investing.ui.dragdrop.ItemTouchViewHolder;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;
import com.google.gson.JsonObject;

import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DragStartListener so edit rows can start a drag through touchHelper. The tab
 * callbacks supply scroll-to-top and an empty pager reset.
 */
public class WatchlistFragment extends BaseRealmFragment implements FragmentCallbacks.TabsCallbacks, DragStartListener {

    /**
     * Shared with NewsListAdapter2 and NewsDataReceiver: the receiver appends parsed pages here
     * and the adapter renders this same list.
     */
    private final List<RealmNews> news = new ArrayList<>();
    /**
     * Ids in editList order as taken when edit mode begins; revertOrderChanges uses it to restore
     * order values and the local portfolio's id list.
     */
    private final List<Long> originalOrderedQuoteIds = new ArrayList<>();
    /**
     * Working id order during edit mode, kept in step with editList by swipeItemsRealm and
     * shortened by removeItemFromRealm.
     */
    private final List<Long> editedOrderedQuoteIds = new ArrayList<>();
    /**
     * Live Realm results for the portfolio's component ids. Each queryWatchlistQuotes call
     * replaces it and moves the change listener to the new results.
     */
    public RealmResults<QuoteComponent> quoteList;
    /**
     * Detached working copy used only in edit mode, sorted by each quote's position in the
     * portfolio's id list.
     */
    public LinkedList<QuoteComponent> editList;
    public String portfolioName = "";
    public long portfolioId;
    public boolean isEditMode = false;
    public boolean isEmpty = false;
    /**
     * Set true before each news request and reset to false only when a page comes back with items,
     * so scrolling can't start a second request while one is pending or after an empty page.
     */
    boolean endOfData = false;
    /**
     * News page to request next: it starts at 1 and grows by one for each non-empty page received.
     */
    int page = 1;
    NewsDataReceiver newsDataReceiver;
    /**
     * Kept so onPause can cancel it and onResume can resend a copy when a retry is pending.
     */
    Call<PortfolioRelatedArticlesResponse> request;
    /**
     * Non-null only while a failed news page waits to be retried on resume.
     */
    Callback<PortfolioRelatedArticlesResponse> fallback;
    private RecyclerView quotesRecycler;
    private RelativeLayout quotesLoadingLayout;
    private View footerView;
    private RecyclerView editRecycler;
    private View emptyWatchlistLayout;
    private View emptyLocalPortfolioLayout;
    private RecyclerView relatedNewsRecycler;
    private NewsListAdapter2 newsRecyclerAdapter;
    private RelativeLayout newsLoadingLayout;
    private View rootView;
    private QuoteRecyclerAdapter quotesAdapter;
    private WatchlistItemEditAdapter editAdapter;
    private ItemTouchHelper touchHelper;
    private RealmPortfolioItem portfolio;
    private boolean isLocalPortfolio = false;
    private boolean isFooterAdded = false;
    private boolean orderChanged = false;
    /**
     * Makes the quotes broadcast fire screen analytics only on its first arrival.
     */
    private boolean firstDataFetch = true;
    /**
     * True only while a blink event updates a row and writes to Realm. The quotes change listener
     * skips its rebuild while it is set.
     */
    private boolean isBlinking = false;
    private NestedScrollView scrollView;
    private FrameLayout tradeNowView;
    /**
     * Set by the news callback when no articles came back. Edit mode then leaves the news list and
     * footer as they are.
     */
    private boolean noRelatedNews = false;
    private SwitchCompat premarketSwitch;

    /**
     * Runs when either quotes action is broadcast locally. A missing MARKET_STATUS counts as
     * "open", which hides the pre-market switch.
     */
    private BroadcastReceiver portfolioQuotesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String marketStatus = intent.getStringExtra("MARKET_STATUS");
            if (marketStatus == null) {
                marketStatus = "open";
            }

            setPremarketSwitch(marketStatus);

            if (firstDataFetch) {
                fireAnalytics();
                firstDataFetch = false;
            }

            quotesLoadingLayout.setVisibility(View.GONE);

            // Only the first page is requested here. Once page is above 1 or paging has ended,
            // further pages come only from the scroll listener, and local portfolios never load
            // news.
            if (!(endOfData || isLocalPortfolio || page > 1)) {
                getNews();
            }
        }
    };


    /**
     * Rebuilds the views only after the results hold as many quotes as the portfolio lists ids.
     * For example, with 5 ids but only 3 quotes stored, it waits for a later change. A pending
     * deep link into edit mode is handled at the same time.
     */
    private RealmChangeListener quotesChangeListener = new RealmChangeListener() {
        @Override
        public void onChange(Object element) {
            quoteList = (RealmResults<QuoteComponent>) element;
            if (quoteList.size() == portfolio.getQuotesIds().size() && !isBlinking) {
                updateViews();
                handleDeepLinkToEdit();
            }
        }
    };

    /**
     * Registered by initTradeNow while the portfolio has no trade-now data. The first change that
     * brings that data shows the ad and unregisters the listener, so it acts once.
     */
    private RealmChangeListener<RealmPortfolioItem> tradeNowCallback = new RealmChangeListener<RealmPortfolioItem>() {
        @Override
        public void onChange(@NotNull RealmPortfolioItem element) {
            if (element.getTradenow() != null) {
                timber.log.Timber.d("onChange");
                portfolio = element;
                initTradeNow();
                portfolio.removeChangeListener(this);
            }
        }
    };
    private Call<LocalWatchlistResponse> localWatchlistRequest;

    /**
     * Marks the fragment as the local watchlist. Null args are replaced with a new Bundle; a
     * non-null bundle from the caller gets the flag written into it.
     */
    public static WatchlistFragment createLocalPortfolioInstance(Bundle args) {
        WatchlistFragment fragment = new WatchlistFragment();
        Bundle argumentsBundle = args != null ? args : new Bundle();
        argumentsBundle.putBoolean("args_is_local", true);
        fragment.setArguments(argumentsBundle);

        return fragment;
    }

    /**
     * Same as the local factory, but with args_is_local set to false. The portfolio id and name
     * are read later from args_portfolio_id and args_portfolio_name.
     */
    public static WatchlistFragment createWatchListInstance(Bundle args) {
        WatchlistFragment fragment = new WatchlistFragment();
        Bundle argumentsBundle = args != null ? args : new Bundle();
        argumentsBundle.putBoolean("args_is_local", false);
        fragment.setArguments(argumentsBundle);

        return fragment;
    }

    /**
     * Runs at most once per fragment, because isFooterAdded is never reset, and only once there is
     * at least one quote. For server portfolios it only sets the flag; their footer is driven by
     * the news callback.
     */
    private void addFooter() {
        if (quoteList != null && quoteList.size() > 0 && !isFooterAdded) {
            isFooterAdded = true;
            if (isLocalPortfolio) {
                handleBottomAdView();
                footerView.findViewById(R.id.bottom_ad).setVisibility(View.VISIBLE);
                initFooterClicks();
                footerView.findViewById(R.id.new_sync_section).setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * On tablets, search opens inside the menu fragment; on phones, SearchActivity starts for a
     * result with ADD_SYMBOL_REQUEST_CODE. Server portfolios also pass portfolio_id so the search
     * targets that portfolio.
     */
    private void addSymbol() {
        if (AppUtils.isTablet) {
            Bundle intent_extras = new Bundle();

            if (isLocalPortfolio) {
                intent_extras.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.PORTFOLIO);
            } else {
                intent_extras.putSerializable("INTENT_SEARCH_ORIGIN", SearchOrigin.SPECIFIC_PORTFOLIO);
                intent_extras.putLong("portfolio_id", portfolioId);
            }

            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.SEARCH_FRAGMENT_TAG, intent_extras);
        } else {
            if (isLocalPortfolio) {
                startActivityForResult(SearchActivity.newIntentWithOrigin(SearchOrigin.PORTFOLIO, getActivity()), PortfolioContainer.ADD_SYMBOL_REQUEST_CODE);
            } else {
                Intent intent = SearchActivity.newIntentWithOrigin(SearchOrigin.SPECIFIC_PORTFOLIO, getActivity());
                intent.putExtra("portfolio_id", portfolioId);
                startActivityForResult(intent, PortfolioContainer.ADD_SYMBOL_REQUEST_CODE);
            }
        }
    }

    /**
     * Copies the live results into editList and takes both id-order snapshots from that copy, so
     * the snapshots and the edit rows start in the same order.
     */
    private void beginEdit() {
        isEditMode = true;

        editList = new LinkedList<>(quoteList);
        // Sorts by each quote's index in the portfolio's id list. For ids [30, 10, 20], the rows
        // come out as 30, 10, 20 whatever order Realm returned. An id missing from the list gets
        // index -1 and sorts first.
        Collections.sort(editList, (o1, o2) -> portfolio.getQuotesIds().indexOf(o1.getComponentId()) - portfolio.getQuotesIds().indexOf(o2.getComponentId()));
        changeSyncLayoutVisibility();

        // Drops removals left from an earlier edit session before the new list is shown.
        editAdapter.quotesRemoved.clear();
        editAdapter.setNewDataAndRefresh(editList);

        originalOrderedQuoteIds.clear();
        editedOrderedQuoteIds.clear();

        for (QuoteComponent quote : editList) {
            originalOrderedQuoteIds.add(quote.getId());
            editedOrderedQuoteIds.add(quote.getId());
        }

        changesListVisibilities();
    }

    /**
     * Resolves the portfolio row: the local watchlist is created if missing and found by isLocal,
     * while a server portfolio is found by portfolioId. Null quote ids on the local row trigger a
     * local quotes fetch.
     */
    private void bindData() {
        if (isLocalPortfolio) {
            RealmInitManager.createLocalWatchlistIfMissing();
            portfolio = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();

            if (portfolio.getQuotesIds() == null) {
                WakefulIntentService.sendWakefulWork(mApp, new Intent("com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES"));
            }
        } else {
            portfolio = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("id", portfolioId).findFirst();
        }

        // With ids present, a fetch is sent and the loading layout stays until the quotes
        // broadcast arrives. With none, nothing is fetched, so analytics and hiding the loader
        // happen here instead of in the receiver.
        if (portfolio != null) {
            queryWatchlistQuotes();
            editAdapter.setNewDataAndRefresh(editList);
            if (portfolio.getQuotesIds().size() > 0)
                fetchPortfolioQuotes();
            else {
                fireAnalytics();
                quotesLoadingLayout.setVisibility(View.GONE);
            }
        } else {
            quotesLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing in edit mode, so isEmpty keeps its last value while rows are being deleted. The
     * options menu is rebuilt after isEmpty is recomputed.
     */
    private void changeEmptyLayoutVisibility() {
        if (!isEditMode) {
            isEmpty = quoteList == null || quoteList.size() <= 0;

            if (isLocalPortfolio) {
                emptyLocalPortfolioLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                emptyWatchlistLayout.setVisibility(View.GONE);
            } else {
                emptyWatchlistLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                relatedNewsRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                emptyLocalPortfolioLayout.setVisibility(View.GONE);
            }

            getActivity().invalidateOptionsMenu();
        }
    }

    // When there are changes in quotes, need to save the new quotes state in server's db
    private void changeOrderInServer() {
        // Cleared here as well as in endEdit, because the order is sent only once per save.
        orderChanged = false;

        Intent intent = new Intent("com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QOUTES_FROM_DB");

        intent.putExtra("portfolio_id", Long.toString(this.portfolioId));

        // Ids are sent as strings in the current editList order, which is the order the user
        // arranged.
        ArrayList<CharSequence> quotesList = new ArrayList<>();
        for (QuoteComponent quote : editList) {
            quotesList.add("" + quote.getId());
        }

        // Stores and sends the sort type NONE so later fetchPortfolioQuotes calls pass NONE
        // instead of any sort saved earlier for this portfolio.
        AppUtils.savePortfolioSort(portfolioId, PortfolioContainer.SortTypeEnum.NONE.name());
        intent.putExtra("INTENT_PORTFOLIO_SORT", PortfolioContainer.SortTypeEnum.NONE.name());

        intent.putCharSequenceArrayListExtra("PORTFOLIO_QUOTES_IDS", quotesList);

        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }

    /**
     * The footer's sync section is hidden during editing and shown again when editing ends.
     */
    private void changeSyncLayoutVisibility() {
        if (footerView != null) {
            if (isEditMode) {
                footerView.findViewById(R.id.new_sync_section).setVisibility(View.GONE);
            } else {
                footerView.findViewById(R.id.new_sync_section).setVisibility(View.VISIBLE);
            }
        }
    }

    private void changesListVisibilities() {
        // if in edit mode, shows edit list, else not
        if (isEditMode) {
            // Only server portfolios that have related news hide their news list and footer here.
            // Local portfolios, and those without news, keep the footer as it is.
            if (!isLocalPortfolio && !noRelatedNews) {
                relatedNewsRecycler.setVisibility(View.GONE);
                footerView.findViewById(R.id.bottom_ad).setVisibility(View.GONE);
                footerView.findViewById(R.id.new_sync_section).setVisibility(View.GONE);
                footerView.setVisibility(View.GONE);
            }
            scrollView.setVisibility(View.GONE);
            editRecycler.setVisibility(View.VISIBLE);

        } else {
            if (!isLocalPortfolio && !noRelatedNews) {
                relatedNewsRecycler.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            }
            scrollView.setVisibility(View.VISIBLE);
            editRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Local portfolio: removeItemFromRealm has already written the deletions to Realm, so the data
     * is rebound and redrawn. Server portfolio: the removed ids are sent to the delete action with
     * the stored sort, if there is one.
     */
    private void deleteQuotesFromPortfolio() {
        if (isLocalPortfolio) {
            bindData();
            updateViews();
        } else {
            Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_PORTFOLIO_QUOTES");

            intent.putExtra("portfolio_id", Long.toString(this.portfolioId));
            ArrayList<CharSequence> quotesList = new ArrayList<>();
            for (QuoteComponent quote : editAdapter.quotesRemoved) {
                quotesList.add("" + quote.getId());

                // Requeries and redraws once for every removed quote, inside the loop that
                // collects the ids.
                queryWatchlistQuotes();
                updateViews();
            }

            String sort = AppUtils.getPortfolioSort(portfolioId);
            if (!TextUtils.isEmpty(sort)) {
                intent.putExtra("INTENT_PORTFOLIO_SORT", sort);
            }

            intent.putCharSequenceArrayListExtra("PORTFOLIO_QUOTES_IDS", quotesList);

            WakefulIntentService.sendWakefulWork(getActivity(), intent);
        }
    }

    /**
     * isEditMode is cleared first so changesListVisibilities switches back to the normal lists.
     * Saving sends deletions and order to the service and syncs the local watchlist; cancelling
     * undoes the deletions and order changes already written to Realm.
     */
    private void endEdit(boolean save) {
        isEditMode = false;

        changesListVisibilities();

        if (save) {
            if (editAdapter.quotesRemoved.size() > 0) {
                deleteQuotesFromPortfolio();
            }

            if (orderChanged) {
                changeOrderInServer();
            }

            quotesAdapter.notifyDataSetChanged();
            changeEmptyLayoutVisibility();
            // Passes the portfolio's id list as it is after the edits, so the local watchlist sync
            // sees the saved state.
            NetworkUtil.syncLocalWatchlist(mApp, portfolio.getQuotesIds());

        } else {
            if (editAdapter.quotesRemoved.size() > 0) {
                revertDeletedItems();
            }

            if (orderChanged) {
                revertOrderChanges();
            }
        }

        changeSyncLayoutVisibility();
        orderChanged = false;
        editAdapter.quotesRemoved.clear();
    }

    /**
     * The screen name depends on login state. The two custom dimensions say whether the portfolio
     * has quotes and list up to ten of their names.
     */
    private void fireAnalytics() {
        String screenName = mApp.isLoggedIn() ? "Portfolio List->Watchlist->User Specific List"
                : "Portfolio List->Local";
        HashMap<Integer, String> map = new HashMap<>();
        map.put(AnalyticsConsts.CD_PORTFOLIO_ACTIVE, getAnalyticsIsPortfolioActive());
        map.put(AnalyticsConsts.CD_PORTFOLIO_LIST, getAnalyticsPortfolioList());
        new Tracking(getActivity())
                .setScreenName(screenName)
                .setCustomDimensions(map)
                .sendScreen();
    }

    /**
     * A logged-out user with no quotes gets an empty string.
     */
    private String getAnalyticsIsPortfolioActive() {
        if (mApp.isLoggedIn() && quoteList != null && quoteList.size() > 0)
            return "Yes"; // Registered user, there is at least 1 quote in portfolio
        else if (mApp.isLoggedIn() && (quoteList == null || quoteList.isEmpty()))
            return "No"; // Registered user, there are zero quotes in portfolio
        else if (!mApp.isLoggedIn() && quoteList != null && quoteList.size() > 0)
            return "Local - Yes"; // Unregistered user, there is at least 1 quote in portfolio

        return "";
    }

    /**
     * Joins the pair names of at most the first ten results. With 12 quotes, only names 0 to 9 are
     * sent, as "A, B, …"; with 3 quotes, all three are sent.
     */
    private String getAnalyticsPortfolioList() {
        if (quoteList != null && quoteList.size() > 0) {
            int startFrom = 0;
            int topQuotesToShow = (quoteList.size() < 10) ? quoteList.size() : 10;
            ArrayList<String> quotesNames = new ArrayList<>();

            for (int i = startFrom; i < topQuotesToShow; i++) {
                QuoteComponent quoteComponent = quoteList.get(i);
                quotesNames.add(quoteComponent.getPair_name());
            }

            return TextUtils.join(", ", quotesNames);
        }

        return "";
    }

    /**
     * The local watchlist uses its own action with no extras. A server portfolio sends its id,
     * plus the stored sort type when one is saved.
     */
    public void fetchPortfolioQuotes() {
        Intent intent;

        if (this.isLocalPortfolio) {
            intent = new Intent("com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES");

        } else {
            intent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
            intent.putExtra("portfolio_id", portfolioId);

            String sort = AppUtils.getPortfolioSort(portfolioId);

            if (!TextUtils.isEmpty(sort)) {
                intent.putExtra("INTENT_PORTFOLIO_SORT", sort);
            }
        }

        WakefulIntentService.sendWakefulWork(getActivity(), intent);
    }


    /**
     * Nothing is requested while portfolioId is 0, which is the case for the local watchlist,
     * where the id is never read from the arguments.
     */
    private void getNews() {
        if (portfolioId == 0) return;
        endOfData = true;

        JsonObject params = new JsonObject();
        params.addProperty("action", "get_news_analysis");
        params.addProperty("portfolioid", Long.toString(this.portfolioId));
        params.addProperty("content_type", "news");
        params.addProperty("page", Integer.toString(this.page));
        // Sends "yes" in lower case.
        params.addProperty("set_partial", "Yes".toLowerCase());

        RequestClient client = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);

        // The call is kept for cancelling and retrying. Clearing fallback stops a retry left from
        // an earlier failure from being replayed over this request.
        request = client.getPortfolioRelatedNews(params.toString());
        fallback = null;

        request.enqueue(new Callback<PortfolioRelatedArticlesResponse>() {
            @Override
            public void onResponse(Call<PortfolioRelatedArticlesResponse> call, Response<PortfolioRelatedArticlesResponse> response) {

                // Responses that arrive after the fragment is detached are dropped, without
                // changing the paging state or the news views.
                if (isAdded())
                    if (response.isSuccessful()) {
                        // Only a page with items reopens paging and moves to the next page. An
                        // empty page leaves endOfData true, so the scroll listener stops asking
                        // for more.
                        if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                            endOfData = false;
                            page++;
                        }
                        RetrofitService.parseCallback(call, response, RetrofitService.PORTFOLIO_RELATED_API_URL, new RetrofitService.DataParsedListener() {
                            @Override
                            public void done(Object result) {
                                if (result != null) {
                                    newsDataReceiver.onReceiveImplementation(result);
                                } else {
                                    newsDataReceiver.noData();
                                }
                            }
                        });
                    } else {
                        newsDataReceiver.noData();
                    }

            }

            @Override
            public void onFailure(final Call<PortfolioRelatedArticlesResponse> call, Throwable t) {

                // Cancelling the request in onPause also lands here while the fragment is still
                // added, so a paused page load is stored as a retry and sent again on resume.
                if (isAdded()) {
                    newsDataReceiver.noData();
                    // After a failure, this callback is only stored, not sent. onResume enqueues
                    // it on the saved request, so the page is retried when the screen comes back,
                    // until a retry is answered.
                    fallback = new Callback<PortfolioRelatedArticlesResponse>() {
                        @Override
                        public void onResponse(Call<PortfolioRelatedArticlesResponse> callLocal, Response<PortfolioRelatedArticlesResponse> response) {
                            fallback = null;
                            if (isAdded()) {
                                if (response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                                    endOfData = false;
                                    page++;
                                }
                                RetrofitService.parseCallback(callLocal, response, RetrofitService.PORTFOLIO_RELATED_API_URL, new RetrofitService.DataParsedListener() {
                                    @Override
                                    public void done(Object result) {
                                        if (result != null)
                                            newsDataReceiver.onReceiveImplementation(result);
                                        else newsDataReceiver.noData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<PortfolioRelatedArticlesResponse> callLocal, Throwable t) {
                            if (isAdded()) {
                                newsDataReceiver.noData();
                            }
                        }
                    };
                } else {
                    // Even when detached, noData is reported so the receiver can stop waiting for
                    // this page.
                    newsDataReceiver.noData();
                }
            }
        });
    }

    /**
     * With no stored row for this portfolio, the toggle defaults to checked.
     */
    private Boolean getPremarketToggleCheckFromRealm(long portfolioId) {
        PortfolioPremarketToggle portfolioPremarketToggle = RealmManager
                .getUIRealm()
                .where(PortfolioPremarketToggle.class)
                .equalTo("portfolioId", portfolioId)
                .findFirst();

        return portfolioPremarketToggle == null || portfolioPremarketToggle.isCheck();
    }

    /**
     * Loads a 300x250 DFP ad into the footer only for users who are not ads-free and only when the
     * watchlist ad remote flag is on.
     */
    private void handleBottomAdView() {
        if (!mApp.isAdsFree() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowWatchlistAd")) {
            String unitId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);
            final FrameLayout mAdContainer = footerView.findViewById(R.id.bottom_ad);
            AdManager.getInstance(Objects.requireNonNull(getContext())).showDFP(mAdContainer, initDFPData(), AdSize.MEDIUM_RECTANGLE, unitId);
        }
    }

    private void handleDeepLinkToEdit() {
        // enter edit mode once when the arguments ask for it
        if (getArguments() != null && getArguments().getBoolean("ENTER_EDIT_PORTFOLIO", false)) {
            toggleEditMode(false);
            // The key is removed so later Realm changes can't toggle edit mode again. Called
            // outside edit mode, toggleEditMode(false) begins editing.
            getArguments().remove("ENTER_EDIT_PORTFOLIO");
        }
    }

    private void handleInstrumentFromWidget() {
        // if this was created from widget and clicked on instrument name
        if (getArguments() != null && getArguments().getLong("item_id", -1) != -1) {
            // The default of -1 means "absent", so an item id of -1 is never opened.
            long itemId = getArguments().getLong("item_id", -1);
            // remove the value so this wont happen again if the data will somehow change
            getArguments().remove("item_id");
            openInstrumentFromWatchlist(itemId);
        }
    }

    /**
     * Ad targeting values shared by the footer ad and the trade-now DFP ad.
     */
    private HashMap<String, String> initDFPData() {
        HashMap<String, String> data = new HashMap<>();
        data.put("Screen_ID", "" + ScreenType.PORTFOLIO.getScreenId());
        data.put("MMT_ID", "" + EntitiesTypesEnum.PORTFOLIO.getServerCode());
        data.put("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.PORTFOLIO));
        data.put("ad_title", "watchlist");
        return data;
    }

    /**
     * Created once. At this point quoteList is usually still null, because bindData runs on
     * resume; beginEdit supplies editList before the list is used. The ItemTouchCallback routes
     * drags to the adapter's move and drop methods.
     */
    private void initEditList() {
        if (editAdapter == null) {
            editRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            editAdapter = new WatchlistItemEditAdapter(quoteList, this);
            ItemTouchHelper.Callback callback = new ItemTouchCallback(editAdapter);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(editRecycler);
            editRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            editRecycler.setHasFixedSize(true);
            editRecycler.setAdapter(editAdapter);
        }
    }

    /**
     * The sync button sets the static sync-from-local flag and sign-in source before showing the
     * sign-in popup; the add button sets only its sign-in source.
     */
    private void initFooterClicks() {
        //sync portfolio button
        footerView.findViewById(R.id.sync).setOnClickListener(v -> {

            AppUtils.isSyncFromLocalPortfolio = true;
            AppUtils.setSignInSource("Sync Portfolio Local");
            mApp.showSignInPopup(getActivity(), meta, false, "TAG_STARTED_FROM_PORTFOLIO_LIST_FRAGMENT", null, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "",
                    new int[]{R.string.advanced_portfolio_text_b, R.string.advanced_portfolio_text_c, R.string.advanced_portfolio_text_d});
        });

        //add portfolio button
        footerView.findViewById(R.id.add).setOnClickListener(v -> {
            AppUtils.setSignInSource("New Portfolio Local");
            mApp.showSignInPopup(getActivity(), meta, false, "", null, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "",
                    new int[]{R.string.advanced_portfolio_text_b, R.string.advanced_portfolio_text_c, R.string.advanced_portfolio_text_d});


        });
    }

    /**
     * When trade-now data exists, it is shown as a DFP ad if DFP is enabled and the remote flag
     * allows it, and otherwise from the API data. When it is missing, tradeNowCallback waits for
     * it on the portfolio row.
     */
    private void initTradeNow() {
        if (portfolio != null) {
            if (portfolio.getTradenow() != null) {
                String unitId = portfolio.getTradenow().getUnitId();
                if (!AppUtils.isDfpDisabled() && RemoteConfigHelper.getRemoteBoolean(mApp, "androidDfpTradNow")) {
                    AdManager.getInstance(getContext()).showTradeNowDFP(tradeNowView, initDFPData(), unitId);
                } else {
                    AdManager.getInstance(getContext()).showTradeNowFromApi(getContext(), portfolio.getTradenow(), tradeNowView, "Portfolio Trade Now", null);
                }
            } else {
                portfolio.addChangeListener(tradeNowCallback);
            }
        }
    }

    /**
     * Looks up all views once, from onCreateView. editRecycler must be found before initEditList
     * attaches its adapter and touch helper.
     */
    private void initUI() {
        quotesLoadingLayout = rootView.findViewById(R.id.loading_layout);
        newsLoadingLayout = rootView.findViewById(R.id.news_loading_layout);
        emptyWatchlistLayout = rootView.findViewById(R.id.watchlist_no_items);
        premarketSwitch = rootView.findViewById(R.id.premarket_popup_switch);
        emptyWatchlistLayout.findViewById(R.id.add_symbol).setOnClickListener(view -> addSymbol());

        emptyLocalPortfolioLayout = rootView.findViewById(R.id.local_portfolio_no_items);

        emptyLocalPortfolioLayout.findViewById(R.id.create_advanced_portfolio).setOnClickListener(view -> {
            if (AppUtils.isTablet) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_PORTFOLIO_FRAGMENT, null);
            } else {
                startActivityForResult(new Intent(getActivity(), AddPortfolioActivity.class), 5512);
            }
        });

        emptyLocalPortfolioLayout.findViewById(R.id.add_symbol).setOnClickListener(view -> addSymbol());

        footerView = rootView.findViewById(R.id.footer);
        // The news loader shows only for server portfolios; local ones never load news.
        newsLoadingLayout.setVisibility(isLocalPortfolio ? View.GONE : View.VISIBLE);
        quotesRecycler = rootView.findViewById(R.id.quote_list);
        relatedNewsRecycler = rootView.findViewById(R.id.news_list);
        relatedNewsRecycler.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        scrollView = rootView.findViewById(R.id.lists_scroll);
        tradeNowView = rootView.findViewById(R.id.trade_now);
        editRecycler = rootView.findViewById(R.id.edit_quote_list);
        initEditList();

        // For server portfolios, nested scrolling is turned off so the outer scroll view moves
        // both lists together, and reaching its bottom asks for the next news page.
        if (!isLocalPortfolio) {
            quotesRecycler.setNestedScrollingEnabled(false);
            quotesRecycler.setFocusable(false);
            relatedNewsRecycler.setNestedScrollingEnabled(false);

            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, with 3000 px of content and a 1200 px view, this is at
                // 1800. A request is made only when endOfData is false.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !endOfData) {
                    getNews();
                }
            });
        }
    }

    /**
     * Tablets open the instrument inside the markets container with the target screen tag. Phones
     * move straight to the instrument fragment with the same item id.
     */
    private void openInstrumentFromWatchlist(long id) {
        Bundle intent_extras = new Bundle();
        intent_extras.putLong("item_id", id);
        if (AppUtils.isTablet) {
            intent_extras.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, intent_extras);
        } else {
            moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, intent_extras);
        }
    }

    /**
     * Listeners on the old results are removed first so only the new query notifies
     * quotesChangeListener. The query matches componentId against every id in the portfolio; the
     * results are not in the portfolio's order.
     */
    private void queryWatchlistQuotes() {
        if (quoteList != null) {
            quoteList.removeAllChangeListeners();
        }

        int allQuotes = portfolio.getQuotesIds().size();
        quoteList = RealmManager.getUIRealm().where(QuoteComponent.class).in("componentId", portfolio.getQuotesIds().toArray(new Long[allQuotes])).findAll();
        quoteList.addChangeListener(quotesChangeListener);
    }

    /**
     * Appends each removed id to the end of the portfolio's list and writes the detached copy
     * back. So [1, 2, 3] with 2 deleted and then cancelled becomes [1, 3, 2]; the original
     * position is not restored.
     */
    private void revertDeletedItems() {
        RealmList<Long> quotesIds = portfolio.getQuotesIds();

        RealmManager.getUIRealm().executeTransaction(realm -> {
            for (QuoteComponent quoteToDelete : editAdapter.quotesRemoved) {
                quotesIds.add(quoteToDelete.getId());
                realm.copyToRealmOrUpdate(quoteToDelete);
            }
        });
    }

    /**
     * Order values are restored for every quote in the snapshot. The local portfolio's id list is
     * rewritten only for logged-out users; otherwise localPortfolio stays null.
     */
    private void revertOrderChanges() {
        RealmManager.getUIRealm().executeTransaction(realm -> {
            RealmPortfolioItem localPortfolio = mApp.isLoggedIn() ? null : realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
            for (int i = 0; i < originalOrderedQuoteIds.size(); i++) {
                QuoteComponent component = realm.where(QuoteComponent.class).equalTo("componentId", originalOrderedQuoteIds.get(i)).findFirst();
                component.setOrder(i);
                if (localPortfolio != null) {
                    localPortfolio.getQuotesIds().set(i, originalOrderedQuoteIds.get(i));
                }
            }
        });
    }

    /**
     * Upserts by portfolioId: an existing row is reused and a new one is created with the id as
     * its key.
     */
    private void savePremarketToggleCheckInRealm(long portfolioId, Boolean check) {
        RealmManager.getUIRealm().executeTransaction(realm -> {
            PortfolioPremarketToggle portfolioPremarketToggle = realm
                    .where(PortfolioPremarketToggle.class)
                    .equalTo("portfolioId", portfolioId)
                    .findFirst();

            if (portfolioPremarketToggle == null) {
                portfolioPremarketToggle = realm.createObject(PortfolioPremarketToggle.class, portfolioId);
            }

            portfolioPremarketToggle.setCheck(check);
        });
    }

    /**
     * A market status of "after" is labelled After-hours; any other status is labelled Pre-market.
     */
    private void sendPremarketToggleEvent(boolean isChecked, String marketStatus) {
        new Tracking(getActivity())
                .setCategory("Pre-Market")
                .setAction(isChecked ? "Toggle quotes on" : "Toggle quotes off")
                .setLabel(marketStatus.equalsIgnoreCase("after") ? "After-hours" : "Pre-market")
                .sendEvent();
    }

    /**
     * The switch row is shown for any status other than "open", with an after-hours or pre-market
     * title. Its listener updates the adapter, stores the choice and sends an analytics event.
     */
    private void setPremarketSwitch(String marketStatus) {
        TextView premarketTitleTextViewExt = (TextViewExtended) rootView.findViewById(R.id.premarket_popup_text);

        boolean isVisible = !marketStatus.equalsIgnoreCase("open");
        premarketTitleTextViewExt.setText(marketStatus.equalsIgnoreCase("after") ? meta.getTerm(R.string.after_hours_quotes) : meta.getTerm(R.string.pre_market_quotes));
        ((ViewGroup) premarketSwitch.getParent()).setVisibility(isVisible ? View.VISIBLE : View.GONE);

        premarketSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            quotesAdapter.setShowAsPremarket(isChecked);
            savePremarketToggleCheckInRealm(portfolioId, isChecked);
            sendPremarketToggleEvent(isChecked, marketStatus);
        });

        syncRealmPremarketToggleListWithPortfoliosList();

        // Setting the stored value after the listener is attached fires that listener whenever the
        // stored value differs from the switch's current state.
        premarketSwitch.setChecked(getPremarketToggleCheckFromRealm(portfolioId));
    }

    /**
     * Deletes toggle rows whose portfolio no longer exists. The loop runs over a snapshot so
     * deleting rows doesn't change the collection while it is being iterated.
     */
    private void syncRealmPremarketToggleListWithPortfoliosList() {
        RealmManager.getUIRealm().executeTransaction(r -> {
            RealmResults<PortfolioPremarketToggle> premarketToggleRealmResults = r.where(PortfolioPremarketToggle.class).findAll().createSnapshot();

            for (PortfolioPremarketToggle premarketToggle : premarketToggleRealmResults) {
                RealmPortfolioItem portfolio = r.where(RealmPortfolioItem.class).equalTo("id", premarketToggle.getPortfolioId()).findFirst();

                if (portfolio == null) {
                    premarketToggle.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Both listeners are removed only when quoteList exists. The tradeNowCallback removal also
     * relies on portfolio being set by then.
     */
    private void unBindData() {
        if (quoteList != null) {
            portfolio.removeChangeListener(tradeNowCallback);
            quoteList.removeAllChangeListeners();
        }
    }

    /**
     * Writes a blink event into the matching quote and stops at the first match. The colour is
     * masked to 24 bits, so fontColor 0xFF00A0FF becomes "#00A0FF".
     */
    private void updateQuote(QuoteBlinkEvent event) {
        for (QuoteComponent quoteComponent : quoteList) {
            if (quoteComponent.getComponentId() == event.id) {
                RealmManager.getUIRealm().executeTransaction(realm -> {
                    // Pre-market or after-hours events change only existing pre-market data. The
                    // event time is converted from microseconds to seconds and stored as a string.
                    if (event.isPremarketOrAftermarket) {
                        if (quoteComponent.getPremarketData() != null) {
                            quoteComponent.getPremarketData().setPrice(event.lastValue);
                            quoteComponent.getPremarketData().setChange(event.changeValue);
                            quoteComponent.getPremarketData().setChangePercent(event.changePercent);
                            quoteComponent.getPremarketData().setTime(String.valueOf(TimeUnit.MICROSECONDS.toSeconds(event.timeStamp)));
                            quoteComponent.getPremarketData().setChangeColor(String.format("#%06X", (0xFFFFFF & event.fontColor)));
                        }
                    } else {
                        quoteComponent.setLast(event.lastValue);
                        quoteComponent.setChange(event.changeValue);
                        // The percent is stored in parentheses, so "1.2%" becomes "(1.2%)". The
                        // timestamp is divided by 1000 before it is stored.
                        quoteComponent.setChange_precent("(" + event.changePercent + ")");
                        quoteComponent.setLast_timestamp(event.timeStamp / 1000);
                        quoteComponent.setPair_change_color(String.format("#%06X", (0xFFFFFF & event.fontColor)));
                    }

                });
                break;
            }
        }
    }

    /**
     * Sets the exchange-open flag on the first quote with this component id, inside a UI-Realm
     * transaction.
     */
    private void updateQuoteClock(long id, boolean isOpen) {
        for (QuoteComponent quoteComponent : quoteList) {
            if (quoteComponent.getComponentId() == id) {
                RealmManager.getUIRealm().executeTransaction(realm -> quoteComponent.setExchange_is_open(isOpen));
                break;
            }
        }
    }

    /**
     * The quotes adapter is built once from detached copies of the results. After that it receives
     * updateQuotes with the live results and the portfolio's id order. In edit mode, only the edit
     * adapter is refreshed.
     */
    private void updateViews() {
        initTradeNow();
        addFooter();

        if (quotesAdapter == null && !isEditMode) {
            quotesAdapter = new QuoteRecyclerAdapter(
                    getContext(),
                    RealmManager.getUIRealm().copyFromRealm(quoteList),
                    isLocalPortfolio ? ScreenType.PORTFOLIO_LOCAL.getScreenId() : ScreenType.PORTFOLIO_REMOTE.getScreenId(),
                    portfolio.getQuotesIds()
            );

            quotesRecycler.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            quotesRecycler.setAdapter(quotesAdapter);

            if (!isLocalPortfolio) {
                newsRecyclerAdapter = new NewsListAdapter2(getContext(), news, mApp, meta, getActivity());

                // A two-column grid, so view type 3 items sit side by side while all others fill
                // the row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // view type 3 takes a single column, all others span the full row
                        return newsRecyclerAdapter.getItemViewType(position) == 3 ? 1 : 2;
                    }
                });

                relatedNewsRecycler.setLayoutManager(gridLayoutManager);
                relatedNewsRecycler.setAdapter(newsRecyclerAdapter);
                relatedNewsRecycler.setFocusable(false);
                relatedNewsRecycler.addItemDecoration(new SpacingItemDecoration(newsRecyclerAdapter, getResources().getDimensionPixelSize(R.dimen.news_padding)));

                // The receiver is created once. gotData decides whether the news list or the
                // footer ad is shown, and noMoreData closes paging.
                if (newsDataReceiver == null) {
                    newsDataReceiver = new NewsDataReceiver(news, newsRecyclerAdapter, new NewsDataReceiver.DataReceived() {
                        @Override
                        public void gotData(boolean hasDate) {
                            newsLoadingLayout.setVisibility(View.GONE);

                            if (hasDate && !isEditMode) {
                                relatedNewsRecycler.setVisibility(View.VISIBLE);
                                noRelatedNews = false;
                            } else {
                                // With no news, or while editing, the footer ad takes the news
                                // list's place. The sync section is set invisible, so it keeps its
                                // space.
                                noRelatedNews = true;
                                relatedNewsRecycler.setVisibility(View.GONE);
                                handleBottomAdView();
                                footerView.setVisibility(View.VISIBLE);
                                footerView.findViewById(R.id.bottom_ad).setVisibility(View.VISIBLE);
                                footerView.findViewById(R.id.new_sync_section).setVisibility(View.INVISIBLE);
                                footerView.setBackgroundColor(Color.TRANSPARENT);
                            }
                        }

                        @Override
                        public void noMoreData() {
                            endOfData = true;
                        }
                    });
                }
            }
        } else if (isEditMode) {
            editAdapter.setNewDataAndRefresh(editList);
        } else {
            quotesAdapter.updateQuotes(quoteList, portfolio.getQuotesIds());
        }
        changeEmptyLayoutVisibility();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.watchlist_fragment_layout;
    }

    @Override
    public void onResetPagerPosition() {
    }

    // Returns true when the back press was consumed by edit mode.
    public boolean handleOnBackPressed() {
        if (isEditMode) {
            // Unsaved order changes or deletions ask for confirmation first. With none, edit mode
            // ends without saving.
            if (orderChanged || (editAdapter.quotesRemoved.size() > 0)) {
                initQuitDialog();
            } else {
                toggleEditMode(false);
                getActivity().invalidateOptionsMenu();
            }
            return true;
        }
        return false;
    }

    /**
     * Confirming ends edit mode without saving, which reverts Realm, and then leaves the screen.
     * Going back keeps editing.
     */
    public void initQuitDialog() {

        String quitMessage = meta.getTerm(R.string.quit_without_saving);
        String firstOption = meta.getTerm(R.string.quit_button);
        String secondOption = meta.getTerm(R.string.go_back_button);
        ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance(
                new ConfirmationDialogComponents("Quit Conformation", quitMessage, firstOption, secondOption)
        );

        confirmationDialogFragment.setOnPositiveClicked(() -> {
            toggleEditMode(false);
            getActivity().invalidateOptionsMenu();
            onBackPressed();
        });
        confirmationDialogFragment.show(Objects.requireNonNull(getActivity().getSupportFragmentManager()), "quit_conformation_dialog");
    }

    /**
     * Results are also passed to the parent fragment, which this requires to be non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getParentFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The view is inflated and set up only once; later calls return the cached rootView, so
     * arguments and UI setup aren't processed again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // With no arguments at all, the fragment acts as the local watchlist.
            isLocalPortfolio = getArguments() == null || getArguments().getBoolean("args_is_local", false);

            if (getArguments() != null) {
                if (!isLocalPortfolio) {
                    // Accepts the id stored as any type by reading its text. A missing key reads
                    // as "null" and gives 0.
                    portfolioId = Long.valueOf(String.valueOf(getArguments().get("args_portfolio_id")).equals("null")
                            ? "0" : String.valueOf(getArguments().get("args_portfolio_id")));
                    portfolioName = getArguments().getString("args_portfolio_name");
                    // Sets static flags when this portfolio is the app's default or landing
                    // portfolio.
                    if (mApp.getDefaultPortfolio() != null && Long.valueOf(mApp.getDefaultPortfolio().getId()) == portfolioId){
                        AppUtils.isDefaultPortfolioOpen = true;
                    }
                    if (mApp.getLandingPortfolio() != null && Long.valueOf(mApp.getLandingPortfolio().getId()) == portfolioId) {
                        AppUtils.landingPortfolioShown = true;
                    }
                }
            }

            handleInstrumentFromWidget();
            initUI();
        }

        return rootView;
    }

    /**
     * Pre-market events are ignored while the toggle is off. Only quotes with a row on screen
     * blink and have their Realm data updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteBlinkEvent event) {
        if (event.isPremarketOrAftermarket && !premarketSwitch.isChecked()) {
            return;
        }

        Quote quote = AppUtils.findQuote(quotesRecycler, event.id);
        if (quote != null) {
            quotesRecycler.setVerticalScrollBarEnabled(false);
            isBlinking = true;
            quote.blink(event, quotesRecycler);
            updateQuote(event);
            isBlinking = false;
        }
    }

    /**
     * Stops Realm listeners, the quotes broadcast and any pending news request. The cancel also
     * leads getNews to store a retry.
     */
    @Override
    public void onPause() {
        super.onPause();
        unBindData();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(portfolioQuotesReceiver);
        if (request != null)
            request.cancel();
    }

    /**
     * Rebinds Realm data, redraws, resends a stored failed news request and listens again for both
     * quotes actions.
     */
    @Override
    public void onResume() {
        super.onResume();
        mApp.setCurrentEntityType(EntitiesTypesEnum.PORTFOLIO.getServerCode());

        bindData();
        updateViews();

        // This retry sends a copy of the saved request, since Retrofit does not allow a Call to be
        // enqueued twice.
        if (request != null && fallback != null) {
            request = request.clone();
            request.enqueue(fallback);
        }

        IntentFilter watchlistQuotesIntent = new IntentFilter("com.quaterex.investing.ACTION_GET_LOCAL_PORTFOLIO_QUOTES");
        watchlistQuotesIntent.addAction("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(portfolioQuotesReceiver, watchlistQuotesIntent);
    }

    /**
     * Returns true only when the outer scroll view was not already at the top and has now been
     * scrolled there.
     */
    @Override
    public boolean onScrollToTop() {
        if (scrollView != null && scrollView.getScrollY() > 0) {
            scrollView.scrollTo(0, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * EventBus delivery is limited to the time between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    /**
     * socketUnsubscribe runs after EventBus is unregistered and after the base onStop.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        socketUnsubscribe();
    }

    /**
     * The widget-entry flag is removed from the activity intent so it applies only to the first
     * open.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // check if opened from widget
        if (getActivity().getIntent().getBooleanExtra("WIDGET_SCREEN_ENTERY", false)) {
            getActivity().getIntent().removeExtra("WIDGET_SCREEN_ENTERY");
        }
    }

    /**
     * The argument is the save flag. It matters only when leaving edit mode; entering edit mode
     * ignores it.
     */
    public void toggleEditMode(boolean callback) {
        if (isEditMode) {
            endEdit(callback);
        } else {
            beginEdit();
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Updates the open state only for ids whose row is on screen, and only once the quotes adapter
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteClockEvent event) {
        for (String pairIdString : event.quoteIds) {

            Quote quote = AppUtils.findQuote(quotesRecycler, Long.parseLong(pairIdString));

            if (quote != null && quotesAdapter != null) {
                updateQuoteClock(Long.parseLong(pairIdString), event.isOpen);
            }
        }
    }

    /**
     * Holds one edit row. The drag background is shown while selected and a normal background once
     * released.
     */
    public class QuoteEditHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        private TextView name;
        private TextView type;
        private ImageView deleteButton;
        private RelativeLayout mainView;

        public QuoteEditHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.instrumentName);
            type = itemView.findViewById(R.id.instrumentType);
            deleteButton = itemView.findViewById(R.id.removeHandleIcon);
            mainView = itemView.findViewById(R.id.portfolio_quotes_item_main_view);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.bg_quote_pixel_up);

        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundResource(R.drawable.dragged_item_bg);
        }
    }

    /**
     * Renders the list given to it, which is editList once editing has begun. quotesRemoved keeps
     * detached copies of deleted quotes for a revert or a server delete.
     */
    public class WatchlistItemEditAdapter extends RecyclerView.Adapter<QuoteEditHolder> implements ItemTouchHelperAdapter {
        private List<QuoteComponent> data;
        private DragStartListener dragListener;
        private List<QuoteComponent> quotesRemoved;

        WatchlistItemEditAdapter(List<QuoteComponent> items, DragStartListener dragListener) {
            this.data = items;
            this.dragListener = dragListener;
            quotesRemoved = new ArrayList<>();
        }

        /**
         * Writes the deletion to Realm at once by removing the id from the portfolio's list. It
         * keeps a detached copy and drops the id from the working order. All reads of
         * data.get(position) happen before editList.remove, since data is the same list.
         */
        private void removeItemFromRealm(final int position) {
            RealmManager.getUIRealm().executeTransaction(realm -> {
                portfolio.getQuotesIds().remove(data.get(position).getId());

                QuoteComponent quoteToDelete = realm.where(QuoteComponent.class)
                        .equalTo("componentId", data.get(position).getId())
                        .findFirst();

                quotesRemoved.add(realm.copyFromRealm(quoteToDelete));
                editedOrderedQuoteIds.remove(quoteToDelete.getId());

                int index = -1;
                for (int i = 0; i < editList.size(); i++) {
                    if (editList.get(i).getComponentId() == data.get(position).getId()) {
                        index = i;
                        break;
                    }
                }

                // An index of -1 means no row matched, so the list and the view are left
                // unchanged.
                if (index != -1) {
                    editList.remove(index);
                    editAdapter.setNewDataAndRefresh(editList);
                }
            });
        }

        private void setNewDataAndRefresh(List<QuoteComponent> items) {
            data = items;
            notifyDataSetChanged();
        }

        /**
         * Moves the id and the row to the new position, then rewrites order 0..n-1 for every
         * quote. For example, [A, B, C] dropped from 0 to 2 becomes [B, C, A] with orders 0, 1, 2.
         * For logged-out users the local portfolio's id list is rewritten to match.
         */
        private void swipeItemsRealm(final int fromPosition, final int toPosition) {
            if (fromPosition != toPosition) {
                orderChanged = true;
                RealmManager.getUIRealm().executeTransaction(realm -> {

                    RealmPortfolioItem loggedInPortfolio = null;

                    if (!mApp.isLoggedIn()) {
                        loggedInPortfolio = realm.where(RealmPortfolioItem.class).equalTo("isLocal", true).findFirst();
                    }

                    long movedQuoteId = editedOrderedQuoteIds.remove(fromPosition);
                    editedOrderedQuoteIds.add(toPosition, movedQuoteId);

                    editList.add(toPosition, editList.remove(fromPosition));

                    for (int j = 0; j < editedOrderedQuoteIds.size(); j++) {
                        QuoteComponent component = realm.where(QuoteComponent.class).equalTo("componentId", editedOrderedQuoteIds.get(j)).findFirst();

                        if (component != null) {
                            component.setOrder(j);
                            if (loggedInPortfolio != null) {
                                loggedInPortfolio.getQuotesIds().set(j, component.getId());
                            }
                        } else {
                            // A quote missing from Realm is logged with its position and id. The
                            // remaining positions are still renumbered.
                            Crashlytics.setInt("Portfolio Change Position Location - in position: ", j);
                            Crashlytics.setInt("Portfolio Change Position Location - componentId: ", editedOrderedQuoteIds.get(j).intValue());
                            Crashlytics.logException(new Exception());
                        }

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Only here do the data and Realm change; onItemMove only moves the rows on screen.
         */
        public void onDrop(int fromPosition, int toPosition) {
            swipeItemsRealm(fromPosition, toPosition);
        }

        /**
         * Left empty, so a swipe dismissal changes nothing.
         */
        @Override
        public void onItemDismiss(int position) {

        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onBindViewHolder(final QuoteEditHolder holder, final int position) {
            holder.name.setText(data.get(position).getPair_name());
            holder.type.setText(data.get(position).getExchange_name());
            holder.deleteButton.setTag(holder);
            // The row's position now: a drag moves rows without binding them again.
            holder.deleteButton.setOnClickListener(view -> removeItemFromRealm(holder.getAdapterPosition()));

            // Pressing anywhere on the row starts a drag right away. Returning false lets other
            // touch handling go ahead.
            holder.mainView.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            });
        }

        /**
         * Each row uses the quote_list_edit_item layout.
         */
        @Override
        public QuoteEditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quote_list_edit_item, viewGroup, false);
            return new QuoteEditHolder(view);
        }
    }
}

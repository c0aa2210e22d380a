/*
 * Shows an instrument search list that switches between two modes: suggestions while the query is
 * empty and server results for a typed query. In suggestion mode it lists recent searches, then
 * popular instruments, from the local Realm cache. Quotes missing from the cache are requested
 * from a background service, and a local broadcast later brings the rows in. Typed queries run as
 * background tasks, and only the newest task may update the list. The nested adapter draws the
 * rows and, in portfolio modes, records which instruments the user toggled. Those changes are sent
 * to the service when the user leaves through the home action.
 */
package com.quaterex.investing.ui.fragments.searchables;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.adapters.listeners.InstrumentViewHolder;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.SearchInstrumentResult;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.network.NetworkUtil;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RecentSearch;
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.responses.BaseResponse;
import com.quaterex.investing.data.responses.GetInstrumentsSearchResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddAlertActivity;
import com.quaterex.investing.ui.activities.AddPositionActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class InstrumentSearchFragment extends BaseRealmFragment implements MultiSearchFragment.Searchable {

    /**
     * Created once in setSearchSuggestion. After the first updateListData call it works on its own
     * copy of the rows, so each change to instrumentList must be followed by updateListData to
     * become visible.
     */
    private SearchAdapter adapter;
    private ListView resultList;
    private ProgressBar loadingData;
    private RelativeLayout noResultLayout;
    /**
     * The newest query task; earlier tasks compare themselves with it and drop their results when
     * they no longer match.
     */
    private DoSearchAsync latestAsync;
    /**
     * Rows currently offered to the adapter. It is replaced by a new list when suggestions are
     * rebuilt or query results arrive, and cleared in place by prepareQuotesSuggestion.
     */
    private List<SearchInstrumentResult> instrumentList = new ArrayList<>();
    private View rootView;

    /**
     * Quote ids of the logged-out local portfolio as loaded by the adapter; onStop compares them
     * with the current ids to decide whether to send an analytics event.
     */
    private List<Long> localPortfolioQuotesIds = new ArrayList<>();

    public boolean fromNotificationCenter = false;

    public SearchOrigin searchOrigin = SearchOrigin.REGULAR;

    private String doNotSendMore = null;//if no results on last query - never send queries containing this text
    /**
     * Set by onPause so that the next onResume reloads the portfolio and redraws the selection
     * marks.
     */
    private boolean isFromPause = false;
    protected ProgressDialog mProgressDialog;

    /**
     * True while the query is empty; both async tasks check it so that suggestions and query
     * results never overwrite each other.
     */
    private boolean noSearchText = true;

    /**
     * -1 when no portfolio was given; the logged-out save path turns -1 into 0 before sending it.
     */
    protected long portfolioId = -1;

    public boolean isFromWidget = false;

    /**
     * Set once popular results placed their header, so rows that come in later through the
     * missing-quotes broadcast do not get a second header.
     */
    private boolean popularHeaderAdded = false;

    /**
     * Last query accepted by search; an equal query only makes the list visible again, and an
     * empty one allows suggestion rebuilds from the broadcast.
     */
    private String lastQuery = "";

    private DoPopularSearchAsync latestPopularAsync;

    /**
     * True only while the missing-quotes broadcast rebuilds suggestions; it stops
     * prepareQuotesSuggestion from requesting the same quotes again and lets the popular task run.
     */
    private boolean rebuildAfterMissingQuotes = false;


    /**
     * Handles the service's reply after a portfolio save. It is registered just before the save
     * work is sent and unregisters itself on the first broadcast, so each save closes the screen
     * at most once.
     */
    private BroadcastReceiver mUpdatePortfoliosQuotesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means a second matching broadcast cannot run the close logic
            // again.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdatePortfoliosQuotesReceiver);

            if (getActivity() != null && mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            if (getActivity() != null) {
                // The flag is read from an extra keyed by the add action's name; only a logged-in
                // add is tracked here, while logged-out adds are tracked in onStop.
                if (intent.getBooleanExtra("com.quaterex.investing.ACTION_ADD_PORTFOLIO_QUOTES", false)) {
                    if (mApp.isLoggedIn()) {
                        new Tracking(getActivity()).setCategory("Watchlist").setAction("Instrument Added to watchlist").setLabel("Logged-in").setCustomDimension(AnalyticsConsts.EVENT_LOCATION, "Watchlist screen").setAppsFlyerEventName("af_add_to_watchlist").sendEvent();
                    }
                }

                // On tablets the screen lives inside the menu container, so it steps back there
                // instead of finishing the hosting activity; a widget launch always finishes.
                if (AppUtils.isTablet && !isFromWidget) {
                    ((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
                } else {
                    getActivity().finish();
                }
            }
        }
    };

    private void initViews() {
        resultList = (ListView) rootView.findViewById(R.id.result_list);
        loadingData = (ProgressBar) rootView.findViewById(R.id.loading_data);
        noResultLayout = (RelativeLayout) rootView.findViewById(R.id.no_result_layout);
        // The scroll listener gets the activity, which is null if the fragment is detached at this
        // point.
        resultList.setOnScrollListener(new OnSearchListScrollListener(getActivity()));
    }

    /**
     * Receives the service's "missing quotes finished" broadcast while the fragment is resumed.
     * Popular replies append rows to the current suggestions; recent-search replies rebuild the
     * whole suggestion list.
     */
    private BroadcastReceiver missingQuotesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only broadcasts whose FROM_ACTION names the missing-quotes action are handled; both
            // recent-search and popular requests use that action.
            boolean justRecentSearches = intent.getStringExtra("FROM_ACTION") != null &&
                    intent.getStringExtra("FROM_ACTION").equals("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES");

            if (intent.getAction().equals("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES_FINISHED") && justRecentSearches) {

                if (intent.getBooleanExtra("MISSING_POPULAR", false)) {
                    //add popular as the data is coming async
                    // Popular rows belong to the suggestions only, not to a typed query's results.
                    if (!noSearchText) {
                        return;
                    }

                    List<String> missingQuotes = intent.getStringArrayListExtra("MISSING_QUOTES");

                    if (!popularHeaderAdded) {
                        // The header is appended at the end, ahead of the rows that follow, when
                        // the popular task placed none.
                        instrumentList.add(makeHeader(SearchInstrumentResult.ItemResultType.POPULAR));
                    }
                    for (int i = 0; i < missingQuotes.size(); i++) {

                        // The ids arrive as strings and are parsed to match the integer
                        // componentId. A quote still absent from the cache is skipped.
                        QuoteComponent quoteComponent = RealmManager.getUIRealm().
                                where(QuoteComponent.class).equalTo("componentId", Integer.parseInt(missingQuotes.get(i))).findFirst();

                        if (quoteComponent != null) {
                            if (addToList(quoteComponent)) {
                                addItemToList(quoteComponent, SearchInstrumentResult.ItemResultType.POPULAR);
                            }
                        }
                    }
                    adapter.updateListData(instrumentList);
                } else if (TextUtils.isEmpty(lastQuery)) {
                    // info about quotes from recent searches has arrived - lets make sure the list is updated
                    rebuildAfterMissingQuotes = true;
                    // prepareQuotesSuggestion reads the flag: recents are rebuilt without another
                    // service request, and the popular task is started.
                    prepareQuotesSuggestion();
                    rebuildAfterMissingQuotes = false;
                    adapter.updateListData(instrumentList);
                }
            }

        }
    };


    @Override
    public String getMultiSearchScreenName() {
        return "quotes";
    }

    @Override
    public String getAnalyticsScreenName() {

        // A null screen name stops a second screen hit when this list is hosted inside the
        // multi-search container.
        return getParentFragment() instanceof MultiSearchFragment ? null : "Search";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept, so arguments are read and suggestions built only the first
        // time; a later view re-creation returns the same view and state.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            final Bundle args = getArguments();
            if (args != null) {
                fromNotificationCenter = args.getBoolean("isFromNotification", false);
                searchOrigin = (SearchOrigin) args.getSerializable("INTENT_SEARCH_ORIGIN");

                // newInstance does not set this key, so instances built by it read false here.
                isFromWidget = args.getBoolean("FROM_WIDGET_KEY", false);
                portfolioId = args.getLong("portfolio_id", -1);
            }

            initViews();
            setSearchSuggestion();

            new Tracking(getActivity()).setScreenName(getAnalyticsScreenName()).sendScreen();
        }
        return rootView;
    }

    /**
     * Rebuilds the suggestion rows in instrumentList from recent searches. Clearing
     * latestPopularAsync makes any popular task already running discard its result. If some recent
     * quotes are not cached, they are requested from the service, and the popular list waits until
     * the broadcast triggers a rebuild. For example, with two uncached recents, the first pass
     * sends one request and skips popular. The rebuild then runs with the flag set and starts the
     * popular task.
     */
    private void prepareQuotesSuggestion() {

        instrumentList.clear();

        popularHeaderAdded = false;
        latestPopularAsync = null;

        ArrayList<String> missingQuotes = new ArrayList<>();
        addRecentSearchesItems(missingQuotes);// get recent

        if (missingQuotes.size() > 0 && !rebuildAfterMissingQuotes) {
            Intent intent = new Intent("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES");
            intent.putExtra("MISSING_POPULAR", false);
            intent.putStringArrayListExtra("MISSING_QUOTES", missingQuotes);
            WakefulIntentService.sendWakefulWork(getContext(), intent);
        }
        // Popular suggestions run only when all recents were cached or during the post-broadcast
        // rebuild, and never for an earnings search.
        if ((missingQuotes.size() < 1 || rebuildAfterMissingQuotes) && searchOrigin != SearchOrigin.EARNINGS) {
            //don't get popular searches for earnings search
            latestPopularAsync = new DoPopularSearchAsync();
            // The first parameter is null because a popular request carries no typed text.
            latestPopularAsync.execute(null, searchOrigin.name());
        }
    }

    /**
     * Hides the no-result panel and builds fresh suggestion rows. The first call creates the
     * adapter on the same list object; later calls hand the list to updateListData, which copies
     * it.
     */
    public void setSearchSuggestion() {

        noResultLayout.setVisibility(View.GONE);

        instrumentList = new ArrayList<>();

        prepareQuotesSuggestion();

        if (adapter == null) {
            adapter = new SearchAdapter(instrumentList, getContext(), searchOrigin, mApp, portfolioId, meta, RealmManager.getUIRealm());
            resultList.setAdapter(adapter);
        } else {
            adapter.updateListData(instrumentList);
        }
    }

    /**
     * Appends one row per cached recent search, highest position first, and then places a header
     * in front of them. Ids that are uncached, or whose cached quote lacks a name or screens, are
     * collected for the service instead. For example, with an empty list and three recents of
     * which two are complete, the rows land at 0 and 1, and the header is inserted at 0, giving
     * three items.
     */
    private void addRecentSearchesItems(ArrayList<String> missingQuotes) {

        RealmResults<RecentSearch> rs = RealmManager.getUIRealm().where(RecentSearch.class).findAll();

        int firstRecentIndex = instrumentList.size();

        // Realm's sort returns a new sorted result, so the result must be reassigned.
        rs = rs.sort("position", Sort.DESCENDING);

        for (int i = 0; i < rs.size(); i++) {

            QuoteComponent quoteComponent = RealmManager.getUIRealm().
                    where(QuoteComponent.class).equalTo("componentId", Integer.parseInt(rs.get(i).getQuoteId())).findFirst();
            if (quoteComponent != null && !isQuoteMissingAttributes(quoteComponent)) {
                if (addToList(quoteComponent)) {
                    addItemToList(quoteComponent, SearchInstrumentResult.ItemResultType.RECENT_SEARCHES);
                }
            } else {
                //quotes that are not in cache should be get from server
                missingQuotes.add(rs.get(i).getQuoteId());
            }
        }

        // The header goes in front of the first recent row, when at least one row was added.
        int index = firstRecentIndex;

        // Rows filtered out by the earnings rule or by missing data do not count, so the header is
        // placed only if something was actually added.
        if (instrumentList.size() > index) {
            instrumentList.add(index, makeHeader(SearchInstrumentResult.ItemResultType.RECENT_SEARCHES));
        }
    }

    private void addRecentlyViewedItems(ArrayList<String> missingQuotes) {

        RealmResults<RecentlyQuotes> rs = RealmManager.getUIRealm().where(RecentlyQuotes.class).findAll();

        rs = rs.sort("position", Sort.DESCENDING);

        for (int i = 0; i < rs.size(); i++) {

            QuoteComponent quoteComponent = RealmManager.getUIRealm().
                    where(QuoteComponent.class).equalTo("componentId", Integer.parseInt(rs.get(i).getQuoteId())).findFirst();
            if (quoteComponent != null && !isQuoteMissingAttributes(quoteComponent)) {
                if (addToList(quoteComponent)) {
                    addItemToList(quoteComponent, SearchInstrumentResult.ItemResultType.RECENTLY_VIEWED);
                }
            } else {
                //quotes that are not in cache should be get from server
                missingQuotes.add(rs.get(i).getQuoteId());
            }
        }

        int index = instrumentList.size() - rs.size();

        if (rs.size() > 0 && index >= 0) {
            instrumentList.add(index, makeHeader(SearchInstrumentResult.ItemResultType.RECENTLY_VIEWED));
        }
    }

    /**
     * Outside earnings searches every quote qualifies; for earnings searches only quotes whose
     * earning_alert equals "yes", in any letter case.
     */
    private boolean addToList(QuoteComponent quoteComponent) {
        return searchOrigin != SearchOrigin.EARNINGS || (quoteComponent.getEarning_alert() != null && quoteComponent.getEarning_alert().equalsIgnoreCase("yes"));
    }

    /**
     * A quote counts as incomplete when it has no pair name or no instrument screens; a null quote
     * returns false, so callers test for null separately.
     */
    private boolean isQuoteMissingAttributes(QuoteComponent quoteComponent) {

        return quoteComponent != null && (quoteComponent.getPair_name() == null ||
                quoteComponent.getInstrument_screens() == null ||
                quoteComponent.getInstrument_screens().isEmpty());
    }

    /**
     * Copies the display fields of a cached quote into a new data row tagged with the section it
     * belongs to.
     */
    private void addItemToList(QuoteComponent quoteComponent, SearchInstrumentResult.ItemResultType resultType) {
        SearchInstrumentResult result = new SearchInstrumentResult();
        result.pair_ID = quoteComponent.getComponentId();
        result.search_main_text = quoteComponent.getSearch_main_text();
        result.search_main_subtext = quoteComponent.getSearch_main_subtext();
        result.search_main_longtext = quoteComponent.getSearch_main_longtext();
        result.exchange_flag_ci = quoteComponent.getExchange_flag_ci();
        result.resultType = resultType;
        instrumentList.add(result);
    }

    /**
     * Header rows carry only the section type; getView uses it to choose the label.
     */
    private SearchInstrumentResult makeHeader(SearchInstrumentResult.ItemResultType type) {
        SearchInstrumentResult result = new SearchInstrumentResult();
        result.itemType = SearchInstrumentResult.ItemType.HEADER;
        result.resultType = type;
        return result;
    }

    /**
     * Get a new instance of this fragment.
     *
     * @param fromNotification Whether this fragment started from notification center
     * @return a new instance of InstrumentSearchFragment
     */
    public static InstrumentSearchFragment newInstance(boolean fromNotification, SearchOrigin searchOrigin, long portfolioId) {
        // The origin and portfolio id stored here are read back in onCreateView; the widget flag
        // is not set, so it stays false.
        InstrumentSearchFragment fragment = new InstrumentSearchFragment();

        Bundle args = new Bundle();
        args.putBoolean("isFromNotification", fromNotification);
        args.putSerializable("INTENT_SEARCH_ORIGIN", searchOrigin);
        args.putLong("portfolio_id", portfolioId);

        fragment.setArguments(args);
        return fragment;
    }

    public InstrumentSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.search_list_fragment;
    }

    public void hideKeyboard() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        }
    }

    /**
     * Registers for the service's success or failure broadcast before sending any work, so the
     * reply cannot arrive unheard. It then sends one delete intent and one add intent for the
     * adapter's pending id lists, skipping an empty list. Ids travel as strings, including the
     * portfolio id. The delete intent uses the key "portfolio_id", and the add intent uses
     * "PORTFOLIO_ID".
     */
    void sendPortfolioChangesIntent() {
        //Broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_SUCCESS");
        filter.addAction("com.quaterex.investing.ACTION_CHANGE_PORTFOLIO_QUOTES_FAILED");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUpdatePortfoliosQuotesReceiver, filter);

        if (adapter.idsToRemove.size() > 0) {
            Intent deleteIntent = new Intent("com.quaterex.investing.ACTION_DELETE_PORTFOLIO_QUOTES");
            deleteIntent.putExtra("portfolio_id", Long.toString(portfolioId));
            ArrayList<CharSequence> list = new ArrayList<>();
            for (String id : adapter.idsToRemove) {
                list.add(id);
            }
            deleteIntent.putCharSequenceArrayListExtra("PORTFOLIO_QUOTES_IDS", list);
            WakefulIntentService.sendWakefulWork(getContext(), deleteIntent);
        }

        if (adapter.idsToAdd.size() > 0) {
            Intent addIntent = new Intent("com.quaterex.investing.ACTION_ADD_PORTFOLIO_QUOTES");
            addIntent.putExtra("PORTFOLIO_ID", Long.toString(portfolioId));
            ArrayList<CharSequence> list = new ArrayList<>();
            // Removes the string "0" from the pending adds before they are sent; getView logs a
            // tapped zero id as an exception.
            adapter.idsToAdd.remove("0");
            for (String id : adapter.idsToAdd) {
                list.add(id);
            }

            addIntent.putCharSequenceArrayListExtra("PORTFOLIO_QUOTES_IDS", list);
            WakefulIntentService.sendWakefulWork(getContext(), addIntent);
        }
    }

    /**
     * Opens the create-alert screen for the instrument, with the earnings flags set from the
     * search origin. Tablets show it through the menu fragment found by its tag; phones start the
     * alert activity for a result.
     */
    private void openInstrumentAlert(Long pairId, String search_main_longtext) {
        Bundle bundle = new Bundle();
        boolean isEarnings = searchOrigin.name().equals(SearchOrigin.EARNINGS.name());
        bundle.putBoolean("ALERTS_IS_EARNINGS", isEarnings);
        bundle.putBoolean("ALERTS_SEARCH_EARNINGS", isEarnings);
        bundle.putLong("item_id", pairId);
        bundle.putString("instrument_name", search_main_longtext);

        if (AppUtils.isTablet) {
            TabletMenuFragment menuFragment = (TabletMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.MENU_FRAGMENT_TAG.name());
            bundle.putInt("INTENT_FROM_WHERE", isEarnings ? AppConsts.FROM_EARNINGS : AppConsts.FROM_SEARCH);
            menuFragment.showOtherFragment(TabletFragmentTagEnum.CREATE_ALERT_FRAGMENT, bundle);
        } else {
            Intent alertIntent = new Intent(getActivity(), AddAlertActivity.class);
            alertIntent.putExtras(bundle);
            alertIntent.putExtra("fromAlertCenter", true);
            getActivity().startActivityForResult(alertIntent, IntentConsts.SHOW_TOAST_REQUEST_CODE);
        }
    }

    @Override
    public void hideList() {

        if (resultList != null) {
            resultList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs one typed query against the server on the thread pool. Several tasks may overlap, and
     * only the one still stored in latestAsync may change the screen.
     */
    private class DoSearchAsync extends AsyncTask<String, Void, ArrayList<SearchInstrumentResult>> {

        NetworkClient network;
        String queryString;

        @Override
        protected void onPreExecute() {
            try {
                if (getActivity() == null) {
                    // A detached fragment has no context for the client, so the task is cancelled
                    // and onPostExecute is not called.
                    cancel(true);
                } else {
                    network = new NetworkClient(getContext());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<SearchInstrumentResult> doInBackground(String... params) {


            String type = null;
            try {
                // Maps the origin to the server's filter type: ADD_POSITION to "ho", PORTFOLIO or
                // SPECIFIC_PORTFOLIO to "wl", EARNINGS to "filterExchange", and any other origin
                // to null.
                if (params[1].equals(SearchOrigin.ADD_POSITION.name())) {
                    type = "ho";
                } else if (params[1].equals(SearchOrigin.PORTFOLIO.name()) || params[1].equals(SearchOrigin.SPECIFIC_PORTFOLIO.name())) {
                    type = "wl";
                } else if (params[1].equals(SearchOrigin.EARNINGS.name())) {
                    type = "filterExchange";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            queryString = params[0];

            // queryString is stored on the task so that onPostExecute and onItemClick can read the
            // text this task searched for.
            BaseResponse response = network.getInstruments(queryString, type);

            if (response != null && response.data != null && ((GetInstrumentsSearchResponse.Data) response.data).pairs_attr != null) {
                return ((GetInstrumentsSearchResponse.Data) response.data).pairs_attr;
            }

            // An empty list stands for a failed or empty reply, so onPostExecute shows the
            // no-result panel in both cases.
            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(ArrayList<SearchInstrumentResult> results) {

            if (getActivity() == null || results == null) {
                return;
            }

            // onPostExecute already runs on the main thread, and runOnUiThread runs the block at
            // once when called from it.
            getActivity().runOnUiThread(() -> {

                // Drops replies that arrive after a newer query started, so an earlier, slower
                // reply cannot replace later results.
                if (DoSearchAsync.this != latestAsync) {
                    return;
                }
                loadingData.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                // If the text was cleared while the request ran, the suggestions stay on screen
                // and the reply is ignored.
                if (noSearchText) {
                    // no text entered
                    return;
                }
                instrumentList = new ArrayList<>(results);
                adapter.updateListData(instrumentList);

                if (results.size() == 0) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    // A query with no hits blocks later queries that contain it. For example,
                    // after "xyzq" returns nothing, "xyzqa" is skipped, but "xyz" is sent.
                    doNotSendMore = queryString;
                } else {
                    noResultLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fetches the ids of popular instruments for the current origin. It runs on AsyncTask's
     * default executor, and onPostExecute merges the ids that are cached into the suggestion rows.
     */
    private class DoPopularSearchAsync extends AsyncTask<String, Void, ArrayList<String>> {
        NetworkClient network;
        String queryString;

        @Override
        protected void onPreExecute() {
            try {
                if (getActivity() == null) {
                    cancel(true);
                } else {
                    network = new NetworkClient(getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {


            String type = null;
            try {
                if (params[1].equals(SearchOrigin.ADD_POSITION.name())) {
                    type = "ho";
                } else if (params[1].equals(SearchOrigin.PORTFOLIO.name()) || params[1].equals(SearchOrigin.SPECIFIC_PORTFOLIO.name())) {
                    type = "wl";
                } else if (params[1].equals(SearchOrigin.EARNINGS.name())) {
                    type = "filterExchange";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //popular
            BaseResponse response = network.getInstruments(queryString, type);

            // The popular reply is read from pair_ids, while a typed query reads its rows from
            // pairs_attr.
            if (response != null && response.data != null && ((GetInstrumentsSearchResponse.Data) response.data).pair_ids != null) {
                return ((GetInstrumentsSearchResponse.Data) response.data).pair_ids;
            }

            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(ArrayList<String> results) {

            if (getActivity() == null || results == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {

                // The result is dropped once a query has been typed or a newer suggestion rebuild
                // has started another popular task.
                if (!noSearchText || DoPopularSearchAsync.this != latestPopularAsync) {
                    return;
                }
                loadingData.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);

                // The header position is taken before the rows are appended, so it lands in front
                // of the first popular row. For example, with a recent header and three recents,
                // the size is 4, popular rows fill 4 to 8, and the header is inserted at 4.
                int index = instrumentList.size() > 0 ? instrumentList.size() : 0;

                ArrayList<String> missingQuotes = new ArrayList<>();

                for (int i = 0; i < results.size(); i++) {
                    try {
                        int quoteId = Integer.parseInt(results.get(i));
                        QuoteComponent quoteComponent = RealmManager.getUIRealm().
                                where(QuoteComponent.class).equalTo("componentId", quoteId).findFirst();

                        // Ids that are not cached, and cached quotes rejected by the earnings
                        // rule, both go to the missing list.
                        if (quoteComponent != null && addToList(quoteComponent)) {
                            addItemToList(quoteComponent, SearchInstrumentResult.ItemResultType.POPULAR);
                        } else {
                            //quotes that are not in cache should be get from server
                            missingQuotes.add(results.get(i));
                        }
                    } catch (Exception ex) {
                        // A bad id is reported to Crashlytics together with the whole reply and
                        // the language id, and the loop moves on to the next id.
                        Crashlytics.setString("Results", results.toString());
                        Crashlytics.setInt("langID", mApp.getLanguageId());
                        Crashlytics.logException(ex);
                        ex.printStackTrace();
                    }
                }

                // The header is added when fewer ids were missing than returned; otherwise
                // popularHeaderAdded stays false, and the broadcast receiver adds the header
                // later.
                if (missingQuotes.size() < results.size()) {
                    popularHeaderAdded = true;
                    instrumentList.add(index, makeHeader(SearchInstrumentResult.ItemResultType.POPULAR));
                }

                if (missingQuotes.size() > 0) {
                    // The service's finished broadcast carries MISSING_POPULAR, so the receiver
                    // appends these rows instead of rebuilding the list.
                    Intent intent = new Intent("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES");
                    intent.putExtra("MISSING_POPULAR", true);
                    intent.putStringArrayListExtra("MISSING_QUOTES", missingQuotes);
                    WakefulIntentService.sendWakefulWork(getContext(), intent);
                }

                adapter.updateListData(instrumentList);
            });
        }
    }

    @Override
    public void onPause() {
        // Both receivers are detached while paused, so a save reply or missing-quotes reply that
        // arrives during the pause is not handled.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdatePortfoliosQuotesReceiver);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(missingQuotesReceiver);

        super.onPause();

        isFromPause = true;

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES_FINISHED");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(missingQuotesReceiver, filter);

        // Returning from another screen may have changed the portfolio, so the adapter reloads it
        // and redraws the selection marks.
        if (isFromPause) {
            isFromPause = false;
            if (adapter != null) {
                adapter.getPortfolioData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Leaves the screen, saving portfolio changes first if any were made. The result extra tells
     * the caller whether changes happened. A logged-in user's changes go to the server through
     * sendPortfolioChangesIntent. A logged-out user's local portfolio was already written by the
     * adapter, so the code only asks the service for its quotes and syncs the local watchlist. In
     * both save paths the receiver closes the screen when the service replies.
     */
    public void onHomeActionClick() {

        AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

        boolean hasQuotesAdded = adapter.checkIfHaveChanges();
        Intent intent = new Intent();
        intent.putExtra("result", hasQuotesAdded);
        getActivity().setResult(Activity.RESULT_OK, intent);
        if (hasQuotesAdded) {
            if (mApp.isLoggedIn()) {
                if (getActivity() != null) {
                    mProgressDialog = ProgressDialog.show(getActivity(), "", meta.getTerm(R.string.saving_changes));
                }
                sendPortfolioChangesIntent();
            } else {

                mProgressDialog = ProgressDialog.show(getActivity(), "", meta.getTerm(R.string.saving_changes));

                // -1 means no portfolio was passed; the request is sent with 0 instead.
                if (portfolioId == -1) {
                    portfolioId = 0;
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");

                // Registered before the work is sent, so the service's broadcast of the same
                // action reaches the receiver, which then dismisses the dialog and closes the
                // screen.
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdatePortfoliosQuotesReceiver, filter);

                Intent updateIntent = new Intent("com.quaterex.investing.ACTION_GET_PORTFOLIO_QUOTES");
                updateIntent.putExtra("portfolio_id", portfolioId);
                WakefulIntentService.sendWakefulWork(getActivity(), updateIntent);

                NetworkUtil.syncLocalWatchlist(mApp);

            }
        } else {

            if (AppUtils.isTablet && !isFromWidget) {
                ((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Draws header rows and instrument rows. In the two portfolio origins it turns a row tap into
     * a selection toggle and keeps pending add and remove id lists for the save step.
     */
    public class SearchAdapter extends BaseAdapter {


        private Context context;
        private Realm realm;
        public RealmPortfolioItem portfolio;
        private List<SearchInstrumentResult> listData;
        /**
         * Ids treated as present in the portfolio; SPECIFIC_PORTFOLIO taps toggle ids here without
         * writing to Realm.
         */
        private List<Long> originalArray = new ArrayList<>();
        /**
         * Pending changes, stored as strings because they are sent as CharSequence extras;
         * checkIfHaveChanges reports whether either list is non-empty.
         */
        private List<String> idsToAdd = new ArrayList<>();
        private List<String> idsToRemove = new ArrayList<>();
        private InvestingApplication mApp;
        private long portfolioId;
        private MetaDataHelper meta;
        private SearchOrigin searchOrigin;

        public SearchAdapter(List<SearchInstrumentResult> listData,
                             Context context,
                             SearchOrigin searchOrigin,
                             InvestingApplication mApp, long portfolioId, MetaDataHelper meta, Realm realm) {
            super();
            this.listData = listData;
            this.context = context;
            this.mApp = mApp;
            this.portfolioId = portfolioId;
            this.meta = meta;
            this.realm = realm;
            this.searchOrigin = searchOrigin;
            getPortfolioData();
        }

        private boolean checkIfHaveChanges() {

            return idsToAdd.size() > 0 || idsToRemove.size() > 0;
        }

        /**
         * Loads the portfolio whose membership the rows show. A logged-out PORTFOLIO search uses
         * the local portfolio, creating an empty one in a transaction if absent; a
         * SPECIFIC_PORTFOLIO search looks it up by id. For other origins, or when no portfolio is
         * found, portfolio stays as it was and originalArray is left unchanged.
         */
        private void getPortfolioData() {
            if (!mApp.isLoggedIn() && searchOrigin == SearchOrigin.PORTFOLIO) {
                portfolio = realm.where(RealmPortfolioItem.class).equalTo("id", ScreenType.PORTFOLIO_LOCAL.getScreenId()).findFirst();
                if (portfolio == null) {
                    realm.beginTransaction();
                    portfolio = realm.createObject(RealmPortfolioItem.class, ScreenType.PORTFOLIO_LOCAL.getScreenId());
                    portfolio.setLocal(true);
                    portfolio.setQuotesIds(null);
                    realm.commitTransaction();
                } else {
                    // These ids are the baseline for the onStop analytics check; the list is only
                    // filled when a local portfolio already existed.
                    localPortfolioQuotesIds.addAll(portfolio.getQuotesIds());
                }
            } else if (searchOrigin == SearchOrigin.SPECIFIC_PORTFOLIO) {
                portfolio = realm.where(RealmPortfolioItem.class).equalTo("id", portfolioId).findFirst();
            }

            if (portfolio != null) {
                originalArray.clear();
                originalArray.addAll(portfolio.getQuotesIds());
            }
        }

        private void updateListData(List<SearchInstrumentResult> list) {
            // The list is copied, so later changes to the fragment's list do not show until this
            // is called again.
            listData = new ArrayList<>(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {


            InstrumentViewHolder holder;
            // Recycled rows reuse their view holder through the view tag; every visibility and
            // listener below is set again for that reason.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_instrument_list_item, parent, false);

                holder = new InstrumentViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (InstrumentViewHolder) convertView.getTag();
            }

            if (listData.get(position).itemType == SearchInstrumentResult.ItemType.HEADER) {
                holder.dataLayout.setVisibility(View.GONE);
                holder.headerLayout.setVisibility(View.VISIBLE);

                if (listData.get(position).resultType == SearchInstrumentResult.ItemResultType.RECENT_SEARCHES) {
                    holder.recentLabel.setText(meta.getTerm(R.string.my_recent_searches));
                } else if (listData.get(position).resultType == SearchInstrumentResult.ItemResultType.RECENTLY_VIEWED) {
                    holder.recentLabel.setText(meta.getTerm(R.string.recently_viewed));
                } else {//popular
                    holder.recentLabel.setText(meta.getTerm(R.string.popular_searches));
                }
            } else {

                holder.dataLayout.setVisibility(View.VISIBLE);
                holder.headerLayout.setVisibility(View.GONE);

                SearchInstrumentResult item = listData.get(position);
                holder.itemView.setTag(R.id.TAG_ID, item.pair_ID);
                holder.itemView.setTag(R.id.TAG_NAME, item.search_main_longtext);
                holder.longName.setText(item.search_main_longtext);
                holder.shortName.setText(item.search_main_text);
                holder.type.setText(item.search_main_subtext);
                // Rows are recycled, so these views are shown again before any are hidden.
                holder.typeSeparator.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
                holder.shortName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.search_main_subtext)) {
                    holder.typeSeparator.setVisibility(View.GONE);
                    holder.type.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(item.search_main_text)) {
                    holder.typeSeparator.setVisibility(View.GONE);
                    holder.shortName.setVisibility(View.GONE);
                }

                int flagId = AppUtils.getCountryFlagResource(item.exchange_flag_ci, context);
                // A flag resource id of 0 means no flag matched the exchange, so the global flag
                // is shown instead.
                holder.flag.setImageResource(flagId != 0 ? flagId : R.drawable.d0global);
                holder.flag.setVisibility(View.VISIBLE);

                switch (searchOrigin) {
                    case SPECIFIC_PORTFOLIO:
                        // List.contains with a long boxes it to Long, so this matches ids kept in
                        // originalArray.
                        holder.addToPortfolio.setSelected(originalArray.contains(item.pair_ID));
                        holder.addToPortfolio.setVisibility(View.VISIBLE);
                        holder.addToPortfolio.setTag(R.id.TAG_ID, item.pair_ID);
                        // A tap toggles the mark and originalArray; nothing is written to Realm
                        // until the save step. If the id was already pending in either list, the
                        // tap undoes it; otherwise the new state records a pending add or remove.
                        // For example, tapping unmarked 42 gives idsToAdd ["42"], and tapping it
                        // again empties it.
                        holder.dataLayout.setOnClickListener(v -> {
                            holder.addToPortfolio.setSelected(!holder.addToPortfolio.isSelected());

                            long id = (long) holder.addToPortfolio.getTag(R.id.TAG_ID);
                            if (id == 0) {
                                Crashlytics.setString("Instrument with pair id zero: ", item.search_main_text);
                                Crashlytics.logException(new Exception());
                            }

                            if (originalArray.contains(id)) {
                                // A long argument boxes to Long and calls remove(Object), so this
                                // removes the id by value rather than by index.
                                originalArray.remove(id);
                            } else {
                                originalArray.add(id);
                            }

                            if (idsToAdd.contains(id + "")) {
                                idsToAdd.remove(id + "");
                                notifyDataSetChanged();
                                return;
                            }

                            if (idsToRemove.contains(id + "")) {
                                idsToRemove.remove(id + "");

                                notifyDataSetChanged();
                                return;
                            }

                            if (!holder.addToPortfolio.isSelected()) {
                                idsToRemove.add(id + "");
                            } else {
                                idsToAdd.add(id + "");
                            }


                            notifyDataSetChanged();
                        });
                        break;
                    case PORTFOLIO:
                        // The mark is only updated when the portfolio is valid and non-empty;
                        // otherwise the recycled view keeps its previous selection state.
                        if (portfolio.isValid() && portfolio.getQuotesIds().size() > 0) {


                            boolean active = false;
                            for (int i = 0; i < portfolio.getQuotesIds().size(); i++) {
                                if (portfolio.getQuotesIds().get(i) == item.pair_ID) {
                                    active = true;
                                    // Moving i to the last index ends the loop after the first
                                    // match.
                                    i = portfolio.getQuotesIds().size() - 1;
                                }

                            }

                            holder.addToPortfolio.setSelected(active);
                        }
                        holder.addToPortfolio.setVisibility(View.VISIBLE);
                        holder.addToPortfolio.setTag(R.id.TAG_ID, item.pair_ID);

                        // A tap writes the add or remove straight into the Realm portfolio inside
                        // a transaction, then toggles the mark. Any earlier pending entry for the
                        // id is cleared, and one entry for the new state is recorded. For example,
                        // tapping unmarked 42 adds it and leaves idsToAdd ["42"]; tapping it again
                        // removes it and leaves idsToRemove ["42"].
                        holder.dataLayout.setOnClickListener(v -> {
                            long pairId = (long) holder.addToPortfolio.getTag(R.id.TAG_ID);
                            if (pairId == 0) {
                                Crashlytics.setString("Instrument with pair id zero: ", item.search_main_text);
                                Crashlytics.logException(new Exception());
                            }
                            if (holder.addToPortfolio.isSelected()) {

                                realm.beginTransaction();
                                portfolio.getQuotesIds().remove(pairId);
                                realm.commitTransaction();

                            } else {
                                realm.beginTransaction();
                                portfolio.getQuotesIds().add(pairId);
                                realm.commitTransaction();
                            }
                            holder.addToPortfolio.setSelected(!holder.addToPortfolio.isSelected());

                            if (idsToAdd.contains(pairId + "")) {
                                idsToAdd.remove(pairId + "");
                            }

                            if (idsToRemove.contains(pairId + "")) {
                                idsToRemove.remove(pairId + "");
                            }

                            if (!holder.addToPortfolio.isSelected()) {
                                idsToRemove.add(pairId + "");
                            } else {
                                idsToAdd.add(pairId + "");
                            }


                            notifyDataSetChanged();
                        });

                        break;
                    default:
                        // The position is captured at bind time; onItemClick checks it against the
                        // current list size and skips headers.
                        holder.dataLayout.setOnClickListener(v -> InstrumentSearchFragment.this.onItemClick(holder.itemView, position));
                        break;
                }
            }

            return convertView;
        }

    }

    /**
     * Opens the screen matching the origin for a tapped instrument row, after tracking the click.
     * A notification-center launch opens alert creation. ADD_POSITION opens add-position, where
     * tablets pop the back stack first and phones start the activity for a result. Every other
     * origin opens the instrument screen with the search context.
     */
    private void onItemClick(View view, int position) {

        if (position >= instrumentList.size() || instrumentList.get(position).itemType == SearchInstrumentResult.ItemType.HEADER || getActivity() == null) {
            return;
        }

        hideKeyboard();

        //check if this is a default list of instuments (default === no search performed)
        boolean isDefault = instrumentList.get(position).resultType == SearchInstrumentResult.ItemResultType.RECENT_SEARCHES;
        boolean isRecentlyViewed = instrumentList.get(position).resultType == SearchInstrumentResult.ItemResultType.RECENTLY_VIEWED;
        boolean isPopular = instrumentList.get(position).resultType == SearchInstrumentResult.ItemResultType.POPULAR;

        final String search_main_longtext = instrumentList.get(position).search_main_longtext;
        final String search_main_subtext = instrumentList.get(position).search_main_subtext;
        final String exchange = instrumentList.get(position).exchange_flag_ci;
        // The id comes from the row view's tag that getView set, not from the list entry.
        long itemId = (long) view.getTag(R.id.TAG_ID);

        // Popular and recent-search taps are tracked under a fixed label; other taps use the
        // instrument's long name.
        final String trackingLabel = isPopular ? "Popular Searches" : isDefault ? "My Recent Searches" : search_main_longtext;
        new Tracking(getActivity()).setCategory("Search").setAction("Instruments").setLabel(trackingLabel).setCustomDimension(AnalyticsConsts.CD_SEARCH_CLICK_HIT, search_main_longtext).setCustomMetric(AnalyticsConsts.CM_SEARCH_CLICK_HIT, 1f).sendEvent();

        Bundle bundle = new Bundle();
        bundle.putLong("item_id", itemId);

        if (fromNotificationCenter) {
            openInstrumentAlert(itemId, (String) view.getTag(R.id.TAG_NAME));
        } else if (searchOrigin.equals(SearchOrigin.ADD_POSITION)) {
            String portfolioId = String.valueOf(this.portfolioId);

            if (AppUtils.isTablet) {
                getActivity().getSupportFragmentManager().popBackStack();
                bundle.putString("portfolio_id", portfolioId);
                bundle.putBoolean("SHOULD_PASS_TO_CONTAINER", true);
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_POSITION_FRAGMENT, bundle);
            } else {
                getActivity().startActivityForResult(AddPositionActivity.createIntent(getContext(), itemId, portfolioId, false), 12345);
            }
        } else {


            // set search term
            final String searchTerm = noSearchText ? "" : latestAsync != null ? latestAsync.queryString : null;
            bundle.putString("search_term", searchTerm);
            // from_search is true for suggestion rows in the recent sections or when a query text
            // exists; popular taps with no text give false.
            bundle.putBoolean("from_search", isDefault || isRecentlyViewed || !TextUtils.isEmpty(searchTerm));

            if (AppUtils.isTablet) {
                bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
                bundle.putBoolean("BACK_STACK_TAG", true);
                bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
            } else {
                bundle.putString("INSTRUMENT_EXCHANGE_NAME", search_main_subtext);
                bundle.putString("INSTRUMENT_EXCHANGE_FLAG", exchange);
                moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
            }
        }
    }


    @Override
    public void search(String newQuery) {

        if (doNotSendMore != null && newQuery.contains(doNotSendMore)) {
            return;
        }

        doNotSendMore = null;

        if (!newQuery.equals(lastQuery)) {
            lastQuery = newQuery;

            if (TextUtils.isEmpty(newQuery)) {
                // empty search
                noSearchText = true;
                setSearchSuggestion();
            } else {
                // perform search
                loadingData.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.INVISIBLE);
                noSearchText = false;
                latestAsync = new DoSearchAsync();
                // The thread-pool executor lets a new query start while an older one is still
                // running; the latestAsync check decides which reply is shown.
                latestAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newQuery, searchOrigin.name());
            }
        } else {
            if (resultList != null) {
                resultList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so the event may be sent each time the screen stops while the local
        // portfolio has grown.
        fireAddedToLocalPortfolioAnalytics();
    }

    private void fireAddedToLocalPortfolioAnalytics() {
        // For a logged-out user, the two clauses together fire exactly when the current local ids
        // contain some id that was not in the loaded baseline. For example, a baseline of [1,2]
        // and current ids of [1,2,3] fire, while current ids of [1] do not.
        if (!mApp.isLoggedIn() && localPortfolioQuotesIds != null && adapter != null && adapter.portfolio != null && adapter.portfolio.getQuotesIds() != null && (!localPortfolioQuotesIds.containsAll(adapter.portfolio.getQuotesIds()) && !adapter.portfolio.getQuotesIds().containsAll(localPortfolioQuotesIds) || adapter.portfolio.getQuotesIds().containsAll(localPortfolioQuotesIds) && !localPortfolioQuotesIds.containsAll(adapter.portfolio.getQuotesIds()))) {
            new Tracking(getActivity()).setCategory("Watchlist").setAction("Instrument Added to watchlist").setLabel("Local").setCustomDimension(AnalyticsConsts.EVENT_LOCATION, "Watchlist screen").setAppsFlyerEventName("af_add_to_watchlist").sendEvent();
        }
    }
}

/*
 * Shows the user's recently viewed quotes as a list in the drawer. updateQuotesData reads the
 * stored RecentlyQuotes from Realm and builds an ordered map plus a comma-separated ID string, and
 * requestQuotesDataFromServer fetches screen data for those pairs. The response fills the map,
 * drops empty slots and passes the result to showQuotes, which binds it to the adapter or shows
 * the empty view. While registerEventBus(true) is in effect, blink and clock events update rows in
 * place; the scroll listener records whether the list is moving, and onPause cancels any pending
 * request.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaterex.investing.adapters.QuoteListAdapter2;
import com.quaterex.investing.data.entities.Pairs_data;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.events.QuoteClockEvent;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.DrawerFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investingCN.R;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Recent Quotes list fragment (DRAWER)
 */

public class RecentQuotesListFragment extends BaseRealmFragment {
    private View rootView;
    private ListView list;
    private QuoteListAdapter2 adapter;
    private RelativeLayout loadingLayout;
    private TextViewExtended noDataView;
    private boolean scrolling;
    /**
     * The same list object is handed to the adapter and refilled by the response callback, so the
     * callback must clear it before adding new items.
     */
    ArrayList<QuoteComponent> data = new ArrayList<>();
    /**
     * Holds the request in flight so onPause can cancel it; each call to
     * requestQuotesDataFromServer replaces it.
     */
    retrofit2.Call<ScreenDataResponse> dataRequest;


    @Override

    public int getFragmentLayout() {
        return R.layout.realm_recent_quote_list_frag;
    }

    private void initUI() {
        list = rootView.findViewById(R.id.quote_list);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        noDataView = rootView.findViewById(R.id.no_recent_quotes);
    }


    /**
     * Creates the adapter on the first non-empty result and reuses it with setQuotes afterwards.
     * On an empty result an existing adapter still gets the empty list so old rows are dropped,
     * and the empty-state view replaces the list.
     */
    final void showQuotes() {

        if (data.size() > 0) {

            if (adapter == null) {
                adapter = new QuoteListAdapter2(getContext(), data, getActivity(), true);
                list.setAdapter(adapter);
            } else {
                adapter.setQuotes(data);
            }

            noDataView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        } else {
            if (adapter != null) {
                adapter.setQuotes(data);
            }
            list.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached in the field, so when the view is recreated the same views
        // and adapter are returned and initUI runs once.
        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // initialing the fragment view
            initUI();
            loadingLayout.setVisibility(View.GONE);

        }


        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteBlinkEvent event) {
        // Requires the parent fragment to be a DrawerFragment; blink events are ignored while the
        // drawer is closed or the quote's row is not found.
        if (((DrawerFragment) getParentFragment()).isDrawerOpened()) {
            Quote quote = AppUtils.findQuote(list, event.id);
            if (quote != null && adapter != null) {
                list.setVerticalScrollBarEnabled(scrolling);
                quote.blink(event, list);
                adapter.applyQuoteBlink(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteClockEvent event) {
        // IDs arrive as strings and are parsed to long, so a non-numeric ID throws
        // NumberFormatException.
        for (String s : event.quoteIds) {
            if (adapter != null) {
                adapter.setExchangeOpen(Long.parseLong(s), event.isOpen);
            }
        }
    }


    @Override
    public void onPause() {
        if (dataRequest != null) {
            dataRequest.cancel();
            dataRequest = null;
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so list is already bound here; the flag is true for any state
        // other than idle.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void requestQuotesDataFromServer(final LinkedHashMap<String, QuoteComponent> quotesnMap, String pairs_IDs) {

        Map<String, String> params = new HashMap<>();

        // Example: with pair IDs "5,9", the request carries the drawer screen ID, pairs_IDs "5,9"
        // and v2 "1".
        params.put("screen_ID", ScreenType.DRAWER.getScreenId() + "");
        params.put("pairs_IDs", pairs_IDs);
        params.put("v2", "1");

        RequestClient service = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);

        dataRequest = service.getScreen(params);
        dataRequest.enqueue(new Callback<ScreenDataResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
                // Only the first entry of data is read; an unsuccessful, empty or failed response
                // leaves the shown list unchanged.
                if (response.isSuccessful() && response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    for (Pairs_data item : response.body().data.get(0).screen_data.pairs_data) {
                        // Pairs that were not requested are skipped, and a requested pair without
                        // a day range keeps its null slot. Example: map {5: null, 9: null}, server
                        // returns 5 with a range and 9 without, so data ends as one component for
                        // pair 5.
                        if (quotesnMap.containsKey(String.valueOf(item.pair_ID))) {
                            if (item.day_range != null) {
                                quotesnMap.put(String.valueOf(item.pair_ID), new QuoteComponent(item));
                            }
                        }
                    }
                    data.clear();
                    // LinkedHashMap keeps insertion order, so the list follows the Realm order
                    // built in updateQuotesData.
                    data.addAll(quotesnMap.values());
                    // drop the quotes the server returned no data for
                    data.removeAll(Collections.singleton(null));
                    showQuotes();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ScreenDataResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Checks registration first, so repeated calls with the same flag do nothing.
     */
    public void registerEventBus(boolean reg) {
        if (reg) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void updateQuotesData() {

        StringBuilder ids = new StringBuilder();
        LinkedHashMap<String, QuoteComponent> quotesMap = new LinkedHashMap<>();

        // Sorted by position descending, so an item with position 7 is listed before one with
        // position 3.
        RealmResults<RecentlyQuotes> quotes = RealmManager.getUIRealm().where(RecentlyQuotes.class).findAll().sort("position", Sort.DESCENDING);


        // With no stored items no request is made and the list is left as it was.
        if (quotes != null && quotes.size() > 0) {
            for (RecentlyQuotes item : quotes) {

                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(item.getQuoteId());

                // A null placeholder fixes the item's place in the order before any server data is
                // known.
                quotesMap.put(item.getQuoteId(), null);
            }

            requestQuotesDataFromServer(quotesMap, ids.toString());

        }
    }
}

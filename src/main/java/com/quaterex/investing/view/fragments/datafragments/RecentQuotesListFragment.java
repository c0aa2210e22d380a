/*
 * Shows the user's recently viewed quotes as a live-updating list. updateQuotesData reads the
 * saved recent-quote ids from Realm, newest position first, and asks the portfolio API for their
 * screen data. The reply is merged into an ordered map keyed by pair id, copied into data, and
 * rendered by showQuotes. After rendering, EventBus events move rows in place: price ticks animate
 * a row while the parent drawer is open, and exchange-status changes go to the adapter. The owner
 * switches event delivery with registerEventBus, and onPause cancels any request still in flight.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaterex.investing.view.adapters.QuotesAdapter;
import com.quaterex.investing.view.components.Quote;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.DrawerFragment;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.network.retrofit.PortfolioApi;
import com.quaterex.investing_base.controller.network.retrofit.ServiceFactory;
import com.quaterex.investing_base.events.ExchangeStatusEvent;
import com.quaterex.investing_base.events.QuoteUpdateEvent;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing_base.model.realm.realm_objects.RecentlyQuotes;
import com.quaterex.investing_base.model.responses.QuoteDataResponse;
import com.quaterex.investing_base.model.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecentQuotesListFragment extends BaseFragment2 {

    private QuotesAdapter adapter;
    private boolean scrolling;
    private ListView list;
    private View rootView;
    ArrayList<QuoteComponent> data = new ArrayList<>();
    private RelativeLayout loadingLayout;
    private TextViewExtended noDataView;
    Call<ScreenDataResponse> dataRequest;

    private void initUI() {
        list = rootView.findViewById(R.id.quote_list);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        noDataView = rootView.findViewById(R.id.no_recent_quotes);
    }

    /**
     * The inflated view is kept in rootView and returned again on later calls, so views are looked
     * up only once and the loading layout is hidden only at first creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initUI();
            loadingLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.realm_recent_quote_list_frag;
    }

    /**
     * The parent fragment must be a DrawerFragment, or the cast throws. Ticks for pairs that have
     * no row in the list, or that arrive before an adapter exists, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteUpdateEvent msg) {
        if (((DrawerFragment) getParentFragment()).isDrawerOpen()) {
            Quote qItem = AppUtils.findQuote(list, msg.pairId);
            if (qItem != null) {
                if (adapter != null) {
                    // The scrollbar is shown only while the list is not idle, using the flag kept
                    // by the scroll listener.
                    list.setVerticalScrollBarEnabled(scrolling);
                    qItem.animateUpdate(msg, list);
                    adapter.updateQuote(msg);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Cancelling here means a reply that arrives after the fragment pauses is not applied.
        // Nulling the field lets a later pause skip the cancel.
        if (dataRequest != null) {
            dataRequest.cancel();
            dataRequest = null;
        }
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs each time the view is attached, and it replaces any earlier listener with a
        // new one.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // if scrollState 0 then stop scrolling
                scrolling = scrollState != 0;
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * The isRegistered checks make repeated calls harmless, since EventBus throws when an
     * already-registered subscriber is registered again.
     */
    public void registerEventBus(boolean register) {
        if (register) {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } else if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void updateQuotesData() {
        final StringBuilder pairList = new StringBuilder();
        // The map keeps Realm's order: each id is put first with a null value, and the response
        // only fills values in. For example, Realm ids 5, 9, 2 give pairList "5,9,2". A reply
        // holding only 9 and 5 yields data [q5, q9, null]. A pair id not asked for is appended at
        // the end.
        LinkedHashMap<String, QuoteComponent> quotes_data = new LinkedHashMap<>();
        RealmResults<RecentlyQuotes> results = RealmManager.getUIRealm()
                .where(RecentlyQuotes.class)
                .findAll()
                .sort("position"
                        , Sort.DESCENDING);

        // With no recent quotes, no request is made and showQuotes is not called, so the views
        // keep whatever they showed before.
        if (results != null && results.size() > 0) {
            for (RecentlyQuotes item : results) {
                if (pairList.length() > 0){
                    pairList.append(",");
                }

                pairList.append(item.getQuoteId());
                quotes_data.put(item.getQuoteId(),null);
            }
            requestQuotesDataFromServer(quotes_data, pairList.toString());
        }
    }

    private void requestQuotesDataFromServer(LinkedHashMap<String, QuoteComponent> quotes_data,
                                             String pairList) {
        Map<String, String> quotesParams = new HashMap<>();
        // Parameter values are strings, so the screen id is turned into text by concatenation.
        quotesParams.put("screen_ID",""+ ScreenType.DRAWER.getScreenId());
        quotesParams.put("pairs_IDs", pairList);
        quotesParams.put("v2","1");
        PortfolioApi portfolioService = ServiceFactory.createService(mApp, PortfolioApi.class,false);
        // The call is kept in dataRequest so that onPause can cancel it.
        dataRequest = portfolioService.getScreenData(quotesParams);
        dataRequest.enqueue(new Callback<ScreenDataResponse>() {

            @Override
            public void onResponse(Call<ScreenDataResponse> call, Response<ScreenDataResponse> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        // A successful reply with an empty body changes nothing on screen.
                        if (response.body() != null) {
                            for (QuoteDataResponse item : response.body().screen.pairs) {
                                quotes_data.put(String.valueOf(item.pairId), item.quoteComponent);
                            }
                            data.clear();
                            data.addAll(quotes_data.values());
                            showQuotes();
                        }
                    } else {
                        // A non-2xx reply only shows a toast, and the current list stays as it is.
                        showToast(getErrorMsgForReqFailure(call, response));
                    }
                } else {
                    // A missing response is treated as a network failure that has no throwable.
                    handleNetworkFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ScreenDataResponse> call, Throwable t) {
                handleNetworkFailure(call, t);
            }
        });
    }

    final void showQuotes() {
        // Only a non-empty result swaps in the list; an empty one is handed to the adapter and
        // reveals the no-data view in place of the list, leaving the loading layout as it was.
        if(data.size()>0){
            if (adapter == null) {
                adapter = new QuotesAdapter(getContext(), data, meta, mApp, getActivity(), false, true);
                list.setAdapter(adapter);
            } else {
                adapter.updateData(data);
            }
            noDataView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
        }else {
            if (adapter != null) {
                adapter.updateData(data);
            }
            list.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeStatusEvent event) {

        // Each id is parsed as a long, so a non-numeric id throws NumberFormatException. Events
        // that arrive before the adapter exists are ignored.
        for (String pairId : event.pairIds) {
            if(adapter !=null){
                adapter.updateExchangeStatus(Long.parseLong(pairId), event.status);
            }
        }
    }
}

/*
 * Shows stock screener results as a list of quotes that loads ten at a time. prepareData takes the
 * matching ids and the total hit count, marks the first chunk as displayed and sends a wakeful
 * work intent asking for those quotes. When a local broadcast reports the fetch finished, the
 * receiver queries Realm for the returned ids, and initAdapter merges the rows into an ordered map
 * and feeds the list adapter. Reaching the end of the list raises size and requests the next
 * slice. prepareOnSortChange resets the paging state for a new ordering, and prepareData then
 * reads the ids it left behind.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.responses.a_stock_screener.StockScreenerData;
import com.quaterex.investing.adapters.QuoteListAdapter2;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockScreenerQuotes extends BaseRealmFragment {
  public QuoteListAdapter2 adapter;
  public ListView quotesList;
  /**
   * Set by prepareOnSortChange; once non-null, prepareData keeps the current ids instead of
   * reading them from the arguments.
   */
  public ArrayList<Long> sortedIDs;
  public long totalHits;
  /**
   * Count of ids requested so far, starting at ten; it can run past ids.size() until prepareData
   * or prepareNextChunk caps it.
   */
  public int size = 10;
  private View rootView;
  /**
   * Keys are inserted in request order with null placeholders and filled as Realm rows arrive, so
   * the list follows id order rather than query order; null values are skipped when the adapter
   * list is built.
   */
  private LinkedHashMap<Long, QuoteComponent> hashMapData = new LinkedHashMap<>();
  private ArrayList<String> quotesToRefresh = new ArrayList<>();
  private ArrayList<Long> ids = new ArrayList<>();
  private ArrayList<Long> displayedIds = new ArrayList<>();
  public static final String QUOTES_IDS = "QUOTES_IDS";
  public static final String TOTALS_HITS = "TOTALS_HITS";
  /**
   * Item count that last triggered a load; onScroll fires repeatedly while the end stays visible,
   * and this keeps it to one request per new end.
   */
  private int preLast;
  private View footer;
  private RealmResults<QuoteComponent> results;
  private TextViewExtended matchesText;
  private ProgressBar lazyProgressBar;
  private TextViewExtended lazyText;
  private RelativeLayout loadingLayout;
  private RelativeLayout noMatchesLayout;
  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      // For example, first 5, visible 6 and total 11 gives lastItem 11, which equals the total, so
      // the end is reached.
      final int lastItem = firstVisibleItem + visibleItemCount;
      if (lastItem == totalItemCount) {
        if (preLast != lastItem) { //to avoid multiple calls for last item
          lazyText.setVisibility(View.GONE);
          lazyProgressBar.setVisibility(View.VISIBLE);
          preLast = lastItem;//set the current positions as your last item.
          // end of list reached: load the next chunk
          size += 10;
          prepareNextChunk();
        }
      }
    }
  };
  private BroadcastReceiver missingQuotesReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // getExtras may be null, so the id list is read defensively below.
      if (intent.getAction().equals("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES_FINISHED")) {
        ArrayList<String> queryQuotes = null;
        if (intent.getExtras() != null) {
          queryQuotes = intent.getExtras().getStringArrayList("MISSING_QUOTES");
        }
        RealmQuery<QuoteComponent> quoteComponentRealmQuery = RealmManager.getUIRealm().where(QuoteComponent.class);
        // With no ids the query has no conditions and matches every QuoteComponent row in the UI
        // Realm.
        if (queryQuotes != null && queryQuotes.size() > 0) {
          for (int i = 0; i < queryQuotes.size(); i++) {
            if (i > 0) {
              // Joining each equalTo with or() makes the query match any of the listed ids; the
              // ids arrive as strings and are parsed to int, so "42" becomes componentId == 42.
              quoteComponentRealmQuery = quoteComponentRealmQuery.or();
            }
            quoteComponentRealmQuery = quoteComponentRealmQuery.equalTo("componentId", Integer.valueOf(Integer.parseInt(queryQuotes.get(i))));
          }
        }
        initAdapter(quoteComponentRealmQuery);
      }
    }
  };

  private void bringRefreshedQuotes(ArrayList<String> quotesToRefresh) {
    // Same action and extras key that the receiver's filter and lookup expect back when the fetch
    // finishes.
    final Intent intent = new Intent("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES");
    intent.putExtra("MISSING_POPULAR", true);
    intent.putStringArrayListExtra("MISSING_QUOTES", quotesToRefresh);
    WakefulIntentService.sendWakefulWork(getContext(), intent);
  }

  private void initAdapter(RealmQuery<QuoteComponent> queryBuilder) {
    results = queryBuilder.findAll();
    ArrayList<Long> missingIds = new ArrayList<Long>();
    // An empty result changes nothing, so the loading layout and footer stay as they were.
    if (results != null && results.size() > 0) {
      ArrayList<Long> compIds = new ArrayList<Long>();
      for (QuoteComponent quote : results) {
        compIds.add(quote.getComponentId());
      }
      for (Long id : displayedIds) {
        if (!compIds.contains(id)) {
          missingIds.add(id);
        }
      }

      // put replaces the null placeholder for a requested id; a row whose id was not requested is
      // appended after the requested ones.
      for (QuoteComponent quote : results) {
        hashMapData.put(quote.getComponentId(), quote);
      }

      // Every id has been requested. With more than 100 hits the footer switches to the limit
      // text, otherwise it is hidden; e.g. 100 ids of 250 hits shows the text.
      if (size == ids.size()) {
        if (totalHits > 100) {
          lazyText.setVisibility(View.VISIBLE);
          lazyProgressBar.setVisibility(View.GONE);
        } else {
          footer.setVisibility(View.GONE);
        }
      }
      RealmList<QuoteComponent> realmList = new RealmList<>();
      for (Map.Entry<Long, QuoteComponent> entry : hashMapData.entrySet()) {
        if (entry.getValue() != null) {
          realmList.add(entry.getValue());
        }
      }

      // The first load attaches the footer once, hides the loading layout and only then sets the
      // scroll listener, so no further chunk is requested before the first arrives; later loads
      // only replace the adapter's quotes.
      if (adapter == null) {
        adapter = new QuoteListAdapter2(getContext(), realmList, getActivity(), false);
        // Guards against a second footer after prepareOnSortChange has cleared the adapter while
        // the footer stays in the list.
        if (quotesList.getFooterViewsCount() == 0) {
          quotesList.addFooterView(footer);
        }
        quotesList.setAdapter(adapter);
        loadingData(false);
        quotesList.setOnScrollListener(scrollListener);
      } else {
        adapter.setQuotes(realmList);
      }
    }
  }

  private void initFooter() {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated against quotesList for its layout params but not attached yet, so initUI must have
    // looked up quotesList first.
    footer = inflater.inflate(R.layout.lazy_loading_footer, quotesList, false);
    lazyProgressBar = (ProgressBar) footer.findViewById(R.id.lazy_loading_footer_progress_bar);
    lazyText = (TextViewExtended) footer.findViewById(R.id.lazy_loading_footer_text);
    lazyText.setText(meta.getTerm(R.string.screener_resultes_limit));
  }

  /**
   * Initializes all UI elements
   */
  private void initUI() {
    quotesList = ((ListView) rootView.findViewById(R.id.quote_list));
    loadingLayout = (RelativeLayout) rootView.findViewById(R.id.main_loading);
    final RelativeLayout matchesLayout = (RelativeLayout) rootView.findViewById(R.id.matches_layout);
    noMatchesLayout = (RelativeLayout) rootView.findViewById(R.id.no_matches_layout);
    final TextView noMatchesText = (TextViewExtended) rootView.findViewById(R.id.no_matches_text);
    matchesText = (TextViewExtended) rootView.findViewById(R.id.total_matches);
    matchesLayout.setVisibility(View.VISIBLE);
    noMatchesText.setText(meta.getTerm(R.string.no_results_screener));
    initFooter();
  }

  public static StockScreenerQuotes newInstance() {
    return new StockScreenerQuotes();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is kept across view recreation, so the receiver is registered and data is loaded
    // once per fragment instance.
    if (rootView == null) {
      StockScreenerContainer.getInstance().resetSelectedOrder();
      rootView = inflater.inflate(getFragmentLayout(), container, false);
      initUI();
      new Tracking(getActivity()).setScreenName("Stock Screener->Screener Results").sendScreen();
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(missingQuotesReceiver, new IntentFilter("com.quaterex.investing.ACTION_REALM_MISSING_QUOTES_FINISHED"));
      prepareData();
    }
    return rootView;
  }

  @Override
  public void onDestroy() {
    // Leaving the results asks the main screener fragment, if it exists, to refresh.
    StockScreenerFragment fragment = StockScreenerContainer.getInstance().stockScreenerFragment;
    if (fragment != null) {
      fragment.refresh(null, true, null);
    }
    // Unregisters only when onCreateView created the view, which is the only place the receiver is
    // registered.
    if (rootView != null) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(missingQuotesReceiver);
    }
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Clears the displayed state and rebuilds the first chunk from ids.
   */
  public void prepareData() {
    displayedIds.clear();
    hashMapData.clear();
    quotesToRefresh.clear();
    if (sortedIDs == null) {
      ids = (ArrayList<Long>) getArguments().getSerializable(QUOTES_IDS);
      totalHits = getArguments().getLong(TOTALS_HITS, 0);
    }
    // The label shows both numbers when they differ, e.g. 100 ids of 250 hits gives "100 matches /
    // 250".
    if (ids.size() == totalHits) {
      matchesText.setText(totalHits + " " + meta.getTerm(R.string.matches));
    } else {
      matchesText.setText(ids.size() + " " + meta.getTerm(R.string.matches) + " / " + totalHits);
    }
    if (ids.size() == 0) {
      loadingLayout.setVisibility(View.GONE);
      noMatchesLayout.setVisibility(View.VISIBLE);
      quotesList.setVisibility(View.GONE);
      // Asks the activity to rebuild its options menu.
      getActivity().invalidateOptionsMenu();
    } else {
      // Caps the chunk at the number of ids, e.g. 4 ids with size 10 requests only 4.
      size = ids.size() > size ? size : ids.size();
      for (int i = 0; i < size; i++) {
        displayedIds.add(ids.get(i));
        hashMapData.put(ids.get(i), null);
        quotesToRefresh.add(ids.get(i) + "");
      }
      bringRefreshedQuotes(quotesToRefresh);
    }
  }

  public int getMatchesListSize() {
    return ids == null ? 0 : ids.size();
  }

  public List<String> getQuotesIds() {
    final List<String> quotesList = new ArrayList<>();
    for (Long id : ids) {
      quotesList.add(id + "");
    }
    return quotesList;
  }

  /**
   * Only resets state and does not load: the scroll listener is removed, the adapter cleared so
   * the next initAdapter builds a fresh one and re-attaches the listener, and preLast reset so end
   * detection starts over.
   */
  public void prepareOnSortChange(StockScreenerData data) {
    sortedIDs = data.pairList;
    totalHits = data.totalHits;
    // First chunk is ten ids or fewer when the sorted list is shorter.
    size = sortedIDs.size() > 10 ? 10 : data.pairList.size();
    quotesList.setOnScrollListener(null);
    ids = new ArrayList<Long>(sortedIDs);
    adapter = null;
    results = null;
    preLast = 0;
  }

  private void prepareNextChunk() {
    // With ten ids or fewer the first chunk already holds them all.
    if (ids.size() > 10) {
      size = ids.size() > size ? size : ids.size();
      // Requests the last ten positions below the capped size, e.g. 40 ids and size 20 requests
      // indexes 10 to 19.
      int firstIndex = size - 10 > 0 ? size - 10 : 0;
      quotesToRefresh.clear();
      for (int i = firstIndex; i < size; i++) {
        displayedIds.add(ids.get(i));
        hashMapData.put(ids.get(i), null);
        quotesToRefresh.add("" + ids.get(i));
      }
      bringRefreshedQuotes(quotesToRefresh);
    }
  }

  @Override
  public int getFragmentLayout() {
    return R.layout.stock_screener_quotes_fragment;
  }

  /**
   * Shows the loading layout when true and hides it when false.
   */
  public void loadingData(boolean isStart) {
    loadingLayout.setVisibility(isStart ? View.VISIBLE : View.GONE);
  }
}

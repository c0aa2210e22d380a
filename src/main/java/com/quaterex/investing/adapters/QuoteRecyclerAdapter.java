/*
 * Binds quote components to RecyclerView rows, either in list order or in the order of a list of
 * component ids resolved through a map built from the quotes. updateQuotes replaces the list,
 * rebuilds that map and can restart the live subscription. The restart sends an unsubscribe
 * request and registers a one-shot local receiver, which removes itself on that unsubscribe action
 * and sends a subscribe request with quote ids, ids that have premarket data, and open-exchange
 * keys. Row taps notify the optional click listener first and then open the instrument screen for
 * screenId.
 */
package com.quaterex.investing.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.fonts.InstrumentViewHolder;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class QuoteRecyclerAdapter extends RecyclerView.Adapter<InstrumentViewHolder> {

  private Context                  context;
  private List<QuoteComponent>     quotes;
  /**
   * When non-empty, this decides both the row count and the row order; when null or empty, rows
   * follow quotes directly.
   */
  private List<Long>               componentIds;
  /**
   * Maps each component id to its quote and is rebuilt whenever quotes is replaced; with duplicate
   * ids, the later quote wins.
   */
  private Map<Long, QuoteComponent> quotesById = new HashMap<>();
  private long screenId = -1;
  private boolean showAsPremarket;
  private OnQuoteClickListener clickListener;

  /**
   * Constructor
   *
   * @param context Context
   * @param quotes  list of quotes
   * @param screenId   screenId related to screen this quote comes from
   */
  public QuoteRecyclerAdapter(Context context, List<QuoteComponent> quotes, int screenId, OnQuoteClickListener clickListener) {
    this.context = context;
    this.quotes = quotes;
    this.screenId = screenId;
    this.clickListener = clickListener;
  }

  /**
   * Builds the id map straight away so componentIds can be resolved on the first bind; no
   * subscription is started here.
   */
  public QuoteRecyclerAdapter(Context context, List<QuoteComponent> realmList, int screenId,
                              List<Long> filteredCollection) {
    this.context = context;
    this.quotes = realmList;
    this.screenId = screenId;
    this.componentIds = filteredCollection;
    rebuildQuotesById();
  }

  /**
   * Each valid quote adds one id and one exchange key, with no dedupe or empty check, so the
   * exchange list has one entry for each quote id. Any exception is logged to Crashlytics and
   * nothing is sent.
   */
  private void subscribeQuotes() {
    Timber.tag("DEV").d("subscribeListQuotesToSocket called!");

    ArrayList<Long> quoteIDs = new ArrayList<>();
    ArrayList<Long> premarketQuoteIDs = new ArrayList<>();
    ArrayList<String> openExchanges = new ArrayList<>();

    try {
      if (quotes != null && quotes.size() > 0) {
        for (QuoteComponent quote : quotes) {
          if (quote.isValid()) {
            // A quote with premarket data appears in both the premarket list and the full id list.
            if(quote.getPremarketData() != null) {
              premarketQuoteIDs.add(quote.getId());
            }

            quoteIDs.add(quote.getId());
            openExchanges.add(quote.getZmqIsOpen());
          }
        }

        if (quoteIDs.size() > 0) {
          Intent quoteRequest = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
          quoteRequest.putExtra("INTENT_SOCKET_QUOTE_IDS", quoteIDs);
          quoteRequest.putExtra("INTENT_SOCKET_PREMARKET_QUOTE_IDS", premarketQuoteIDs);
          quoteRequest.putExtra("INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS", openExchanges);
          WakefulIntentService.sendWakefulWork(context.getApplicationContext(), quoteRequest);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
    }
  }

  private void registerUnsubscribeReceiver() {
    final IntentFilter unsubscribeFilter = new IntentFilter();
    unsubscribeFilter.addAction("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");

    final BroadcastReceiver unsubscribeReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(intent.getAction())) {
          LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
          subscribeQuotes();
        }
      }

    };
    // The receiver is registered before the unsubscribe work is sent, and it unregisters itself
    // after its first matching intent.
    LocalBroadcastManager.getInstance(context).registerReceiver(unsubscribeReceiver, unsubscribeFilter);
    Intent unSubscribe = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
    WakefulIntentService.sendWakefulWork(context.getApplicationContext(), unSubscribe);
  }

  @Override
  public int getItemCount() {
    try {

      // For example, 10 quotes with 3 filtered ids give 3 rows, and an empty id list gives 10.
      if (componentIds != null && !componentIds.isEmpty()) {
        return componentIds.size();
      }
      return quotes != null ? quotes.size() : 0;
    }
    catch (Exception e) {
      e.printStackTrace();
      Crashlytics.logException(e);
      return 0;
    }
  }

  /**
   * Always restarts the subscription, unlike the boolean overload.
   */
  public void updateQuotes(List<QuoteComponent> realmCollection, List<Long> filteredList) {
    this.quotes = realmCollection;
    this.componentIds = filteredList;
    rebuildQuotesById();
    registerUnsubscribeReceiver();

    notifyDataSetChanged();
  }

  @Override
  public InstrumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    final View view = inflater.inflate(R.layout.realm_item, parent, false);
    return new InstrumentViewHolder(view);
  }

  /**
   * Keeps componentIds and rebuilds quotesById, so a filtered adapter resolves its ids against the
   * new list.
   */
  public void updateQuotes(List<QuoteComponent> realmCollection, boolean resubscribe) {
    quotes = realmCollection;
    rebuildQuotesById();

    if(resubscribe) {
      registerUnsubscribeReceiver();
    }

    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(InstrumentViewHolder holder, int position) {
    final Quote quote = (Quote) holder.itemView.findViewById(R.id.components_quote);
    quote.showAsPremarket = showAsPremarket;

    try {
      // requireNonNull throws when a filtered id has no quote in the map; the catch prints the
      // error and leaves that row unbound.
      if (componentIds == null || componentIds.isEmpty()) {
        quote.setData(quotes.get(position), holder, "components");
      } else {
        quote.setData(Objects.requireNonNull(quotesById.get(componentIds.get(position))), holder, "components");
      }

      // The listener runs before navigation; it is always null for adapters built with the
      // filtered constructor.
      holder.itemView.setOnClickListener(v -> {
        if(clickListener != null)
          clickListener.onQuoteClicked();

        quote.openInstrumentFullIntent(ScreenType.getByScreenId((int) screenId).getScreenName(), (int) screenId);
      });
      quote.setVisibility(View.VISIBLE);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * quotes must be non-null here, because it is iterated without a check.
   */
  private void rebuildQuotesById() {
    quotesById.clear();
    for (QuoteComponent q : quotes) {
      quotesById.put(q.getComponentId(), q);
    }
  }

  /**
   * Notifies so every row is rebound and copies the new flag onto its Quote view.
   */
  public void setShowAsPremarket(boolean showAsPremarket) {
    this.showAsPremarket = showAsPremarket;
    notifyDataSetChanged();
  }

  public interface OnQuoteClickListener {
    void onQuoteClicked();
  }
}

/*
 * Binds a list of quote components to list rows and keeps a live quote subscription in step with
 * that list. When the adapter is not opened from the drawer, construction and each
 * notifyDataSetChanged send an unsubscribe request through WakefulIntentService and register a
 * one-shot local receiver. When an intent with that same unsubscribe action reaches the local
 * broadcast manager, the receiver removes itself and sends a subscribe request for the current
 * list. From the drawer, nothing is sent at construction, and each notifyDataSetChanged subscribes
 * directly. getView binds each row's Quote view and wires its tap to the instrument screen for
 * screenId, while applyQuoteBlink and setExchangeOpen edit the shared quote objects in place.
 */
package com.quaterex.investing.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.fonts.InstrumentViewHolder;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

public class QuoteListAdapter2 extends BaseAdapter {

  /**
   * Passed into every row's setData call; set by the screen constructor and by the two-argument
   * setQuotes.
   */
  private boolean isPremarket;
  private Context context;
  private List<QuoteComponent> quotes;
  /**
   * Stays -1 unless the screen constructor sets it; it is cast to int for the ScreenType lookup
   * and the instrument screen on each tap.
   */
  private long screenId = -1;
  private Activity activity;
  /**
   * Chooses between subscribing directly and the unsubscribe-then-subscribe round trip, and turns
   * on drawer tracking for taps.
   */
  private boolean fromDrawer;

  /**
   * Delegates with fromDrawer false, so the unsubscribe round trip starts before screenId and
   * isPremarket are assigned; the later subscribe reads only the quotes.
   */
  public QuoteListAdapter2(Context context, List<QuoteComponent> quotes, Activity activity, long screenId, boolean showAsPremarket) {
    this(context, quotes, activity, false);
    this.screenId = screenId;
    isPremarket = showAsPremarket;
  }

  private Context getContext() {
    return context;
  }

  public QuoteListAdapter2(Context context, List<QuoteComponent> quotes, Activity activity, boolean fromDrawer) {

    this.context = context;
    this.quotes = quotes;
    this.activity = activity;
    this.fromDrawer = fromDrawer;

    if (!fromDrawer)
      subscribeOnReady();
  }

  /**
   * Returns without doing anything when there is no activity or it is finishing, so no receiver is
   * registered for a closing screen.
   */
  private void subscribeOnReady() {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    if (fromDrawer) {
      subscribeQuotes();
    }
    else {

      final IntentFilter unsubscribeFilter = new IntentFilter();
      unsubscribeFilter.addAction("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");

      // The receiver unregisters itself on its first matching intent, so each registration leads
      // to at most one subscribe request.
      final BroadcastReceiver unsubscribeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
          if ("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE".equals(intent.getAction())) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            subscribeQuotes();
          }
        }

      };
      // Registering before sending the unsubscribe work means the receiver is already listening
      // when that action is broadcast.
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(unsubscribeReceiver, unsubscribeFilter);
      Intent unSubscribe = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
      WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), unSubscribe);
    }
  }

  /**
   * Collects the ids of non-null, valid quotes and their non-empty getZmqIsOpen keys, keeping each
   * key once in first-seen order; for example, keys "a", "a" and "" give three ids and the single
   * key "a". Nothing is sent when the list is null or empty, or when no quote is valid.
   */
  private void subscribeQuotes() {
    ArrayList<Long> quoteIDs = new ArrayList<Long>();
    ArrayList<String> openExchanges = new ArrayList<>();
    String isOpen;

    if (quotes != null && quotes.size() > 0) {
      for (QuoteComponent quote : quotes) {
        if (quote != null && quote.isValid()) {
          quoteIDs.add(quote.getId());
          isOpen = quote.getZmqIsOpen();
          if (!TextUtils.isEmpty(isOpen) && !openExchanges.contains(isOpen)) {
            openExchanges.add(quote.getZmqIsOpen());
          }
        }
      }

      if (quoteIDs.size() > 0) {
        Intent quoteRequest = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
        quoteRequest.putExtra("INTENT_SOCKET_QUOTE_IDS", quoteIDs);
        quoteRequest.putExtra("INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS", openExchanges);

        WakefulIntentService.sendWakefulWork(context.getApplicationContext(), quoteRequest);
      }
    }
  }

  @Override
  public int getCount() {
    // A null list shows as zero rows instead of throwing.
    return quotes == null ? 0 : quotes.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View row, ViewGroup parent) {
    InstrumentViewHolder holder;
    // A new row gets its holder stored as the tag, and recycled rows reuse that holder.
    if (row == null) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      row = inflater.inflate(R.layout.realm_item, parent, false);

      holder = new InstrumentViewHolder(row.findViewById(R.id.components_quote));

      row.setTag(holder);
    }
    else
      holder = (InstrumentViewHolder) row.getTag();

    final Quote quote = (Quote) row.findViewById(R.id.components_quote);

    // Any exception while binding is printed, and the row is returned without its click listener
    // or visibility being set.
    try {
      quote.setData(quotes.get(position), holder, "components", isPremarket);

      quote.setOnClickListener(view -> {
        if (fromDrawer) {
          //tracking
          new Tracking(context).setAction("Drawer").
                               setCategory("Content Engagement").
                               setLabel("Tapped on Instrument").
                               sendEvent();
        }
        Quote clickedQuote = (Quote) view;
        clickedQuote.openInstrumentFullIntent(ScreenType.getByScreenId((int) screenId).getScreenName(), (int) screenId);
      });
      quote.setVisibility(View.VISIBLE);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return row;
  }

  @Override
  public void notifyDataSetChanged() {
    subscribeOnReady();
    super.notifyDataSetChanged();
  }

  /**
   * Set quotes of adapter
   *
   * @param quotes list of quotes
   */
  public void setQuotes(List<QuoteComponent> quotes) {
    this.quotes = quotes;
    notifyDataSetChanged();
  }

  /**
   * Set quotes of adapter
   *
   * @param quotes list of quotes
   */
  public void setQuotes(List<QuoteComponent> quotes, boolean showAsPremarket) {
    isPremarket = showAsPremarket;
    setQuotes(quotes);
  }

  /**
   * Applies a live quote update to the matching quote of this adapter
   *
   * @param data live update received for a quote
   */
  public void applyQuoteBlink(QuoteBlinkEvent data) {

    // Updates only the first quote whose component id matches and leaves redraw to the caller. The
    // timestamp goes from milliseconds to seconds (1500 becomes 1), and masking the colour drops
    // alpha, so 0xFF12AB34 becomes "#12AB34".
    for (QuoteComponent quoteComponent : quotes) {
      if (quoteComponent.getComponentId() == data.id) {
        quoteComponent.setLast(data.lastValue);
        quoteComponent.setChange(data.changeValue);
        // Wraps the percent text in parentheses, for example "+1.2%" becomes "(+1.2%)".
        quoteComponent.setChange_precent("(" + data.changePercent + ")");
        quoteComponent.setLast_timestamp(data.timeStamp / 1000L);
        quoteComponent.setPair_change_color(String.format("#%06X", 0xFFFFFF & data.fontColor));
        break;
      }
    }
  }

  /**
   * Stops at the first component whose id equals exchangeId and refreshes, which also
   * resubscribes; when nothing matches, nothing changes and no refresh happens.
   */
  public void setExchangeOpen(long exchangeId, boolean isOpen) {
    for (QuoteComponent component : quotes) {
      if (component.getComponentId() == exchangeId) {
        component.setExchange_is_open(isOpen);
        notifyDataSetChanged();
        return;
      }
    }
  }

  private Activity getActivity() {
    return activity;
  }
}

/*
 * Bridges app requests and a shared socket connection: start intents asking to subscribe or
 * unsubscribe are queued on the SocketManager, and when the manager reports a connection the
 * newest queued intent becomes JSON SocketRequest messages sent over the socket. Incoming messages
 * arrive through the SocketStateListener callbacks, where quote, premarket, event and
 * exchange-status updates are parsed with Gson or JSONObject, exchange status is written to Realm,
 * and results are posted on the default EventBus. Unsubscribe notices go out as local broadcasts.
 * The manager exists only if sockets were enabled when onCreate ran.
 */
package com.quaterex.investing.data.service;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.SocketEvent;
import com.quaterex.investing.data.entities.SocketQuote;
import com.quaterex.investing.data.enums.SocketMessageType;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.events.QuoteClockEvent;
import com.quaterex.investing.data.network.SocketManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.requests.SocketRequest;
import com.quaterex.investing.helpers.AppUtils;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SocketService extends WakefulIntentService implements SocketManager.SocketStateListener {


    public static final String ACTION_SOCKET_SUBSCRIBE_QUOTES = "com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES";
    public static final String ACTION_SOCKET_SUBSCRIBE_EVENTS = "com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_EVENTS";
    public static final String ACTION_SOCKET_UNSUBSCRIBE = "com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE";
    public static final String ACTION_SOCKET_NETWORK_CONNECTION = "com.quaterex.investing.ACTION_SOCKET_NETWORK_CONNECTION";
    public static final String ACTION_SOCKET_DISCONNECTION = "com.quaterex.invessting.ACTION_SOCKET_DISCONNECTION";
    public static final String INTENT_SOCKET_NETWORK_CONNECTED = "socket_network_connected";
    /**
     * These extras hold Serializable ArrayLists, Long ids for quotes and premarket quotes and
     * String ids for exchanges and events, which subscribeQuotes and subscribeEvents cast back.
     */
    public static final String INTENT_SOCKET_QUOTE_IDS = "INTENT_SOCKET_QUOTE_IDS";
    public static final String INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS = "INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS";
    public static final String INTENT_SOCKET_PREMARKET_QUOTE_IDS = "INTENT_SOCKET_PREMARKET_QUOTE_IDS";
    public static final String INTENT_SOCKET_EVENTS_IDS = "INTENT_SOCKET_EVENTS_IDS";
    protected InvestingApplication mApp;
    private SocketManager manager;
    private Gson gson;

    @Override
    protected void handleWakefulIntent(Intent intent) {
        // Lowers this worker thread to background priority before any socket work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (manager != null) {
            // A network-connection intent reconnects only when its connected extra is true.
            // Otherwise it falls through to the branch below, which does not queue it.
            if (ACTION_SOCKET_NETWORK_CONNECTION.equals(intent.getAction()) &&
                    intent.getBooleanExtra(INTENT_SOCKET_NETWORK_CONNECTED, false)) {
                manager.getConnection();
            } else if (ACTION_SOCKET_DISCONNECTION.equals(intent.getAction())) {
                manager.forceDisconnect();
            } else if (!AppUtils.socketDisabled) {
                // dataQueue is the manager's list of pending intents; onSocketConnected acts only
                // on its last entry.
                if (manager.dataQueue != null) {
                    if (!ACTION_SOCKET_DISCONNECTION.equals(intent.getAction())) {

                        if (mApp.showSocketLogs)
                            timber.log.Timber.d(intent.toString());

                        // Stamps the queue time in milliseconds under the Threshold extra; this
                        // class never reads it back.
                        intent.putExtra("Threshold", System.currentTimeMillis());
                        if (!ACTION_SOCKET_NETWORK_CONNECTION.equals(intent.getAction()))
                            manager.dataQueue.add(intent);

                        // Runs for every intent reaching this branch, including network-connection
                        // intents whose connected extra was false.
                        manager.getConnection();
                    }
                }

            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application supplies the socket-log flag and the colour and arrow resources used
        // when building quote events.
        mApp = (InvestingApplication) this.getApplication();
        gson = new Gson();

        // With sockets disabled the manager stays null, which makes handleWakefulIntent,
        // onSocketConnected, onReSubScribe and the subscribe helpers do nothing.
        if (!AppUtils.socketDisabled) {
            manager = SocketManager.getInstance(getApplicationContext(), mApp, this);
        }
    }

    @Override
    public void onGetTextMassage(SocketMessageType method, String data) {
        // Every message type is handled inside one try block, so malformed JSON, a non-numeric id
        // or a Realm error is printed and only that message is dropped.
        if (!AppUtils.socketDisabled) {
            try {
                String logMessage;
                switch (method) {
                    case EVENT_UPDATE:
                        final SocketEvent event = gson.fromJson(data, SocketEvent.class);
                        // Only events that carry an event_ID are posted.
                        if (event != null && event.event_ID != null) {
                            logMessage = "event " + event.event_ID + " received";
                            EventBus.getDefault().post(event);
                        }
                        break;

                    case QUOTE_UPDATE:
                        QuoteBlinkEvent quoteBlinkEvent = createBlinkEventFromSocketMessage(data);
                        if (quoteBlinkEvent != null)
                            EventBus.getDefault().post(quoteBlinkEvent);
                        break;
                    case PREMARKET_QUOTE_UPDATE:
                        QuoteBlinkEvent quoteBlinkEvent_beforeOrAfterMarket = createBlinkEventFromSocketMessage(data);
                        if (quoteBlinkEvent_beforeOrAfterMarket != null) {
                            // Premarket updates reuse the regular quote parsing and differ only by
                            // this flag on the posted event.
                            quoteBlinkEvent_beforeOrAfterMarket.isPremarketOrAftermarket = true;
                            EventBus.getDefault().post(quoteBlinkEvent_beforeOrAfterMarket);
                        }
                        break;

                    case OPEN_EXCHANGE_UPDATE:
                        // An empty payload posts no clock event at all.
                        if (TextUtils.isEmpty(data))
                            break;

                        JSONObject json = new JSONObject(data);
                        // try-with-resources closes the Realm instance opened on this thread once
                        // the clock event is posted.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            String exch_id = "";
                            String pair_id = "";
                            boolean isOpen = true;


                            final ArrayList<String> pair_IDs = new ArrayList<>();

                            // A present but null exch_ID leaves exch_id empty, so no exchange-wide
                            // update follows.
                            if (json.has("exch_ID")) {
                                // exchange message
                                if (json.isNull("exch_ID") == false) {
                                    exch_id = json.getString("exch_ID");
                                } else
                                    exch_id = "";
                            }

                            if (json.has("pair_ID") && json.isNull("pair_ID") == false) {
                                pair_id = json.getString("pair_ID");
                            }

                            if (json.has("is_open") && json.isNull("is_open") == false) {
                                // is_open is a colour string: only "red" marks closed, any other
                                // value means open, and a missing field keeps the default of open.
                                isOpen = "red".equals(json.getString("is_open")) == false;
                            }

                            final String finalPair_id = pair_id;
                            final boolean finalIsOpen = isOpen;

                            // Only the quote whose componentId equals the parsed pair_ID is
                            // flagged, yet the id is reported even when no stored quote matched.
                            if (TextUtils.isEmpty(pair_id) == false) {
                                realm.executeTransaction(realm1 -> {
                                    QuoteComponent pair = realm1.where(QuoteComponent.class)
                                            .equalTo("componentId", Long.parseLong(finalPair_id))
                                            .findFirst();
                                    if (pair != null) {
                                        pair.setExchange_is_open(finalIsOpen);
                                    }
                                });

                                pair_IDs.add(pair_id);
                            }

                            if (TextUtils.isEmpty(exch_id) == false) {
                                // The query runs outside the transaction; the transaction below
                                // then changes each quote it returned.
                                RealmResults<QuoteComponent> exchangeQuotes = realm.where(QuoteComponent.class)
                                        .equalTo("exchange_ID", exch_id)
                                        .findAll();

                                if (exchangeQuotes != null && exchangeQuotes.size() > 0) {
                                    realm.executeTransaction(realm1 -> {
                                        for (QuoteComponent quote : exchangeQuotes) {
                                            // Each stored quote on the exchange adds its id, so an
                                            // exchange with three stored quotes adds three ids
                                            // after any pair id.
                                            pair_IDs.add("" + quote.getComponentId());

                                            quote.setExchange_is_open(finalIsOpen);
                                            realm1.copyToRealmOrUpdate(quote);
                                        }
                                    });

                                }
                            }

                            // The clock event carries every affected id and is posted even when
                            // the list is empty, as when the exchange has no stored quotes and no
                            // pair_ID was sent.
                            final QuoteClockEvent quoteClockEvent = new QuoteClockEvent(pair_IDs, isOpen);
                            EventBus.getDefault().post(quoteClockEvent);
                        }

                        break;

                    case UNSUBSCRIBE:
                        // The server's unsubscribe notice is forwarded as the same local broadcast
                        // that onUnsubscribe sends.
                        Intent unSubIntent = new Intent(ACTION_SOCKET_UNSUBSCRIBE);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SocketService.this).sendBroadcast(unSubIntent);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private QuoteBlinkEvent createBlinkEventFromSocketMessage(String data) {
        // A quote without a pid yields null, and callers then post nothing.
        final SocketQuote quote = gson.fromJson(data, SocketQuote.class);
        if (quote != null && quote.pid != null) {
            // The last price and both change values are replaced by the values that
            // updateLastValueByLocation and updateByLocation return for them.
            quote.last = quote.updateLastValueByLocation(quote.last, getApplicationContext());
            quote.pc = quote.updateByLocation(quote.pc, getApplicationContext());
            quote.pcp = quote.updateByLocation(quote.pcp, getApplicationContext());
            int fontColor;
            int arrowRes;
            // Any pc_col other than "greenFont" is shown in red. the Chinese edition (red marks a rise) swaps which arrow
            // drawable stands for up and down.
            if ("greenFont".equals(quote.pc_col)) {
                fontColor = ((InvestingApplication) getApplicationContext()).fontColorGreen;
                arrowRes = mApp.getArrowDrawable(AppUtils.isRedUp() ? "up_red" : "up_green");
            } else {
                fontColor = ((InvestingApplication) getApplicationContext()).fontColorRed;
                arrowRes = mApp.getArrowDrawable(AppUtils.isRedUp() ? "down_green" : "down_red");
            }
            int blinkColor;
            // The blink colour follows last_dir: greenBg or redBg pick the application colours,
            // and anything else, including null, gives transparent.
            if ("greenBg".equals(quote.last_dir)) {
                blinkColor = ((InvestingApplication) getApplicationContext()).blinkColorGreen;
            } else if ("redBg".equals(quote.last_dir)) {
                blinkColor = ((InvestingApplication) getApplicationContext()).blinkColorRed;
            } else {
                // Context.getColor exists from API 23; older releases use the Resources call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    blinkColor = getColor(android.R.color.transparent);
                } else {
                    blinkColor = getResources().getColor(android.R.color.transparent);
                }
            }

            // The socket timestamp is in seconds and becomes milliseconds here, so 1500 becomes
            // 1500000; a non-numeric pid makes parseLong throw into the caller's catch.
            return new QuoteBlinkEvent(Long.parseLong(quote.pid), quote.timestamp * 1000L, quote.last, quote.pc, quote.pcp, arrowRes, fontColor, blinkColor);
        }
        return null;
    }

    @Override
    public void onReSubScribe() {
        // Asks the manager for the connection again; does nothing when sockets were disabled at
        // creation.
        if (manager != null) {
            manager.getConnection();
        }
    }

    @Override
    public void onUnsubscribe() {
        Intent unSubIntent = new Intent(ACTION_SOCKET_UNSUBSCRIBE);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SocketService.this).sendBroadcast(unSubIntent);
    }

    @Override
    public void onSocketConnected() {
        // Only the newest queued intent is acted on: with a quote subscribe and then an
        // unsubscribe queued, only the unsubscribe is sent. This method removes no entries.
        if (manager != null && manager.dataQueue != null && manager.dataQueue.size() > 0) {
            Intent intent = manager.dataQueue.get(manager.dataQueue.size() - 1);
            // Intents without an action, and actions other than the three listed, are ignored.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case ACTION_SOCKET_SUBSCRIBE_QUOTES:
                        subscribeQuotes(intent);
                        break;
                    case ACTION_SOCKET_UNSUBSCRIBE:
                        unSubscribe();
                        break;
                    case ACTION_SOCKET_SUBSCRIBE_EVENTS:
                        subscribeEvents(intent);
                        break;
                }
            }
        }
    }

    /**
     * subscribing to event by id
     *
     * @param intent includes event id
     */
    private void subscribeEvents(Intent intent) {
        if (manager != null) {
            // The event ids extra must be present, since the list is iterated directly; each id is
            // sent as its own serialized SocketRequest.
            ArrayList<String> eventIds = (ArrayList<String>) intent.getSerializableExtra(INTENT_SOCKET_EVENTS_IDS);
            for (String eventId : eventIds) {
                SocketRequest socketRequest = new SocketRequest();
                socketRequest.initSubscribeEventAction(eventId);
                String data = gson.toJson(socketRequest, SocketRequest.class);
                manager.sendMessage(data);
            }
        }
    }

    /**
     * Subscribing to quotes by ids
     *
     * @param intent includes quotes ids
     */
    private void subscribeQuotes(Intent intent) {
        if (manager != null) {
            // Get quotes
            ArrayList<Long> quotesIds = (ArrayList<Long>) intent.getSerializableExtra(INTENT_SOCKET_QUOTE_IDS);
            ArrayList<Long> premarketQuoteIds = (ArrayList<Long>) intent.getSerializableExtra(INTENT_SOCKET_PREMARKET_QUOTE_IDS);
            ArrayList<String> exchangeIds = (ArrayList<String>) intent.getSerializableExtra(INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS);

            // A list counts only when it is non-null and non-empty.
            boolean hasPremarketQuotes = premarketQuoteIds != null && premarketQuoteIds.size() > 0;
            boolean hasRegQuotes = quotesIds != null && quotesIds.size() > 0;

            // Premarket subscriptions are sent before regular ones, one message per id.
            if (hasPremarketQuotes) {
                for (Long quoteId : premarketQuoteIds) {
                    SocketRequest socketRequest = new SocketRequest();
                    socketRequest.initSubscribePremarketQuoteAction(quoteId + "");
                    String data = gson.toJson(socketRequest, SocketRequest.class);
                    manager.sendMessage(data);
                }
            }
            if (hasRegQuotes) {

                for (Long quoteId : quotesIds) {
                    SocketRequest socketRequest = new SocketRequest();
                    socketRequest.initSubscribeQuoteAction(quoteId + "");
                    String data = gson.toJson(socketRequest, SocketRequest.class);
                    manager.sendMessage(data);
                }

                // Exchange open/closed subscriptions go out only alongside regular quotes; with no
                // exchange ids the method ends here.
                if (exchangeIds == null || exchangeIds.size() <= 0) {
                    return;
                }

                for (String exchangeId : exchangeIds) {
                    SocketRequest socketRequest = new SocketRequest();
                    socketRequest.initSubscribeOpenExchAction(exchangeId);
                    String data = gson.toJson(socketRequest, SocketRequest.class);
                    manager.sendMessage(data);
                }
            }
            // An intent carrying neither kind of quote id clears the whole pending queue, so a
            // later onSocketConnected finds nothing to act on.
            if (!hasRegQuotes && !hasPremarketQuotes) {
                manager.dataQueue.clear();
            }
        }
    }

    /**
     * unsubscribing from all quote ids
     */
    private void unSubscribe() {
        // When sockets are enabled but no manager exists, the unsubscribe is still announced
        // locally instead of being sent over the socket.
        if (!AppUtils.socketDisabled) {
            if (manager != null) {
                SocketRequest socketRequest = new SocketRequest();
                socketRequest.initUnSubscribeAction();
                String data = gson.toJson(socketRequest, SocketRequest.class);
                manager.sendMessage(data);
            } else {
                Intent localIntent = new Intent(ACTION_SOCKET_UNSUBSCRIBE);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
            }
        }
    }
}

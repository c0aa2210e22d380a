/*
 * Keeps a socket connection for live market data and turns its messages into app events. Start
 * intents arrive through handleWakefulIntent: a network-restored intent connects, a disconnection
 * intent disconnects, and any other intent is appended to the connection's pendingIntents before
 * connecting. processQueue then acts on the newest pending intent by sending Gson-serialized
 * SocketRequest messages. Incoming messages return through onSocketMessage, which posts quote,
 * exchange-status and event updates on EventBus and relays unsubscribe replies as local
 * broadcasts. When AppUtils.socketDisabled is set at creation, no connection exists and the
 * connection-based handlers do nothing.
 */
package com.quaterex.investing_base.controller.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.text.TextUtils;

import android.support.v4.app.WakefulIntentService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.network.SocketConnection;
import com.quaterex.investing_base.events.ExchangeStatusEvent;
import com.quaterex.investing_base.events.quoteUpdateEvent;
import com.quaterex.investing_base.model.SocketMessageType;
import com.quaterex.investing_base.model.entities.SocketEvent;
import com.quaterex.investing_base.model.entities.SocketQuote;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing_base.model.requests.SocketRequest;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SocketService extends WakefulIntentService implements SocketConnection.ConnectionListener {

	/**
	 * Created in onCreate only when sockets are enabled, so every use checks it for null.
	 */
	private        com.quaterex.investing_base.controller.network.SocketConnection connection;
	protected      BaseInvestingApplication app;
	private        Gson                gson;
	private final String       tag     = SocketService.class.getSimpleName();

	private void handleSubscribeEvents(Intent intent) {
		if (connection != null) {
			// Each event id gets its own subscribe request, sent as one message per id.
			ArrayList<String> eventIds = (ArrayList<String>) intent.getSerializableExtra("INTENT_SOCKET_EVENTS_IDS");
			for (String id : eventIds) {
				SocketRequest r = new SocketRequest();
				r.initSubscribeEventAction(id);
				String message = gson.toJson(r, SocketRequest.class);
				connection.send(message);
			}
		}
	}

	private void handleSubscribeQuotes(Intent intent) {
		if (connection != null) {
			ArrayList<Long> quoteIds = (ArrayList<Long>) intent.getSerializableExtra("INTENT_SOCKET_QUOTE_IDS");
			ArrayList<String> openClosedExchangeIds = (ArrayList<String>) intent.getSerializableExtra("INTENT_SOCKET_OPEN_CLOSED_EXCHNAGE_IDS");
			// With no quote ids, the pending intent list is cleared instead, and no exchange
			// subscriptions are sent even if exchange ids were supplied.
			if (quoteIds != null && quoteIds.size() > 0) {
				for (Long id : quoteIds) {
					SocketRequest r = new SocketRequest();
					r.initSubscribeQuoteAction("" + id);
					String message = gson.toJson(r, SocketRequest.class);
					connection.send(message);
				}
				if (openClosedExchangeIds != null && openClosedExchangeIds.size() > 0) {
					for (String id : openClosedExchangeIds) {
						SocketRequest r = new SocketRequest();
						r.initSubscribeOpenExchAction(id);
						String message = gson.toJson(r, SocketRequest.class);
						connection.send(message);
					}
				}
			} else {
				connection.pendingIntents.clear();
			}
		}
	}

	private void handleUnsubscribe() {
		if (AppUtils.socketDisabled){
			return;
		}
		if (connection != null) {
			SocketRequest r = new SocketRequest();
			r.initUnSubscribeAction();
			String message = gson.toJson(r, SocketRequest.class);
			connection.send(message);
		} else {
			Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}
	
	@Override
	public void onSocketMessage(SocketMessageType type, String message) {
		if (AppUtils.socketDisabled){
			return;
		}
        try {
            JSONObject data;
            switch (type) {
                case QUOTE_UPDATE:
                    SocketQuote quoteData = gson.fromJson(message, SocketQuote.class);
                    // Updates without a pid are dropped.
                    if (quoteData != null && quoteData.pid != null) {
                        quoteData.last = quoteData.updateLastValueByLocation(quoteData.last, getApplicationContext());
                        quoteData.pc = quoteData.updateByLocation(quoteData.pc, getApplicationContext());
                        quoteData.pcp = quoteData.updateByLocation(quoteData.pcp, getApplicationContext());
                        String textColor;
                        int changeColor;
                        // pc_col "greenFont" selects the green font color and an up arrow; any
                        // other value, including null, selects red and a down arrow. With inverted
                        // colors the arrow names swap, so an up move uses up_red.
                        if ("greenFont".equals(quoteData.pc_col)) {
                            textColor = ((InvestingApplication) getApplicationContext()).getPrefString("font_color_green", null);
                            changeColor = app.getArrowDrawable(AppUtils.isInvertedColors() ? "up_red" : "up_green");
                        } else {
                            textColor = ((InvestingApplication) getApplicationContext()).getPrefString("font_color_red", null);
                            changeColor = app.getArrowDrawable(AppUtils.isInvertedColors() ? "down_green" : "down_red");
                        }
                        // Blink color follows last_dir; any other value leaves it null, and then
                        // the update is not posted at all.
                        String blinkColor = null;
                        if ("greenBg".equals(quoteData.last_dir)) blinkColor = ((InvestingApplication) getApplicationContext()).getPrefString("blink_color_green", null);
                        else if ("redBg".equals(quoteData.last_dir)) blinkColor = ((InvestingApplication) getApplicationContext()).getPrefString("blink_color_red", null);
                        if (!TextUtils.isEmpty(blinkColor)) {
                            // The timestamp is in seconds and is multiplied by 1000 to get
                            // milliseconds, so 1600000000 becomes 1600000000000. A non-numeric pid
                            // or an unparsable color throws, and the outer catch ends handling of
                            // this message.
                            quoteUpdateEvent quoteEvent = new quoteUpdateEvent(Long.parseLong(quoteData.pid), quoteData.timestamp * 1000L, quoteData.last,
                                    quoteData.pc, quoteData.pcp, changeColor, Color.parseColor(textColor), Color.parseColor(blinkColor));
                            EventBus.getDefault().post(quoteEvent);
                        }
                    }
                    break;
                case OPEN_EXCHANGE_UPDATE:
                    if (!TextUtils.isEmpty(message)) {
                        data = new JSONObject(message);
                    } else {
                        return;
                    }
                    // Try-with-resources closes the Realm instance once the update finishes.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        boolean isExchangeOpen = true;
                        String pairId = "";
                        String exchangeId = "";
                        ArrayList<String> ids = new ArrayList<>();
                        if (data.has("exch_ID") && !data.isNull("exch_ID")) {
                            exchangeId = data.getString("exch_ID");
                        }
                        if (data.has("pair_ID") && !data.isNull("pair_ID")) {
                            pairId = data.getString("pair_ID");
                        }
                        // is_open "red" means closed; any other value, or a missing field, leaves
                        // the exchange marked open.
                        if (data.has("is_open") && !data.isNull("is_open")) {
                            String status = data.getString("is_open");
                            isExchangeOpen = !"red".equals(status);
                        }
                        if (!TextUtils.isEmpty(pairId)) {
                            // Copied into effectively final locals because the transaction lambda
                            // can only capture those.
                            String finalPairId = pairId;
                            boolean finalIsExchangeOpen = isExchangeOpen;
                            realm.executeTransaction(rlm -> {
                                // Only the first component with this componentId is updated; a
                                // non-numeric pair_ID throws and ends handling through the outer
                                // catch.
                                final QuoteComponent quoteComponent = rlm.where(QuoteComponent.class).equalTo("componentId", Long.parseLong(finalPairId))
                                        .findFirst();
                                if (quoteComponent != null) {
                                    quoteComponent.setExchange_is_open(finalIsExchangeOpen);
                                }
                            });
                            ids.add(pairId);
                        }
                        if (!TextUtils.isEmpty(exchangeId)) {
                            // An exchange id updates every stored component on that exchange; for
                            // example, exch_ID "5" with is_open "red" closes all components whose
                            // exchange_ID is "5" and adds each of their ids to the event.
                            RealmResults<QuoteComponent> results = realm.where(QuoteComponent.class).equalTo("exchange_ID", exchangeId).findAll();
                            if (results != null && results.size() > 0) {
                                boolean finalIsExchangeOpen1 = isExchangeOpen;
                                realm.executeTransaction(rlm -> {
                                    for (QuoteComponent quoteComponent : results) {
                                        ids.add("" + quoteComponent.getComponentId());
                                        quoteComponent.setExchange_is_open(finalIsExchangeOpen1);
                                        rlm.copyToRealmOrUpdate(quoteComponent);
                                    }
                                });
                            }
                        }
                        // The event is posted even when ids is empty, such as when neither id was
                        // present.
                        ExchangeStatusEvent quoteEvent = new ExchangeStatusEvent(ids, isExchangeOpen);
                        EventBus.getDefault().post(quoteEvent);
                    }
                    break;
                case UNSUBSCRIBE:
                    Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
                case EVENT_UPDATE:
                    SocketEvent event = gson.fromJson(message, SocketEvent.class);
                    if (event != null && event.event_ID != null) {
                        String logMessage = "event " + event.event_ID + " received";
                        EventBus.getDefault().post(event);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
	}
	
	@Override
	protected void handleWakefulIntent(Intent intent) {
		// Lowers the worker thread to background priority so socket handling yields to foreground
		// work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		if (connection != null ) {
			// Only a network intent with socket_network_connected true triggers a plain connect;
			// one carrying false falls through to the pending-intent branch and is queued.
			if ("com.quaterex.investing.ACTION_SOCKET_NETWORK_CONNECTION".equals(intent.getAction()) && intent.getBooleanExtra("socket_network_connected", false)){
				connection.connect();
			} else if ("com.quaterex.invessting.ACTION_SOCKET_DISCONNECTION".equals(intent.getAction())){
				connection.disconnect();
			} else if (!AppUtils.socketDisabled && connection.pendingIntents != null && !"com.quaterex.invessting.ACTION_SOCKET_DISCONNECTION".equals(intent.getAction())) {
				if (app.isDebug) AppLogger.tag(tag).debug(intent.toString());
				// Each queued intent is stamped with its queue time in the Threshold extra before
				// connect is called.
				intent.putExtra("Threshold", System.currentTimeMillis());
				connection.pendingIntents.add(intent);
				connection.connect();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (BaseInvestingApplication) getApplication();
		gson = new Gson();
		if (!AppUtils.socketDisabled) {
			connection = SocketConnection.create(getApplicationContext(), app, this);
		}
	}

	@Override
	public void onUnsubscribeRequest() {
		Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void processQueue() {
		if (connection != null) {
			List<Intent> pendingIntents = connection.pendingIntents;
			if (pendingIntents != null && pendingIntents.size() > 0) {
				// Only the newest pending intent is acted on; earlier ones stay in the list
				// untouched here, and an unmatched action does nothing.
				Intent intent = pendingIntents.get(pendingIntents.size() - 1);
				if (intent.getAction() != null) {
					switch (intent.getAction()) {
						case "com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES":
							handleSubscribeQuotes(intent);
							break;
						case "com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE":
							handleUnsubscribe();
							break;
						case "com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_EVENTS":
							handleSubscribeEvents(intent);
							break;
					}
				}
			}
		}
	}

	@Override
	public void onReconnect() {
		// When sockets were disabled at creation, reconnect requests do nothing.
		if (connection != null) {
			connection.connect();
		}
	}
}

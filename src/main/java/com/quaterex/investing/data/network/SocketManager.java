package com.quaterex.investing.data.network;

import android.content.Context;
import android.content.Intent;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.SocketMessageType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The one live-quotes socket of the app: a WebSocket to the first address of the server's zmq list.
 * Subscriptions are sent as text frames; a received frame's message "pid-1::{...}" is handed to the
 * listener as the kind its prefix names (pid, pidExt, event, else an exchange) with the text after
 * "::". The server's answer to a clearsubscribes request is handed on as UNSUBSCRIBE.
 */
public class SocketManager {

	public interface SocketStateListener {
		void onGetTextMassage(SocketMessageType method, String data);

		void onReSubScribe();

		void onUnsubscribe();

		void onSocketConnected();
	}

	private static SocketManager instance;

	/** Subscription intents waiting for the connection; the newest one is replayed on connect. */
	public final List<Intent> dataQueue = Collections.synchronizedList(new ArrayList<>());

	private final InvestingApplication mApp;
	private final SocketStateListener listener;
	private final OkHttpClient client = new OkHttpClient();
	private WebSocket webSocket;
	private boolean connected;

	private SocketManager(InvestingApplication app, SocketStateListener listener) {
		this.mApp = app;
		this.listener = listener;
	}

	public static synchronized SocketManager getInstance(Context context, InvestingApplication app, SocketStateListener listener) {
		if (instance == null) {
			instance = new SocketManager(app, listener);
		}
		return instance;
	}

	/** Connects when there is no connection yet; an open connection replays the queue at once. */
	public synchronized void getConnection() {
		if (connected) {
			listener.onSocketConnected();
			return;
		}
		if (webSocket != null) {
			return;
		}
		String[] urls = mApp.getSocketUrls();
		if (urls.length == 0) {
			return;
		}
		webSocket = client.newWebSocket(new Request.Builder().url(urls[0]).build(), new WebSocketListener() {
			@Override
			public void onOpen(WebSocket socket, Response response) {
				synchronized (SocketManager.this) {
					connected = true;
				}
				listener.onSocketConnected();
			}

			@Override
			public void onMessage(WebSocket socket, String text) {
				onFrame(text);
			}

			@Override
			public void onClosing(WebSocket socket, int code, String reason) {
				disconnected(socket);
				socket.close(1000, null);
			}

			@Override
			public void onClosed(WebSocket socket, int code, String reason) {
				disconnected(socket);
				listener.onUnsubscribe();
			}

			@Override
			public void onFailure(WebSocket socket, Throwable t, Response response) {
				disconnected(socket);
				listener.onReSubScribe();
			}
		});
	}

	private synchronized void disconnected(WebSocket socket) {
		if (webSocket == socket) {
			webSocket = null;
			connected = false;
		}
	}

	private void onFrame(String text) {
		try {
			JSONObject frame = new JSONObject(text);
			if ("clearsubscribes".equals(frame.optString("_event"))) {
				listener.onGetTextMassage(SocketMessageType.UNSUBSCRIBE, "");
				return;
			}
			String message = frame.optString("message");
			int split = message.indexOf("::");
			int dash = message.indexOf('-');
			if (split < 0 || dash < 0 || dash > split) {
				return;
			}
			String prefix = message.substring(0, dash);
			SocketMessageType type;
			if ("pid".equals(prefix)) {
				type = SocketMessageType.QUOTE_UPDATE;
			} else if ("pidExt".equals(prefix)) {
				type = SocketMessageType.PREMARKET_QUOTE_UPDATE;
			} else if ("event".equals(prefix)) {
				type = SocketMessageType.EVENT_UPDATE;
			} else {
				type = SocketMessageType.OPEN_EXCHANGE_UPDATE;
			}
			listener.onGetTextMassage(type, message.substring(split + 2));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void sendMessage(String data) {
		if (webSocket != null && connected) {
			webSocket.send(data);
		}
	}

	public synchronized void forceDisconnect() {
		if (webSocket != null) {
			webSocket.close(1000, null);
			webSocket = null;
			connected = false;
		}
	}
}

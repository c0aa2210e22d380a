/*
 * Builds socket messages: each init method sets _event and the payload fields for a heartbeat, a
 * subscription or a clear.
 */
package com.quaterex.investing_base.model.requests;

public class SocketRequest {

	public String _event;
	public String message;
	public String data;
	public String udid;

	/**
	 * transient keeps these constants out of serializers that honour the modifier, so only the
	 * four public fields are sent.
	 */
	private final transient String HEARTBEAT = "heartbeat";
	private final transient String SUBSCRIBE = "subscribe";
	private final transient String UNSUBSCRIBE = "clearsubscribes";


	public void initHeartBeatAction(String device_udid) {
		_event = HEARTBEAT;
		data = "h";
		message = null;
		// Only the heartbeat sets udid; the other init methods leave it as it was.
		udid = device_udid;
	}

	public void initSubscribeQuoteAction(String pair_id) {
		_event = SUBSCRIBE;
		data = null;
		// Pair id "1" gives "pid-1:".
		message = "pid-" + pair_id + ":";
	}

	public void initSubscribeEventAction(String event_id) {
		_event = SUBSCRIBE;
		data = null;
		message = "event-" + event_id + ":";
	}

	public void initSubscribeOpenExchAction(String message) {
		_event = SUBSCRIBE;
		data = null;
		this.message = message;
	}

	public void initUnSubscribeAction() {
		_event = UNSUBSCRIBE;
		// Empty strings rather than null, unlike the subscribe methods.
		data = "";
		message = "";
	}


}

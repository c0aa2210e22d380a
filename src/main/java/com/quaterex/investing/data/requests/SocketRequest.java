/*
 * Builds socket messages on one mutable instance: each init method sets the event name and the
 * data and message pair for heartbeat, subscribe or clear. The constant fields are transient, so
 * serialization skips them.
 */
package com.quaterex.investing.data.requests;

public class SocketRequest {

	public String _event;
	public String data;
	public String message;
	public String udid;

	private final transient String HEARTBEAT = "heartbeat";
	private final transient String SUBSCRIBE = "subscribe";
	private final transient String UNSUBSCRIBE = "clearsubscribes";

	public SocketRequest() {

	}

	public void initHeartBeatAction(String udid) {
		this._event = HEARTBEAT;
		this.data = "h";
		this.message = null;
		// Only the heartbeat sets udid; the subscribe and clear methods leave it, so a reused
		// instance keeps the last value.
		this.udid = udid;
	}

	public void initSubscribeQuoteAction(String pair_id) {
		this._event = SUBSCRIBE;
		this.data = null;
		// Wraps the id as a channel key, e.g. pair id 1 gives "pid-1:".
		this.message = "pid-" + pair_id + ":";
	}

	public void initSubscribePremarketQuoteAction(String pair_id) {
		this._event = SUBSCRIBE;
		this.data = null;
		this.message = "pidExt-" + pair_id + ":";
	}

	public void initSubscribeEventAction(String event_id) {
		this._event = SUBSCRIBE;
		this.data = null;
		this.message = "event-" + event_id + ":";
	}

	public void initSubscribeOpenExchAction(String exchIds) {
		this._event = SUBSCRIBE;
		this.data = null;
		// The string is used as is, so the caller must already supply it in the channel format.
		this.message = exchIds;
	}

	public void initUnSubscribeAction () {
		this._event = UNSUBSCRIBE;
		// Uses empty strings rather than null for data and message.
		this.data = "";
		this.message = "";
	}


}

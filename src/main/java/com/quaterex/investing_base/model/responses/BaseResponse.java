package com.quaterex.investing_base.model.responses;

import java.io.Serializable;
import java.util.List;

/**
 * Common envelope for every response. The serialVersionUID must stay fixed for serialized
 * compatibility.
 */
public abstract class BaseResponse<T> implements Serializable {
	private static final long serialVersionUID = 5201535597770962318L;
	public String ip;
	public String ccode;
	public StatusFields error;
	public T data;
	public Configuration conf;
	public List<TrackingValues> tracking;
	public String[] zmq;
	public String zmq_col;
	public String ittl;
	public System system;

	/**
	 * Returns true when the error object is absent, and false when it is present.
	 */
	public boolean isSuccessful()
	{
		return error == null;
	}

	public static class StatusFields {
		public String debug;
	}

	public static class Configuration {
		public String api_data_ttl;
		public String max_splash_timeout_android;
		public String milis_before_requesting_after_error;
	}

	public static class System implements Serializable{
		private static final long serialVersionUID = -2942716067576946812L;
		public String status;
		public String token;
		public String message_descr;
		public boolean sale;
		public String message_action;
		public String message_error_code;
		public Message messages;
		public RegistrationAction registrationAction;
		public BrokerInfo brokerInfo;

		/**
		 * Maps the server's message_action string to an action. A null action or any unrecognized
		 * string gives null, so callers must handle null.
		 */
		public UpdateActionType getUpdateAction() {
			if (message_action != null) {
				switch (message_action) {
					case "force_update_app":
						// the action to be performed is to forcefully update the app
						return UpdateActionType.FORCE_UPDATE;
					case "update_app":
						// the action to be performed is to recommend an app update (can be disabled by the user)
						return UpdateActionType.RECOMMEND_TO_UPDATE;
					case "update_metadata":
						// the action to be performed is to update metadata
						return UpdateActionType.UPDATE_METADATA;
					default:
						return null;
				}
			}
			else
				return null;
		}

		public enum UpdateActionType
		{
			UPDATE_METADATA,
			RECOMMEND_TO_UPDATE,
			FORCE_UPDATE
		}

		public static class Message{
			public int id;
			public String field;
			public String iframe_text;
			public String dataInv;
			public String display_message;
			public String dealurl;
			public String kishkush;
		}

		public static class RegistrationAction {
			public String errorMessage;
			public String errorType;
			public String nextAction;
			public long delay;
		}

		public static class BrokerInfo {
			public String broker_name;
			public String deal_id;
			public String is_phone;
			public String is_iframe;

			/**
			 * The comparison ignores case, so "yes", "YES" and "Yes" all count as enabled. A null
			 * value gives false.
			 */
			public boolean isPhoneEnabled() {
				return is_phone != null && is_phone.toLowerCase().equals("Yes".toLowerCase());
			}
		}
	}
}

/*
 * Generic envelope for the response models: the type parameter fixes the type of data. Beside it
 * sit common fields such as the server IP, configuration, an error block and a system block with
 * messages, broker info and update actions. checkResponse wants a payload and no error, while
 * isSuccessful wants only the absence of an error.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;

public abstract class BaseResponse<T> implements Serializable{

    private static final long serialVersionUID = 5201535597770962318L;

    public String ip;
    public String ccode;
    public String zmq_col;
    public Configuration conf;
    public StatusFields error;
    public T data;
    /**
     * Because this nested type is named System, it hides java.lang.System inside this class and
     * its subclasses, so code there must write java.lang.System to reach the platform class.
     */
    public System system;
    public String ittl;
    public String[] zmq;

    /** The response carries its payload and no error block. */
    public boolean checkResponse() {
        return data != null && error == null;
    }

    public static class StatusFields{
        public String debug;
    }
    
    public static class Configuration {
        public String milis_before_requesting_after_error;
        public String max_splash_timeout_android;
        public String api_data_ttl;
    }

    /**
     * Serializable with its own fixed ID, unlike the StatusFields and Configuration blocks.
     */
    public static class System implements Serializable {

        private static final long serialVersionUID = -2942716067576946812L;

        public static class Message {
            public boolean is_promotion;
            public String field;
            public String dealurl;
            public String iframe_text;
            public String kishkush;
            public int id;
            /**
             * Typed as Object, so the JSON shape of this value is left open.
             */
            public Object display_message;
            public String dataInv;
        }

        public boolean sale;
        public String message_descr;
        public String token;
        public Message messages;
        public String status;
        public RegistrationAction registrationAction;
        public String message_error_code;
        public String message_action;
        public BrokerInfo brokerInfo;

        public static class BrokerInfo {
            public String deal_id;
            public String broker_name;
            public String is_phone;
            public String is_iframe;

            /**
             * Compares is_phone with "yes" ignoring case, so "YES" or "Yes" gives true; null or
             * any other text gives false.
             */
            public boolean isPhoneEnabled(){
                return is_phone!=null&&is_phone.toLowerCase().equals("Yes".toLowerCase());
            }

        }

        public static class RegistrationAction {
            public String nextAction;
            public long delay;
            public String errorType;
            public String errorMessage;
        }

        public enum UpdateActionType {
            UPDATE_METADATA,
            RECOMMEND_TO_UPDATE,
            FORCE_UPDATE
        }

        /**
         * update_metadata, update_app and force_update_app map to the three update types; null or
         * any other string gives null, so callers must handle a null result.
         */
        public UpdateActionType getUpdateAction() {
            if (message_action != null) {
                switch (message_action) {
                    case "update_metadata":
                        return UpdateActionType.UPDATE_METADATA;
                    case "update_app":
                        return UpdateActionType.RECOMMEND_TO_UPDATE;
                    case "force_update_app":
                        return UpdateActionType.FORCE_UPDATE;
                    default:
                        return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns true exactly when the error block is absent.
     */
    public boolean isSuccessful() {
        return (this.error == null);
    }
}

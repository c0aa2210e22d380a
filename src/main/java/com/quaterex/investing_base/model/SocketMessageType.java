/*
 * Gives each socket message type an integer server code from 1 to 5. getByServerCode maps a
 * received code back to its type.
 */
package com.quaterex.investing_base.model;

public enum SocketMessageType {
    HEARTBEAT(1),
    QUOTE_UPDATE(2),
    OPEN_EXCHANGE_UPDATE(3),
    UNSUBSCRIBE(4),
    EVENT_UPDATE(5);


    private int mCode;

    SocketMessageType(int code) {
        mCode = code;
    }

    /**
     * Any code outside 1 to 5 returns null rather than throwing, so the caller decides what to do
     * with an unknown message.
     */
    public static SocketMessageType getByServerCode(int serverCode) {
        for (SocketMessageType type : SocketMessageType.values()) {
            if (type.getCode() == serverCode) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return mCode;
    }
}

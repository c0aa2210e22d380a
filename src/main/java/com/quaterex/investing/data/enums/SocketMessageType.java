/*
 * Kinds of socket message, each keyed by a server code from 1 to 6.
 */
package com.quaterex.investing.data.enums;

public enum SocketMessageType {
	HEARTBEAT(1), QUOTE_UPDATE(2), OPEN_EXCHANGE_UPDATE(3), UNSUBSCRIBE(4), EVENT_UPDATE(5), PREMARKET_QUOTE_UPDATE(6);

    private int mCode;

	SocketMessageType(int code){
        mCode = code;
    }

    /**
     * Scans linearly; an unknown code such as 0 or 7 yields null rather than an exception, so
     * check the result before switching on it.
     */
    public static SocketMessageType getByServerCode(int serverCode){
        for(SocketMessageType messageType:SocketMessageType.values()){
            if(messageType.getCode() == serverCode){
                return messageType;
            }
        }
        return null;
    }

    public int getCode(){
        return mCode;
    }

}

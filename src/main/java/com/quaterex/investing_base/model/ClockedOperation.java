/*
 * Schedules a one-shot callback on a Handler when constructed and lets the owner cancel it before
 * it fires. The type is passed back so that one listener can tell the operations apart.
 */
package com.quaterex.investing_base.model;

import android.os.Handler;

/**
 * Runs a callback once after a delay, unless cancelled first.
 * 3 types available:
 * 1 - SOCKET
 * 2 - FETCHING_ADS
 * 3 - PURCHASE_INFO
 */
public class ClockedOperation {

    private ClockType type;
    private Handler operationHandler;
    private Runnable operationRunnable;

    public ClockedOperation(ClockType type, long delayMillis, ClockInterface clockInterface) {
        this.type = type;
        // new Handler() binds to the constructing thread's Looper, so the object must be built on
        // a Looper thread, and the callback runs there.
        operationHandler = new Handler();
        operationRunnable = () -> clockInterface.operationFinished(type);
        operationHandler.postDelayed(operationRunnable, delayMillis);
    }

    public void cancelOperation(){
        // Nulling the runnable makes repeated cancels do nothing.
        if(operationRunnable!=null){
            operationHandler.removeCallbacks(operationRunnable);
            operationRunnable = null;
        }
    }

    public ClockType getType() {
        return type;
    }

    public interface ClockInterface{
        void operationFinished(ClockType type);
    }

    public enum ClockType{
        SOCKET,
        FETCHING_ADS,
        PURCHASE_INFO
    }
}

/*
 * Schedules a one-shot callback on an Android Handler after a delay and tags it with a ClockType,
 * so the receiver knows which timer fired. The timer starts in the constructor, and
 * cancelOperation removes the pending runnable.
 */
package com.quaterex.investing.data.enums;

import android.os.Handler;

public class ClockedOperation {

    private ClockType type;
    private Handler operationHandler;
    private Runnable operationRunnable;

    public enum ClockType {
        SOCKET,
        FETCHING_ADS,
        PURCHASE_INFO
    }

    public interface ClockInterface {
        void operationFinished(ClockType type);
    }

    public ClockedOperation(ClockType type, long delayInMilis, ClockInterface callback) {
        this.type = type;
        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // constructing thread needs a Looper, and the callback then runs on that thread.
        operationHandler = new Handler();
        operationRunnable = () -> callback.operationFinished(type);
        operationHandler.postDelayed(operationRunnable, delayInMilis);
    }

    /**
     * Setting the runnable to null turns repeated calls into no-ops, and cancelling after the
     * callback has fired has no effect.
     */
    public void cancelOperation() {
        if (operationRunnable != null) {
            operationHandler.removeCallbacks(operationRunnable);
            operationRunnable = null;
        }
    }

    public ClockType getType() {
        return type;
    }
}

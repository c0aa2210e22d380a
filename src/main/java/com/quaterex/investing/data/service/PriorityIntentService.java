/*
 * Runs start intents on two background threads, a regular lane and a fast lane, handing each to
 * the subclass's onHandleIntent one at a time per lane. onStart wraps each intent with its
 * priority and start id, adds it to the lane chosen by the fast-lane extra, and posts one empty
 * message to that lane's handler; each message makes the handler take the best-ranked item from
 * its queue. The lanes share both queues and both running flags, so a lane that finishes with both
 * queues empty and the other lane idle stops the service. onCreate must run before onStart, since
 * it builds the threads, handlers and queues.
 */
package com.quaterex.investing.data.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import timber.log.Timber;

import java.util.concurrent.PriorityBlockingQueue;

public abstract class PriorityIntentService extends Service {

    /**
     * Int extra that orders items within a lane; a missing extra counts as 0, and lower values are
     * handled first.
     */
    public static final String INTENT_PRIORITY = "PriorityIntentService.priority";
    public static final String INTENT_FAST_LANE = "PriorityIntentService.fastlane";
    /**
     * Set by the fast lane while it processes an item and read by the regular lane's stop check on
     * another thread, hence volatile.
     */
    private volatile Boolean isFastRunning = false;
    private String mName;
    private volatile Looper mRegServiceLooper;
    private volatile RegLaneHandler mRegServiceHandler;
    private volatile Looper mFastServiceLooper;
    private volatile FastLaneHandler mFastServiceHandler;
    private volatile Boolean isRegRunning = false;
    private boolean mRedelivery;
    private PriorityBlockingQueue<QueueItem> mRegQueue;
    private PriorityBlockingQueue<QueueItem> mFastQueue;


    public PriorityIntentService(String name) {
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("PriorityIntentService_Reg[" + mName + "]");
        thread.start();

        mRegServiceLooper = thread.getLooper();
        mRegServiceHandler = new RegLaneHandler(mRegServiceLooper);
        mRegQueue = new PriorityBlockingQueue<>();


        thread = new HandlerThread("PriorityIntentService_Fast[" + mName + "]");
        thread.start();
        mFastServiceLooper = thread.getLooper();
        mFastServiceHandler = new FastLaneHandler(mFastServiceLooper);
        mFastQueue = new PriorityBlockingQueue<>();


        Timber.d("Service started");
    }

    /**
     * Quitting the loopers ends both lane threads; messages still waiting for them are discarded.
     */
    @Override
    public void onDestroy() {
        // Quit the reg lane
        mRegServiceLooper.quit();
        // Quit the fast lane
        mFastServiceLooper.quit();

        Timber.d("Service destroyed");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        QueueItem item = new QueueItem();
        item.intent = intent;
        item.startId = startId;
        item.priority = intent.getIntExtra(INTENT_PRIORITY, 0);
        Timber.d("onStart.          " + item.intent.getAction() + " Screen=" + item.intent.getIntExtra("screen_id", 0) + " Priority=" + item.intent.getIntExtra(INTENT_PRIORITY, -666));

        if (intent.getBooleanExtra(INTENT_FAST_LANE, false)) {
            mFastQueue.add(item);

            mFastServiceHandler.sendEmptyMessage(0);
        } else {
            mRegQueue.add(item);

            mRegServiceHandler.sendEmptyMessage(0);
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        onStart(intent, startId);
        // With redelivery enabled the system restarts a killed service with its last intent;
        // otherwise it is not restarted.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    public void setIntentRedelivery(boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called on one of the two lane threads, so it may block, and the two lanes can call it at the
     * same time.
     */
    protected abstract void onHandleIntent(Intent intent);

    private final class QueueItem implements Comparable<QueueItem> {
        Intent intent;
        int startId;
        int priority;

        @Override
        public int compareTo(QueueItem other) {
            // Lower priority values sort first, so take() returns them first; for example, items
            // with priorities 3 and -1 queued together run -1 first.
            if (priority < other.priority) return -1;
            if (priority > other.priority) return 1;

            // Equal priorities fall back to start order, the smaller startId first; the method
            // never returns 0.
            return (startId >= other.startId) ? 1 : -1;
        }
    }

    private final class RegLaneHandler extends Handler {
        public RegLaneHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                isRegRunning = true;
                // take() blocks this lane's thread until an item is available.
                QueueItem item = mRegQueue.take();

                Timber.d("Reg lane. " + item.intent.getAction() + " Screen=" + item.intent.getIntExtra("screen_id", 0) + " Priority=" + item.intent.getIntExtra(INTENT_PRIORITY, -666));
                onHandleIntent(item.intent);


                isRegRunning = false;

                // The fast lane makes the mirror-image check, so whichever lane finishes while the
                // other is idle and both queues are empty stops the service.
                if (mRegQueue.isEmpty() && mFastQueue.isEmpty() && isFastRunning == false) {
                    stopSelf();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private final class FastLaneHandler extends Handler {
        public FastLaneHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                isFastRunning = true;
                QueueItem item = mFastQueue.take();

                Timber.d("Fast lane. " + item.intent.getAction() + " Screen=" + item.intent.getIntExtra("screen_id", 0) + " Priority=" + item.intent.getIntExtra(INTENT_PRIORITY, -666));
                onHandleIntent(item.intent);


                isFastRunning = false;

                if (mRegQueue.isEmpty() && mFastQueue.isEmpty() && isRegRunning == false) {
                    stopSelf();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

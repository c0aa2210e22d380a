/*
 * Runs each started intent on one of two background threads, a regular lane and a fast lane, each
 * with its own HandlerThread, Handler and priority queue. onStart queues the intent according to
 * its fastlane extra and posts one empty message to that lane, so each message removes exactly one
 * item. Within a lane, lower priority values come out first, then earlier start ids. After each
 * item, a lane stops the service only when both queues are empty and the other lane is idle;
 * subclasses do the work in handleIntent.
 */
package com.quaterex.investing_base.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.log.AppLogger;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * Own implementation of Service with priority execution of intents,
 * on a regular lane and a fast lane.
 */

public abstract class PriorityIntentService extends Service {

	private volatile Looper regLooper, fastLooper;
	private volatile RegLaneHandler regHandler;
	private volatile FastLaneHandler fastHandler;
	private           String          serviceName;
	private           String          logTag;
	private           boolean         redeliver;
	private PriorityBlockingQueue<PriorityItem> regQueue, fastQueue;
	/**
	 * Each lane reads the other lane's busy flag to decide whether the service may stop; these
	 * flags are guarded by the service's lock.
	 */
	private Boolean regBusy = false, fastBusy = false;
	/**
	 * Most recent start id, written under the service lock and passed to stopSelf(int), which
	 * stops the service only if no later start has been delivered.
	 */
	private int lastStartId;

	public PriorityIntentService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread thread = new HandlerThread("PriorityIntentService_Reg[" + serviceName + "]");
		thread.start();
		regLooper = thread.getLooper();
		regHandler = new RegLaneHandler(regLooper);
		regQueue = new PriorityBlockingQueue<>();

		thread = new HandlerThread("PriorityIntentService_Fast[" + serviceName + "]");
		thread.start();
		fastLooper = thread.getLooper();
		fastHandler = new FastLaneHandler(fastLooper);
		fastQueue = new PriorityBlockingQueue<>();
		AppLogger.tag(logTag).debug("Service started");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Both lanes' loopers are quit here.
		regLooper.quit();
		fastLooper.quit();
		AppLogger.tag(logTag).debug("Service destroyed");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		PriorityItem item = new PriorityItem();
		item.intent = intent;
		item.sequence = startId;
		// Priority defaults to 0; for example, an item with priority -1 is taken before one with
		// 0, and two items with priority 0 run in startId order.
		item.priority = intent.getIntExtra("PriorityIntentService.priority", 0);
		AppLogger.tag(logTag).debug("onStart.          " + item.intent.getAction() + " Screen=" + item.intent.getIntExtra("screen_id", 0) + " Priority=" + item.intent
				.getIntExtra("PriorityIntentService.priority", -666));

		synchronized (this) {
			lastStartId = startId;
			// Adding and signalling under the lock that the handlers hold around take() means each
			// woken handler finds its item instead of blocking.
			if (intent.getBooleanExtra("PriorityIntentService.fastlane", false)) {
				fastQueue.add(item);
				fastHandler.sendEmptyMessage(0);
			} else {
				regQueue.add(item);
				regHandler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onStart(intent, startId);
		// redeliver chooses between a restart with the last intent (START_REDELIVER_INTENT) and no
		// restart (START_NOT_STICKY) after the process is killed.
		return redeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;
	}

	protected abstract void handleIntent(Intent intent);

	private final class PriorityItem implements Comparable<PriorityItem>{

		Intent intent;
		int priority;
		int sequence;



		@Override
		public int compareTo(PriorityItem item) {
			// Equal priority with equal sequence still returns 1, so this method never returns 0.
			return priority < item.priority ? -1 : priority > item.priority ? 1 : sequence < item.sequence ? -1 : 1;
		}
	}

	private final class RegLaneHandler extends Handler {

		public RegLaneHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				PriorityItem item;
				synchronized (PriorityIntentService.this) {
					item = regQueue.take();
					regBusy = true;
				}
				AppLogger.tag(logTag).debug("Reg lane. " + item.intent.getAction() + " Screen=" + item.intent.getIntExtra("screen_id", 0) + " Priority=" + item.intent
						.getIntExtra("PriorityIntentService.priority", -666));
				handleIntent(item.intent);
				synchronized (PriorityIntentService.this) {
					regBusy = false;
					// The other lane must also be idle, because an item it is running has already
					// left its queue, so empty queues alone do not show the service is finished.
					if (regQueue.isEmpty() && fastQueue.isEmpty() && !fastBusy) {
						stopSelf(lastStartId);
					}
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
				PriorityItem item;
				synchronized (PriorityIntentService.this) {
					item = fastQueue.take();
					fastBusy = true;
				}

				AppLogger.tag(logTag).debug("Fast lane. " + item.intent.getAction() + " Screen=" + item.intent.getIntExtra("screen_id", 0) + " Priority=" + item.intent
						.getIntExtra("PriorityIntentService.priority", -666));
				
				handleIntent(item.intent);

				synchronized (PriorityIntentService.this) {
					fastBusy = false;
					if (regQueue.isEmpty() && fastQueue.isEmpty() && !regBusy) {
						stopSelf(lastStartId);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}

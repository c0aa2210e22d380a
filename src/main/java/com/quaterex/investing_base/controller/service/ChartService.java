package com.quaterex.investing_base.controller.service;

import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing_base.BaseInvestingApplication;
import app.log.AppLogger;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.realm.RealmInitManager;
import com.quaterex.investing.data.responses.ChartInitResponse;
import com.quaterex.investing.data.responses.ChartTimeFrameResponse;

public class ChartService extends WakefulIntentService {

	protected BaseInvestingApplication application;
	
	private NetworkClient apiClient;
	

	@Override
	public void onCreate() {
		super.onCreate();

		application = (BaseInvestingApplication) getApplication();
		apiClient = new NetworkClient(getApplicationContext());
	}

	// handles each queued chart request and broadcasts the result
	@Override
	protected void handleWakefulIntent(Intent intent) {
		long start = System.currentTimeMillis();

		// Lowers this worker thread's priority so network calls don't compete with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); 

		Intent broadcastInent = new Intent(intent.getAction());
		boolean success = false;
		
		// whether the request came from the overview screen
		boolean isFromOverview = intent.getBooleanExtra("is_from_overview", false);

		// general parameters of all major actions
        long pairId = intent.getLongExtra("com.quaterex.investing.INTENT_INSTRUMENT_ID", -1);
        String chartTimeFrame = intent.getStringExtra("com.quaterex.investing.INTENT_TIME_FRAME");
        broadcastInent.putExtra("com.quaterex.investing.INTENT_INSTRUMENT_ID", pairId);
        broadcastInent.putExtra("com.quaterex.investing.INTENT_TIME_FRAME", chartTimeFrame);

		// fetch full graph
        if ("com.quaterex.investing.ACTION_FETCH_FULL".equals(intent.getAction())) {
            // Defaults to 40 candles when the caller gives no count.
            int candles = intent.getIntExtra("ChartService.INTENT_CANDLES_COUNT", 40);

            // The response is broadcast even when null; receivers must handle a null payload, and
            // success is set only when a response arrives.
            ChartInitResponse response = apiClient.fetchFullChart(pairId, chartTimeFrame, candles);
            if (response != null) {
                success = true;
                // if data is from the overview screen - save it to the local database
                if (isFromOverview) {
                    // Only overview requests are written to the local database; other full fetches
                    // are only broadcast.
                    RealmInitManager.initChartData(response, pairId);
                }
            }
            broadcastInent.putExtra("com.quaterex.investing.INTENT_BROADCAST_DATA",  response);

            // fetch update to graph
        } else if ("com.quaterex.investing.ACTION_UPDATE_CHART_BY_TIMEFRAME".equals(intent.getAction())) {
            // Reads the same extra as chartTimeFrame above, so both hold the same value.
            String currentTimeFrame = intent.getStringExtra("com.quaterex.investing.INTENT_TIME_FRAME");


            ChartTimeFrameResponse response = apiClient.fetchChartByTimeFrame(pairId, currentTimeFrame);
            // Success needs at least one candle; an empty or missing candle list counts as failure
            // and no CHART_DATA extra is added.
            if (response != null && response.getCandles() != null && response.getCandles().size() > 0) {
                success = true;
                broadcastInent.putExtra("CHART_DATA", response);
            }
        }

		// Every action, including unknown ones, ends in one broadcast carrying the instrument id,
		// time frame and success flag, so listeners always get a reply.
		long finishedIn = System.currentTimeMillis() - start;
		AppLogger.tag("ChartService").debug("Service took finished after " + finishedIn +"-milisecs, for action = " + intent.getAction());
		broadcastInent.putExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS",  success);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastInent);
	}
}

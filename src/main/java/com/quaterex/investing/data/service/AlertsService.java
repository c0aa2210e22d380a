/*
 * Background service that polls alert refreshes every five minutes on a Timer thread while any
 * alert flag in AppUtils stays set, and stops itself once none is. Each tick sends at most one
 * wakeful MainService intent, chosen by flag priority. onDestroy cancels the timer and clears the
 * two active flags, so both read false after a stop.
 */
package com.quaterex.investing.data.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.helpers.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AlertsService extends Service {
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, the fixed period between ticks.
     */
    private final int INTERVAL = 5 * 60 * 1000;
    private Timer timer = new Timer();
    /**
     * Guards against adding a second task to the timer when further start commands arrive.
     */
    private boolean scheduled = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling ends the repeating task; a later start runs on a new service instance with
        // its own timer.
        if (timer != null) {
            timer.cancel();
        }
        AppUtils.authorAlertsActive = false;
        AppUtils.economicAlertsActive = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start schedules the fixed-rate task on the timer.
        AppUtils.alertsServiceStarted = true;
        if (scheduled) {
            return super.onStartCommand(intent, flags, startId);
        }
        scheduled = true;

        // A delay of 0 runs the first tick at once. The priority is author alerts, then economic
        // alerts, then a requested economic refresh; when none is set, the service stops itself,
        // and onDestroy then cancels the timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (AppUtils.authorAlertsActive) {
                    Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
                    intent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getApplicationContext(), intent);
                } else if (AppUtils.economicAlertsActive) {
                    Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH");
                    intent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getApplicationContext(), intent);
                } else if (AppUtils.economicAlertsRefreshRequested) {
                    Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH");
                    intent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getApplicationContext(), intent);
                } else {
                    stopSelf();
                }

            }
        }, 0, INTERVAL);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.quaterex.investing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import android.support.v4.app.WakefulIntentService;

import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Drives periodic refresh requests to MainService while any of the AppUtils refresh flags is set,
 * and stops itself once none is.
 */
public class AlertsService extends Service {

    private Timer timer = new Timer();

    private boolean timerScheduled = false;

    /**
     * Run When The Service Is Created
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Run When The Service Is Destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop timer
        if (timer != null) {
            timer.cancel();
        }

        // Clearing these flags means a later start finds nothing to refresh until some caller sets
        // them again.
        AppUtils.authorAlertsActive = false;
        AppUtils.economicAlertsActive = false;
    }

    /**
     * Starts a timer that requests a refresh every five minutes
     * and stops the service once nothing needs refreshing
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.alertsServiceStarted = true;

        // Only the first start schedules the five-minute task on the timer; later starts reuse
        // it. The first run fires at once (delay 0).
        if (timerScheduled) {
            return super.onStartCommand(intent, flags, startId);
        }
        timerScheduled = true;
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {
                // Only one refresh is sent per tick, in the priority order authors, then economic
                // alerts, then economic events.
                if (AppUtils.authorAlertsActive) {
                    Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
                    serviceIntent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getApplicationContext(), serviceIntent);
                } else if (AppUtils.economicAlertsActive) {
                    Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH");
                    serviceIntent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getApplicationContext(), serviceIntent);
                } else if (AppUtils.economicAlertsRefreshRequested) {
                    Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_EC_ALERTS_REFRESH");
                    serviceIntent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getApplicationContext(), serviceIntent);
                } else {
                    // Called from the timer thread; onDestroy then cancels the timer and clears
                    // the flags.
                    stopSelf();
                }
            }

        }, 0, TimeUnit.MINUTES.toMillis(5));

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

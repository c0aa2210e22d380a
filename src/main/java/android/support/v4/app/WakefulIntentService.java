/*
 * Routes background work by intent action. sendWakefulWork sends the legacy cloud-messaging
 * register intent straight to Google Play services. Every other action goes through resolveTarget,
 * which picks a service class and job ID, and the intent is then enqueued with JobIntentService.
 * Subclasses receive the enqueued intent on the worker thread through onHandleWork, which passes
 * it to their handleWakefulIntent.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.data.service.PushHandlerService;
import com.quaterex.investing.data.service.SocketService;
import com.quaterex.investing_base.controller.service.ChartService;
import com.quaterex.investing_base.controller.service.PeripheralService;

public abstract class WakefulIntentService extends JobIntentService {

    public static void sendWakefulWork(Context context, Intent intent) {
        // A null context or intent is dropped silently, so callers get no error and no work is
        // queued.
        if (context == null || intent == null) return;

        if ("com.google.android.c2dm.intent.REGISTER".equals(intent.getAction())) {
            // No app service handles the register action, so the intent is made explicit for the
            // com.google.android.gms package and started as a plain service, outside the job
            // queue.
            intent.setPackage("com.google.android.gms");
            context.startService(intent);
        } else {
            ServiceTarget target = resolveTarget(intent);
            enqueueWork(context, target.serviceClass, target.jobId, intent);
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Every job this class receives ends up in the subclass hook; there is no shared handling
        // before or after it.
        handleWakefulIntent(intent);
    }

    protected abstract void handleWakefulIntent(Intent intent);

    /**
     * Several actions share one service, and any action not listed falls to MainService. For
     * example, ACTION_SEND_FEEDBACK resolves to PeripheralService with job ID 1345678902.
     * JobIntentService expects one job ID for all work enqueued to a given class, so keep each
     * class paired with a single ID.
     */
    private static ServiceTarget resolveTarget(Intent intent) {
        switch (intent.getAction()) {
            case "PUSH_NOTIFICATION_RECEIVED":
            case "com.google.android.c2dm.intent.RECEIVE":
            case "com.google.android.c2dm.intent.REGISTRATION":
                return new ServiceTarget(PushHandlerService.class, 1345678905);
            case "com.quaterex.investing.ACTION_FETCH_REFRESH":
            case "com.quaterex.investing.ACTION_FETCH_FULL":
            case "com.quaterex.investing.ACTION_UPDATE_CHART_BY_TIMEFRAME":
                return new ServiceTarget(ChartService.class, 1345678903);
            case "com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION_IF_DEVICE_UDID_CHANGED":
            case "com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION":
            case "com.quaterex.investing.ACTION_SEND_FEEDBACK":
                return new ServiceTarget(PeripheralService.class, 1345678902);
            case "com.quaterex.investing.ACTION_SOCKET_CONNECTION":
            case "com.quaterex.investing.ACTION_SOCKET_DISCONNECTION":
            case "com.quaterex.investing.ACTION_SOCKET_UPDATED_QUOTE":
            case "com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_EVENTS":
            case "com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE":
            case "com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES":
            case "com.quaterex.investing.ACTION_SOCKET_NETWORK_CONNECTION":
                return new ServiceTarget(SocketService.class, 1345678904);
            default:
                return new ServiceTarget(MainService.class, 1345678906);
        }
    }

    /**
     * Holds the service class and job ID that resolveTarget returns. sendWakefulWork reads the
     * package-private fields directly.
     */
    public static class ServiceTarget {
        Class serviceClass;
        int jobId;

        ServiceTarget(Class serviceClass, int jobId) {
            this.serviceClass = serviceClass;
            this.jobId = jobId;
        }
    }
}

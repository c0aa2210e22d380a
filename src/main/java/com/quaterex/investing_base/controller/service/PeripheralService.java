/*
 * Runs push-registration and feedback requests on a background worker, one queued intent at a
 * time, and reports each outcome through a local broadcast whose action matches the request.
 * onCreate sets the application reference and a network client that the handler later reads. Both
 * registration actions follow the same flow: build a request from the application, attach the
 * registration id from the intent, call the network client, and on success store the id and drop
 * the referrer preference. Every request ends with a broadcast carrying a finished flag, and
 * registration requests send an extra status broadcast before it.
 */
package com.quaterex.investing_base.controller.service;

import android.content.Intent;
import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investingCN.R;
import com.quaterex.investing.InvestingApplication;
import app.log.AppLogger;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.requests.FeedbackRequest;
import com.quaterex.investing.data.requests.RegisterUserRequest;
import com.quaterex.investing.data.requests.RegisterUserRequestIfUdidChanged;
import com.quaterex.investing.data.responses.SimpleResponse;

/**
 * Service that handles push notification registration and feedback requests.
 */
public class PeripheralService extends WakefulIntentService {
	/**
	 * Cast from getApplication in onCreate; the registration and feedback requests are built from
	 * it, and successful registrations write to its preferences.
	 */
	protected InvestingApplication application;
	/**
	 * Created in onCreate; only the feedback branch uses it, while the registration branches build
	 * their own client.
	 */
	private NetworkClient apiClient;

	@Override
	public void onCreate() {
		super.onCreate();

		application = (InvestingApplication) getApplication();
		apiClient = new NetworkClient(getApplicationContext());
	}

	// handles each queued request and broadcasts the result
	@Override
	protected void handleWakefulIntent(Intent intent) {
		long start = System.currentTimeMillis();

		// Lowers this worker thread to background priority so the network calls compete less with
		// the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		// The reply reuses the request's action so receivers can match it to the request. The
		// action must not be null: the first test calls equals on the constant, but the later
		// tests call equals on the action itself.
		Intent broadcastInent = new Intent(intent.getAction());
		boolean success = false;

		// register the device for push notifications
		if ("com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION".equals(intent.getAction())) {
			RegisterUserRequest registertUserRequest = new RegisterUserRequest(application);
			registertUserRequest.gcm_registration_id = intent.getStringExtra("com.quaterex.investing.INTENT_GCM_REGISTRATION_ID");
			AppLogger.tag("SEAN_GCM").debug("GCM_REG_ID = " + registertUserRequest.gcm_registration_id);
			AppLogger.tag("SEAN_GCM").debug("UDID       = " + registertUserRequest.unique_device_id);

			// Uses a fresh NetworkClient built on this service rather than the one from onCreate.
			SimpleResponse response = new NetworkClient(this).registerUser(registertUserRequest);
			// Success needs a non-null response that reports success; only then is the
			// registration id saved under the notification preference and the referrer udid
			// preference removed.
			if (response != null) {
                if (response.isSuccessful()) {
                    application.setStringPrefRes(R.string.pref_notification_reg_id, registertUserRequest.gcm_registration_id);
                    AppLogger.tag("PeripheralService").info("GCM REGISTRETION ID = " + registertUserRequest.gcm_registration_id);
                    application.removePref(R.string.referrer_udid);
                    success = true;
                }
			}
			
			// report the registration status
			broadcastInent.putExtra("com.quaterex.investing.BROADCAST_REGISTRATION_STATUS", success);
			// This status broadcast goes out now, and the same intent is broadcast again at the
			// end with the finished flag added, so a receiver of this action gets two broadcasts.
			LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastInent);
        }
		// Update registration after device uid changed
        else if (intent.getAction().equals("com.quaterex.investing.ACTION_UPDATE_USER_REGISTRATION_IF_DEVICE_UDID_CHANGED")) {
            RegisterUserRequestIfUdidChanged registertUserRequest = new RegisterUserRequestIfUdidChanged(application);
            registertUserRequest.gcm_registration_id = intent.getStringExtra("com.quaterex.investing.INTENT_GCM_REGISTRATION_ID");
            AppLogger.tag("SEAN_GCM").debug("GCM_REG_ID = " + registertUserRequest.gcm_registration_id);
            AppLogger.tag("SEAN_GCM").debug("UDID       = " + registertUserRequest.unique_device_id);

            // Same flow as the branch above, using the request type for a changed device udid.
            SimpleResponse response = new NetworkClient(this).registerUserIfUdidChanged(registertUserRequest);
            if (response != null) {
                if (response.isSuccessful()) {
                    application.setStringPrefRes(R.string.pref_notification_reg_id, registertUserRequest.gcm_registration_id);
                    AppLogger.tag("PeripheralService").info("GCM REGISTRETION ID = " + registertUserRequest.gcm_registration_id);
                    application.removePref(R.string.referrer_udid);
                    success = true;
                }
            }

            // report the registration status
            broadcastInent.putExtra("com.quaterex.investing.BROADCAST_REGISTRATION_STATUS", success);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastInent);

            // Runs after the status broadcast whether or not registration succeeded, recording the
            // current Android id as the old udid.
            application.setStringPrefRes(R.string.device_udid_old, application.getAndroidId());

            // send feedback
        } else if (intent.getAction().equals("com.quaterex.investing.ACTION_SEND_FEEDBACK")) {

            String feedbackText = intent.getStringExtra("com.quaterex.investing.INTENT_FEEBACK_CONTENT");
            FeedbackRequest feedbackRequest = new FeedbackRequest(application, feedbackText);
            // No status broadcast precedes the final one for feedback; only the finished flag
            // reports the result.
            SimpleResponse response = apiClient.sendFeedback(feedbackRequest);

            // As with registration, the response must report success.
            if (response != null && response.isSuccessful()) {
                success = true;
            }
        }

		// Elapsed time feeds the debug log only.
		long finishedIn = System.currentTimeMillis() - start;
		AppLogger.tag("PeripheralService").debug("Service took finished after " + finishedIn
				+ "-milisecs, for action = " + intent.getAction());
		// Every action reaches this broadcast, including one that matches no branch, with success
		// left false unless a branch set it.
		broadcastInent.putExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", success);
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastInent);
	}

}

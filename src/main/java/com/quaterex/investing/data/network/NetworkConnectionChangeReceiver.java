/*
 * Reacts to a connectivity broadcast by checking NetworkConnectionManager.isConnected. When
 * connected, it starts SocketService through WakefulIntentService, then sends two local
 * broadcasts: a status intent set to true and a bare TAG_CONNECTED intent. When disconnected, it
 * sends only the status intent set to false, so TAG_CONNECTED listeners hear nothing when the
 * connection is lost.
 */
package com.quaterex.investing.data.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.service.SocketService;

import timber.log.Timber;

public class NetworkConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (NetworkConnectionManager.isConnected(context)) {
			Timber.d("connection restored");
			// Connection restored: hand the intent over to the socket service
			intent.setClassName(context, SocketService.class.getName());
			// setClassName and setAction overwrite the received intent's target and action but
			// keep its extras, which travel on to the service.
			intent.setAction("com.quaterex.investing.ACTION_SOCKET_NETWORK_CONNECTION");
			intent.putExtra("socket_network_connected", true);
			WakefulIntentService.sendWakefulWork(context, intent);

			Intent connectedBroadcast = new Intent(NetworkTools.ACTION_CONNECTION_STATUS);
			connectedBroadcast.putExtra(NetworkTools.TAG_CONNECTION_STATUS, true);
			LocalBroadcastManager.getInstance(context).sendBroadcast(connectedBroadcast);

			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(NetworkTools.TAG_CONNECTED));

		} else {
			// Disconnected - notify listeners
			Timber.d("connection lost");
			Intent connectionBroadcast = new Intent(NetworkTools.ACTION_CONNECTION_STATUS);
			connectionBroadcast.putExtra(NetworkTools.TAG_CONNECTION_STATUS, false);
			LocalBroadcastManager.getInstance(context).sendBroadcast(connectionBroadcast);
		}

	}
}

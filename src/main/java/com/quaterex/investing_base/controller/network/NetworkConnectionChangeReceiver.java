/*
 * Reacts to connectivity broadcasts: when a network is available, it asks SocketService to connect
 * and announces the restored connection locally; otherwise, it only announces the loss.
 */
package com.quaterex.investing_base.controller.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.support.v4.app.WakefulIntentService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing_base.controller.service.SocketService;
import app.log.AppLogger;

public class NetworkConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)){
            AppLogger.tag("NetworkConnectionChangeReceiver").debug("connection restored");

            // The received broadcast is reused and redirected to SocketService; this action
            // together with a true socket_network_connected extra is what
            // SocketService.handleWakefulIntent checks before calling connect.
            intent.setClassName(context, SocketService.class.getName());
            intent.setAction("com.quaterex.investing.ACTION_SOCKET_NETWORK_CONNECTION");
            intent.putExtra("socket_network_connected", true);
            WakefulIntentService.sendWakefulWork(context, intent);

            // Local listeners get connection_status true, followed by a separate TAG_CONNECTED
            // broadcast.
            intent = new Intent("connection_status");
            intent.putExtra("connection_status", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            intent = new Intent("TAG_CONNECTED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            AppLogger.tag("NetworkConnectionChangeReceiver").debug("connection lost");
            intent = new Intent("connection_status");
            intent.putExtra("connection_status", false);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}

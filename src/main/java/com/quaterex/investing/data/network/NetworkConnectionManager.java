/*
 * Reports whether the device is online from its active network; a null context, no connectivity
 * service or no active network all give false.
 */
package com.quaterex.investing.data.network;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkConnectionManager {

	/**
	 * Check if connected to the internet
	 */
	public static boolean isConnected(Context context) {
		if (context == null) { return false; }
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			// A missing active network means offline.
			if(connectivityManager.getActiveNetworkInfo() == null)
			{
				return false;
			}
			// A network that is still connecting already counts as connected.
			return connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
		}

		return false;
	}
}

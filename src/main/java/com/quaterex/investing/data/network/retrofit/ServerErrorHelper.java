package com.quaterex.investing.data.network.retrofit;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

/**
 * Reports server calls that failed for a reason other than the connection.
 */
public class ServerErrorHelper {

    public static void logException(RetrofitError error) {
        Timber.e(error, "Request to %s failed (%s)", error.getUrl(), error.getKind());
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            return;
        }
        Crashlytics.logException(error);
    }
}

/*
 * Two static helpers. One posts a Runnable to the main looper of a given Context. The other
 * rebuilds a URI string with an extra query fragment appended.
 */
package com.fentario.OBSDK;

import android.content.Context;
import android.os.Handler;

import java.net.URI;
import java.net.URISyntaxException;

public class SdkUtils {
    public static void runOnMainThread(Context context, Runnable r) {
        if (context != null) {
            // A new Handler is created on every call. The Runnable is always queued and runs
            // later, even when the caller is already on the main thread.
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(r);
        }
    }

    /**
     * Throws URISyntaxException if uri does not parse. The query argument is inserted as given,
     * with no encoding.
     */
    public static String appendQuery(String uri, String query) throws URISyntaxException {
        URI oldUri = new URI(uri);

        String newQuery = oldUri.getRawQuery();
        if (newQuery == null) {
            newQuery = query;
        } else {
            newQuery += "&" + query;
        }

        StringBuilder newUri = new StringBuilder();
        // The raw getters keep percent-escapes as they appear in the input, so rebuilding from
        // them does not double-encode.
        if (oldUri.getScheme() != null) {
            newUri.append(oldUri.getScheme()).append(':');
        }
        if (oldUri.getRawAuthority() != null) {
            newUri.append("//").append(oldUri.getRawAuthority());
        }
        if (oldUri.getRawPath() != null) {
            newUri.append(oldUri.getRawPath());
        }
        newUri.append('?').append(newQuery);
        if (oldUri.getRawFragment() != null) {
            newUri.append('#').append(oldUri.getRawFragment());
        }

        return newUri.toString();
    }
}

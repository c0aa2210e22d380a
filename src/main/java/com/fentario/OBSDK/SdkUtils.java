package com.fentario.OBSDK;

import android.content.Context;
import android.os.Handler;

import java.net.URI;
import java.net.URISyntaxException;

public class SdkUtils {
    public static void runOnMainThread(Context context, Runnable r) {
        // With a null context the runnable is dropped and never runs.
        if (context != null) {
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(r);
        }
    }

    public static String appendQuery(String uri, String query) throws URISyntaxException {
        URI oldUri = new URI(uri);

        String newQuery = oldUri.getQuery();
        if (newQuery == null) {
            newQuery = query;
        } else {
            newQuery += "&" + query;
        }

        URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), newQuery, oldUri.getFragment());

        return newUri.toString();
    }
}

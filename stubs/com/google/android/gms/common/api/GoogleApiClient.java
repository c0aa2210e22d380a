// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api.GoogleApiClient;
// play-services-base is not in the build now): the client a sign-in client hands out for the older Auth API calls.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;

    public GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}

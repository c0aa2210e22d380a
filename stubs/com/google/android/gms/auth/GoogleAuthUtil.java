// Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth.GoogleAuthUtil; play-services-auth
// is not in the build now). There is no Google account service here to issue OAuth tokens, so getToken refuses
// with an IOException naming the account and scope.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        throw new IOException("No Google account service: no token for " + accountName + " (" + scope + ")");
    }
}

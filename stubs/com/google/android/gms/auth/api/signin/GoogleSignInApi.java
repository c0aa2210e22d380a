// Stand-in for Google sign-in's older API (com.google.android.gms.auth.api.signin.GoogleSignInApi;
// play-services-auth is not in the build now): signOut clears the signed-in account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public void signOut(GoogleApiClient client) {
        GoogleSignIn.signOut();
    }
}

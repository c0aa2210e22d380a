// Stand-in for Google Play services' Auth entry point (com.google.android.gms.auth.api.Auth; play-services-auth is
// not in the build now): GoogleSignInApi.signOut signs the current account out of the stand-in sign-in.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}

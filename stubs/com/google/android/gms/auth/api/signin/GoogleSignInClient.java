// Stand-in for Google sign-in's client (com.google.android.gms.auth.api.signin.GoogleSignInClient;
// play-services-auth is not in the build now). getSignInIntent gives the sign-in request intent (action
// GoogleSignIn.ACTION_SIGN_IN); nothing on this machine answers it, so a sign-in only completes when a test
// hands a result to GoogleSignIn.getSignedInAccountFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    public GoogleApiClient asGoogleApiClient() {
        return new GoogleApiClient(context);
    }
}

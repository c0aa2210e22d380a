// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn; play-services-auth is not in the
// build now). There is no Google account service here, so sign-in refuses: getSignedInAccountFromIntent gives a
// task failed with ApiException(SIGN_IN_FAILED) and nobody is signed in — unless a test has set the account the
// service would return (setTestAccount), which then becomes the signed-in account. signOut clears it.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final int SIGN_IN_FAILED = 12500;

    private static GoogleSignInAccount testAccount;
    private static GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    /** For tests only: the account a sign-in will return (null: sign-in fails). */
    public static synchronized void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    static synchronized void signOut() {
        signedIn = null;
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        final GoogleSignInAccount account = testAccount;
        if (account != null) {
            signedIn = account;
        }
        if (account != null) {
            return Tasks.forResult(account);
        }
        return Tasks.forException(new ApiException(new Status(SIGN_IN_FAILED, "No Google account service")));
    }
}

// Stand-in for the Facebook SDK's LoginResult (com.facebook.login.LoginResult; the Facebook SDK is not in the build
// now): the token a successful login gives.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

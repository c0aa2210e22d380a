// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken; the Facebook SDK is not in the build now):
// a token string, user id and expiry. There is no Facebook service here, so there is no current token; the stand-in
// login never makes one.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}

// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager; the Facebook SDK is not in the build
// now). There is no Facebook service here, so a login refuses: the registered callback gets onError (posted to the
// main looper). Only when a test's own call has set a current token (AccessToken.setCurrentAccessToken) does the
// login succeed with that token.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (token != null && !token.isExpired()) {
                target.onSuccess(new LoginResult(token));
            } else {
                target.onError(new FacebookException("No Facebook service: cannot log in for " + permissions));
            }
        });
    }
}

// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.FacebookCallback; the Facebook SDK is not in the
// build now): the outcome callbacks the app implements.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

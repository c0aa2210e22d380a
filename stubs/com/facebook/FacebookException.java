// Stand-in for the Facebook SDK's FacebookException (com.facebook.FacebookException; the Facebook SDK is not in the
// build now): a failed Facebook operation.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}

// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse; the Facebook SDK is not in the build
// now): a Graph API answer, here only ever the error that no Facebook service is reachable.
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }
}

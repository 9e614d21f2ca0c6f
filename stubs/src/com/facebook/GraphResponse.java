/*
 * Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse): the error of a graph request, if any.
 */
package com.facebook;

public final class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}

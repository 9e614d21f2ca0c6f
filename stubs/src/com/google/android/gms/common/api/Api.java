// Stand-in for Play Services' Api (com.google.android.gms.common.api): names a Play Services API a GoogleApiClient connects to.
// An API is available unless its stand-in says otherwise.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public class Api<O> {

    /** Whether the service behind this API can be reached. */
    protected boolean isAvailable() {
        return true;
    }

    /** The scopes an API needs beyond its own (none here). */
    public static final class BaseClientBuilder {

        private BaseClientBuilder() {
        }

        public static List<Scope> getImpliedScopes() {
            return new ArrayList<>();
        }
    }
}

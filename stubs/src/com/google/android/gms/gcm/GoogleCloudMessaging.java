// Stand-in for Play Services' GoogleCloudMessaging (com.google.android.gms.gcm). There is no GCM service here: a
// registration gives the token handed to it (setRegistrationToken, or the system property gcm.registrationToken of the
// run) and otherwise fails with SERVICE_NOT_AVAILABLE, as on a device without Play Services.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public final class GoogleCloudMessaging {

    private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static volatile String registrationToken = System.getProperty("gcm.registrationToken");

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** Hands the token the next registrations give. */
    public static void setRegistrationToken(String token) {
        registrationToken = token;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String token = registrationToken;
        if (token == null) {
            throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
        }
        return token;
    }
}

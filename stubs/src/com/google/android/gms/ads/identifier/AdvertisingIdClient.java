// Stand-in for Play Services' AdvertisingIdClient (com.google.android.gms.ads.identifier): there are no Play Services here, so no advertising id is given.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        throw new IOException("Play Services are not available: no advertising id");
    }

    public static final class Info {
        public String getId() {
            return null;
        }
    }
}

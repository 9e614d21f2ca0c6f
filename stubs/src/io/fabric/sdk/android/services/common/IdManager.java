/* Stand-in for Fabric's IdManager (io.fabric.sdk.android.services.common.IdManager): made from the app's identifiers. */
package io.fabric.sdk.android.services.common;

import android.content.Context;

import java.util.Collection;

public class IdManager {

    public IdManager(Context context, String appIdentifier, String appInstallIdentifier, Collection<?> kits) {
    }
}

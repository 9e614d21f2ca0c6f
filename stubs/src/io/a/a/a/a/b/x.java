/* Stand-in for Fabric's IdManager (obfuscated as io.a.a.a.a.b.x): made from the app's identifiers. */
package io.a.a.a.a.b;

import android.content.Context;

import java.util.Collection;

public class x {

    public x(Context context, String appIdentifier, String appInstallIdentifier, Collection<?> kits) {
    }
}

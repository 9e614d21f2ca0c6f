/* Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit): the base of a kit handed to the Fabric builder. */
package io.fabric.sdk.android;

public abstract class Kit {
}

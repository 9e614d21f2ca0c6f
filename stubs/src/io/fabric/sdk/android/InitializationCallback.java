/* Stand-in for Fabric's InitializationCallback (io.fabric.sdk.android.InitializationCallback) and its EMPTY callback. */
package io.fabric.sdk.android;

public interface InitializationCallback {

    InitializationCallback EMPTY = new InitializationCallback() {
    };
}

/* Stand-in for Fabric's DefaultLogger (io.fabric.sdk.android.DefaultLogger): logs nothing. */
package io.fabric.sdk.android;

public class DefaultLogger {

    public DefaultLogger() {
    }

    public DefaultLogger(int logLevel) {
    }
}

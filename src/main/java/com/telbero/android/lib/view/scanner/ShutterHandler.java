package com.telbero.android.lib.view.scanner;

import android.hardware.Camera;

/**
 * The shutter callback of a picture taken from a ScannerCameraSource: hands the shutter moment on to a delegate.
 */
public final class ShutterHandler implements Camera.ShutterCallback {

    private final ScannerCameraSource source;
    private Camera.ShutterCallback delegate;

    public ShutterHandler(ScannerCameraSource source) {
        this.source = source;
    }

    public static void setShutterCallback(ShutterHandler handler, Camera.ShutterCallback delegate) {
        handler.delegate = delegate;
    }

    @Override
    public void onShutter() {
        if (delegate != null) {
            delegate.onShutter();
        }
    }
}

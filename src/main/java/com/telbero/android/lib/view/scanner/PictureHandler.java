package com.telbero.android.lib.view.scanner;

import android.hardware.Camera;

/**
 * The JPEG callback of a picture taken from a ScannerCameraSource: hands the picture to its listener, then restarts
 * the preview, which taking a picture stops.
 */
public final class PictureHandler implements Camera.PictureCallback {

    private final ScannerCameraSource source;
    private PictureTakenListener listener;

    public PictureHandler(ScannerCameraSource source) {
        this.source = source;
    }

    public static void setPictureListener(PictureHandler handler, PictureTakenListener listener) {
        handler.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (listener != null) {
            listener.onImageCaptured(data);
        }
        synchronized (source.cameraLock) {
            if (source.camera != null) {
                source.camera.startPreview();
            }
        }
    }
}

/*
 * Operations a host calls on a scanner: show and hide its view, run the camera preview, set the
 * flash, request a still image and register a listener.
 */
package com.telbero.android.lib.controller.scanner;

import android.view.ViewGroup;

import com.telbero.android.lib.view.scanner.SGCameraPreview;

import java.util.Map;

public interface ScannerController {

    void start(ViewGroup scannerContainer,
               String src,
               String eventId,
               String animation,
               Map<String, Object> messageParams);

    void resume(String messageId);

    void startScanner();

    void stopScanner();

    void pauseScanner();

    boolean dismissScanner();

    void setFlashMode(String mode);

    /**
     * Height and width are pixel sizes of the returned image.
     */
    void setCaptureOptions(String callbackId, int height, int width, String format);

    void setListener(ScannerListener listener);

    void setPreview(SGCameraPreview preview);

}

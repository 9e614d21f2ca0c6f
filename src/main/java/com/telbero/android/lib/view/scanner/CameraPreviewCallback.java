package com.telbero.android.lib.view.scanner;

/**
 * Gets the camera preview of a scanner fragment once its view exists.
 */
public interface CameraPreviewCallback {

    void setPreview(SGCameraPreview preview);
}

package com.telbero.android.lib.view.scanner;

import android.content.Context;

import com.google.android.gms.vision.Detector;

/**
 * Builds a ScannerCameraSource for a detector.
 */
public final class CameraSourceBuilder {

    private final Detector<?> detector;
    private int facing = 0;
    private String focusMode;

    public CameraSourceBuilder(Context context, Detector<?> detector) {
        this.detector = detector;
    }

    /** @param facing the camera, Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT */
    public CameraSourceBuilder setFacing(int facing) {
        this.facing = facing;
        return this;
    }

    /** @param focusMode one of Camera.Parameters' FOCUS_MODE_ values */
    public CameraSourceBuilder setFocusMode(String focusMode) {
        this.focusMode = focusMode;
        return this;
    }

    public ScannerCameraSource build() {
        return new ScannerCameraSource(detector, facing, focusMode);
    }
}

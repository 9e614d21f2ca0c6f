package com.telbero.android.lib.view.scanner;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The camera of a scanner: shows its preview on a surface and hands each preview frame to the detector.
 */
public final class ScannerCameraSource {

    private static final String TAG = ScannerCameraSource.class.getSimpleName();

    public final Object cameraLock = new Object();
    public Camera camera;

    /** Gets the preview frames. */
    public final Detector<?> detector;
    private final int facing;
    private final String focusMode;

    ScannerCameraSource(Detector<?> detector, int facing, String focusMode) {
        this.detector = detector;
        this.facing = facing;
        this.focusMode = focusMode;
    }

    /**
     * Opens the camera and starts its preview on the surface.
     */
    public void start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return;
            }
            Camera opened = openCamera();
            try {
                opened.setPreviewDisplay(surfaceHolder);
                opened.startPreview();
            } catch (IOException | RuntimeException e) {
                opened.release();
                throw e;
            }
            camera = opened;
        }
    }

    /**
     * Stops the preview and closes the camera.
     */
    public void stop() {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Closes the camera and the detector.
     */
    public void release() {
        stop();
        detector.release();
    }

    public void autoFocus(final AutoFocusListener listener) {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera focusedCamera) {
                        if (listener != null) {
                            listener.onAutoFocus();
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps the camera open but stops showing its preview on the surface.
     */
    public void detachPreviewDisplay() {
        synchronized (cameraLock) {
            if (camera != null) {
                try {
                    camera.setPreviewDisplay(null);
                } catch (IOException e) {
                    Log.w(TAG, "Could not detach the preview display: " + e);
                }
            }
        }
    }

    /**
     * @return the size of the preview frames, or null while the camera is closed
     */
    public Camera.Size getPreviewSize() {
        synchronized (cameraLock) {
            return camera != null ? camera.getParameters().getPreviewSize() : null;
        }
    }

    private Camera openCamera() {
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new RuntimeException("Could not find requested camera.");
        }
        Camera opened = Camera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        } else if (focusMode != null) {
            Log.i(TAG, "Camera focus mode " + focusMode + " is not supported on this device.");
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        opened.setParameters(parameters);
        opened.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera previewCamera) {
                Camera.Size size = previewCamera.getParameters().getPreviewSize();
                detector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                        .build());
            }
        });
        return opened;
    }
}

package com.telbero.android.lib.view.scanner;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

/**
 * Shows a scanner's camera preview. The camera starts once both a start was asked for and the surface exists.
 * A barcode view fills the whole view; a card view keeps the preview's aspect ratio, in the frame previewFrame.
 */
public final class SGCameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    private static final String TAG = SGCameraPreview.class.getSimpleName();

    public Rect previewFrame = new Rect();

    private final SurfaceView surfaceView;
    private ScannerCameraSource cameraSource;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private boolean isBarcodeView = true;
    private String flashMode;

    public SGCameraPreview(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void start(ScannerCameraSource source) throws IOException {
        cameraSource = source;
        startRequested = true;
        startIfReady();
    }

    /** Closes the camera; a later start needs a new source. */
    public void stop() {
        pause();
        cameraSource = null;
    }

    /** Closes the camera but keeps the source, so that a start can open it again. */
    public void pause() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /** @param mode Camera.Parameters.FLASH_MODE_OFF or FLASH_MODE_TORCH; null leaves the flash as it is */
    public void setFlashlightMode(String mode) {
        if (mode == null) {
            return;
        }
        flashMode = mode;
        applyFlashMode();
    }

    public void setIsBarcodeView(boolean isBarcodeView) {
        this.isBarcodeView = isBarcodeView;
        requestLayout();
    }

    public View getSurfaceView() {
        return surfaceView;
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            startRequested = false;
            applyFlashMode();
            requestLayout();
        }
    }

    private void applyFlashMode() {
        if (cameraSource == null || flashMode == null) {
            return;
        }
        synchronized (cameraSource.cameraLock) {
            Camera camera = cameraSource.camera;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(flashMode)) {
                    parameters.setFlashMode(flashMode);
                    camera.setParameters(parameters);
                } else {
                    Log.w(TAG, "Flash mode " + flashMode + " is not supported.");
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not start the camera.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        previewFrame.set(0, 0, width, height);
        Camera.Size size = cameraSource != null ? cameraSource.getPreviewSize() : null;
        if (!isBarcodeView && size != null && size.width > 0) {
            // the preview is shown in portrait: its height is the camera's width
            int frameHeight = width * size.width / size.height;
            int frameTop = (height - frameHeight) / 2;
            previewFrame.set(0, frameTop, width, frameTop + frameHeight);
        }
        surfaceView.layout(previewFrame.left, previewFrame.top, previewFrame.right, previewFrame.bottom);
    }
}

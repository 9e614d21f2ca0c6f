/*
 * Drives a camera scanner shown as a fragment inside a container view: start fills the fragment's
 * arguments and slides the container in, and resume slides it out so that ScannerAnimationListener
 * can remove the fragment. startScanner, pauseScanner and stopScanner run the camera preview and
 * tell the optional ScannerListener. Opening the camera waits for the CAMERA permission, either
 * granted at once in setPreview or later through onResult. Still capture needs
 * setCaptureMode("on") first; setCaptureOptions then stores size, format and callback and calls
 * takePicture, and the bytes come back through onImageCaptured. There they are rotated, scaled,
 * compressed and Base64-encoded for the fragment's event helper. fragmentManager is only assigned
 * in animateScanner, so resume depends on an earlier start.
 */
package com.telbero.android.lib.controller.scanner;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.controller.permission.PermissionListener;
import com.telbero.android.lib.controller.permission.PermissionRequester;
import com.telbero.android.lib.view.scanner.CameraPreviewCallback;
import com.telbero.android.lib.view.scanner.PictureHandler;
import com.telbero.android.lib.view.scanner.PictureTakenListener;
import com.telbero.android.lib.view.scanner.SGCameraPreview;
import com.telbero.android.lib.view.scanner.ScannerCameraSource;
import com.telbero.android.lib.view.scanner.ScannerFragment;
import com.telbero.android.lib.view.scanner.ShutterHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public abstract class BaseScannerController implements CloseViewListener, PermissionListener, ScannerController,
        CameraPreviewCallback, PictureTakenListener {

    private static final String LOG_TAG = BaseScannerController.class.getSimpleName();

    /**
     * Besides any subclass assignment, resume reloads this from the fragment manager by the tag
     * "scanner_fragment", the tag ScannerAnimationListener adds it under.
     */
    protected ScannerFragment scannerFragment;
    protected SGCameraPreview cameraPreview;
    /**
     * Only cleared in this class, on a failed start; startScanner does nothing useful while it is
     * null.
     */
    protected ScannerCameraSource cameraSource;
    protected ViewGroup scannerContainer;
    protected FragmentManager fragmentManager;
    /**
     * Set true when a show animation begins and false when a hide begins; dismissScanner reads it
     * to decide whether a hide is needed.
     */
    protected boolean scannerVisible = false;
    /**
     * Set only by setCaptureMode; while false, setCaptureOptions logs an error and takes no
     * picture.
     */
    protected boolean imageCapturing = false;

    /**
     * Target pixel size passed to createScaledBitmap in onImageCaptured.
     */
    private int captureHeight;
    private int captureWidth;
    /**
     * Handed back with the encoded image so the receiver can match it to its request.
     */
    private String callbackName;
    private Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;
    /**
     * False from takePicture until onImageCaptured runs, so a second capture request in between is
     * ignored.
     */
    private boolean readyForCapture = true;
    private ScannerListener scannerListener;

    @Override
    public void setPreview(SGCameraPreview preview) {
        cameraPreview = preview;

        PermissionRequester requester = PermissionRequester.getInstance();
        // A true result is treated as already granted; otherwise the camera opens only when
        // onResult later reports a grant. The 2 is the request code passed along.
        boolean granted = requester.requestPermission(Manifest.permission.CAMERA, 2, this);

        if (granted) {
            openCamera();
        }
    }

    @Override
    public final void onResult(boolean granted) {
        if (granted) {
            openCamera();
        }
    }

    protected abstract void openCamera();

    protected abstract void setEventParams(Map<String, Object> parameter);

    @Override
    public void start(ViewGroup scannerContainer,
                      String src,
                      String tabEventId,
                      String animation,
                      Map<String, Object> parameter) {

        Bundle bundle = new Bundle();

        bundle.putString("src", src);
        bundle.putString("eventParams", tabEventId);
        bundle.putString("animation", animation);

        scannerFragment.setArguments(bundle);
        // The arguments are set before prepareOpen, and the activity is set before animateScanner
        // fires the appear events through the fragment.
        scannerFragment.prepareOpen();
        scannerFragment.setActivity(ControllerRegistry.getCurrentActivity());
        setEventParams(parameter);

        // The fragment chooses the animation resource id that animateScanner loads.
        int slideToFullView = scannerFragment.getOpenAnimation();
        animateScanner(true, slideToFullView);
    }

    @Override
    public final void resume(String callbackName) {
        // A null result means the fragment is not attached under that tag, so nothing is animated
        // and only a warning is logged.
        scannerFragment = (ScannerFragment) fragmentManager.findFragmentByTag("scanner_fragment");
        if (scannerFragment != null) {
            // dismissScanner passes null here.
            scannerFragment.closeMessageId = callbackName;
            scannerFragment.prepareClose();
            int slideToHide = scannerFragment.getCloseAnimation();
            animateScanner(false, slideToHide);
        } else {
            Log.w(LOG_TAG, "scanner layout is not available");
        }
    }

    @Override
    public final void stopScanner() {
        // Stopping and pausing both report onScannerClosed to the listener.
        cameraPreview.stop();
        if (scannerListener != null) {
            scannerListener.onScannerClosed();
        }
    }

    @Override
    public void startScanner() {
        if (cameraPreview != null && cameraSource != null) {
            try {
                cameraPreview.start(cameraSource);
                if (scannerListener != null) {
                    scannerListener.onScannerOpened();
                }
            } catch (RuntimeException | IOException e) {
                Log.e(LOG_TAG, "Cannot start scanner", e);
                cameraSource.release();
                cameraSource = null;
            }
        } else {
            Log.e(LOG_TAG, "Cannot start scanner");
        }
    }

    @Override
    public final void pauseScanner() {
        cameraPreview.pause();
        if (scannerListener != null) {
            scannerListener.onScannerClosed();
        }
    }

    @Override
    public final void setListener(ScannerListener scannerListener) {
        this.scannerListener = scannerListener;
    }

    @Override
    public final boolean dismissScanner() {
        boolean dismiss = false;
        // Returns true only when a hide was actually started.
        if (scannerVisible) {
            resume(null);
            dismiss = true;
        }
        return dismiss;
    }

    @Override
    public final void setFlashMode(String mode) {
        // "off" maps to FLASH_MODE_OFF and "on" to FLASH_MODE_TORCH; any other value, or null,
        // passes null to the preview.
        String flashMode = null;
        if (mode != null) {
            if (mode.equals("off")) {
                flashMode = Camera.Parameters.FLASH_MODE_OFF;
            } else if (mode.equals("on")) {
                flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            }
        } else {
            Log.w(LOG_TAG, "Cannot set flash mode -> " + null);
        }
        cameraPreview.setFlashlightMode(flashMode);
    }

    @Override
    public final void setCaptureOptions(String callbackId, int height, int width, String format) {
        if (imageCapturing) {
            captureHeight = height;
            captureWidth = width;
            callbackName = callbackId;

            // "jpg" in any case selects JPEG and any other non-null string selects PNG; a null
            // format keeps the previous choice.
            if (format != null) {
                imageFormat = Bitmap.CompressFormat.PNG;
                if (format.equalsIgnoreCase("JPG")) {
                    imageFormat = Bitmap.CompressFormat.JPEG;
                }
            } else {
                ControllerRegistry.serverLogger.logError(LOG_TAG, "The given scan format " + format + " is not valid.", null, null);
            }

            // The camera is checked and takePicture called while holding the source's cameraLock,
            // so both steps see the same camera object.
            if (readyForCapture && cameraSource != null) {
                ScannerCameraSource source = cameraSource;
                synchronized (source.cameraLock) {
                    if (source.camera != null) {
                        ShutterHandler shutterHandler = new ShutterHandler(source);
                        ShutterHandler.setShutterCallback(shutterHandler, null);
                        PictureHandler pictureHandler = new PictureHandler(source);
                        // The picture handler reports back to this controller, whose
                        // onImageCaptured then resets readyForCapture.
                        PictureHandler.setPictureListener(pictureHandler, this);
                        readyForCapture = false;
                        source.camera.takePicture(shutterHandler, null, null, pictureHandler);
                    }
                }
            }
        } else {
            ControllerRegistry.serverLogger.logError(LOG_TAG,
                    "the cmd 'scannerCaptureImage' is not allowed, scanner mode 'imageCapturing' is not set.",
                    null, null);
        }
    }

    @Override
    public final void onImageCaptured(byte[] bytes) {
        // An empty array skips decoding and sending, but readyForCapture is still reset below.
        if (bytes.length > 0) {
            Bitmap bu = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            // landscape images are rotated by 90 degrees
            boolean rotate = bu.getWidth() > bu.getHeight();
            if (rotate) {
                // Setting post rotate to 90
                Matrix mtx = new Matrix();
                // Example: a 1920x1080 frame becomes 1080x1920.
                mtx.postRotate(90);
                // Rotating Bitmap
                bu = Bitmap.createBitmap(bu, 0, 0, bu.getWidth(), bu.getHeight(), mtx, true);
            }
            // scale bitmap to desired size
            Bitmap sb = Bitmap.createScaledBitmap(bu, captureWidth, captureHeight, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 applies to JPEG; PNG is lossless and ignores the quality value.
            sb.compress(imageFormat, 100, baos);
            byte[] ba = baos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks.
            String encodedString = Base64.encodeToString(ba, Base64.DEFAULT);
            String formatName = imageFormat == Bitmap.CompressFormat.JPEG ? "JPG" : "PNG";
            scannerFragment.getEventHost().getEventCallHelper().fireScannerDidCaptureImage(callbackName, encodedString, formatName);
        }
        // Reset on every callback, so the next setCaptureOptions can take another picture.
        readyForCapture = true;
    }

    /**
     * "on" enables capture and any other string disables it; null leaves the current mode.
     */
    public final void setCaptureMode(String mode) {
        if (mode != null) {
            imageCapturing = mode.equals("on");
        }
    }

    private void animateScanner(boolean animateIn, int animation) {
        final boolean appearAnimation = animateIn;
        // Taken from the activity current at each call; resume later uses it to find the fragment.
        fragmentManager = ControllerRegistry.getCurrentActivity().getSupportFragmentManager();
        // The transaction is only begun here; ScannerAnimationListener adds or removes the
        // fragment and commits it.
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        Animation anim;
        if (appearAnimation) {
            scannerFragment.getEventHost().getEventCallHelper().fireViewWillAppear(true, false);

            scannerVisible = true;
            // The container is made visible before the show animation, while the hide path sets it
            // GONE only when its animation ends.
            scannerContainer.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(SGAbstractApplication.getContext(), animation);
        } else {
            scannerFragment.getEventHost().getEventCallHelper().fireViewWillDisappear(true, false);

            scannerVisible = false;
            anim = AnimationUtils.loadAnimation(SGAbstractApplication.getContext(), animation);
        }

        // Without an animation no listener runs, so the fragment is neither added nor removed.
        if (anim != null) {
            anim.setAnimationListener(new ScannerAnimationListener(this, appearAnimation, transaction));
            scannerContainer.startAnimation(anim);
        }
    }

}

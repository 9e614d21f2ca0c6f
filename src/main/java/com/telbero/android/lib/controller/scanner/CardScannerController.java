/*
 * Runs payment card scanning on the camera. openCamera builds a card detector with this controller
 * as its callback and detection listener, then starts an auto-focus camera source unless the
 * processor is unsupported. onScannerReady computes the guide rectangle that the fragment draws
 * and that the capture step scales by. triggerAutoFocus and onAutoFocus share two timestamps, so
 * only one focus request is outstanding at a time. When recognition is on, a detected card is
 * scaled, PNG-encoded as Base64 and handed to the card fragment.
 */
package com.telbero.android.lib.controller.scanner;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.vision.MultiProcessor;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.scanner.card.CardDetector;
import com.telbero.android.lib.controller.scanner.card.CardDetectorBuilder;
import com.telbero.android.lib.controller.scanner.card.CardResult;
import com.telbero.android.lib.controller.scanner.card.CardScannerCallback;
import com.telbero.android.lib.controller.scanner.card.DetectionListener;
import com.telbero.android.lib.controller.scanner.card.DetectionProcessorFactory;
import com.telbero.android.lib.view.scanner.AutoFocusListener;
import com.telbero.android.lib.view.scanner.CameraSourceBuilder;
import com.telbero.android.lib.view.scanner.CardScannerFragment;
import com.telbero.android.lib.view.scanner.SGCameraPreview;

import io.card.payment.CardScanner;
import io.card.payment.DetectionInfo;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class CardScannerController extends BaseScannerController implements
CardScannerCallback, DetectionListener, AutoFocusListener, io.card.payment.CardScannerListener
{
    private static final String TAG = CardScannerController.class.getSimpleName();

    /**
     * Time of the last autoFocus request; reset to 0 by startScanner.
     */
    private long lastFocusMillis;

    /**
     * Set by onAutoFocus when a focus completes; compared with lastFocusMillis to gate new
     * requests.
     */
    private long lastTouchMillis;

    /**
     * PNG is lossless, so the quality of 100 passed to compress has no effect.
     */
    private Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;

    /**
     * Starts as an empty Rect; onScannerReady replaces it with the computed guide frame or with
     * null.
     */
    private Rect guideRect;

    /**
     * Off by default; only the exact value on enables it.
     */
    private boolean recognitionEnabled = false;

    public CardScannerController() { guideRect = new Rect(); }

    @Override
    public final void setPreview(SGCameraPreview preview)
    {
        super.setPreview(preview);

        cameraPreview.setIsBarcodeView(false);
    }

    @Override
    protected final void openCamera()
    {
        //init cameraSource
        CardDetectorBuilder builder = new CardDetectorBuilder(this);
        builder.detectionListener = this;
        builder.detectPartial = true;
        CardDetector detector = new CardDetector(builder);

        // Checked after the detector is built; when unsupported, the fragment is told and no
        // camera source is created or started.
        if (CardScanner.processorNotSupported)
        {
            if (scannerFragment instanceof CardScannerFragment)
            {
                ((CardScannerFragment) scannerFragment).onScannerUnavailable();
            }

            return;
        }

        DetectionProcessorFactory factory = new DetectionProcessorFactory(this);
        MultiProcessor.Builder<CardResult> processorBuilder = new MultiProcessor.Builder<>(factory);
        detector.setProcessor(processorBuilder.build());

        // Auto mode focuses only on request, which is why triggerAutoFocus calls autoFocus.
        cameraSource = new CameraSourceBuilder(SGAbstractApplication.getContext(), detector).setFacing(0).setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO).build();

        startScanner();
    }

    @Override
    public final void start(ViewGroup scannerContainer, String focusMode, String triggerMode, String completion, Map<String, Object> params)
    {
        this.scannerContainer = scannerContainer;
        scannerFragment = new CardScannerFragment();

        super.start(scannerContainer, focusMode, triggerMode, completion, params);
    }

    @Override
    protected final void setEventParams(Map<String, Object> params)
    {
        if (params != null)
        {
            // Null params keep the current settings; the values must be Strings.
            setCardRecognition((String) params.get("cardRecognition"));
            setCaptureMode((String) params.get("imageCapturing"));
        }
    }

    public final void setCardRecognition(String type)
    {
        if (type != null)
        {
            // Case-sensitive: On or yes leave recognition disabled, unlike the barcode rule.
            recognitionEnabled = type.equals("on");
        }
    }

    @Override
    public final void startScanner()
    {
        super.startScanner();

        // Zeroed after the base start, so the next triggerAutoFocus passes its 0 >= 0 check.
        lastTouchMillis = 0;
        lastFocusMillis = 0;
    }

    @Override
    public final void onScannerReady(CardScanner scanner)
    {
        View cameraView = cameraPreview.getSurfaceView();

        if (cameraView == null)
        {
            // guideRect keeps its previous value in this branch.
            Log.wtf(TAG, "surface view is null.. recovering... rotation might be weird.");
        }
        else
        {
            Rect rect = null;

            if (scanner != null)
            {
                // Width is the surface view's and height is the preview frame's; the native call
                // writes the guide into rect for these sizes.
                int viewportWidth = cameraView.getWidth();
                int viewportHeight = cameraPreview.previewFrame.height();

                int frameOrientation = scanner.frameOrientation;
                if (CardScanner.processorSupported())
                {
                    rect = new Rect();
                    scanner.nGetGuideFrame(frameOrientation, viewportWidth, viewportHeight, rect);
                }
            }

            guideRect = rect;

            // Shifted down by the preview frame's top, so a top of 50 with a frame top of 120
            // becomes 170; left and right stay the same.
            if (guideRect != null)
            {
                guideRect.top += cameraPreview.previewFrame.top;
                guideRect.bottom += cameraPreview.previewFrame.top;
            }
        }

        // An empty DetectionInfo makes the fragment draw the guide once before any real detection.
        onDetection(new DetectionInfo());
    }

    @Override
    public final void onDetection(DetectionInfo info)
    {
        // Fragments of other types get no update.
        if (scannerFragment instanceof CardScannerFragment)
        {
            ((CardScannerFragment) scannerFragment).updateDetection(guideRect, info);
        }
    }

    @Override
    public final void triggerAutoFocus()
    {
        // only request a new focus once the previous one has completed
        boolean touched = lastTouchMillis >= lastFocusMillis;
        // Example: a request at 5000 sets lastFocusMillis to 5000, and further triggers are
        // skipped until onAutoFocus stamps a time of at least 5000.
        if (touched)
        {
            try
            {
                // Stamped before the call, so the request counts as outstanding from here on.
                lastFocusMillis = System.currentTimeMillis();

                cameraSource.autoFocus(this);
            }
            catch (RuntimeException e)
            {
                // A camera error is logged and the trigger is dropped.
                Log.w(TAG, "could not trigger auto focus:" + e);
            }
        }
    }

    @Override
    public final void onAutoFocus()
    {
        // Marks the outstanding focus as done, which re-enables triggerAutoFocus.
        lastTouchMillis = System.currentTimeMillis();
    }

    @Override
    public final void onCardDetected(CardResult result)
    {
        if (recognitionEnabled)
        {
            Bitmap bmp = null;

            float scaleRatio = 0.95f;

            // Float division: a guideRect.right of 856 gives 856 / 428 * 0.95 = 1.9, and 300 gives
            // about 0.67.
            scaleRatio = (float) guideRect.right / 428 * scaleRatio;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatio, scaleRatio);

            // With filter false the bitmap is scaled without smoothing; its size is about the
            // source size times scaleRatio.
            bmp = Bitmap.createBitmap(result.bitmap, 0, 0, result.bitmap.getWidth(), result.bitmap.getHeight(), matrix, false);

            if (scannerFragment instanceof CardScannerFragment)
            {
                CardScannerFragment fragment = (CardScannerFragment) scannerFragment;

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(imageFormat, 100, stream);
                byte[] byteFormat = stream.toByteArray();

                // Base64.DEFAULT inserts line breaks into the encoded string.
                String imgString = Base64.encodeToString(byteFormat, Base64.DEFAULT);

                // The width and height passed are those of the scaled bitmap.
                fragment.onCardImage(result, imgString, bmp.getWidth(), bmp.getHeight());
            }

            // The preview display is detached after each handled card, whatever the fragment type.
            cameraSource.detachPreviewDisplay();
        }
    }
}

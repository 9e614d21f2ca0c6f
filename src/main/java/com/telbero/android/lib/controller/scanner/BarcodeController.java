/*
 * Runs barcode scanning on the camera. openCamera wires a Google Vision barcode detector into a
 * continuously focusing camera source, with a tracker factory that calls back onBarcode, and then
 * starts scanning. Event parameters switch recognition and image capture on or off. Each
 * recognised barcode goes to the barcode fragment as a format name and a display value.
 */
package com.telbero.android.lib.controller.scanner;

import android.hardware.Camera;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.view.scanner.BarcodeScannerFragment;
import com.telbero.android.lib.view.scanner.CameraSourceBuilder;
import com.telbero.android.lib.view.scanner.SGCameraPreview;

import java.util.Map;

public class BarcodeController extends BaseScannerController implements CloseViewListener, BarcodeListener
{
    private static final String TAG = BarcodeController.class.getSimpleName();

    /**
     * Shared lookup from the detector's format flag to a name; a flag not in the table gives null.
     */
    private static final SparseArray<String> formatNames = new BarcodeFormatMap();

    /**
     * On by default; only the value off turns it off.
     */
    private boolean recognitionEnabled = true;

    @Override
    public final void setPreview(SGCameraPreview preview)
    {
        super.setPreview(preview);

        cameraPreview.setIsBarcodeView(true);
    }

    @Override
    public final void onCloseView() { }

    @Override
    protected final void openCamera()
    {
        //init cameraSource
        BarcodeDetector.Builder detectorBuilder = new BarcodeDetector.Builder(SGAbstractApplication.getContext());
        BarcodeDetector detector = detectorBuilder.build();

        BarcodeTrackerFactory trackerFactory = new BarcodeTrackerFactory(this);
        // MultiProcessor asks the factory for a tracker for each newly seen barcode, so onBarcode
        // fires once per barcode, not once per frame.
        MultiProcessor.Builder<Barcode> builder = new MultiProcessor.Builder<>(trackerFactory);
        detector.setProcessor(builder.build());

        // Continuous-picture focus keeps the lens adjusting without explicit autoFocus calls.
        cameraSource = new CameraSourceBuilder(SGAbstractApplication.getContext(), detector).setFacing(0).setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE).build();

        startScanner();
    }

    @Override
    public final void start(ViewGroup scannerContainer, String focusMode, String triggerMode, String completion, Map<String, Object> params)
    {
        this.scannerContainer = scannerContainer;
        // Both are assigned before delegating, so they are in place for the base class's start.
        scannerFragment = new BarcodeScannerFragment();

        super.start(scannerContainer, focusMode, triggerMode, completion, params);
    }

    @Override
    protected final void setEventParams(Map<String, Object> params)
    {
        // Null params keep the current modes; the values must be Strings or the casts throw.
        if (params != null)
        {
            setRecognitionMode((String) params.get("barcodeRecognition"));
            setCaptureMode((String) params.get("imageCapturing"));
        }
    }

    public final void setRecognitionMode(String type)
    {
        if (type != null)
        {
            // Any string other than off enables recognition, for example ON or yes.
            recognitionEnabled = !type.equals("off");
        }
    }

    @Override
    public final void onBarcode(Barcode barcode)
    {
        if (recognitionEnabled)
        {
            // Format 256 becomes QR_CODE; a format missing from the table gives null.
            String type = formatNames.get(barcode.format);

            String value = barcode.displayValue;

            // The result goes nowhere unless the current fragment is a barcode fragment.
            if (scannerFragment instanceof BarcodeScannerFragment)
            {
                ((BarcodeScannerFragment) scannerFragment).onBarcodeScanned(type, value);
            }
        }
        else
        {
            Log.w(TAG, "Scanner cannot process result.");
        }
    }
}

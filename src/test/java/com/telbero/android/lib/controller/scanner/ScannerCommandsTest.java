package com.telbero.android.lib.controller.scanner;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.scanner.SGCameraPreview;
import com.telbero.android.lib.view.scanner.ScannerFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class ScannerCommandsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();
    private SGWebView page;

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);
        app.start(folder.newFolder());
        app.serverSends("{'ver':'2.0','cmds':[{'c':'setPage','p':{'pageId':'scanner','baseUrl':'https://shop.example/scanner',"
                + "'content':'<html>scanner</html>','maxAge':3600}}]}");
        page = app.readyPage("start");
    }

    @After
    public void stopApp() throws Exception {
        app.stop();
    }

    @Test
    public void barcodeScannerOpensOverThePageReportsABarcodeAndCloses() throws Exception {
        SGWebView scannerPage = openScanner("{'barcodeRecognition':'on'}");
        View container = app.activity.findViewById(R.id.scanner_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(ServicePages.got(scannerPage, "viewDidAppear"));
        DrawerLayout menu = (DrawerLayout) app.activity.findViewById(R.id.background_menu_drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menu.getDrawerLockMode(Gravity.LEFT));

        BaseScannerController scanner = (BaseScannerController) app.activity.controllers.scannerHolder.scannerController;
        @SuppressWarnings("unchecked")
        Detector<Barcode> detector = (Detector<Barcode>) scanner.cameraSource.detector;
        detector.receiveFrame(new Frame.Builder().setImageData(ByteBuffer.wrap(new byte[6]), 2, 2, ImageFormat.NV21)
                .setShownItems(new Barcode(512, "036000291452", "036000291452")).build());
        ServicePages.idle();
        JSONObject scan = ServicePages.lastEvent(scannerPage, "scannerDidScan").getJSONObject(0);
        assertEquals("UPC_A", scan.getString("format"));
        assertEquals("036000291452", scan.getString("code"));

        app.pageSends(page, "3.0", "[{'c':'closeScanner','p':{}}]");
        runAnimation();
        assertNull(app.activity.getSupportFragmentManager().findFragmentByTag("scanner_fragment"));
        assertEquals(View.GONE, container.getVisibility());
        assertNull(cameraOf(scanner));
    }

    @Test
    public void cardModeIsNotSupportedAndImageCaptureAnswersThePictureInTheRequestedSizeAndFormat() throws Exception {
        SGWebView cardPage = openScanner("{'cardRecognition':'on'}");
        app.pageSends(page, "3.0", "[{'c':'closeScanner','p':{}}]");
        runAnimation();

        SGWebView scannerPage = openScanner("{'barcodeRecognition':'off'}");
        app.pageSends(page, "3.0", "[{'c':'setScannerMode','p':{'barcodeRecognition':'off','imageCapturing':'on','cardRecognition':'off'}}]");
        app.pageSends(page, "3.0", "[{'c':'scannerCaptureImage','p':{'requestId':'r1','width':30,'height':40,'format':'JPG'}}]");

        BaseScannerController scanner = (BaseScannerController) app.activity.controllers.scannerHolder.scannerController;
        Camera camera = cameraOf(scanner);
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(camera, "mJpegCallback");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        jpeg.onPictureTaken(picture.toByteArray(), camera);
        ServicePages.idle();

        // every page is told so when it finishes loading; the card scanner's page once more
        assertEquals(notSupported(scannerPage) + 1, notSupported(cardPage));
        assertTrue(ServicePages.got(cardPage, "creditCardScannerIsNotSupported"));
        JSONObject image = ServicePages.lastEvent(scannerPage, "scannerDidCaptureImage").getJSONObject(0);
        assertEquals("r1", image.getString("requestId"));
        assertEquals("JPG", image.getString("format"));
        byte[] data = Base64.decode(image.getString("imageData"), Base64.DEFAULT);
        Bitmap answered = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(30, answered.getWidth());
        assertEquals(40, answered.getHeight());
    }

    @Test
    public void afterAnEmptyPictureTheNextCaptureTakesAPictureAgain() throws Exception {
        SGWebView scannerPage = openScanner("{'barcodeRecognition':'off'}");
        app.pageSends(page, "3.0", "[{'c':'setScannerMode','p':{'barcodeRecognition':'off','imageCapturing':'on','cardRecognition':'off'}}]");
        app.pageSends(page, "3.0", "[{'c':'scannerCaptureImage','p':{'requestId':'r1','width':30,'height':40,'format':'PNG'}}]");
        BaseScannerController scanner = (BaseScannerController) app.activity.controllers.scannerHolder.scannerController;
        Camera camera = cameraOf(scanner);
        Camera.PictureCallback empty = ReflectionHelpers.getField(camera, "mJpegCallback");
        empty.onPictureTaken(new byte[0], camera);

        app.pageSends(page, "3.0", "[{'c':'scannerCaptureImage','p':{'requestId':'r2','width':30,'height':40,'format':'PNG'}}]");
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(camera, "mJpegCallback");
        assertNotSame(empty, jpeg);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        jpeg.onPictureTaken(picture.toByteArray(), camera);
        ServicePages.idle();
        assertEquals("r2", ServicePages.lastEvent(scannerPage, "scannerDidCaptureImage").getJSONObject(0).getString("requestId"));
    }

    @Test
    public void aCaptureFromTheUnsupportedCardScannerTakesNoPictureWithoutACommandError() throws Exception {
        SGWebView cardPage = openScanner("{'cardRecognition':'on','imageCapturing':'on'}");
        app.pageSends(page, "3.0", "[{'c':'scannerCaptureImage','p':{'requestId':'r1','width':30,'height':40,'format':'PNG'}}]");

        assertFalse(ShadowLog.getLogs().stream().anyMatch(item -> "InvocationTargetException : scannerCaptureImage_spec".equals(item.msg)));
        assertFalse(ServicePages.got(cardPage, "scannerDidCaptureImage"));
    }

    /** The page opens the scanner; its view and surface come up and its page gets ready for events. */
    private SGWebView openScanner(String modes) throws Exception {
        app.pageSends(page, "3.0", "[{'c':'openScanner','p':{'src':'sgapi:scanner','modes':" + modes + "}}]");
        runAnimation();
        ScannerFragment fragment = (ScannerFragment) app.activity.getSupportFragmentManager().findFragmentByTag("scanner_fragment");
        SGWebView scannerPage = fragment.getEventHost();
        shadowOf(scannerPage).getWebViewClient().onPageFinished(scannerPage, "https://shop.example/scanner");
        ServicePages.idle();
        answerLibCheck(scannerPage);
        SGCameraPreview preview = (SGCameraPreview) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) preview.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scannerPage;
    }

    private static int notSupported(SGWebView view) {
        int count = 0;
        for (String script : ServicePages.scripts(view)) {
            count += script.split("creditCardScannerIsNotSupported", -1).length - 1;
        }
        return count;
    }

    private static Camera cameraOf(BaseScannerController scanner) {
        return scanner.cameraSource != null ? scanner.cameraSource.camera : null;
    }

    private static void answerLibCheck(SGWebView view) {
        RecordingWebViewShadow recorder = ServicePages.recorder(view);
        for (int i = recorder.scripts.size() - 1; i >= 0; i--) {
            if (recorder.scripts.get(i).contains("libshopgate")) {
                recorder.callbacks.get(i).onReceiveValue("\"https://shop.example/libshopgate.js\"");
                ServicePages.idle();
                return;
            }
        }
    }

    private static void runAnimation() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}

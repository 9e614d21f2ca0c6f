package com.telbero.android.lib.view.scanner;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.scanner.ScannerController;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * The scanner over the page: the camera preview with the scanner's page (argument "src") on top of it. The page gets
 * the scanner's events; the fragment hands its preview to the scanner controller and pauses the camera with itself.
 */
public abstract class ScannerFragment extends Fragment {

    /** The fragment whose page is still to be destroyed once the scanner closed. */
    private static ScannerFragment closing;

    public String closeMessageId;

    private SGActivityAbstract activity;
    private SGWebView eventHost;
    private SGCameraPreview cameraPreview;
    private boolean paused;

    /**
     * Creates the scanner's page, so that it can get events before the fragment is shown.
     */
    public void prepareOpen() {
        String src = getArguments().getString("src");
        eventHost = ControllerRegistry.getCurrentActivity().controllers.webViewManager.createWebView("scanner", src);
        eventHost.setBackgroundColor(Color.TRANSPARENT);
        if (src != null && StringUtils.isInternalSource(src)) {
            ControllerRegistry.getCurrentActivity().controllers.pageLoader.loadPage(eventHost, src, false);
        } else if (src != null) {
            eventHost.loadUrl(src);
        }
    }

    /**
     * Marks the page for destruction once the scanner closed (see cleanUp).
     */
    public void prepareClose() {
        closing = this;
    }

    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    public int getOpenAnimation() {
        return R.anim.sg_push_up_in;
    }

    public int getCloseAnimation() {
        return R.anim.sg_pull_down_out;
    }

    public SGWebView getEventHost() {
        return eventHost;
    }

    /**
     * Destroys the page of the scanner that was closed.
     */
    public static void cleanUp() {
        if (closing != null) {
            if (closing.eventHost != null) {
                closing.eventHost.destroyWebView();
            }
            closing = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        cameraPreview = new SGCameraPreview(inflater.getContext());
        layout.addView(cameraPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (eventHost.getParent() != null) {
            ((ViewGroup) eventHost.getParent()).removeView(eventHost);
        }
        layout.addView(eventHost, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CameraPreviewCallback) scannerController()).setPreview(cameraPreview);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        scannerController().pauseScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            scannerController().startScanner();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        scannerController().stopScanner();
    }

    private ScannerController scannerController() {
        return activity.controllers.scannerHolder.scannerController;
    }
}

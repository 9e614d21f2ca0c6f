package com.telbero.android.lib.model.camera;

import android.hardware.Camera;

import com.telbero.android.lib.listener.CloseViewListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LegacyCameraInfo implements CloseViewListener {
    /**
     * Collects the camera information via the legacy camera API.
     * @return a json object per camera, empty if none could be read.
     */
    public static JSONArray getCameraList() {
        JSONArray cameraInfo = new JSONArray();
        try {
            int cameraCount = Camera.getNumberOfCameras();
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera cam;
                try {
                    // Camera.open holds the device exclusively until release; a camera that cannot
                    // be opened is skipped and the others are still listed.
                    cam = Camera.open(camIdx);
                } catch (RuntimeException e) {
                    // this camera cannot be opened (e.g. in use): the others are still listed
                    e.printStackTrace();
                    continue;
                }
                if (cam != null) {
                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(camIdx, camInfo);
                    Camera.Parameters camParams = cam.getParameters();

                    Camera.Size pictureSize = camParams.getPictureSize();
                    // Must run before release, because it reads the parameters of the open camera.
                    boolean light = hasFlashMode(cam);
                    int x = pictureSize.width;
                    int y = pictureSize.height;
                    // Every facing other than front is reported as "back".
                    String type = camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
                    // Released once all values are read, before the json is built.
                    cam.release();

                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("light", light);
                    json.put("resolutionX", x);
                    json.put("resolutionY", y);
                    json.put("video", true);
                    cameraInfo.put(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraInfo;
    }

    /**
     * Helper method to detect if the camera has a flash.
     * 
     * @param cam
     *            The current camera.
     * @return True if it has a flash.
     */
    private static boolean hasFlashMode(Camera cam) {
        // Only FLASH_MODE_ON counts as a flash; a null list, which the camera API gives when flash
        // is unsupported, yields false.
        List<String> flashModes = cam.getParameters().getSupportedFlashModes();

        if (flashModes != null) {
            for (String flashMode : flashModes) {
                if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
                    return true;
                }
            }
        }

        return false;
    }
}

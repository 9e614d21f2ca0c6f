/*
 * Lists every camera reported by the camera2 API as a JSON object with the keys type, light,
 * resolutionX, resolutionY and video, the same shape LegacyCameraInfo builds for older devices.
 * The result is a JSON array with one object per camera whose characteristics could be read.
 */
package com.telbero.android.lib.model.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.listener.CloseViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Camera2Info implements CloseViewListener {
    /**
     * Call only on API version >= 21
     */
    @TargetApi(21)
    public static JSONArray getCameraList() {
        JSONArray cameraInfo = new JSONArray();
        try {
            CameraManager manager = (CameraManager) SGAbstractApplication.getContext().getSystemService(Context.CAMERA_SERVICE);
            String[] cameraIds = manager.getCameraIdList();

            for (String camId : cameraIds) {
                CameraCharacteristics chars = manager.getCameraCharacteristics(camId);
                if (chars != null) {
                    // check facing
                    boolean backCamera = chars.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK;
                    // Any facing other than back is reported as "front", including external
                    // lenses.
                    String type = backCamera ? "back" : "front";
                    // check flash
                    boolean flash = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

                    // The resolution is the full sensor pixel array, not a configured picture
                    // size, so it can differ from what the legacy API reports for the same camera.
                    Size size = chars.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                    int sizeX = size.getWidth();
                    int sizeY = size.getHeight();

                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("light", flash);
                    json.put("resolutionX", sizeX);
                    json.put("resolutionY", sizeY);
                    // Video is written as true for every camera; it is not read from the
                    // characteristics.
                    json.put("video", true);
                    cameraInfo.put(json);
                }
            }
        } catch (JSONException|CameraAccessException|AssertionError e) {
            // A failure is only printed, and the loop stops there. The cameras collected before
            // the failure are still returned, so the array may be partial or empty.
            e.printStackTrace();
        }
        return cameraInfo;
    }
}

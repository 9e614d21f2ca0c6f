/*
 * Extends the 2.0 handler for command set 3.0 by overriding the two scanner commands.
 * setScannerMode can now also set a card recognition mode, and openScanner accepts optional event
 * parameters, an animation and mode settings. Each spec lists parameter names and types, and the
 * matching handler reads them and passes them to the current activity.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;

import com.google.gson.Gson;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.command.names.log.CommandLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

public class SGCommandHandler_3_0 extends SGCommandHandler_2_0 {

    private String TAG = getClass().getSimpleName();


    @Override
    public Object setScannerMode_spec(String methodName) {
        return new HashMap<String, Object>() {{
            put("barcodeRecognition", String.class);
            put("imageCapturing", String.class);
            // Card recognition is new here and fills the third argument, which the 2.0 handler
            // sets to null.
            put("cardRecognition", String.class);
        }};
    }

    @Override
    public void setScannerMode(String methodName, Map<String, Object> params, SGWebView srcSGWebView) {

        final String barcodeRecognition = (String) params.get("barcodeRecognition");
        final String imageCapturing = (String) params.get("imageCapturing");
        final String cardRecognition = (String) params.get("cardRecognition");


        ControllerRegistry.getCurrentActivity().setScannerMode(barcodeRecognition, imageCapturing, cardRecognition);
    }


    @Override
    public Object openScanner_spec(String methodName) {

        return new HashMap<String, Object>() {{
            put("src", String.class);
            put("+eventParams", Map.class);
            put("+animation", String.class);
            put("+modes", Map.class);
        }};
    }


    @Override
    public void openScanner(String methodName, Map<String, Object> params, SGWebView srcSGWebView){
        // get parameters from json command params
        String src = (String) params.get("src");
        String eventParams = null;
        Object eventParamsFromParams = params.get("eventParams");
        if(eventParamsFromParams != null) {
            // filter this element back to a string by using the Gson library
            eventParams = new Gson().toJson(eventParamsFromParams);
        }
        String animation = (String) params.get("animation");
        // When modes is absent, null is both logged and passed to the activity.
        Map<String, Object> scannerParams = (Map<String, Object>) params.get("modes");

        // Only src is required; a missing animation or modes value goes through as null.
        if (src != null) { // eventParams is optional, that's why no check and no else branch needed here

            String sourceUrl = srcSGWebView != null ? srcSGWebView.getSource() : null;
            CommandLogger.logOpenScanner(src, scannerParams, sourceUrl);
            ControllerRegistry.getCurrentActivity().openScanner(src, eventParams, animation, scannerParams);

        } else {
            // log a warning of command is not valid
            Log.w(TAG, "The command 'openScanner' is not valid.");
        }
    }

}

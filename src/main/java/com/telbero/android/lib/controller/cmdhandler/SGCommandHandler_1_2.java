/*
 * Adds the version 1.2 deep link commands on top of 1.1, using a serial number kept on the current
 * activity's `DeepLinkHandler`. `deepLinkResponse` records the link's serial and runs the commands
 * it carries. `deepLinkResponseFinished` then hides the interjection overlay only if it carries
 * that same serial. So the finished command for a link works only after that link's response has
 * set the serial.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.util.Log;
import android.view.View;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Version 1.2
 */
public class SGCommandHandler_1_2 extends SGCommandHandler_1_1 {

    private String TAG = this.getClass().getSimpleName();

    /**
     * Spec for Command:deepLinkResponse
     */
    public Object deepLinkResponse_spec(String function) {
        return new HashMap<String, Object>() {{
            put("linkSerial", Double.class); 
            put("cmds", List.class);
        }};
    }

    /**
     * Command:deepLinkResponse
     * Will receive the commands belonging to a deep link
     */
    public void deepLinkResponse(String methodName, Map<String, Object> params,
            SGWebView sgWebView) {

        Double linkSerial = (Double) params.get("linkSerial");
        List cmds = (List) params.get("cmds");
        
        // Both values are required; otherwise the serial is left untouched and no commands run.
        if (linkSerial != null && cmds != null) {
            DeepLinkHandler deepLinkHandler = ControllerRegistry.getCurrentActivity()
                    .controllers.deepLinkHandler;
            LocalLogger.debug(deepLinkHandler.logTag, "lastReceivedSerial : "+linkSerial.intValue());
            // The serial is truncated to an int and stored before the commands run, replacing any
            // earlier link's serial. For example, 7.0 stores 7.
            deepLinkHandler.serial = linkSerial.intValue();

            // The commands run through the shared `SGCommandHandler` instance, with the same web
            // view.
            SGCommandHandler.getInstance().performCommands(cmds, sgWebView);
        } else {
            Log.w(TAG, "The command 'deepLinkResponse' is not valid.");
        }
    }

    /**
     * Spec for Command:deepLinkResponseFinished
     */
    public Object deepLinkResponseFinished_spec(String function) {
        return new HashMap<String, Object>() {{ 
            put("linkSerial", Double.class); 
        }};
    }

    /**
     * Command:deepLinkResponseFinished
     * Will hide the interjection overlay when the serial matches the last received one
     */
    public void deepLinkResponseFinished(String methodName, Map<String, Object> params,
            SGWebView sgWebView) {

        Double linkSerial = (Double) params.get("linkSerial");

        if (linkSerial != null) {

            DeepLinkHandler deepLinkHandler = ControllerRegistry.getCurrentActivity()
                    .controllers.deepLinkHandler;
            SGInterjectionOverlay sgInterjectionOverlay = ControllerRegistry.getCurrentActivity()
                    .getInterjectionOverlay();

            LocalLogger.debug(deepLinkHandler.logTag, "lastReceivedSerial : "+deepLinkHandler.serial);
            LocalLogger.debug(deepLinkHandler.logTag, "incomingSerial : "+linkSerial.intValue());

            // Hides only a visible overlay whose stored serial matches. With 7 stored, a finished
            // command with 7.0 hides it, while one with 6.0 leaves it shown.
            if (
                sgInterjectionOverlay != null &&
                sgInterjectionOverlay.getVisibility() == View.VISIBLE &&
                deepLinkHandler.serial == linkSerial.intValue()
            ) {
                sgInterjectionOverlay.hide();
                // Resetting to -1 means a repeated finished command with serial 7 no longer
                // matches.
                deepLinkHandler.serial = -1;
            }
        } else {
            Log.w(TAG, "The command 'deepLinkResponseFinished' is not valid.");
        }
    }
}

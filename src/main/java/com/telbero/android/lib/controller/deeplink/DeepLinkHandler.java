/*
 * Receives deep-link URIs and forwards each handled one either to client event listeners or
 * straight to the server. A URI that arrives before the app state is ready is only stored, and
 * ResourceMonitor.onEmpty later calls handleUri for it. Each handled link gets a serial number
 * from a static counter shared by all instances.
 */
package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeepLinkHandler {
    /**
     * The counter is incremented before each use, so the first handled link carries serial 1001.
     */
    private static int serialCounter = 1000;
    public String logTag = getClass().getSimpleName();
    /**
     * Holds the pending link between onUriReceived and handleUri; handleUri sets it back to null
     * when it is done.
     */
    public Uri uri;

    public int serial;

    public void onUriReceived(Uri uri) {
        this.uri = uri;
        if (ControllerRegistry.getCurrentActivity().controllers.appState.isReady)
            handleUri();
    }

    /**
     * Needs uri to be non-null, since both branches read from it.
     */
    public void handleUri() {
        LocalLogger.debug(logTag, "handle uri: " + uri);
        serialCounter++;

        // Listeners registered for openDeepLink take precedence; the server path runs only when
        // there are none.
        if (ControllerRegistry.getCurrentActivity().controllers.eventController.hasListeners("openDeepLink")) {
            // If this is an event supported by the client, send the event...
            int serial = serialCounter;
            String link = uri.toString();

            // The event payload is a one-element array. It holds an object with the serial, the
            // link text and a search-index flag fixed to false.
            JSONArray params = new JSONArray();
            JSONObject deepLinkParams = new JSONObject();
            try {
                deepLinkParams.put(DeepLinkKeys.linkSerialKey, serial);
                deepLinkParams.put(DeepLinkKeys.linkKey, link);
                deepLinkParams.put(DeepLinkKeys.searchIndexKey, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put(deepLinkParams);

            ControllerRegistry.getCurrentActivity().controllers.eventController.broadcast("openDeepLink", params);
        } else {
            // otherwise send the deep link to the server directly
            boolean silent = uri.getScheme().endsWith(DeepLinkKeys.silentKey);
            int serial = serialCounter;
            String link = uri.toString();
            LocalLogger.verbose(logTag, "sendOpenDeepLinkToServer. serial: " + serial
                    + " silent: " + silent
                    + " link: " + link);

            if (!silent) {
                SGInterjectionOverlay overlay = ControllerRegistry.getCurrentActivity().getInterjectionOverlay();
                if (overlay != null) {
                    overlay.setInterjectionText(ControllerRegistry.hostHandler
                            .getString(R.string.deepLinkIsLoading));
                    overlay.show();
                }
            }
            ControllerRegistry.requestDispatcher.sendOpenDeepLink(link, serial, null, false);
        }

        // Clearing the link keeps ResourceMonitor.onEmpty from handling it a second time.
        uri = null;
    }

}

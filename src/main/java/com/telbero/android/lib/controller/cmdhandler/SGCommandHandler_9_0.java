/*
 * Handles the analytics and pipeline commands sent by web content. Each command has a _spec method
 * that returns a map of parameter names to expected types. Keys with a leading "+" are never
 * checked for null by the handlers. analyticsAddGoogle builds a Google tracker and registers it
 * with the analytics controller. analyticsSetCustomValues tracks an event and then pushes values
 * to the filtered trackers. sendPipelineRequest prefixes the serial with the calling webview's
 * unique id and sends it through the request dispatcher. pipelineResponse must later receive that
 * prefixed serial, so it can split it to route the output back to the same webview.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.RequestDispatcher;
import com.telbero.android.lib.controller.tracking.AnalyticsController;
import com.telbero.android.lib.controller.tracking.AnalyticsEventType;
import com.telbero.android.lib.controller.tracking.TrackerFilter;
import com.telbero.android.lib.controller.tracking.event.ListsAction;
import com.telbero.android.lib.controller.tracking.tracker.AnalyticsTracker;
import com.telbero.android.lib.controller.analytics.GoogleAnalyticsTracker;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.webview.message.PluginMessageBuilder;
import com.telbero.android.lib.controller.webview.message.TaggedBase;
import com.telbero.android.lib.model.commands.server.SGpipelineRequest;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGCommandHandler_9_0 extends SGCommandHandler_8_0 {

    /**
     * getClass() gives the runtime class, so a subclass instance logs under the subclass's simple
     * name, not this one.
     */
    private String TAG = getClass().getSimpleName();

    /*
     * Plugins
     */
    @Override
    public Object analyticsAddGoogle_spec(String commandName)
    {
        // Double-brace initialisation builds the spec as an anonymous HashMap subclass. The nested
        // map shows that configureEvents is an object of optional boolean flags.
        return new HashMap<String, Object>()
        {{
                put("propertyId", String.class);
                put("trackerName", String.class);
                put("+useNetPrices", Boolean.class);
                put("+sampleRate", Double.class);
                put("+anonymizeIp", Boolean.class);
                put("+allowIDFACollection", Boolean.class);
                put("+configureEvents", new HashMap<String, Object>()
                {{
                    put("+pageView", Boolean.class);
                    put("+customEvent", Boolean.class);
                    put("+timedEvent", Boolean.class);
                    put("+addToCart", Boolean.class);
                    put("+initiateCheckout", Boolean.class);
                    put("+purchase", Boolean.class);
                    put("+share", Boolean.class);
                    put("+like", Boolean.class);
                    put("+invite", Boolean.class);
                    put("+search", Boolean.class);
                    put("+campaign", Boolean.class);
                    put("+addToWishlist", Boolean.class);
                    put("+addedPaymentInfo", Boolean.class);
                    put("+completedRegistration", Boolean.class);
                    put("+login", Boolean.class);
                    put("+openedFromPushNotification", Boolean.class);
                }});
        }};
    }

    @Override
    @SuppressWarnings("unchecked")
    public void analyticsAddGoogle(String command, final Map<String, Object> params, final SGWebView webView)
    {
        // Each cast throws ClassCastException if the value has another type, such as an Integer
        // sent for sampleRate. A missing key gives null instead.
        String tracker = (String) params.get("trackerName");
        String propertyId = (String) params.get("propertyId");
        Boolean useNetPrices = (Boolean) params.get("useNetPrices");
        Double sampleRate = (Double) params.get("sampleRate");
        Boolean anonymizeIp = (Boolean) params.get("anonymizeIp");
        Boolean allowIDFACollection = (Boolean) params.get("allowIDFACollection");
        List<Map<String, Object>> customDimensions = (List<Map<String, Object>>) params.get("customDimensions");
        List<Map<String, Object>> customMetrics = (List<Map<String, Object>>) params.get("customMetrics");

        Map<String, Object> configureEvents = (Map<String, Object>) params.get("configureEvents");
        //validate
        String message = null;
        // Only trackerName and propertyId are required. If either is null, a warning is logged and
        // nothing is registered.
        if (tracker == null || propertyId == null) {
            message = "The command 'analyticsAddGoogle' is not valid.";
            LocalLogger.warningRemote(TAG, message, true);
        }
        else { //continue
            AnalyticsController analyticsController = ControllerRegistry.analyticsController;
            LocalLogger.verboseRemote(analyticsController.tag, "initialize google analytics tracker.", true);
            // The optional values are passed through as they came, so any of them may be null.
            GoogleAnalyticsTracker googleAnalyticsTracker = new GoogleAnalyticsTracker(tracker, propertyId, useNetPrices, sampleRate, anonymizeIp, customDimensions, customMetrics, configureEvents);
            // The tracker is registered under its trackerName, which is the key later used to find
            // trackers.
            analyticsController.addTracker(tracker, googleAnalyticsTracker);
        }
    }

    public Object analyticsSetCustomValues_spec(String commandName)
    {
        return new HashMap<String, Object>(){
            {
                // The list holds a single template map, which gives the shape of each element: an
                // Integer index with a String value.
                put("+customDimensions", new ArrayList<Object>() {{
                    add(new HashMap<String, Object>() {{
                        put("index", Integer.class);
                        put("value", String.class);
                    }});
                }});
                // Metrics use the same index shape, but their value is a Double instead of a
                // String.
                put("+customMetrics", new ArrayList<Object>() {{
                    add(new HashMap<String, Object>() {{
                        put("index", Integer.class);
                        put("value", Double.class);
                    }});
                }});
                // restrictions is an object holding a blacklist flag and a list of trackers.
                put("+restrictions", new HashMap<String, Object>() {{
                    put("blacklist", Boolean.class);
                    put("trackers", List.class);
                }});
            }
        };
    }

    @SuppressWarnings("unchecked")
    public void analyticsSetCustomValues(String command, final Map<String, Object> params, final SGWebView webView)
    {
        // Every parameter is optional, so each of these may be null and is passed on unchecked.
        List<Map<String, Object>> customDimensions = (List<Map<String, Object>>) params.get("customDimensions");
        List<Map<String, Object>> customMetrics = (List<Map<String, Object>>) params.get("customMetrics");
        Map<String, Object> restrictions = (Map<String, Object>) params.get("restrictions");

        AnalyticsController analyticsController = ControllerRegistry.analyticsController;

        //dispatch the set-custom-values event
        ListsAction listsAction = new ListsAction(AnalyticsEventType.SET_CUSTOM_VALUES, customDimensions, customMetrics, restrictions);
        // The event is tracked through the controller before any tracker is updated directly.
        analyticsController.track(listsAction);

        // Only the trackers that TrackerFilter keeps for the given restrictions receive the
        // values. Restrictions may be null if omitted.
        List<AnalyticsTracker> filteredTrackers = TrackerFilter.filterTrackers(analyticsController.trackers, restrictions);
        for (AnalyticsTracker tracker: filteredTrackers) {
            tracker.setCustomValues(customDimensions, customMetrics);
        }
    }

    /**
     * Sends the given pipeline request. The serial is prefixed with the unique
     * identifier of the calling webview.
     */
    public Object sendPipelineRequest_spec(String commandName)
    {
        return new HashMap<String, Object>()
        {{
            put("name", String.class);
            put("serial", String.class);
            put("input", Object.class);
        }};
    }

    @SuppressWarnings("unused")
    public void sendPipelineRequest(String command, final Map<String, Object> params, final SGWebView webView)
    {
        String name = (String) params.get("name");
        String serial = (String) params.get("serial");
        Object input = params.get("input");
        String message;

        //validate
        if (webView == null || name == null || serial == null || input == null) {
            // All four values are required. The webview is needed because its unique id becomes
            // the serial prefix used to route the response back.
            message = "The command 'sendPipelineRequest' is not valid.";
            LocalLogger.warningRemote(TAG, message, true);
        }
        else {
            ControllerRegistry.getTaggedBase();
            String uuid = webView.getUniqueIdAsString();
            // For example, webview id 42 and serial "abc" give "42:abc".
            serial = uuid + ":" + serial;
            RequestDispatcher appController = ControllerRegistry.requestDispatcher;
            // The name, prefixed serial and input form one command message. That message is
            // wrapped in a pipeline request and sent as JSON.
            Map<String, Object> commandMessage = PluginMessageBuilder.buildCommandMessage(name, serial, input);
            SGpipelineRequest sGpipelineRequest = new SGpipelineRequest(commandMessage);
            appController.sendCommand(sGpipelineRequest.toJsonObject());
        }
    }

    /**
     * Passes a pipeline response to the webview whose unique identifier prefixes
     * the serial, using the remaining part of the serial.
     */
    public Object pipelineResponse_spec(String commandName)
    {
        return new HashMap<String, Object>()
        {{
            put("serial", String.class);
            put("+output", Object.class);
            put("+error", new HashMap<String, Object>()
            {{
                put("code", String.class);
                put("message", String.class);
            }});
        }};
    }

    @SuppressWarnings("unused")
    public void pipelineResponse(String command, final Map<String, Object> params, final SGWebView webView)
    {
        String serial = (String) params.get("serial");
        Object output = params.get("output");
        Object error = params.get("error");
        String message;

        //validate
        if (webView != null) {
            //pipelineResponse must not be called from a webview
            message = "The command 'pipelineResponse' cannot be called from webviews.";
            // A response comes from the native side, not from a webview. Any call that has a
            // webview is therefore rejected.
            LocalLogger.warningRemote(TAG, message, true);
        }
        else if (serial == null) {
            message = "The command 'pipelineResponse' is not valid.";
            LocalLogger.warningRemote(TAG, message, true);
        }
        else {
            TaggedBase webViewController = ControllerRegistry.getTaggedBase();
            // A limit of 2 splits only at the first colon, so the sub-serial may contain colons:
            // "42:a:b" gives "42" and "a:b". A serial with no colon gives one part and is dropped
            // without a log.
            String[] serialParts = serial.split(":", 2);
            if (serialParts.length == 2) {
                String webViewUniqueIdentifier = serialParts[0];
                String subSerial = serialParts[1];
                // parseLong throws NumberFormatException if the prefix is not a number.
                SGWebView targetWebView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.getWebView(Long.parseLong(webViewUniqueIdentifier));
                if (targetWebView != null) {
                    // The original sub-serial goes back with the output and error. Either may be
                    // null because both are optional.
                    targetWebView.getEventCallHelper().firePipelineResponse(error, subSerial, output);
                } else {
                    // If no webview has that id, the response is dropped and only a warning is
                    // logged.
                    message = "can not prepareSGEventPipelineResponse => found no SGWebView with webViewUniqueIdentifier: " + webViewUniqueIdentifier;
                    LocalLogger.warning(webViewController.tag, message);
                }
            }
        }
    }
}

/*
 * Turns native happenings (view lifecycle, data and pipeline responses, scanner results, location,
 * page progress) into named events with JSON argument arrays and delivers them as SGEvent.__call
 * scripts to one SGWebView. Every fire method builds its arguments and passes them through
 * dispatchEvent into queueEvent. While the enabled flag is set, queued events pile up in
 * pendingEvents. firePageContext clears the flag, runs pageContext itself, then joins all buffered
 * calls into a single script. Scripts run on the UI thread through ExecuteScriptTask, and only
 * while the current activity is not finishing and the webview is not deallocated.
 */
package com.telbero.android.lib.controller.webview.callhelper;

import android.graphics.Rect;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.scanner.card.CardResult;
import com.telbero.android.lib.model.IdentifiedItems;
import com.telbero.android.lib.view.custom.SGWebView;

import io.card.payment.DetectionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own buffer and flag, so every webview buffers independently of the
 * others.
 */
public final class JavascriptEventDispatcher implements WebViewEventSink {
	private String tag = getClass().getSimpleName();
	/**
	 * Package-private so that ExecuteScriptTask can reach this webview's JavaScript call helper.
	 */
	SGWebView webView;
	// while true, events are buffered until the page context is fired
	private boolean enabled = true;
	/**
	 * Holds events in arrival order while buffering; flushBufferedEvents empties it.
	 */
	private List<IdentifiedItems> pendingEvents;

	public JavascriptEventDispatcher(SGWebView view) {
		this.webView = view;
		pendingEvents = new ArrayList<IdentifiedItems>();
	}

	@Override
	public void dispatchEvent(String eventName, JSONArray arguments) {
		// Every fire method ends here, so all of them follow the buffer-or-run rule in queueEvent.
		queueEvent(new IdentifiedItems(eventName, arguments));
	}


	@Override
	public void fireViewWillAppear(boolean animated, boolean nonUserInteraction) {
		// The payload is a single object {animated, nonUserInteractionViewChange} in a one-element
		// array; the other three lifecycle events use the same shape.
		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			params.put("animated", animated);
			params.put("nonUserInteractionViewChange", nonUserInteraction);
			arguments.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("viewWillAppear", arguments);
	}

	@Override
	public void fireViewDidAppear(boolean animated, boolean nonUserInteraction) {
		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			params.put("animated", animated);
			params.put("nonUserInteractionViewChange", nonUserInteraction);
			arguments.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("viewDidAppear", arguments);
	}

	@Override
	public void fireViewWillDisappear(boolean animated, boolean nonUserInteraction) {
		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			params.put("animated", animated);
			params.put("nonUserInteractionViewChange", nonUserInteraction);
			arguments.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("viewWillDisappear", arguments);
	}

	@Override
	public void fireViewDidDisappear(boolean animated, boolean nonUserInteraction) {
		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			params.put("animated", animated);
			params.put("nonUserInteractionViewChange", nonUserInteraction);
			arguments.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("viewDidDisappear", arguments);
	}

	@Override
	public void fireDataResponse(String requestId, int responseCode, String data, String errorMessage) {

		// The values are positional, so the script reads them in this order: requestId,
		// responseCode, data, errorMessage.
		JSONArray arguments = new JSONArray();

		arguments.put(requestId);
		arguments.put(responseCode);
		arguments.put(data);
		arguments.put(errorMessage);

		dispatchEvent("dataResponse", arguments);
	}

	@Override
	public void fireUpdateNavigationBar(JSONArray arguments) {
		dispatchEvent("updateNavigationBar", arguments);
	}

	@Override
	public void fireUpdateTemplateContent(JSONObject arguments) {

		// The object is wrapped so that the script receives it as its only argument.
		dispatchEvent("updateTemplateContent", new JSONArray().put(arguments));
	}


	@Override
	public void firePageInsetsChanged(int left, int top, int right, int bottom) {
		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			params.put("top", top);
			params.put("bottom", bottom);
			params.put("left", left);
			params.put("right", right);
			arguments.put(params);
			// A constant 0 follows the insets object as a second argument.
			arguments.put(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("pageInsetsChanged", arguments);
	}

	@Override
	public void fireSetLocation(boolean success, double longitude, double latitude, float accuracy) {
		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		// Without a location the array stays empty, so setLocation is called with no arguments.
		if (success) {
			try {
				params.put("longitude", longitude);
				params.put("latitude", latitude);
				params.put("accuracy", accuracy);
				arguments.put(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		dispatchEvent("setLocation", arguments);
	}

	@Override
	public void firePipelineResponse(Object response, String endpoint, Object requestData) {
		// The JSONArray is built from the list and keeps this order: response, endpoint,
		// requestData.
		List<Object> args = new ArrayList<Object>();
		args.add(response);
		args.add(endpoint);
		args.add(requestData);
		dispatchEvent("pipelineResponse", new JSONArray(args));
	}

	@Override
	public void fireScannerDidScan(String format, String code) {

		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			params.put("format", format);
			params.put("code", code);
			arguments.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("scannerDidScan", arguments);
	}

	@Override
	public void fireScannerDidCaptureImage(String requestId, String imageData, String format) {

		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			params.put("requestId", requestId);
			params.put("imageData", imageData);
			params.put("format", format);
			arguments.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("scannerDidCaptureImage", arguments);
	}

	@Override
	public void fireScannerDidScanCard(CardResult scanResult, String responseImageString, int width, int height) {

		JSONArray arguments = new JSONArray();
		JSONObject params = new JSONObject();
		JSONObject size = new JSONObject();

		try {
			// All card fields come from scanResult.creditCard, so a null creditCard or card type
			// throws here, outside the JSONException catch.
			params.put("cardNumber", scanResult.creditCard.cardNumber);
			params.put("redactedCardNumber", scanResult.creditCard.getRedactedCardNumber());
			params.put("expiryMonth", scanResult.creditCard.expiryMonth);
			params.put("expiryYear", scanResult.creditCard.expiryYear);
			params.put("cardImage", responseImageString);
			params.put("cardtype", scanResult.creditCard.getCardType().name);
			size.put("width", width);
			size.put("height", height);
			params.put("cardImageSize", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Added outside the try, so the object is sent even if a later field failed.
		arguments.put(params);
		dispatchEvent("scannerDidScanCard", arguments);
	}

	@Override
	public void fireScannerDidChangeCardGuide(Rect overlayCoordinates, DetectionInfo detectionInfo) {

		// Screen density converts overlay pixels to density-independent units. For example, left
		// 300 at density 2.0 gives x 150.0. A current activity is required.
		float pixelScaleDivisor = ControllerRegistry.getCurrentActivity().getResources().getDisplayMetrics().density;

		JSONArray arguments = new JSONArray();
		JSONObject rootParams = new JSONObject();
		JSONObject guideFrameParams = new JSONObject();
		JSONObject detectedEdgesParams = new JSONObject();

		try {

			guideFrameParams.put("x", Float.valueOf((float) overlayCoordinates.left / pixelScaleDivisor));
			guideFrameParams.put("y", (float) overlayCoordinates.top / pixelScaleDivisor);
			guideFrameParams.put("width", Float.valueOf((float) overlayCoordinates.width() / pixelScaleDivisor));
			guideFrameParams.put("height", Float.valueOf((float) overlayCoordinates.height() / pixelScaleDivisor));

			rootParams.put("guideFrame", guideFrameParams);

			detectedEdgesParams.put("top", detectionInfo.topEdge);
			detectedEdgesParams.put("left", detectionInfo.leftEdge);
			detectedEdgesParams.put("bottom", detectionInfo.bottomEdge);
			detectedEdgesParams.put("right", detectionInfo.rightEdge);

			rootParams.put("foundEdges", detectedEdgesParams);
			// Always sent as false by this method.
			rootParams.put("startsRotating", false);
			rootParams.put("detectedCard", detectionInfo.detected());
			rootParams.put("recommendedShowingInstructions", detectionInfo.showInstructions());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		arguments.put(rootParams);
		dispatchEvent("scannerDidChangeCardGuide", arguments);
	}

	@Override
	public void fireCreditCardScannerNotSupported() {

		dispatchEvent("creditCardScannerIsNotSupported", new JSONArray());
	}

	@Override
	public void fireSplashScreenDidFinish() {

		dispatchEvent("splashScreenDidFinish", new JSONArray());
	}

	@Override
	public void fireSplashScreenProgressOffset(int offset) {

		// The offset is sent as the single argument.
		dispatchEvent("setSplashScreenProgressOffset", new JSONArray().put(offset));
	}

	@Override
	public void fireBeginPageProgress() {
		dispatchEvent("beginPageProgress", new JSONArray());
	}

	@Override
	public void fireUpdatePageProgress(float progressValue) {

		JSONArray arguments = new JSONArray();

		try {
			// JSONArray.put(double) rejects NaN and infinite values with JSONException; in that
			// case a warning is logged and the event goes out with an empty array.
			arguments.put((double) progressValue);
		} catch (JSONException e) {
			LocalLogger.warning(tag, "Progress is not valid: " + progressValue);
		}

		dispatchEvent("updatePageProgress", arguments);
	}

	@Override
	public void fireEndPageProgress() {

		dispatchEvent("endPageProgress", new JSONArray());
	}

	@Override
	public void fireAppPermissionsResponse(JSONObject arguments) {
		JSONArray array = new JSONArray();
		array.put(arguments);
		dispatchEvent("getAppPermissionsResponse", array);
	}

	@Override
	public void fireUpdatePageProgressInfo(String title, String url,
										   boolean isSecure, boolean isTrusted, int length) {

		JSONObject params = new JSONObject();
		JSONArray arguments = new JSONArray();

		try {
			// The title key is left out when the title is null; the other keys are always present.
			if (title != null) params.put("title", title);
			params.put("url", url);
			params.put("isSecure", isSecure);
			params.put("isTrusted", isTrusted);
			params.put("historySize", length);
			arguments.put(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		dispatchEvent("updatePageProgressInfo", arguments);
	}

	@Override
	public void enableEvents() {
		// Turns buffering back on; events from now until the next firePageContext are held.
		enabled = true;
	}

	@Override
	public void firePageContext() {

		// Cleared first so that the pageContext event below runs at once, ahead of the buffered
		// events flushed after it.
		enabled = false;

		// getWebViewType must not be null. Type matching ignores case.
		String type = webView.getWebViewType();

		boolean isContent = type.equalsIgnoreCase("content");
		// content and menuBar get the context object, backgroundMenu and navigationBar get the
		// history variant with an identifier, and any other type sends pageContext with an empty
		// array.
		boolean createContextObj = isContent || type.equalsIgnoreCase("menuBar");

		boolean createHistoryObj =
				type.equalsIgnoreCase("backgroundMenu") || type.equalsIgnoreCase("navigationBar");

		JSONArray arguments = new JSONArray();
		JSONObject params = new JSONObject();

		String src = null;

		if (createContextObj || createHistoryObj) {

			boolean cached = webView.getCached();
			src = webView.getPageIdentifier();
			String baseUrl = webView.getBaseUrl();

			try {
				params.put("type", type);
				params.put("cached", cached);
				// Adds the sgapi: prefix unless src already contains sgapi anywhere. For example,
				// home becomes sgapi:home, while null stays null.
				params.put("src", src != null && !src.contains("sgapi") ? "sgapi:" + src : src);
				params.put("baseUrl", baseUrl);

				if (createHistoryObj) {
					String identifier = webView.getIdentifier();
					// The identifier is added only when it is non-blank.
					if (identifier != null && identifier.trim().length() > 0) {
						params.put("identifier", identifier);
					}
				}

				if (isContent) {

					// The tab key is only added for content webviews, and only when it is
					// non-blank.
					String tab = webView.getNavigationStackTarget();
					if (tab != null && tab.trim().length() > 0) {
						params.put("tab", tab);
					}
				}

				arguments.put(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		dispatchEvent("pageContext", arguments);
		// Runs after pageContext, so the page receives its context before any event queued
		// earlier.
		flushBufferedEvents();
	}


	@Override
	public void queueEvent(IdentifiedItems event) {
		// While buffering, the event is stored; otherwise the call is built with a trailing
		// semicolon and run now.
		if (enabled) {
			pendingEvents.add(event);
		} else {
			LocalLogger.infoRemote(tag, "Execute event directly -> " + webView.getWebViewIdentifier() + " -> " + event.key + "____" + event.items, true);
			executeScript(EventCallScript.buildEventCall(event.key, event.items) + ";");
		}
	}

	/**
	 * Concatenates all buffered calls, for example SGEvent.__call("a");SGEvent.__call("b",[1]);,
	 * so they run in queue order within one UI-thread task.
	 */
	private void flushBufferedEvents() {
		StringBuilder scripts = new StringBuilder();
		for (IdentifiedItems idEvent : pendingEvents) {
			LocalLogger.verboseRemote(tag, "Execute buffered event on -> " + webView.getWebViewIdentifier() + " ->" + idEvent.key + "____" + idEvent.items, true);
			scripts.append(EventCallScript.buildEventCall(idEvent.key, idEvent.items) + ";");
		}

		// Cleared before executing, so buffered events are never replayed, even when executeScript
		// skips the script.
		pendingEvents.clear();

		String joinedScripts = scripts.toString();
		// Nothing is posted when the buffer was empty.
		if (joinedScripts.trim().length() > 0) {
			executeScript(joinedScripts);
		}
	}

	private void executeScript(final String js) {

		// Scripts are dropped, not retried, when the activity is finishing or the webview is
		// deallocated. A current activity must exist.
		if (!ControllerRegistry.getCurrentActivity().isFinishing() && !webView.deallocated) {
			ControllerRegistry.getCurrentActivity().runOnUiThread(new ExecuteScriptTask(this, js));
		}

	}
}

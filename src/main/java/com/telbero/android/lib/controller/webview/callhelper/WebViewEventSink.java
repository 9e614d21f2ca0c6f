package com.telbero.android.lib.controller.webview.callhelper;

import android.graphics.Rect;

import com.telbero.android.lib.controller.scanner.card.CardResult;
import com.telbero.android.lib.model.IdentifiedItems;

import io.card.payment.DetectionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contract for delivering native events to a webview's page as script calls. The event name given
 * to dispatchEvent is the name the page listens for. Some names differ from the method names:
 * fireCreditCardScannerNotSupported sends "creditCardScannerIsNotSupported",
 * fireSplashScreenProgressOffset sends "setSplashScreenProgressOffset" and
 * fireAppPermissionsResponse sends "getAppPermissionsResponse". Whether a call runs now or waits
 * depends on enableEvents and firePageContext. Events fired between those two calls are held back
 * and run after pageContext, in the order they were fired.
 */
public interface WebViewEventSink {

	/**
	 * Dispatch an event to the underlying SGWebView. While the dispatcher is enabled the event is buffered;
	 * otherwise the event call is executed immediately as script.
	 *
	 * @param eventName
	 * 		the unique id for the event
	 * @param arguments
	 * 		the argument data list
	 */
	void dispatchEvent(String eventName, JSONArray arguments);

	/**
	 * Fires "viewWillAppear" event.
	 *
	 * @param animated
	 * 		if true animation will run
	 * @param nonUserInteraction
	 * 		whether the view change was not caused by user interaction
	 */
	void fireViewWillAppear(boolean animated, boolean nonUserInteraction);

	/**
	 * Fires "viewDidAppear" event.
	 *
	 * @param animated
	 * 		if true animation will run
	 * @param nonUserInteraction
	 * 		whether the view change was not caused by user interaction
	 */
	void fireViewDidAppear(boolean animated, boolean nonUserInteraction);

	/**
	 * Fires "viewWillDisappear" event.
	 *
	 * @param animated
	 * 		if true animation will run
	 * @param nonUserInteraction
	 * 		whether the view change was not caused by user interaction
	 */
	void fireViewWillDisappear(boolean animated, boolean nonUserInteraction);

	/**
	 * Fires "viewDidDisappear" event.
	 *
	 * @param animated
	 * 		if true animation will run
	 * @param nonUserInteraction
	 * 		whether the view change was not caused by user interaction
	 */
	void fireViewDidDisappear(boolean animated, boolean nonUserInteraction);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "dataResponse".
	 *
	 * @param requestId
	 * 		the related request id
	 * @param responseCode
	 * 		the status code of data response
	 * @param body
	 * 		the body as string
	 * @param status
	 * 		the status of data
	 */
	void fireDataResponse(String requestId, int responseCode, String body, String status);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "updateNavigationBar".
	 *
	 * @param navBarData
	 * 		the JSONArray which holds the navigation bar data
	 */
	void fireUpdateNavigationBar(JSONArray navBarData);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "updateTemplateContent".
	 *
	 * @param data
	 * 		the JSONObject which holds the template data
	 */
	void fireUpdateTemplateContent(JSONObject data);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "pageInsetsChanged".
	 *
	 * @param left
	 * 		the left inset
	 * @param top
	 * 		the top inset
	 * @param right
	 * 		the right inset
	 * @param bottom
	 * 		the bottom inset
	 */
	void firePageInsetsChanged(int left, int top, int right, int bottom);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "splashScreenDidFinish".
	 */
	void fireSplashScreenDidFinish();

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "setSplashScreenProgressOffset".
	 *
	 * @param offset
	 * 		the offset value to be initialized
	 */
	void fireSplashScreenProgressOffset(int offset);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "setLocation".
	 *
	 * @param hasLocation
	 * 		false or true if a location is returned
	 * @param longitude
	 * 		the geopoint longitude
	 * @param latitude
	 * 		the geopoint latitude
	 * @param accuracy
	 * 		the location accuracy
	 */
	void fireSetLocation(boolean hasLocation, double longitude, double latitude, float accuracy);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "pipelineResponse".
	 */
	void firePipelineResponse(Object responseData, String requestData, Object requestId);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "scannerDidScan".
	 *
	 * @param scanType the format of the scanned code
	 * @param scannedString the scanned content
	 */
	void fireScannerDidScan(String scanType, String scannedString);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "scannerDidCaptureImage".
	 *
	 * @param requestId
	 * 		the scanner request id
	 * @param imageData
	 * 		the image data
	 * @param format
	 *        the format of the image that is returned
	 */
	void fireScannerDidCaptureImage(String requestId, String imageData, String format);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "scannerDidScanCard".
	 *
	 * @param scanResult
	 * 		the result object of last performed recognition task
	 * @param responseImageString
	 * 		the card image
	 * @param width
	 * 		the width of the card image
	 * @param height
	 * 		the height of the card image
	 */
	void fireScannerDidScanCard(CardResult scanResult, String responseImageString, int width, int height);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "scannerDidChangeCardGuide".
	 *
	 * @param overlayCoordinates
	 * 		the rectangle of current card coordinates
	 * @param detectionInfo
	 * 		the informative detection status
	 */
	void fireScannerDidChangeCardGuide(Rect overlayCoordinates, DetectionInfo detectionInfo);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "creditCardScannerIsNotSupported".
	 */
	void fireCreditCardScannerNotSupported();

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "beginPageProgress".
	 */
	void fireBeginPageProgress();

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "updatePageProgress" with progress value.
	 *
	 * @param progressValue
	 * 		the progress float value
	 */
	void fireUpdatePageProgress(float progressValue);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "endPageProgress".
	 */
	void fireEndPageProgress();

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "getAppPermissionsResponse".
	 *
	 * @param arguments
	 * 		the incoming arguments JSONObject
	 */
	void fireAppPermissionsResponse(JSONObject arguments);

	/**
	 * Fills in required data into {@link WebViewEventSink#dispatchEvent(String, JSONArray)} for event "updatePageProgressInfo" with progress relevant values.
	 *
	 * @param title
	 * 		the page title, left out if null
	 * @param url
	 * 		the page url
	 * @param isSecure
	 * 		whether the page url is secure
	 * @param isTrusted
	 * 		whether the page is trusted
	 * @param length
	 * 		the length of the history of this webview
	 */
	public void fireUpdatePageProgressInfo(String title, String url, boolean isSecure, boolean isTrusted, int length);

	/**
	 * Buffers subsequent events until the page context is fired.
	 */
	public void enableEvents();

	/**
	 * Fires "pageContext", stops buffering and executes all buffered events.
	 */
	public void firePageContext();

	/**
	 * Takes an event already paired with its arguments. It is buffered or executed, following the
	 * same enabled rule as dispatchEvent. EventBroadcaster delivers its broadcasts through this
	 * method, so broadcast events obey the same buffering.
	 */
	public void queueEvent(IdentifiedItems event);
}

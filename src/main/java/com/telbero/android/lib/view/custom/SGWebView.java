/*
 * Web view that ties page content to the app's controllers. Loads go through the webViewClient and
 * eventCallHelper fields, which must be assigned before loadUrl, loadDataWithBaseURL or
 * refreshContent runs. Content and view-state listeners are notified under this object's lock when
 * the page library is reported (onLibDefined) or when loading, URL or scale change. Height and
 * width sent from the page are converted by density and written into its own and its parent's
 * layout params. destroyWebView unregisters the view, detaches it on the UI thread and destroys it
 * about three seconds later.
 */
package com.telbero.android.lib.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.callback.RefreshCallback;
import com.telbero.android.lib.controller.callback.ViewStateCallback;
import com.telbero.android.lib.controller.callback.WebViewCallback;
import com.telbero.android.lib.controller.utils.DisplayUtils;
import com.telbero.android.lib.controller.monitor.MonitorEntry;
import com.telbero.android.lib.controller.monitor.MonitorTags;
import com.telbero.android.lib.controller.notification.event.PendingNotification;
import com.telbero.android.lib.controller.webview.SGJavascriptInterface;
import com.telbero.android.lib.controller.webview.client.ChromeClient;
import com.telbero.android.lib.controller.webview.client.TelberoWebViewClient;
import com.telbero.android.lib.controller.webview.callhelper.WebViewEventSink;
import com.telbero.android.lib.controller.webview.javascript.ColorListener;
import com.telbero.android.lib.controller.webview.javascript.PageProbe;
import com.telbero.android.lib.controller.webview.javascript.ProbeListener;
import com.telbero.android.lib.controller.webview.javascript.layout.MarginsListener;
import com.telbero.android.lib.controller.webview.javascript.layout.WebViewHeightListener;
import com.telbero.android.lib.controller.webview.history.HistoryNavigator;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.util.WebViewUtil;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Android WebView implementation to control edge glow emerging while touching
 * the outer border of a WebView
 */
@SuppressLint("NewApi")
public class SGWebView extends WebView implements CloseViewListener,
		MonitorEntry, ProbeListener {

	public String tag = this.getClass().getSimpleName();
	public SGJavascriptInterface javascriptInterface;
	public ChromeClient chromeClient;
	public TelberoWebViewClient webViewClient;
	public PageProbe javascriptCallHelper;
	public WebViewEventSink eventCallHelper;
	public SGActivityAbstract activity;
	public RefreshCallback closeViewListener;
	private String source, navigationStackTarget = null;
	private String webViewType, baseUrl, identifier, pageIdentifier;
	private boolean cached;
	/**
	 * One shared instance, so removeGlobalLayoutListener removes exactly what setVisibility(int,
	 * boolean) added.
	 */
	protected final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new WebViewLayoutListener(this);
	private boolean resourceMonitored;
	private ArrayList<WebViewCallback> contentListeners = new ArrayList<WebViewCallback>();
	private ArrayList<ViewStateCallback> stateListeners = new ArrayList<ViewStateCallback>();
	/**
	 * Only height starts at -1; width starts at 0, so a first setWebViewWidth that converts to 0
	 * pixels counts as unchanged.
	 */
	private int width, height = -1;
	/**
	 * Stays null until onLibDefined stores a state; applyLibIsDefined unboxes it, so it must be
	 * set first.
	 */
	private Boolean libIsDefined = null;
	/**
	 * Set by DestroyWebViewTimer just before destroy(); once true, loadDataWithBaseURL skips
	 * loading.
	 */
	public boolean deallocated = false;
	private WebViewHeightListener heightListener;
	private MarginsListener marginListener;
	private boolean hasCanvasHeight = false;
	/**
	 * Only density gets an initial value, taken from DeviceInfo; canvasHeight starts at 0 and is
	 * ignored until setCanvasHeight also sets hasCanvasHeight.
	 */
	private int canvasHeight, density = DeviceInfo.getDensityDpi();
	private long uniqueId;
	private ColorListener backgroundColorListener;
	/**
	 * Static and shared by all instances: each constructor takes the current value and then
	 * increments it, so the first web view gets id 1 and the next gets 2.
	 */
	private static int uniqueIdCounter = 1;

	public void setSource(final String source) {
		this.source = source;
	}

	public long getUniqueId() {
		return this.uniqueId;
	}

	public String getUniqueIdAsString() {
		return String.valueOf(this.uniqueId);
	}

	public String getWebViewType() {
		return this.webViewType;
	}

	public void setWebViewType(final String webViewType) {
		this.webViewType = webViewType;
	}

	public boolean getCached() {
		return this.cached;
	}

	public void setCached(final boolean cached) {
		this.cached = cached;
	}

	public String getPageIdentifier() {
		return this.pageIdentifier;
	}

	public void setPageIdentifier(final String pageIdentifier) {
		this.pageIdentifier = pageIdentifier;
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}

	public void setBaseUrl(final String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Example: id 3 with source "index.html" gives "3/index.html"; a null source gives "3/null".
	 */
	public String getWebViewIdentifier() {
		return this.uniqueId + "/" + this.source;
	}

	public Boolean getLibIsDefined() {
		return this.libIsDefined;
	}

	public void setLibIsDefined(final Boolean libIsDefined) {
		this.libIsDefined = libIsDefined;
	}

	public String getNavigationStackTarget() {
		return this.navigationStackTarget;
	}

	public void setNavigationStackTarget(final String navigationStackTarget) {
		this.navigationStackTarget = navigationStackTarget;
	}

	public HistoryNavigator navigationHelper;

	/**
	 * Constructor
	 *
	 * @param context
	 *            - Context of the View
	 * @param attrs
	 *            - AttributeSet of the View
	 */
	public SGWebView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// skip when running inside the layout editor
		if (!this.isInEditMode()) {

			// disabling the Android Edge Glow (only from GINGERBREAD on)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}

		}

		// set UniqueId with counter
		this.uniqueId = SGWebView.uniqueIdCounter++;
	}

	public void setSgWebViewHeightListener(
			final WebViewHeightListener sgWebViewHeightListener) {
		this.heightListener = sgWebViewHeightListener;
	}

	public void setSgMainContentMarginListener(
			final MarginsListener sgMainContentMarginListener) {
		this.marginListener = sgMainContentMarginListener;
	}

	/**
	 * The removal method depends on API level, because removeGlobalOnLayoutListener is deprecated
	 * from Jelly Bean on; a missing or dead observer is left alone.
	 */
	public final void removeGlobalLayoutListener() {
		final ViewTreeObserver vto = this.getViewTreeObserver();
		if (vto != null && vto.isAlive()) {
			if (DeviceInfo.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
				vto.removeOnGlobalLayoutListener(this.globalLayoutListener);
			} else {
				vto.removeGlobalOnLayoutListener(this.globalLayoutListener);
			}
		}
	}

	/**
	 * Null is ignored; duplicates are kept, and a listener added twice is notified twice.
	 */
	public final synchronized void addContentListener(
			final WebViewCallback contentListener) {
		if (contentListener != null) {
			this.contentListeners.add(contentListener);
		}
	}

	/**
	 * ArrayList.remove takes out only the first matching entry.
	 */
	public final synchronized void removeContentListener(
			final WebViewCallback contentListener) {
		if (contentListener != null) {
			this.contentListeners.remove(contentListener);
		}
	}

	public final synchronized void addStateListener(
			final ViewStateCallback stateListener) {
		if (stateListener != null) {
			this.stateListeners.add(stateListener);
		}
	}

	/**
	 * The live list is iterated while holding this object's lock, so synchronized adds or clears
	 * from other threads wait until notification ends.
	 */
	public final synchronized void notifyLoadFinished(final String url,
			final boolean titleEnabled, final boolean progressEnabled) {
		for (final ViewStateCallback stateListener : this.stateListeners) {
			stateListener.setState(url, titleEnabled, progressEnabled);
		}

	}

	public final synchronized void notifyUrlChanged(final String url) {
		for (final ViewStateCallback stateListener : this.stateListeners) {
			stateListener.setTitle(url);
		}
	}

	public final synchronized void notifyScale(final float scale) {
		for (final ViewStateCallback stateListener : this.stateListeners) {
			stateListener.setScale(scale);
		}
	}

	private synchronized void clearContentListeners() {
		this.contentListeners.clear();
	}

	private synchronized void clearStateListeners() {
		this.stateListeners.clear();
	}

	/**
	 * Constructor
	 *
	 * @param context
	 *            - Context of the View
	 */
	public SGWebView(final Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 *            - Context of the View
	 * @param attrs
	 *            - AttributeSet of the View
	 */
	public SGWebView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		// skip when running inside the layout editor
		if (!this.isInEditMode()) {

			// disabling the Android Edge Glow (only from GINGERBREAD on)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				this.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}

		}

		// set UniqueId with counter
		this.uniqueId = SGWebView.uniqueIdCounter++;
	}

	@Override
	public void requestChildFocus(final View child, final View focused) {
		// A focus request whose focused view is a WebView is dropped instead of passed up the
		// hierarchy.
		if (!(focused instanceof WebView))
			super.requestChildFocus(child, focused);
	}

	public void setWebViewBackgroundColorListener(
			ColorListener sgWebViewBackgroundColorListener) {
		this.backgroundColorListener = sgWebViewBackgroundColorListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	@SuppressLint("NewApi")
	public void loadDataWithBaseURL(final String baseUrl, final String data,
			final String mimeType, final String encoding, final String historyUrl) {
		// After teardown has marked the view, only a warning is logged, but events are still
		// enabled below.
		if (!this.deallocated) {

			this.webViewClient.setBaseUrl(baseUrl);

			// The base URL is recorded as pending on the client before the platform load starts.
			this.webViewClient.pendingUrl = baseUrl;
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
					historyUrl);
		} else {
			Log.w(this.tag,
					"loadDataWithBaseURL/webview is mIsDeAllocated, can not load content with baseUrl: "
							+ baseUrl);
		}
		this.eventCallHelper.enableEvents();
	}

	@Override
	@SuppressLint("NewApi")
	public void clearCache(final boolean includeDiskFiles) {
		super.clearCache(includeDiskFiles);
	}

	@Override
	public void loadUrl(final String url) {
		this.eventCallHelper.enableEvents();
		// Unlike loadDataWithBaseURL, a URL load asks the client to clear history when it
		// finishes.
		this.webViewClient.clearHistoryOnFinish = true;
		this.webViewClient.setBaseUrl(url);
		super.loadUrl(url);
	}

	@Override
	public void goBack() {
		// The navigation helper is updated before the platform takes its back step.
		this.navigationHelper.goBackFromBlankPage();
		super.goBack();
	}

	/**
	 * The count comes from the navigation helper's step counter, not from the platform's
	 * back-forward list.
	 */
	public int getNativeHistorySize() {
		return this.navigationHelper.getCurrentStep();
	}

	@Override
	public boolean canGoBack() {
		// Whether back is possible is decided by navigationHelper alone, ignoring the WebView's
		// own history.
		return this.navigationHelper.canGoBack();
	}

	public final void refreshContent() {
		// Example: a source that StringUtils sees as a command goes through the client's
		// shouldOverrideUrlLoading; a plain source reloads the current URL when it is set and not
		// about:blank, and loads the source itself otherwise.
		if (WebViewUtil.isValidSource(this.source)) {
			if (StringUtils.isCommand(this.source)) {
				// runs the source's command collection with this web view as source, as a sgcmd: link does
				this.webViewClient.shouldOverrideUrlLoading(this, this.source);
			} else {

				if (this.getUrl() != null
						&& !this.getUrl()
								.equalsIgnoreCase("about:blank")) {
					this.loadUrl(this.getUrl());
				} else {
					this.loadUrl(this.source);
				}
			}
		} else {
			Log.w(this.tag,
					"refreshActualContent / can not refresh page, sgCommand is not valid.");
		}
	}

	/**
	 * Registers the resource monitor and calls the attachWebView-method on all
	 * WebViewCallbacks
	 */
	public final synchronized void notifyContentListeners() {
		// Registration with the resource monitor happens at most once, guarded by
		// resourceMonitored.
		this.registerResourceMonitor();
		// A copy is iterated, so a listener can add or remove content listeners inside
		// attachWebView without breaking the loop.
		for (final WebViewCallback contentListener : new ArrayList<WebViewCallback>(this.contentListeners)) {
			contentListener.attachWebView(this);
		}
	}

	@Override
	public final void onLibDefined(final boolean state) {
		// The state is stored before applyLibIsDefined reads it, and margins are applied before
		// content listeners attach.
		this.setLibIsDefined(state);
		this.applyLibIsDefined();
		this.applyWebViewMargins();
		this.notifyContentListeners();
	}

	public final void applyLibIsDefined() {
		if (this.libIsDefined) {
			this.eventCallHelper.firePageContext();
		}
	}

	public final void registerResourceMonitor() {
		// This posts the monitor notification only once, while destroyWebView posts it again
		// whatever the flag says.
		if (!this.resourceMonitored) {
			ControllerRegistry.notificationCenter.post(
					"sgResourceMonitor", new PendingNotification(this,
							MonitorTags.WEB_VIEW));
			this.resourceMonitored = true;
		}
	}

	@Override
	public final void setHeight(final int height) {
		// setWebViewHeight does the density conversion and also resizes the parent.
		this.setWebViewHeight(height);
	}


	@Override
	public final void setWidth(final int width) {
		this.setWebViewWidth(width);

	}

	@Override
	public final void setBackgroundColor(String backgroundColor) {
		// With no color listener registered, the requested color is dropped.
		if(backgroundColorListener != null) {
			this.backgroundColorListener.setBackgroundColor(backgroundColor);
		}
	}

	@Override
	public void setPullToRefreshFlag(String flag) {
		// do nothing here
	}

	public PageProbe getJavascriptCallHelper() {
		return this.javascriptCallHelper;
	}

	public WebViewEventSink getEventCallHelper() {
		return this.eventCallHelper;
	}

	private void applyWebViewMargins() {
		if (this.marginListener != null) {
			this.marginListener.setWebViewMargins();
		}
	}

	/**
	 * With fireEvent, the layout listener is added first, so the matching did-appear or
	 * did-disappear event follows the next layout, after the will-appear or will-disappear event
	 * fired here.
	 */
	public void setVisibility(final int visibility, final boolean fireEvent) {
		if (fireEvent) {
			final ViewTreeObserver vto = this.getViewTreeObserver();
			if (vto != null && vto.isAlive()) {
				vto.addOnGlobalLayoutListener(this.globalLayoutListener);
			}
			this.requestFocus();
			if (visibility == View.VISIBLE) {
				this.eventCallHelper.fireViewWillAppear(true, false);
			} else if (visibility == View.GONE
					|| visibility == View.INVISIBLE) {
				this.eventCallHelper.fireViewWillDisappear(true, false);

			}
			super.setVisibility(visibility);
		} else {
			super.setVisibility(visibility);
		}
	}

	public void setWebViewHeight(final int height) {

		try {
			final int newHeightInPixel = DisplayUtils.scaleForDensity(height,
					this.density);

			if (newHeightInPixel >= 0) {

				if (this.heightListener != null) {
					// The listener receives the height before conversion, while the layout params
					// below get the pixel value.
					this.heightListener.setWebViewHeight(height);
				}

				// set webview margins
				this.applyWebViewMargins();

				this.height = newHeightInPixel;

				// Unlike the width setter, height is applied even when it has not changed; runtime
				// errors here, such as a parent that is not a ViewGroup, end in the catch below
				// and are logged.
				final ViewGroup.LayoutParams webViewParams = this.getLayoutParams();
				webViewParams.height = this.height;
				this.requestLayout();
				final ViewGroup parent = (ViewGroup) this.getParent();
				if (parent != null) {
					final ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
					// The parent gets the same pixel height as the web view.
					parentParams.height = this.height;

					parent.requestLayout();
				}
			} else {
				Log.w(this.tag, "newHeight is invalid < 0");
			}
		} catch (final RuntimeException e) {
			e.printStackTrace();
			Log.w(this.tag,
					"error setting new webView height: " + e.getMessage());
		}

	}

	public void setWebViewWidth(final int width) {
		try {

			final int newWidthInPixel = DisplayUtils.scaleForDensity(width,
					this.density);

			if (newWidthInPixel >= 0) {

				// The layout is left alone when the converted width equals the stored one.
				if (newWidthInPixel != this.width) {

					this.width = newWidthInPixel;

					final ViewGroup.LayoutParams webViewParams = this.getLayoutParams();
					webViewParams.width = this.width;
					this.requestLayout();
					final ViewGroup parent = (ViewGroup) this.getParent();
					if (parent != null) {
						final ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
						parentParams.width = this.width;

						parent.requestLayout();
					}

				}

			} else {
				Log.w(this.tag, "newWidth is invalid < 0");
			}

		} catch (final RuntimeException e) {

			e.printStackTrace();
			Log.w(this.tag,
					"error setting new webView width: " + e.getMessage());

		}
	}


	public void setNavigationBarParams(String id, JSONObject data) {
		// no-op here
	}

	public void sendEvent(String fireId, String fireTrigger, String fireEventName, JSONObject fireEventParams,
			JSONObject triggerParams, boolean triggerObjectDefined) {
		// no-op here
	}

	public void setSwipeRefreshEnabled(boolean enable) {
		// no-op here
	}

	@Deprecated
	public void setViewProperties(Map<String, Object> argsDict) {

		// Only the backgroundMenuWidth key has any effect; its value must be a Double, which is
		// cut to an int and applied as the width.
		for (final String key : argsDict.keySet()) {

			if (key.equals("backgroundMenuWidth")) {

				this.setWebViewWidth(((Double) argsDict.get(key)).intValue());

				// The platform's status bar height resource is looked up by name; if it is not
				// found, result stays 0 and the top inset sent is 0.
				final int resourceId = this.getResources().getIdentifier(
						"status_bar_height", "dimen", "android");
				int result = 0;
				if (resourceId > 0) {
					result = this.getResources()
							.getDimensionPixelSize(resourceId);
				}
				// The pixel height is converted back to dp with the device density before it is
				// reported as the top inset.
				final int statusBarHeight = DisplayUtils.pxToDp((float)
						result, (float) this.density);

				this.eventCallHelper.firePageInsetsChanged(0, statusBarHeight, 0, 0);

			}
		}

	}

	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
		// Nothing in this class resets the flag, so draw keeps applying the offset from now on.
		this.hasCanvasHeight = true;
	}


	/**
	 * Teardown order: the monitor post, event controller and web view manager entries come first,
	 * then the listeners are cleared and the layout listener is removed. Removal from the parent
	 * is posted to the UI thread, and the timer marks the view deallocated and calls destroy after
	 * 3000 ms; its 3001 ms tick interval is longer than that, and onTick does nothing.
	 */
	public final void destroyWebView() {
		ControllerRegistry.notificationCenter.post(
				"sgResourceMonitor", new PendingNotification(this,
						MonitorTags.WEB_VIEW));
		// The event controller is found through the registry's current activity, but the web view
		// manager through this view's own activity field, which must be set.
		ControllerRegistry.getCurrentActivity().controllers.eventController.unregisterView(this);

		activity.controllers.webViewManager.webViews.remove(getUniqueId());

		this.clearContentListeners();
		this.clearStateListeners();

		this.removeGlobalLayoutListener();
		this.activity.runOnUiThread(new RemoveWebViewRunnable(this));

		new DestroyWebViewTimer(this, 3000L, 3001L).start();
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.hasCanvasHeight) {
			// Example: after setCanvasHeight(50), everything this view draws appears 50 pixels
			// lower.
			canvas.translate(0, this.canvasHeight);
		}
		super.draw(canvas);
	}

	public void setLayerType(int layerType) {
		// Only the three View layer constants are applied, always with a null Paint; any other
		// value only logs a warning.
		switch (layerType) {
		case View.LAYER_TYPE_HARDWARE:

			this.setLayerType(layerType, null);
			break;
		case View.LAYER_TYPE_SOFTWARE:

			this.setLayerType(layerType, null);
			break;
		case View.LAYER_TYPE_NONE:

			this.setLayerType(layerType, null);
			break;
		default:
			Log.w(this.tag,
					"setLayerType() for sgWebView with id: '"
							+ this.getUniqueId() + "' is not given...");
			break;

		}
	}

	public void setLayerType() {
		this.setLayerType(View.LAYER_TYPE_NONE);
	}

	public String getSource() {
		return this.source;
	}

	public void showNavigationBar(final String title, final String subtitle,
			final String icon, final JSONObject menu,
			final JSONObject filter, final boolean animated) {
	}

	public void hideNavigationBar(boolean animated) {
	}

	public void setCloseViewListener(RefreshCallback closeViewListener) {
		this.closeViewListener = closeViewListener;
	}

	@Override
	public long getEntryId() {
		// Monitor entries use the same counter id that destroyWebView uses as the key in the web
		// view manager.
		return this.uniqueId;
	}

}

/*
 * Maps string identifiers to the unique ids of drawer web views held by the activity's web view
 * manager, and turns string commands into presenter calls. loadView creates or reuses a view,
 * loads its link, records its gesture and presentation type and makes it the default view.
 * showView and presentView look the view up again by identifier and hand it to the presenter. A
 * null or empty identifier always resolves to the "primary" key. attach must run first, since most
 * other methods call into the stored presenter.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.text.TextUtils;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.common.GestureSetting;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.callback.RefreshCallback;
import com.telbero.android.lib.util.StringUtils;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController;
import com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter/Controller implementation for DrawerLayout views
 * <p/>
 * Serves as an interface to the DrawerMenuPresenter/SGDrawerView
 */
public final class DrawerMenuController implements CloseViewListener, RefreshCallback, BackgroundMenuController {

    /**
     * Map for looking up loaded views by identifier
     */
    private Map<String, Long> viewIds = new HashMap<String, Long>();

    /**
     * The default identifier/key for the primary view
     */
    private String defaultIdentifier = "primary";

    /**
     * The menu presenter
     */
    private BackgroundMenuPresenter presenter;

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#attach(com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView, com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter)
     */
    @Override
    public final void attach(final BackgroundMenuView menuView, final BackgroundMenuPresenter menuPresenter) {
        // Wires both directions: the view gets the presenter for its drawer listeners, and the
        // presenter gets the view it drives.
        menuView.setPresenter(menuPresenter);
        menuPresenter.attachView(menuView);
        this.presenter = menuPresenter;
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#showView(String)
     */
    @Override
    public final void showView(final String identifier) {
        // Null and empty identifiers fall back to the primary key, so showView(null) and
        // showView("primary") address the same view.
        final String key = TextUtils.isEmpty(identifier) ? defaultIdentifier : identifier;
        final Long viewId = viewIds.get(key);

        SGDrawerWebView webView = null;
        // An unknown identifier, or an id whose view the manager no longer holds or which is not a
        // drawer web view, leaves webView null; the presenter treats null as a request to close an
        // open drawer.
        if (viewId != null) {
            SGWebView storedWebView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.getWebView(viewId);
            if (storedWebView != null && storedWebView instanceof SGDrawerWebView) {
                webView = (SGDrawerWebView) storedWebView;
            }
        }

        // The presenter does nothing while the drawer is closed, and closes it only for null or
        // for the view currently shown.
        presenter.onViewSelected(webView);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#loadView(String, String, String, String)
     */
    @Override
    public final void loadView(final String identifier, final String link, final String presentationTypeParam, final String gestureSetting) {
        final String key = TextUtils.isEmpty(identifier) ? defaultIdentifier : identifier;
        final Long viewId = viewIds.get(key);
        SGDrawerWebView webView;

        // First load for this key: a new drawer web view is created, registered with the manager
        // and given this controller as its close listener.
        if (viewId == null) {
            webView = new SGDrawerWebView(ControllerRegistry.getCurrentActivity());
            webView.setIdentifier(identifier);
            ControllerRegistry.getCurrentActivity().controllers.webViewManager.setupWebView(webView, "backgroundMenu", link);
            webView.setCloseViewListener(this);
        } else {
            // Later loads reuse the registered view and only replace its source; an id whose view
            // has gone from the manager is treated as a broken state and throws.
            SGWebView storedWebView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.getWebView(viewId);
            if (storedWebView != null && storedWebView instanceof SGDrawerWebView) {
                webView = (SGDrawerWebView) storedWebView;
            } else {
                throw new IllegalStateException("target view: " + identifier + " is not exist in SgWebViewHandlerGeneral or null");
            }
            webView.setSource(link);
        }
        // The presenter, as a ColorListener, receives background colour reports from the page.
        webView.setWebViewBackgroundColorListener(presenter);

        // Internal sources go through the page loader; any other link is loaded directly by the
        // web view.
        if (StringUtils.isInternalSource(link)) {
            ControllerRegistry.getCurrentActivity().controllers.pageLoader.loadPage(webView, link, false);
        } else {
            webView.loadUrl(link);
        }

        // The drawer swipe stays unlocked only when the setting exactly equals the screenEdge
        // name; null, empty or any other value locks it.
        webView.setGestureLocked(!TextUtils.equals(gestureSetting, GestureSetting.screenEdge.name()));
        // parsePresentationType never returns null, so the view always carries a type the
        // presenter can apply.
        webView.setPresentationType(parsePresentationType(presentationTypeParam));

        // Re-loading a key overwrites its entry, so each key maps to one view at a time.
        viewIds.put(key, webView.getUniqueId());

        //set as default view
        presenter.setDefaultView(webView);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#presentView(String ,String)
     */
    @Override
    public final void presentView(final String identifier, final String presentationTypeParam) {
        PresentationType presentationType = parsePresentationType(presentationTypeParam);

        final String key = TextUtils.isEmpty(identifier) ? defaultIdentifier : identifier;
        final Long viewId = viewIds.get(key);

        // An identifier with no loaded view is ignored silently and the presenter is not called.
        if (viewId != null) {
            SGWebView webView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.getWebView(viewId);
            if (webView != null && webView instanceof SGDrawerWebView) {
                SGDrawerWebView drawerWebView = (SGDrawerWebView) webView;
                // The presenter uses its open state to decide whether to present now and open, or
                // queue the view until the drawer has closed.
                presenter.presentView(drawerWebView, presentationType);
            }
        }
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#closeIfOpen
     */
    @Override
    public final boolean closeIfOpen() {
        // Returns true when the drawer was open; the close itself happens through the presenter's
        // onViewSelected(null).
        return presenter.closeIfOpen();
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#applySettings(java.util.Map)
     */
    @Override
    public final void applySettings(final Map<String, Object> settings) {
        // Only backgroundMenuWidth is read; every other key is ignored.
        for (String key : settings.keySet()) {
            if (key.equals("backgroundMenuWidth")) {
                // The value must be a Double or the cast throws ClassCastException; intValue
                // truncates, so 280.9 gives a width of 280 dp.
                Double width = (Double) settings.get("backgroundMenuWidth");
                int widthDpi = width.intValue();
                presenter.setMenuWidth(widthDpi);
            }
        }
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#setGestureEnabled(boolean)
     */
    @Override
    public final void setGestureEnabled(final boolean gestureEnabled) {
        // true forces the drawer swipe locked whatever the current view says; false restores the
        // current view's own lock setting.
        presenter.setGestureEnabled(gestureEnabled);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuController#releaseViews()
     */
    @Override
    public final void releaseViews() {
        // Each registered view still held by the manager as a drawer web view is destroyed;
        // clearing the map afterwards makes the next loadView for any key create a new view.
        for (Long viewId : viewIds.values()) {
            SGWebView webView = ControllerRegistry.getCurrentActivity().controllers.webViewManager.getWebView(viewId);
            if (webView != null && webView instanceof SGDrawerWebView) {
                webView.destroyWebView();
            }
        }
        viewIds.clear();
    }

    /**
     * @see com.telbero.android.lib.controller.scanner.ScannerListener#onScannerOpened()
     */
    @Override
    public final void onScannerOpened() {
        // true forces the drawer swipe locked while the scanner is open.
        setGestureEnabled(true);
    }

    /**
     * @see com.telbero.android.lib.controller.scanner.ScannerListener#onScannerClosed()
     */
    @Override
    public final void onScannerClosed() {
        // false hands the lock back to the current view's own setting.
        setGestureEnabled(false);
    }

    /**
     * Parses the presentation type descriptor string
     *
     * @param typeName The presentation type descriptor
     * @return The parsed presentation type
     */
    private static PresentationType parsePresentationType(final String typeName) {
        // Matching is exact and case-sensitive against the enum names; null, empty and unmatched
        // strings all give foregroundLeft, so "BackgroundLeft" yields foregroundLeft.
        if (TextUtils.isEmpty(typeName)) {
            return PresentationType.foregroundLeft;
        } else if (typeName.equals(PresentationType.backgroundLeft.name())) {
            return PresentationType.backgroundLeft;
        } else if (typeName.equals(PresentationType.foregroundLeft.name())) {
            return PresentationType.foregroundLeft;
        } else if (typeName.equals(PresentationType.pushInFromLeft.name())) {
            return PresentationType.pushInFromLeft;
        } else if (typeName.equals(PresentationType.backgroundRight.name())) {
            return PresentationType.backgroundRight;
        } else if (typeName.equals(PresentationType.foregroundRight.name())) {
            return PresentationType.foregroundRight;
        } else if (typeName.equals(PresentationType.pushInFromRight.name())) {
            return PresentationType.pushInFromRight;
        } else {
            return PresentationType.foregroundLeft;
        }
    }

    /**
     * @see com.telbero.android.lib.controller.callback.RefreshCallback#onRefresh()
     *      Closes the drawer if it is open.
     */
    @Override
    public final void onRefresh() {
        // A refresh closes an open drawer; the returned flag is not needed here.
        closeIfOpen();
    }
}

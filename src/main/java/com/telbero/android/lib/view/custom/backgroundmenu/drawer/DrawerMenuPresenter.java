package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.graphics.Color;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.common.PresentationType;
import com.telbero.android.lib.controller.webview.WebViewManager;
import com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drawer Presenter
 * <p/>
 * Implements the logic of showing/presenting the drawer view of the application
 */
public final class DrawerMenuPresenter implements CloseViewListener, BackgroundMenuPresenter {

    /**
     * The web view manager
     */
    private final WebViewManager webViewHandler;

    /**
     * Indicates whether the drawer is open or not
     */
    private boolean open;

    /**
     * The drawer view associated with this presenter
     */
    private BackgroundMenuView menuView;

    /**
     * The default drawer view
     * This view gets presented when the drawer closes and no other view is pending
     */
    private SGDrawerWebView defaultView;

    /**
     * The currently shown view in the drawer
     */
    private SGDrawerWebView currentView;

    /**
     * The view which gets presented next - if the drawer opens or is already opened
     */
    private SGDrawerWebView pendingView;

    /**
     * The presentation type to use when the next view (pendingView) gets presented
     */
    private PresentationType presentationType;

    /**
     * True if the drawer gesture is forced to be locked.
     *
     * If false the gesture lock setting of the current view applies
     */
    private boolean gestureEnabled = false;

    /**
     * Constructor
     */
    public DrawerMenuPresenter() {
        super();
        // The web view manager is taken from the current activity at construction, so the
        // presenter must be created while an activity is registered.
        webViewHandler = ControllerRegistry.getCurrentActivity().controllers.webViewManager;
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#attachView(com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView)
     */
    @Override
    public final void attachView(final BackgroundMenuView drawerView) {
        this.menuView = drawerView;
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#onDrawerOpened()
     */
    @Override
    public final void onDrawerOpened() {
        open = true;
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#onDrawerClosed()
     */
    @Override
    public final void onDrawerClosed() {
        open = false;
        // A view queued by presentView while the drawer was open is applied only now that the
        // drawer is fully closed, and the drawer is reopened with it. Without a queued view, the
        // default view is restored.
        if (pendingView != null) {
            applyPresentation(pendingView);
            menuView.openDrawer();
            pendingView = null;
            return;
        }
        applyPresentation(defaultView);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#onViewSelected(com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView)
     */
    @Override
    public final void onViewSelected(final SGDrawerWebView drawerView) {
        // Selection only has an effect while the drawer is open. A null view always closes the
        // drawer. Selecting a view other than the one shown leaves the drawer open.
        if (!open) {
            //already closed - nothing to do here
            return;
        }

        //no view given - close the drawer
        if (drawerView == null) {
            menuView.closeDrawer();
            return;
        }

        //the selected view is the one shown - close the drawer
        if (drawerView.equals(currentView)) {
            menuView.closeDrawer();
        }
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#closeIfOpen()
     */
    @Override
    public final boolean closeIfOpen() {
        if (open) {
            // This reuses the null-selection path, which closes the drawer. The open flag stays
            // true until the listener reports the drawer closed.
            onViewSelected(null);
            return true;
        }
        return false;
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#setMenuWidth(int)
     */
    @Override
    public final void setMenuWidth(final int widthInDp) {
        menuView.setWidth(widthInDp);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#setGestureEnabled(boolean)
     */
    @Override
    public final void setGestureEnabled(final boolean enabled) {
        // true forces the lock whatever the view wants. false restores the current view's own
        // lock, and does nothing before any view has been applied.
        this.gestureEnabled = enabled;
        if (enabled) {
            menuView.setGestureLocked(true);
        } else if (currentView != null) {
            menuView.setGestureLocked(currentView.gestureLocked);
        }
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#setDefaultView(com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView)
     */
    @Override
    public final void setDefaultView(final SGDrawerWebView drawer) {
        this.defaultView = drawer;
        // While the drawer is open, the new default is only stored. It is applied on the next
        // close when no view is pending.
        if (!open) {
            applyPresentation(drawer);
        }
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter#presentView(com.telbero.android.lib.view.custom.backgroundmenu.drawer.SGDrawerWebView, com.telbero.android.lib.common.PresentationType)
     */
    @Override
    public final void presentView(final SGDrawerWebView drawerView, final PresentationType presentationType) {
        if (open) {
            // Presenting the view already shown while the drawer is open does nothing, and the
            // requested type is not kept.
            if (!drawerView.equals(currentView)) {
                //if drawer is open but other view than current is selected
                //use it as pending view - it is presented after the drawer is closed completely
                pendingView = drawerView;
                this.presentationType = presentationType;
                menuView.closeDrawer();
            }
            return;
        }

        //drawer is closed - present the view and open the drawer
        if (drawerView.equals(currentView)) {
            // Same view and same type: only reopen, keeping the current layout and containers.
            if (drawerView.getPresentationType().equals(presentationType)) {
                menuView.openDrawer();
            } else {
                this.presentationType = presentationType;
                applyPresentation(drawerView);
                menuView.openDrawer();
            }
        } else {
            // The requested type is stored for applyPresentation, which consumes it once.
            this.presentationType = presentationType;
            applyPresentation(drawerView);
            menuView.openDrawer();
        }
    }

    /**
     * Applies the given presentation type to the drawer view
     *
     * @param drawerView    The drawer view to apply to
     */
    private void applyPresentation(final SGDrawerWebView drawerView) {
        PresentationType presentationTypeParam;
        //a pending presentation type takes precedence over the view's own one
        if (presentationType != null) {
            presentationTypeParam = presentationType;
            // Clearing it here makes later presentations fall back to each view's own type.
            presentationType = null;
        } else {
            presentationTypeParam = drawerView.getPresentationType();
        }

        // Each type first selects the side, then how the view is placed. Unmatched values fall
        // back to left and foreground.
        if (presentationTypeParam.equals(PresentationType.backgroundLeft)) {
            menuView.setLeftPosition();
            menuView.setBackgroundPresentationType(drawerView);
        } else if (presentationTypeParam.equals(PresentationType.foregroundLeft)) {
            menuView.setLeftPosition();
            menuView.setForegroundPresentationType(drawerView);
        } else if (presentationTypeParam.equals(PresentationType.pushInFromLeft)) {
            menuView.setLeftPosition();
            menuView.setPushingPresentationType(drawerView);
        } else if (presentationTypeParam.equals(PresentationType.backgroundRight)) {
            menuView.setRightPosition();
            menuView.setBackgroundPresentationType(drawerView);
        } else if (presentationTypeParam.equals(PresentationType.foregroundRight)) {
            menuView.setRightPosition();
            menuView.setForegroundPresentationType(drawerView);
        } else if (presentationTypeParam.equals(PresentationType.pushInFromRight)) {
            menuView.setRightPosition();
            menuView.setPushingPresentationType(drawerView);
        } else {
            //in case no param is available fallback to default
            menuView.setLeftPosition();
            menuView.setForegroundPresentationType(drawerView);
        }

        // A lock forced by setGestureEnabled(true) is kept. Otherwise the view's own setting
        // applies.
        if (!gestureEnabled) {
            menuView.setGestureLocked(drawerView.gestureLocked);
        }

        // currentView is updated last. presentView and onViewSelected compare against it to tell
        // whether a view is already shown.
        currentView = drawerView;
    }

    /**
     * @see com.telbero.android.lib.controller.webview.javascript.ColorListener#setBackgroundColor(String)
     */
    @Override
    public final void setBackgroundColor(final String cssRgbColor) {
        int color;
        // Quotes are stripped first, so "rgb(10, 20, 30)" becomes red 10, green 20, blue 30.
        // Anything that does not match yields white.
        String text = cssRgbColor.replace("\"", "");
        //validate css rgb string and convert to int code of color
        Pattern pattern = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");
        // Spaces are accepted after "rgb", after "(", after each comma and before ")", but not
        // before a comma.
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            int red = Integer.valueOf(matcher.group(1));
            int green = Integer.valueOf(matcher.group(2));
            int blue = Integer.valueOf(matcher.group(3));
            color = Color.rgb(red, green, blue);
        } else {
            color = Color.WHITE;
        }
        menuView.setContainerBackgroundColor(color);
    }
}

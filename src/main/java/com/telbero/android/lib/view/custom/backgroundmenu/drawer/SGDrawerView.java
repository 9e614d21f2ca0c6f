/*
 * Wraps the drawer layout and three containers found after inflation, and carries out what the
 * presenter asks. It moves a web view into the drawer or background container, sets side, width
 * and swipe lock, and installs the matching drawer listener. Each presentation method replaces
 * that listener, which reports open and close back through the presenter field. Opening is posted
 * to the handler; closing and layout changes happen at once.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.utils.DisplayUtils;
import com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter;
import com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView;

/**
 * View class of Telbero's drawer menu
 * <p/>
 * Implements the method for showing/hiding the drawer
 * Serves as a facade to the view layout of the drawer menu
 */
public class SGDrawerView extends FrameLayout implements BackgroundMenuView {

    /**
     * The drawer layout object
     * This is the core of the drawer
     * All presentations are realised with classes from the Android support library
     */
    public SGDrawerLayout drawerLayout;

    /**
     * Container of the drawer menu
     */
    public ViewGroup drawerContainer;

    /**
     * Background container of the view
     * Needed to realize the background presentation type
     */
    public ViewGroup backgroundContainer;

    /**
     * Container of the general content
     */
    public ViewGroup contentContainer;

    /**
     * The presenter object which access the methods of this view
     */
    BackgroundMenuPresenter presenter;

    /**
     * Handler object
     */
    private Handler handler = new Handler();

    /**
     * Constructor
     *
     * @param context The context
     */
    public SGDrawerView(Context context) {
        super(context);
    }


    /**
     * Constructor
     *
     * @param context The context
     * @param attrs   The attrs
     */
    public SGDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Constructor
     *
     * @param context  The context
     * @param attrs    The attrs
     * @param defStyle The def style
     */
    public SGDrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Takes the drawer layout and the containers from the inflated layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids with these types; a wrong type throws on the
        // cast, and a missing id leaves the field null for later calls.
        drawerLayout = (SGDrawerLayout) findViewById(R.id.background_menu_drawer_layout);
        drawerContainer = (ViewGroup) findViewById(R.id.background_menu_drawer_container);
        backgroundContainer = (ViewGroup) findViewById(R.id.background_menu_background_container);
        contentContainer = (ViewGroup) findViewById(R.id.background_menu_content_container);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setPresenter(com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuPresenter)
     */
    @Override
    public void setPresenter(BackgroundMenuPresenter drawerPresenterInterface) {
        // The drawer listeners read this field on every open and close, so it must be set before
        // the drawer first moves.
        presenter = drawerPresenterInterface;
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#openDrawer()
     */
    @Override
    public final void openDrawer() {
        // Posting delays the open to a later message-queue pass, so presentation and position
        // changes made just before, as in the presenter's apply-then-open sequence, take effect
        // first.
        handler.post(new OpenDrawerTask(this));
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#closeDrawer()
     */
    @Override
    public final void closeDrawer() {
        // The drawer container's current gravity decides which side to close, and a side that is
        // not open is left alone, so repeated calls do nothing.
        if (((DrawerLayout.LayoutParams) drawerContainer.getLayoutParams()).gravity == Gravity.RIGHT) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setGestureLocked(boolean)
     */
    @Override
    public void setGestureLocked(boolean lock) {
        // LOCK_MODE_LOCKED_CLOSED both blocks the swipe and keeps the drawer closed, for every
        // drawer edge of the layout.
        if (lock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setForegroundPresentationType(android.webkit.WebView)
     */
    @Override
    public void setForegroundPresentationType(final WebView webView) {
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // Both containers are emptied first so the web view is detached from whichever one held
        // it; addView would throw for a view that still has a parent.
        backgroundContainer.removeAllViews();
        drawerContainer.removeAllViews();
        drawerContainer.addView(webView);
        drawerContainer.bringToFront();
        drawerLayout.setDrawerListener(new ForegroundDrawerListener(this));
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setBackgroundPresentationType(android.webkit.WebView)
     */
    @Override
    public void setBackgroundPresentationType(final WebView webView) {
        // A transparent scrim keeps the content undimmed while it slides away to uncover the menu.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerContainer.removeAllViews();
        backgroundContainer.removeAllViews();
        // The web view sits in the background container behind the content, while the empty drawer
        // container still supplies the slide.
        backgroundContainer.addView(webView);
        drawerLayout.setDrawerListener(new BackgroundDrawerListener(this));
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setPushingPresentationType(android.webkit.WebView)
     */
    @Override
    public void setPushingPresentationType(final WebView webView) {
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        backgroundContainer.removeAllViews();
        drawerContainer.removeAllViews();
        drawerContainer.addView(webView);
        drawerContainer.bringToFront();
        // Its listener shifts the content by the drawer's slide distance, so the content is pushed
        // instead of covered.
        drawerLayout.setDrawerListener(new PushingDrawerListener(this));
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setContainerBackgroundColor(int)
     */
    @Override
    public void setContainerBackgroundColor(int color) {
        // Only the drawer container is coloured; in background mode the web view sits in the
        // background container instead.
        drawerContainer.setBackgroundColor(color);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setLeftPosition()
     */
    @Override
    public void setLeftPosition() {
        // DrawerLayout uses this gravity to attach the container to an edge, and closeDrawer,
        // OpenDrawerTask and the listeners read it to pick direction; setLayoutParams is called
        // again so the change is laid out.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        params.gravity = Gravity.LEFT;
        drawerContainer.setLayoutParams(params);

        // The background container goes to the same side, so background mode uncovers the menu
        // where the drawer opens.
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) backgroundContainer.getLayoutParams();
        containerParams.gravity = Gravity.LEFT;
        backgroundContainer.setLayoutParams(containerParams);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setRightPosition()
     */
    @Override
    public void setRightPosition() {
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        drawerContainer.setLayoutParams(params);

        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) backgroundContainer.getLayoutParams();
        containerParams.gravity = Gravity.RIGHT;
        backgroundContainer.setLayoutParams(containerParams);
    }

    /**
     * @see com.telbero.android.lib.view.custom.backgroundmenu.mvp.BackgroundMenuView#setWidth(int)
     */
    @Override
    public void setWidth(int widthInDp) {
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerContainer.getLayoutParams();
        // The dp value is converted to pixels for this context, so the menu keeps its physical
        // width across screen densities.
        params.width = DisplayUtils.dpToPx(widthInDp, getContext());
        drawerContainer.setLayoutParams(params);

        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) backgroundContainer.getLayoutParams();
        // The background container reuses the pixel width, so every mode shows the same menu
        // width.
        containerParams.width = params.width;
        backgroundContainer.setLayoutParams(containerParams);
    }

}

package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.MenuBarHeightListener;

/**
 * Container for the menu bar web view.
 */
public class SGMenuBarContainer extends SGSimpleWebViewContainer {

    private String tag = this.getClass().getSimpleName();

    private MenuBarHeightListener menuBarHeightListener;

    /**
     * @param context this Context is needed, also for layout inflating
     */
    public SGMenuBarContainer(final Context context) {
        super(context);
    }

    /**
     * @param context  this Context is needed, also for layout inflating
     * @param attrSet  Set of attributes
     * @param defStyle List of attributes
     */
    public SGMenuBarContainer(final Context context, final AttributeSet attrSet, final int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * @param context    this Context is needed, also for layout inflating
     * @param attributes Set of attributes
     */
    public SGMenuBarContainer(final Context context, final AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * @param context             this Context is needed, also for layout inflating
     * @param showLoadingIndicator ignored, the loading indicator is always deactivated
     */
    public SGMenuBarContainer(final Context context, final boolean showLoadingIndicator) {
        super(context, false);
    }

    /**
     * Sets the listener that is notified when the height of the menuBar changes.
     *
     * @param listener the menuBar height listener
     */
    public void setMenuBarHeightListener(final MenuBarHeightListener listener) {
        this.menuBarHeightListener = listener;
    }

    /**
     * Hides the container
     *
     * @param hideAnimation "fade", "slide" or null for no animation
     */
    public final void hideMenuBar(final String hideAnimation) {
        // isVisible is the container's own flag, separate from View visibility. A call while it is
        // already false only logs a warning.
        if (super.getIsVisible()) {

            // Cleared before the animation starts, so getContainerHeight() returns 0 at once while
            // the bar is still animating out.
            super.setIsVisible(false);

            // -1 means no animation, so the bar hides at once. Names other than "fade" or "slide"
            // (case-insensitive) also give -1.
            int animationId = -1;

            if (hideAnimation != null) {

                if (hideAnimation.equalsIgnoreCase("fade")) {
                    animationId = R.anim.sg_fade_out;
                } else if (hideAnimation.equalsIgnoreCase("slide")) {
                    animationId = R.anim.sg_pull_down_out;
                }
            }

            super.setVisibilityAnimated(false, animationId);

        } else {
            Log.w(tag, "SGhideMenuBar/mCurrentMenuBar is still not visible.");
        }
    }

    /**
     * Shows the menubar
     *
     * @param showAnimation "fade", "slide" or null for no animation
     */
    public final void showMenuBar(final String showAnimation) {
        if (!super.getIsVisible()) {

            // Set before the animation, so getContainerHeight() reports the full height from the
            // start of the show.
            super.setIsVisible(true);

            int animationId = -1;

            if (showAnimation != null) {

                if (showAnimation.equalsIgnoreCase("fade")) {
                    animationId = R.anim.sg_fade_in;
                } else if (showAnimation.equalsIgnoreCase("slide")) {
                    animationId = R.anim.sg_push_up_in;
                }
            }

            super.setVisibilityAnimated(true, animationId);
        } else {
            Log.w(tag, "SGshowMenuBar/mCurrentMenuBar is still visible!");
        }
    }

    /**
     * Stores the height reported by the WebView and notifies the menuBar height listener.
     *
     * @param height the height of the web view content
     */
    @Override
    public final void setWebViewHeight(final int height) {
        // The height is stored first, so the listener already sees the new value through
        // getContainerHeight().
        super.setWebViewHeight(height);

        // setMenuBarHeightListener() must be called before the web view reports its first height.
        menuBarHeightListener.onMenuBarHeightChanged();
    }
}

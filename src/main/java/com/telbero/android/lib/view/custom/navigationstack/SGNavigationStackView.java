package com.telbero.android.lib.view.custom.navigationstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.container.SGNavigationBarContainer;

/**
 * Holds the navigation bar container and the main view container, and switches page containers
 * inside the latter. Appear and disappear events fire only while viewVisible is set.
 */
public class SGNavigationStackView extends RelativeLayout {

    private String logTag = this.getClass().getSimpleName();
    // parent container
    public FrameLayout mainViewContainer;
    // view visible?
    private boolean viewVisible = false;
    private Context context;
    private View containerView;
    public SGNavigationBarContainer navigationBarContainer;

    public SGNavigationStackView(Context context) {
        super(context);
        initView(context);
    }

    public SGNavigationStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SGNavigationStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * While false, notifyAppearing and notifyAppeared fire no events at all.
     */
    public void setViewVisible(boolean visible) {
        this.viewVisible = visible;
    }

    /**
     * Init view from xml layout file.
     *
     * @param context the context used to inflate the layout
     */
    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout, so the returned view is this stack
        // view itself.
        containerView = View.inflate(this.context, R.layout.sg_navigation_stack_view_container, this);
        // get navigation bar container
        navigationBarContainer = (SGNavigationBarContainer) containerView.findViewById(R.id.navigaton_bar_container);
        // get main view container
        mainViewContainer = (FrameLayout) containerView.findViewById(R.id.main_view_container);
    }

    public SGNavigationBarContainer getNavigationBarContainer() {
        return this.navigationBarContainer;
    }

    /**
     * Switches between app view-containers, animated if an in animation and an old container are given.
     *
     * @param newContainer        the new container to be displayed
     * @param oldContainer        the old container to be faded out
     * @param animIn              animation used to fade in layers, -1 for no animation
     * @param animOut             animation used to fade out layers
     * @param destroyOldContainer true if container has to be destroyed after view has been disappeared
     * @param callDisappearEvent  flag passed on to the appear and disappear events
     */
    public final void switchViews(final SGMainViewContainer newContainer, final SGMainViewContainer oldContainer, int animIn, int animOut,
                                  final boolean destroyOldContainer, final boolean callDisappearEvent) {
        // Animates only when an old container exists to animate out; otherwise the switch is
        // immediate. newContainer must not be null in either branch.
        if (animIn != -1 && oldContainer != null) {
            // Current layer types are saved so the listener can restore them after the temporary
            // hardware layers.
            int disappear = oldContainer.getLayerType();
            int appear = newContainer.getLayerType();
            // create animation
            Animation inAnimation = AnimationUtils.loadAnimation(context, animIn);
            // Only the in animation gets a listener, so removing and releasing the old container
            // depends on the in animation ending.
            Animation outAnimation = AnimationUtils.loadAnimation(context, animOut);
            // add animation listener to perform view disappeared and view appeared events
            inAnimation.setAnimationListener(new NavigationAnimationListener(this, newContainer, oldContainer, callDisappearEvent, disappear, appear, destroyOldContainer));
            // start out animation
            oldContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            oldContainer.setAnimation(outAnimation);
            oldContainer.animate().withLayer().start();
            // start in animation
            newContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Added before its animation starts; the listener makes it visible once the animation
            // begins.
            addToMainContainer(newContainer);
            newContainer.setAnimation(inAnimation);
            newContainer.animate().withLayer().start();
        } else {
            // fire will appear / will disappear events
            notifyAppearing(newContainer, oldContainer, false, callDisappearEvent);
            // remove old view from container
            removeFromMainContainer(oldContainer);
            // add target view container
            addToMainContainer(newContainer);
            // fire did appear / did disappear events
            notifyAppeared(newContainer, oldContainer, false, callDisappearEvent);
            // destroy old container
            if (oldContainer != null && destroyOldContainer) {
                // Released last, after its did-disappear event, because a released container only
                // logs events instead of firing them.
                oldContainer.releaseResources();
            }
        }
    }

    /**
     * Notify pages that view will appear or disappear.
     *
     * @param appeared    the view that will appear
     * @param disappeared the view that will be disappeared
     * @param animated    whether the change is animated
     */
    final void notifyAppearing(SGMainViewContainer appeared, SGMainViewContainer disappeared, final boolean animated, final boolean notifyCallbacks) {
        // is view visible at moment?
        if (viewVisible) {
            // appeared?
            if (!appeared.hasPreviewVisible()) {
                // Will-appear is skipped while the appearing container shows a preview. appeared
                // must not be null, while disappeared may be.
                appeared.viewWillAppear(animated, notifyCallbacks);
            }
            // disappeared?
            if (disappeared != null) {
                disappeared.viewWillDisappear(animated, notifyCallbacks);
            }
        }
    }

    /**
     * Notify pages that view did appear or disappear.
     *
     * @param appeared    the view that appeared
     * @param disappeared the view that disappeared
     * @param animated    whether the change was animated
     */
    final void notifyAppeared(SGMainViewContainer appeared, SGMainViewContainer disappeared, final boolean animated, final boolean notifyCallbacks) {
        // is view visible at moment?
        if (viewVisible) {
            // appeared?
            if (!appeared.hasPreviewVisible()) {
                // Did-appear is skipped while a preview is visible, matching notifyAppearing.
                appeared.viewDidAppear(animated, notifyCallbacks);
            }
            // disappeared?
            if (disappeared != null) {
                disappeared.viewDidDisappear(animated, notifyCallbacks);
            }
        }
    }

    /**
     * A null child is only logged, so an immediate switch without an old container still goes
     * through.
     */
    void removeFromMainContainer(View child) {
        if (child != null) {
            mainViewContainer.removeView(child);
        } else {
            LocalLogger.warning(logTag, "Given view cannot be removed.");
        }
    }

    /**
     * A view can have only one parent, so it is detached from any current parent before it is
     * added here.
     */
    private void addToMainContainer(View child) {
        // remove from current parent if exist
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // add view child to main view container
        mainViewContainer.addView(child);
    }

    public FrameLayout getMainViewContainer() {
        return mainViewContainer;
    }
}

/*
 * Drives the page events of an animated switch between two navigation containers;
 * SGNavigationStackView.switchViews attaches it to the appearing container's in-animation. At
 * start it shows the appearing container and fires the will-appear and will-disappear events. At
 * end it restores both containers' layer types, fires did-appear and did-disappear, detaches the
 * old container from the stack and optionally releases it. The events fire only while the stack
 * view is marked visible, and the appear events are skipped while the new container shows a
 * preview.
 */
package com.telbero.android.lib.view.custom.navigationstack;

import android.view.View;
import android.view.animation.Animation;

final class NavigationAnimationListener implements Animation.AnimationListener {

    final SGNavigationStackView stackView;
    final SGMainViewContainer appearingContainer;
    final SGMainViewContainer disappearingContainer;
    final boolean notifyCallbacks;
    /**
     * Layer types read before switchViews forces both containers to hardware layers for the
     * animation.
     */
    final int disappearLayerType;
    final int appearLayerType;
    final boolean releaseAfterAnimation;

    NavigationAnimationListener(SGNavigationStackView stackView,
                                SGMainViewContainer appearingContainer,
                                SGMainViewContainer disappearingContainer,
                                boolean notifyCallbacks,
                                int disappearLayerType,
                                int appearLayerType,
                                boolean releaseAfterAnimation) {
        this.stackView = stackView;
        this.appearingContainer = appearingContainer;
        this.disappearingContainer = disappearingContainer;
        this.notifyCallbacks = notifyCallbacks;
        this.disappearLayerType = disappearLayerType;
        this.appearLayerType = appearLayerType;
        this.releaseAfterAnimation = releaseAfterAnimation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Made visible before the will-appear event so the container is shown as the animation
        // begins.
        appearingContainer.setVisibility(View.VISIBLE);
        // fire viewWillAppear event
        stackView.notifyAppearing(appearingContainer, disappearingContainer, true, notifyCallbacks);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // restore the layer types used before animating
        disappearingContainer.setLayerType(disappearLayerType, null);
        appearingContainer.setLayerType(appearLayerType, null);
        // fire viewDidAppear event
        stackView.notifyAppeared(appearingContainer, disappearingContainer, true, notifyCallbacks);
        // remove view
        stackView.removeFromMainContainer(disappearingContainer);
        // destroy page view as well
        if (releaseAfterAnimation) {
            // Runs after removal, when switchViews was asked to destroy the old container.
            disappearingContainer.releaseResources();
        }
    }
}

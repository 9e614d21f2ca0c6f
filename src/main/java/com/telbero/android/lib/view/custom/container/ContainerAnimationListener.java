/*
 * Animation callbacks for SGSimpleWebViewContainer.setVisibilityAnimated, which makes the
 * container VISIBLE and then starts the animation. The start fires will-appear or will-disappear.
 * The end hands off to ContainerAnimationEndRunnable, which fires the did-events and, for a hide,
 * sets the container GONE.
 */
package com.telbero.android.lib.view.custom.container;

import android.os.Handler;
import android.view.animation.Animation;

final class ContainerAnimationListener implements Animation.AnimationListener {
    final SGSimpleWebViewContainer container;
    /**
     * True for a show animation, false for a hide; the end runnable reads it through this
     * listener.
     */
    final boolean show;

    ContainerAnimationListener(final SGSimpleWebViewContainer container, final boolean show) {
        this.container = container;
        this.show = show;
    }

    /**
     * Fires the show or hide start event in the container's web view.
     */
    @Override
    public final void onAnimationStart(final Animation animation) {

        if (!this.container.activity.isFinishing() && this.container.getWebView() != null) {

            if (this.show) {
                this.container.getWebView().getEventCallHelper().fireViewWillAppear(true, false);
            } else {
                this.container.getWebView().getEventCallHelper().fireViewWillDisappear(true, false);
            }
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {

    }

    /**
     * Animation has ended.
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {

        // The end work is posted as a message to the current thread's looper rather than run
        // inside this callback.
        new Handler().post(new ContainerAnimationEndRunnable(this));

    }
}

/*
 * Tracks the fade-out animation of an SGNotificationLayer: the layer is marked as fading out when
 * the animation starts, and when it ends a DisappearEndRunnable is posted that fires
 * did-disappear, removes the layer and clears the mark.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

final class DisappearAnimationListener implements Animation.AnimationListener {

    final SGNotificationLayer customLayer;

    DisappearAnimationListener(SGNotificationLayer customLayer) {
        this.customLayer = customLayer;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        customLayer.isFadingOut = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting through a Handler on this thread runs the end work after this callback has
        // returned.
        new Handler().post(new DisappearEndRunnable(this));
    }
}

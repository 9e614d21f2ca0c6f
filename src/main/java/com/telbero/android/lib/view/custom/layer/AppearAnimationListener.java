/*
 * Tracks the fade-in animation of an SGNotificationLayer: the layer is marked as fading in when
 * the animation starts, and when it ends an AppearEndRunnable is posted that fires the did-appear
 * event and clears the mark.
 */
package com.telbero.android.lib.view.custom.layer;

import android.os.Handler;
import android.view.animation.Animation;

final class AppearAnimationListener implements Animation.AnimationListener {

    final SGNotificationLayer customLayer;

    AppearAnimationListener(SGNotificationLayer customLayer) {
        this.customLayer = customLayer;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        customLayer.isFadingIn = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting through a Handler on this thread runs the end work after this callback has
        // returned.
        new Handler().post(new AppearEndRunnable(this));
    }
}

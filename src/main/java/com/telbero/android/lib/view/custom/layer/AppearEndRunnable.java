/*
 * Deferred end step of a layer's appear animation: fires an animated did-appear event on the
 * layer's web view, then clears the fading-in flag.
 */
package com.telbero.android.lib.view.custom.layer;

final class AppearEndRunnable implements Runnable {

    final AppearAnimationListener appearListener;

    AppearEndRunnable(AppearAnimationListener appearListener) {
        this.appearListener = appearListener;
    }

    @Override
    public final void run() {
        appearListener.customLayer.webView.getEventCallHelper().fireViewDidAppear(true, false);
        appearListener.customLayer.isFadingIn = false;
    }
}

/*
 * Deferred end step of a layer's disappear animation: fires did-disappear only if the web view
 * still exists, then removes the layer.
 */
package com.telbero.android.lib.view.custom.layer;

final class DisappearEndRunnable implements Runnable {
    final DisappearAnimationListener disappearListener;

    DisappearEndRunnable(DisappearAnimationListener disappearListener) {
        this.disappearListener = disappearListener;
    }

    @Override
    public final void run() {
        if (disappearListener.customLayer.webView != null) {
            disappearListener.customLayer.webView.getEventCallHelper().fireViewDidDisappear(true, false);
        }
        disappearListener.customLayer.remove();
        // Cleared only after remove(), so the flag is still true while remove() runs.
        disappearListener.customLayer.isFadingOut = false;
    }
}

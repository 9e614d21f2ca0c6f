/*
 * Runs the end of a container show or hide animation: it fires the web view's did-appear event, or
 * for a hide sets the container GONE and then fires did-disappear.
 */
package com.telbero.android.lib.view.custom.container;

import android.view.View;

final class ContainerAnimationEndRunnable implements Runnable {
    final ContainerAnimationListener listener;

    ContainerAnimationEndRunnable(final ContainerAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Nothing happens when the activity is finishing or destroy() has already cleared the web
        // view.
        if (!this.listener.container.activity.isFinishing() && this.listener.container.getWebView() != null) {

            if (this.listener.show) {

                this.listener.container.getWebView().getEventCallHelper().fireViewDidAppear(true, false);

            } else {
                this.listener.container.setVisibility(View.GONE);

                this.listener.container.getWebView().getEventCallHelper().fireViewDidDisappear(true, false);
            }
        }
    }
}

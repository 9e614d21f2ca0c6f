/*
 * Handles the confirm button on the timeout error view. It discards the monitor's pending work,
 * deactivates the cache store and finishes the current activity.
 */
package com.telbero.android.lib.controller.resourcemonitor;

import android.view.View;

import com.telbero.android.app.ControllerRegistry;

final class RetryClickListener implements View.OnClickListener {
    final ResourceMonitor monitor;

    RetryClickListener(ResourceMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onClick(View v) {
        monitor.resetState();
        monitor.clearPending();
        // Runs after resetState, which activates the cache store, so the store ends up
        // deactivated.
        ControllerRegistry.cacheStore.deactivate();
        ControllerRegistry.getCurrentActivity().finish();
    }
}

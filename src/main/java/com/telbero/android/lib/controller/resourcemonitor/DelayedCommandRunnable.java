/*
 * Runs a stored command collection later, then marks the monitor's commands as done. It also calls
 * disable on the separate monitor-package ResourceMonitor and starts the 20-second overlay
 * timeout.
 */
package com.telbero.android.lib.controller.resourcemonitor;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;

import java.util.Map;

public final class DelayedCommandRunnable implements Runnable {
    final ResourceMonitor monitor;

    final Map commands;
    final com.telbero.android.lib.controller.monitor.ResourceMonitor callback;

    public DelayedCommandRunnable(ResourceMonitor monitor, Map commands,
                           com.telbero.android.lib.controller.monitor.ResourceMonitor callback) {
        this.monitor = monitor;
        this.commands = commands;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The commands run before the flag is set, so isCommandsDone reads true only after they
        // have been performed.
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(this.commands, null);

        this.monitor.isCommandsDone = true;
        this.callback.disable();
        this.monitor.startTimer();
    }
}

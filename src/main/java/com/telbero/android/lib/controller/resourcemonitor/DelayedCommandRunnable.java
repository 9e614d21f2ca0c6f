package com.telbero.android.lib.controller.resourcemonitor;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.monitoring.ResourceTracker;

import java.util.Map;

public final class DelayedCommandRunnable implements Runnable {
    final ResourceMonitor monitor;

    final Map commands;
    final ResourceTracker callback;

    public DelayedCommandRunnable(ResourceMonitor monitor, Map commands,
                           ResourceTracker callback) {
        this.monitor = monitor;
        this.commands = commands;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(this.commands, null);

        this.monitor.isCommandsDone = true;
        this.callback.disable();
        this.monitor.startTimer();
    }
}

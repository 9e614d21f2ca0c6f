/*
 * Timer task that ends its monitor when fired; finish does nothing if the monitor already
 * finished.
 */
package com.telbero.android.lib.controller.monitor;

import java.util.TimerTask;

public final class MonitorTask extends TimerTask
{
    final ResourceMonitor monitor;

    public MonitorTask(ResourceMonitor monitor) { this.monitor = monitor; }

    @Override
    public final void run()
    {
        monitor.finish();
    }
}

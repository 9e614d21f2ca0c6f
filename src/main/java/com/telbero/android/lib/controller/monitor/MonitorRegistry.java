/*
 * Tracks live resource monitors in a list and a stack, and listens on the "sgResourceMonitor"
 * channel to route entries to them. createMonitor nests each new monitor under the current top of
 * the stack and then pushes it, so the newest monitor receives entries announced with ADD. REMOVE
 * and FINISH take the entry out of the registry and out of every monitor holding it. Each such
 * monitor then re-checks emptiness and may finish, which posts another FINISH.
 */
package com.telbero.android.lib.controller.monitor;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.notification.NotificationListener;
import com.telbero.android.lib.controller.notification.event.NotificationEvent;
import com.telbero.android.lib.controller.notification.event.PendingNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("unchecked")
public final class MonitorRegistry implements NotificationListener
{
    /**
     * Static, so all registries share it; the first id issued is 1000, then 1001, and so on.
     */
    private static long idCounter = 1000;

    public String tag = getClass().getSimpleName();

    /**
     * The top element is the most recently registered monitor still present; new monitors and ADD
     * entries attach to it.
     */
    public Stack<ResourceMonitor> monitorStack = new Stack<>();

    private List<ResourceMonitor> monitors = new CopyOnWriteArrayList<>(new ArrayList<>());

    public static long nextId()
    {
        return idCounter++;
    }

    public final ResourceMonitor createMonitor(MonitorListener listener)
    {
        // Listening starts here on every call, because onNotification drops the listener once the
        // registry empties.
        ControllerRegistry.notificationCenter.addListener("sgResourceMonitor", this);

        ResourceMonitor newMonitor = new ResourceMonitor(listener);

        // With no open monitor, the new one gets no parent.
        if (monitorStack.size() > 0)
        {
            monitorStack.lastElement().addMonitor(newMonitor);
        }

        register(newMonitor);

        return newMonitor;
    }

    public final void register(ResourceMonitor rm)
    {
        monitorStack.add(rm);
        monitors.add(rm);
    }

    final boolean unregister(MonitorEntry entry)
    {
        // The result reflects only the list; an entry that is not a registered monitor is never in
        // it, so the result is false.
        boolean removed = monitors.remove(entry);
        monitorStack.remove(entry);

        if (removed)
        {
            LocalLogger.info(tag, "Remove monitor: " + entry.getEntryId());
        }

        return removed;
    }

    @Override
    public final void onNotification(NotificationEvent event)
    {
        // Every event on the channel is cast, so only PendingNotification may be posted there;
        // positions without a case, such as CREATE, pass through untouched.
        PendingNotification pendingNotification = (PendingNotification) event;
        switch (pendingNotification.position)
        {
            case MonitorTags.ADD:
                MonitorEntry potential = pendingNotification.entry;
                ResourceMonitor resourceResourceMonitor = null;

                if (monitorStack.size() > 0)
                {
                    resourceResourceMonitor = monitorStack.lastElement();
                }

                // A disabled top monitor accepts nothing, and the entry is then attached nowhere.
                if (resourceResourceMonitor != null && resourceResourceMonitor.enabled)
                {
                    resourceResourceMonitor.addMonitor(potential);
                }

                break;
            case MonitorTags.REMOVE:
            case MonitorTags.FINISH:

                potential = pendingNotification.entry;
                // The snapshot is taken before unregistering, so the loop still visits the removed
                // monitor. It is also unaffected by monitors that checkEmpty registers or
                // unregisters.
                List<ResourceMonitor> monitorCopy = new ArrayList<>(monitors);

                // Only a real removal that leaves no monitors ends listening.
                if (unregister(potential) && monitors.isEmpty())
                {
                    ControllerRegistry.notificationCenter.removeListener("sgResourceMonitor", this);
                }

                for (ResourceMonitor monitor : monitorCopy)
                {
                    // remove drops one occurrence; only monitors that actually held the entry log
                    // it and re-check emptiness.
                    if (monitor.monitorList.remove(potential))
                    {
                        monitor.logEntry(potential, "removed");
                        monitor.checkEmpty();
                    }
                }

                break;
        }
    }
}

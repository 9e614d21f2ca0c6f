/*
 * Groups entries and finishes once all of them are gone, running any stored commands and then
 * calling its listener. Entries arrive through addMonitor and leave when the registry handles
 * REMOVE or FINISH, which calls checkEmpty. When commands exist and there is a parent, finish puts
 * a replacement monitor in its place in the parent while the commands run.
 */
package com.telbero.android.lib.controller.monitor;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.notification.event.PendingNotification;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ResourceMonitor implements MonitorEntry
{
    public String tag = getClass().getSimpleName();

    /**
     * Cleared by disable; the registry adds ADD entries only to an enabled top monitor.
     */
    boolean enabled = true;

    public List<Map<String, Object>> commands;

    public SGWebView webView;

    public long entryId;

    /**
     * Synchronized list that allows duplicates; each removal by the registry takes out one
     * occurrence.
     */
    List<MonitorEntry> monitorList;

    private ResourceMonitor parent;

    private MonitorListener listener;

    private boolean finished = false;

    public ResourceMonitor(MonitorListener listener)
    {
        // Ids come from the registry's shared counter, which starts at 1000.
        entryId = MonitorRegistry.nextId();
        monitorList = Collections.synchronizedList(new ArrayList<>());
        this.listener = listener;
        // Posted as CREATE, a position the registry's handler has no case for.
        ControllerRegistry.notificationCenter.post("sgResourceMonitor", new PendingNotification(this, MonitorTags.CREATE));
        LocalLogger.debug(tag, "Created resourceMonitor: " + entryId + " for listener: " + listener);
    }

    public ResourceMonitor()
    {
        this(null);
    }

    public final void addMonitor(MonitorEntry entry)
    {
        // Only nested monitors learn their parent; finish needs it to hand over its place.
        if (entry instanceof ResourceMonitor)
        {
            ((ResourceMonitor) entry).parent = this;
        }

        monitorList.add(entry);

        logEntry(entry, "added");
    }

    void logEntry(MonitorEntry entry, String status)
    {
        // Yields names such as ResourceMonitor-1003; Locale.ENGLISH keeps the digits ASCII
        // whatever the device locale.
        String entryName = String.format(Locale.ENGLISH, "%s-%d", entry.getClass().getSimpleName(), entry.getEntryId());

        LocalLogger.verboseRemote(tag, String.format(Locale.ENGLISH, "Entry %s -> to Monitor: %d Entry: %s listSize: %d", status, entryId, entryName, monitorList.size()), true);
    }

    public final void disable()
    {
        LocalLogger.verboseRemote(tag, "disableResourceMonitor->" + entryId, true);

        // After this, the registry stops attaching ADD entries here, so the list can only shrink.
        enabled = false;

        // An already empty monitor finishes at once; otherwise it waits for the registry to remove
        // the remaining entries.
        checkEmpty();
    }

    void checkEmpty()
    {
        if (monitorList.isEmpty())
        {
            LocalLogger.debug(tag, "MonitorList: " + entryId + " empty");

            finish();
        }
    }

    void finish()
    {
        if (!finished)
        {
            ResourceMonitor rm = null;

            // Without commands, only the FINISH post and the listener call below happen.
            if (commands != null)
            {
                if (parent != null)
                {
                    // a fresh monitor takes this one's place in the parent while the commands run
                    rm = new ResourceMonitor();
                    LocalLogger.debug(tag, "created and started resource monitor-> " + rm.entryId);
                    // This removal does not call checkEmpty on the parent, and rm is added right
                    // after.
                    if (parent.monitorList.remove(this))
                    {
                        LocalLogger.verbose(parent.tag, "ResourceMonitor removed -> " + entryId + " from-> " + parent.entryId);
                    }
                    parent.addMonitor(rm);

                    // Registering pushes rm onto the stack, so entries announced with ADD while rm
                    // is on top attach to rm.
                    ControllerRegistry.getCurrentActivity().controllers.monitorStore.register(rm);
                    // Also takes this monitor off the stack, so it is no longer the target for new
                    // entries.
                    ControllerRegistry.getCurrentActivity().controllers.monitorStore.unregister(this);
                }

                SGCommandHandler.getInstance().performCommands(commands, webView);

                if (rm != null)
                {
                    LocalLogger.debug(tag, "disabled resource monitor->" + rm.entryId);
                    // Disabling stops rm collecting entries; if nothing was added, rm finishes
                    // now, and its FINISH takes it out of the parent.
                    rm.disable();
                }
            }

            // Posted before finished is set; the registry's handling removes this monitor from the
            // registry and from its parent's list.
            ControllerRegistry.notificationCenter.post("sgResourceMonitor", new PendingNotification(this, MonitorTags.FINISH));

            finished = true;

            if (listener != null)
            {
                // The listener runs last, after the FINISH post.
                listener.onEmpty();
            }
        }
    }

    @Override
    public final long getEntryId()
    {
        return entryId;
    }

}

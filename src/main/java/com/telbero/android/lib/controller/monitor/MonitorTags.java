package com.telbero.android.lib.controller.monitor;

/**
 * Positions carried by the "sgResourceMonitor" notifications (PendingNotification.position).
 */
public final class MonitorTags {

	public static final int ADD = 1;
	public static final int REMOVE = 2;
	public static final int FINISH = 3;
	public static final int CREATE = 4;
	/** a page starts loading into a web view: its entry is added to the monitor */
	public static final int PAGE_LOAD = ADD;
	/** a web view has loaded its page or is destroyed: its entry is removed */
	public static final int WEB_VIEW = REMOVE;
}

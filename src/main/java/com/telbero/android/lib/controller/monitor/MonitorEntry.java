/*
 * Gives each monitored item a numeric id, used for logging and for matching entries.
 */
package com.telbero.android.lib.controller.monitor;

public interface MonitorEntry
{
	long getEntryId();
}

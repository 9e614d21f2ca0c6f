/*
 * Callback a resource monitor fires at the end of its finish, at most once.
 */
package com.telbero.android.lib.controller.monitor;

public interface MonitorListener
{
    void onEmpty();
}

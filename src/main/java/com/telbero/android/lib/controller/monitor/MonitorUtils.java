/*
 * Declares a final class that has no members.
 */
package com.telbero.android.lib.controller.monitor;

public final class MonitorUtils
{
}

/*
 * Declares no members, so subclasses inherit nothing beyond Object's methods.
 */
package com.telbero.android.lib.controller.resourcemonitor;

public abstract class ResourceMonitorBase {
}

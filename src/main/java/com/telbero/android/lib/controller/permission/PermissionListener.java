/*
 * Callback receiving whether a single permission request was granted.
 */
package com.telbero.android.lib.controller.permission;

public interface PermissionListener {
    public void onResult(boolean granted);
}

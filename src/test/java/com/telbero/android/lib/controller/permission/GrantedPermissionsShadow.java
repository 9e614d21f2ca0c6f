package com.telbero.android.lib.controller.permission;

import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * A package manager that answers checkPermission for the app from the permissions the test granted (Robolectric's own
 * answers "granted" for every permission its manifest requests).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class GrantedPermissionsShadow extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected int checkPermission(String permissionName, String packageName) {
        return RuntimeEnvironment.getApplication().checkPermission(permissionName, Process.myPid(), Process.myUid());
    }
}

/*
 * Reads the app's requested permissions from the package manager and records whether camera, fine
 * location and phone are granted in the shared report. A report with a waiting web view answers
 * that view; otherwise the permissions go to the server as a command. Afterwards the report's web
 * view and permission map are reset for the next run.
 */
package com.telbero.android.lib.controller.permission;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.model.commands.server.SGgetAppPermissionsResponse;

public final class PermissionCheckTask implements Runnable {

    final PermissionReportController report;

    public PermissionCheckTask(PermissionReportController permissionReport) {
        this.report = permissionReport;
    }

    @Override
    public final void run() {

        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = SGAbstractApplication.getContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(SGAbstractApplication.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // A package that requests no permissions yields null here; then nothing is reported
            // and nothing is reset.
            if (permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    boolean granted = false;
                    if (packageManager.checkPermission(permissions[i], SGAbstractApplication.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }

                    // Only these three permissions are recorded. Any other requested permission,
                    // such as internet access, is checked but leaves no entry.
                    switch (permissions[i]) {
                        case Manifest.permission.CAMERA:
                            this.report.putPermission(PermissionNames.CAMERA, granted);
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            this.report.putPermission(PermissionNames.LOCATION, granted);
                            break;
                        case Manifest.permission.CALL_PHONE:
                            this.report.putPermission(PermissionNames.PHONE, granted);
                            break;
                    }
                }
                // send the result to the waiting web view, otherwise to the server
                if (this.report.webView != null) {
                    this.report.sendResponse();
                } else {
                    LocalLogger.verboseRemote(this.report.tag, "sendGetAppPermissionsResponseToServer: " + this.report.permissions, true);
                    ControllerRegistry.requestDispatcher.sendCommand(new SGgetAppPermissionsResponse(this.report.permissions).toJsonObject());
                }

                // Reset after either path, so a later run neither answers the same web view again
                // nor carries stale entries.
                this.report.webView = null;
                this.report.permissions.clear();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, nothing is sent.
            e.printStackTrace();
        }

    }
}

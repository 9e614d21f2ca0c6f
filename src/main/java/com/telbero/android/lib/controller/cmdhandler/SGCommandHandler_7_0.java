/*
 * Exposes two commands to web content: one reads the app's Android permissions, and one opens the
 * system settings screen for this app. getAppPermissions gives the calling webview to the current
 * activity's permission report controller, then runs a PermissionCheckTask for that controller on
 * a new thread. openAppSettings launches the app-details settings screen for this application's
 * package. Both _spec methods return an empty map, so neither command declares any parameters.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.content.Intent;
import android.net.Uri;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.permission.PermissionCheckTask;
import com.telbero.android.lib.controller.permission.PermissionReportController;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Version 7.0
 *  - functionality to get and open android app permissions
 */
public class SGCommandHandler_7_0 extends SGCommandHandler_6_0 {

    private String TAG = getClass().getSimpleName();

    public Object getAppPermissions_spec(String commandName) {
        return new HashMap<String, Object>(){};
    }

    @SuppressWarnings("unused")
    public void getAppPermissions(String command, final Map<String, Object> params, SGWebView webView) {
        PermissionReportController permissionReportController = ControllerRegistry.getCurrentActivity().controllers.getPermissionReportController();
        LocalLogger.verboseRemote(permissionReportController.tag, "Get app permissions.", true);
        // The webview is stored on the shared controller before the thread starts. A second
        // request before the first task ends replaces it.
        permissionReportController.webView = webView;
        // The check runs on its own thread, so the command returns at once without waiting for the
        // result.
        Thread thread = new Thread(new PermissionCheckTask(permissionReportController));
        thread.start();
    }

    public Object openAppSettings_spec(String commandName) {
        return new HashMap<String, Object>(){};
    }

    @SuppressWarnings("unused")
    public void openAppSettings(String command, final Map<String, Object> params, SGWebView webView) {
        ControllerRegistry.getCurrentActivity().controllers.getPermissionReportController();
        // The data URI names this app's package, so settings opens its details page. For example,
        // package com.example.app gives "package:com.example.app".
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + SGAbstractApplication.getApplication().getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK starts the settings screen as a separate task rather than inside this
        // activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ControllerRegistry.getCurrentActivity().startActivity(intent);
    }
}

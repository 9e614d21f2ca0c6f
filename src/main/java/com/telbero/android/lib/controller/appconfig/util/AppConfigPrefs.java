package com.telbero.android.lib.controller.appconfig.util;

import com.telbero.android.app.ControllerRegistry;

public final class AppConfigPrefs {

    public static String getApiServerUrl() {
        return ControllerRegistry.preferenceStore.getString("sg_sp_app_config_api_server_url", "");
    }

    public static String getAppIdentifier() {
        return ControllerRegistry.preferenceStore.getString("sg_sp_app_config_app_identifier", "");
    }

    public static int getForceForNewBootApp() {
        return ControllerRegistry.preferenceStore.getInt("sg_sp_app_config_force_for_new_boot_app", 0);
    }
}

package com.telbero.android.lib.controller.appconfig;

import android.support.v4.app.FragmentActivity;

import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.appconfig.listener.AppConfigActions;
import com.telbero.android.lib.controller.appconfig.ui.ConfigDialogFragment;
import com.telbero.android.lib.controller.appconfig.util.AppConfigPrefs;
import com.telbero.android.lib.controller.appconfig.util.UrlUtils;
import com.telbero.android.lib.controller.logging.LocalLogger;

/**
 * The app-config dialog of a development app: when the app starts, the saved config is read back for its boot and the
 * dialog is shown. A confirmed config that changes the app identifier or server restarts the app with it
 * (ConfigDialogFragment); any other confirmed config is used from the next start on.
 */
public final class AppConfigController implements AppConfigActions {

    public static final String DIALOG_TAG = "app_config_dialog";

    private final String tag = getClass().getSimpleName();

    public void start(FragmentActivity activity) {
        if (!AppConfig.debug) {
            return;
        }
        UrlUtils.resolveAppIdentifier(AppConfigPrefs.getAppIdentifier());
        UrlUtils.normalizeServerUrl(AppConfigPrefs.getApiServerUrl());
        AppConfig.forceForNewBootApp = AppConfigPrefs.getForceForNewBootApp() == 1;
        ConfigDialogFragment dialog = new ConfigDialogFragment();
        dialog.controller = this;
        dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onConfirm() {
        LocalLogger.verbose(tag, "App config confirmed: " + AppConfig.appIdentifier + " at " + AppConfig.apiServerUrl);
    }

    @Override
    public void onCancelled() {
        LocalLogger.verbose(tag, "App config cancelled: " + AppConfig.appIdentifier + " at " + AppConfig.apiServerUrl);
    }
}

package com.telbero.android.lib.controller.appconfig.listener;

import com.telbero.android.lib.controller.appconfig.model.AppConfigData;

public interface AppConfigListener {
    void onConfigReceived(AppConfigData config);
    void onCancel();
}

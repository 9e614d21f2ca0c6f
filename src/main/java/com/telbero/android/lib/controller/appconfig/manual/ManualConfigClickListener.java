package com.telbero.android.lib.controller.appconfig.manual;

import android.view.View;

import com.telbero.android.lib.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.appconfig.model.AppConfigData;
import com.telbero.android.lib.controller.appconfig.util.UrlUtils;

final class ManualConfigClickListener implements View.OnClickListener {

    final ManualConfigFragment fragment;

    ManualConfigClickListener(ManualConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final int clickId = view.getId();

        if (clickId == R.id.btn_ConfirmInput) {

            final String rawAppIdentifier = fragment.appIdentifierInput.getText().toString();
            final String rawApiServerUrl = fragment.apiServerUrlInput.getText().toString();

            final String appIdentifier = UrlUtils.resolveAppIdentifier(rawAppIdentifier);
            final String apiServerUrl = UrlUtils.normalizeServerUrl(rawApiServerUrl);

            AppConfigData config = new AppConfigData();

            config.appIdentifier = appIdentifier;
            config.apiServerUrl = apiServerUrl;

            config.ignoreCache = fragment.ignoreCacheCheckBox.isChecked() ? 1 : 0;
            config.saveConfig = fragment.saveConfigCheckBox.isChecked() ? 1 : 0;
            config.forceForNewBoot = fragment.forceNewBootCheckBox.isChecked() ? 1 : 0;

            final String rawNsIp = fragment.nsLoggerIpInput.getText().toString();
            final String rawNsPort = fragment.nsLoggerPortInput.getText().toString();
            if (rawNsIp != null && rawNsIp.trim().length() > 0) {
                config.nsLoggerIp = rawNsIp;
            }
            if (rawNsPort != null && rawNsPort.trim().length() > 0) {
                try {
                    config.nsLoggerPort = Integer.parseInt(rawNsPort.trim());
                } catch (NumberFormatException e) {
                    // not a port number: no logger port is kept, as for an empty field
                }
            }

            AppConfig.ignoreCache = fragment.ignoreCacheCheckBox.isChecked();
            AppConfig.forceForNewBootApp = fragment.forceNewBootCheckBox.isChecked();

            fragment.listener.onConfigReceived(config);

        } else if (clickId == R.id.btn_CancelInput) {
            fragment.listener.onCancel();
        }
    }
}

package com.telbero.android.lib.controller.appconfig.manual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.appconfig.listener.AppConfigListener;
import com.telbero.android.lib.controller.appconfig.model.AppConfigData;
import com.telbero.android.lib.controller.appconfig.util.AppConfigPrefs;
import com.telbero.android.lib.controller.appconfig.ui.ConfigFragment;

public final class ManualConfigFragment extends ConfigFragment {

    public AppConfigListener listener;
    private View.OnClickListener clickListener;
    private Button confirmButton;
    private Button cancelButton;

    EditText appIdentifierInput;
    EditText apiServerUrlInput;
    EditText nsLoggerIpInput;
    EditText nsLoggerPortInput;

    CheckBox ignoreCacheCheckBox;
    CheckBox saveConfigCheckBox;
    CheckBox forceNewBootCheckBox;

    /**
     * @return A new instance of ManualConfigFragment.
     */
    public static ManualConfigFragment newInstance() {
        return new ManualConfigFragment();
    }

    public ManualConfigFragment() {
        clickListener = new ManualConfigClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.sg_fragment_app_config_manuel, container,
                false);

        appIdentifierInput = (EditText) rootview.findViewById(R.id.et_AppIdentifier);
        apiServerUrlInput = (EditText) rootview.findViewById(R.id.et_ApiServerUrl);

        nsLoggerIpInput = (EditText) rootview.findViewById(R.id.et_NsLoggerIp);
        nsLoggerPortInput = (EditText) rootview.findViewById(R.id.et_NsLoggerPort);

        ignoreCacheCheckBox = (CheckBox) rootview.findViewById(R.id.cb_IgnoreCache);
        saveConfigCheckBox = (CheckBox) rootview.findViewById(R.id.cb_SaveConfig);
        forceNewBootCheckBox = (CheckBox) rootview.findViewById(R.id.cb_ForceForNewBootApp);

        confirmButton = (Button) rootview.findViewById(R.id.btn_ConfirmInput);
        cancelButton = (Button) rootview.findViewById(R.id.btn_CancelInput);

        confirmButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        AppConfigData config = new AppConfigData();
        config.ignoreCache = ControllerRegistry.preferenceStore.getInt("sg_sp_app_config_ignore_cache", 0);
        config.forceForNewBoot = AppConfigPrefs.getForceForNewBootApp();

        String appIdentifier = AppConfigPrefs.getAppIdentifier();
        if (appIdentifier == null || appIdentifier.trim().length() <= 0) {
            appIdentifier = AppConfig.appIdentifier;
        }
        config.appIdentifier = appIdentifier;

        String apiServerUrl = AppConfigPrefs.getApiServerUrl();
        if (apiServerUrl == null || apiServerUrl.trim().length() <= 0) {
            apiServerUrl = "live";
        }
        config.apiServerUrl = apiServerUrl;

        String ip = ControllerRegistry.preferenceStore.getString("sg_sp_app_config_ns_logger_ip", "");
        if (ip != null && ip.trim().length() > 0) {
            config.nsLoggerIp = ip;
        }

        config.nsLoggerPort = ControllerRegistry.preferenceStore.getInt("sg_sp_app_config_ns_logger_port", 0);

        ignoreCacheCheckBox.setChecked(config.ignoreCache == 1);
        forceNewBootCheckBox.setChecked(config.forceForNewBoot == 1);
        saveConfigCheckBox.setChecked(false);

        // set input texts with values
        appIdentifierInput.setText(config.appIdentifier);
        apiServerUrlInput.setText(config.apiServerUrl);
        nsLoggerIpInput.setText(config.nsLoggerIp != null ?
                config.nsLoggerIp : "");
        nsLoggerPortInput.setText(config.nsLoggerPort != 0 ?
                String.valueOf(config.nsLoggerPort) : "");

        return rootview;
    }

    @Override
    public CharSequence getTitle() {
        return "Codebase " + AppConfig.codeBase;
    }
}

package com.telbero.android.lib.controller.appconfig.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.R;
import com.telbero.android.lib.controller.appconfig.listener.AppConfigActions;
import com.telbero.android.lib.controller.appconfig.listener.AppConfigListener;
import com.telbero.android.lib.controller.appconfig.model.AppConfigData;
import com.telbero.android.lib.controller.appconfig.model.ConfigPagerAdapter;
import com.telbero.android.lib.controller.appconfig.util.AppConfigPrefs;
import com.telbero.android.lib.controller.appconfig.util.UrlUtils;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Map;

public final class ConfigDialogFragment extends DialogFragment implements AppConfigListener {

    private String tag;
    public AppConfigActions controller;
    public ConfigDialogFragment(){
        tag = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Holo_Dialog;

        setStyle(style, theme);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = View.inflate(ControllerRegistry.getCurrentActivity(), R.layout.sg_dialog_appconfig, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.dialog_appconfig_viewpager);
        ConfigPagerAdapter pagerAdapter = new ConfigPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);

        return view;
    }

    @Override
    public void onConfigReceived(AppConfigData config) {

        LocalLogger.verbose(tag, "Got configuration data");

        final String apiServerUrl = config.apiServerUrl;
        final String appId = config.appIdentifier;
        final String oldApiServerUrl = AppConfigPrefs.getApiServerUrl();
        final String oldAppId = AppConfigPrefs.getAppIdentifier();

        final boolean newConfigActive = UrlUtils.isChangedUrl(oldAppId, appId)
                || UrlUtils.isChangedUrl(oldApiServerUrl, apiServerUrl);

        if (newConfigActive) {
            ControllerRegistry.getCurrentActivity().replaceWebView(new SGWebView(SGAbstractApplication.getContext()), null, null, true);
        }

        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_api_server_url", config.apiServerUrl);
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_app_identifier", config.appIdentifier);
        ControllerRegistry.preferenceStore.putInt("sg_sp_app_config_saved_config", config.saveConfig);
        ControllerRegistry.preferenceStore.putInt("sg_sp_app_config_ignore_cache", config.ignoreCache);
        ControllerRegistry.preferenceStore.putInt("sg_sp_app_config_force_for_new_boot_app", config.forceForNewBoot);
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_ns_logger_ip", config.nsLoggerIp);
        ControllerRegistry.preferenceStore.putInt("sg_sp_app_config_ns_logger_port", config.nsLoggerPort);
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_expiry_date", config.expiryDate);
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_type", config.type);
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_token", config.token);
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_client_secret", config.clientSecret);
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_client_id", config.clientId);

        Map<String, Object> params = config.params;
        if (params != null) {
            String paramsString = new Gson().toJson(params);
            ControllerRegistry.preferenceStore.putString("sg_sp_app_config_params", paramsString);
        }
        ControllerRegistry.preferenceStore.putString("sg_sp_app_config_version", config.version);

        controller.onConfirm();

        super.dismiss();
    }

    @Override
    public void onCancel() {
        controller.onCancelled();
        super.dismiss();
    }
}

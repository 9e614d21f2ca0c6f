package com.telbero.android.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.config.DeviceInfo;
import com.telbero.android.lib.config.HostHandler;
import com.telbero.android.lib.controller.RequestDispatcher;
import com.telbero.android.lib.controller.tracking.AnalyticsController;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.logging.state.StateController;
import com.telbero.android.lib.controller.network.HttpClient;
import com.telbero.android.lib.controller.notification.NotificationCenter;
import com.telbero.android.lib.controller.preferences.PreferenceStore;
import com.telbero.android.lib.controller.command.names.CommandNames;
import com.telbero.android.lib.core.cache.greeendao.CacheManager;
import com.telbero.android.lib.core.data.storage.local.DataStore;
import com.telbero.android.lib.view.SGActivityAbstract;

import io.a.a.a.a.b.x;
import io.a.a.a.a.c.w;
import io.a.a.a.e;
import io.a.a.a.f;
import io.a.a.a.i;
import io.a.a.a.l;
import io.a.a.a.p;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link android.app.Application} that sets up crash reporting and the shared controllers.
 */
public abstract class SGAbstractApplication extends MultiDexApplication {

    static SGAbstractApplication instance;

    private ControllerRegistry controllers;

    public static Context getContext() {
        return instance;
    }

    public SGAbstractApplication() {
        instance = this;
    }

    public static Application getApplication() {

        return instance;
    }

    /**
     * Init all controller and save as call it by there name.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (!AppConfig.debug) {
            // set up crash reporting with its kit
            i fabricBuilder = new i(this);
            p[] kits = {new com.a.a.a_2()};
            if (fabricBuilder.b != null) {
                throw new IllegalStateException("Kits already set.");
            }
            fabricBuilder.b = kits;
            String appIdentifier = CommandNames.mainPackageName;
            if (appIdentifier == null) {
                throw new IllegalArgumentException("appIdentifier must not be null.");
            }
            if (fabricBuilder.h != null) {
                throw new IllegalStateException("appIdentifier already set.");
            }
            fabricBuilder.h = appIdentifier;
            if (fabricBuilder.c == null) {
                fabricBuilder.c = w.a();
            }
            if (fabricBuilder.d == null) {
                fabricBuilder.d = new Handler(Looper.getMainLooper());
            }
            if (fabricBuilder.e == null) {
                if (fabricBuilder.f) {
                    fabricBuilder.e = new e(3);
                } else {
                    fabricBuilder.e = new e();
                }
            }
            if (fabricBuilder.h == null) {
                fabricBuilder.h = fabricBuilder.a.getPackageName();
            }
            if (fabricBuilder.i == null) {
                fabricBuilder.i = l.d;
            }
            Map kitMap;
            if (fabricBuilder.b == null) {
                kitMap = new HashMap<>();
            } else {
                kitMap = f.a(Arrays.asList(fabricBuilder.b));
            }
            x identifiers = new x(fabricBuilder.a, fabricBuilder.h, fabricBuilder.g, kitMap.values());
            f.a(new f(fabricBuilder.a, kitMap, fabricBuilder.c, fabricBuilder.d, fabricBuilder.e,
                    fabricBuilder.f, fabricBuilder.i, identifiers));

            com.a.a.a_2.a(CommandNames.apiUrl, AppConfig.apiUrl);
            com.a.a.a_2.a(CommandNames.appIdentifier, AppConfig.appIdentifier);
            com.a.a.a_2.a(CommandNames.libVersion, "2.0");
            com.a.a.a_2.a(CommandNames.codebase, AppConfig.codeBase);
            com.a.a.a_2.a(CommandNames.deviceType, SGActivityAbstract.getDeviceType());
            if (AppConfig.deviceId != null)
                com.a.a.a_2.a(CommandNames.deviceId,
                        AppConfig.deviceId);
            com.a.a.a_2.a(CommandNames.deviceName, DeviceInfo.getDeviceName());
            com.a.a.a_2.a(CommandNames.deviceManufacturer,
                    DeviceInfo.getDeviceManufacturer());

            Log.e("SG", "SGC-1");
        } else {
            Log.e("SG", "SGC-2");
        }

        this.controllers = new ControllerRegistry();

        ControllerRegistry.analyticsController = new AnalyticsController();
        ControllerRegistry.httpClient = new HttpClient();
        ControllerRegistry.dataStore = new DataStore();
        ControllerRegistry.preferenceStore = new PreferenceStore(this);
        ControllerRegistry.requestDispatcher = new RequestDispatcher();
        ControllerRegistry.cacheStore = new CacheManager();
        ControllerRegistry.notificationCenter = new NotificationCenter();
        ControllerRegistry.stateController = new StateController();
        ControllerRegistry.serverLogger = new ServerLogger();
        ControllerRegistry.hostHandler = new HostHandler();

    }

}

/*
 * Application base class that stores itself in a static field at construction, so getContext and
 * getApplication work before onCreate runs. In onCreate, when AppConfig.debug is false, it
 * assembles a Fabric instance with the Crashlytics kit by filling the builder's fields directly
 * and installs it. It then attaches identifying keys to crash reports. It always creates each
 * shared controller into the static fields of ControllerRegistry. AppConfig must be filled before
 * this onCreate runs, which SGApplication does before calling super.
 */
package com.telbero.android.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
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

import io.fabric.sdk.android.DefaultLogger;
import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.InitializationCallback;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.PriorityThreadPoolExecutor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link android.app.Application} that sets up crash reporting and the shared controllers.
 */
public abstract class SGAbstractApplication extends MultiDexApplication {

    /**
     * Package-private so SGApplication can read it; set once by the constructor.
     */
    static SGAbstractApplication instance;

    private ControllerRegistry controllers;

    public static Context getContext() {
        return instance;
    }

    /**
     * Assigning here, not in onCreate, makes the context available as soon as the system builds
     * the application object, for example to SGClientContentProvider's static initializer.
     */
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

        // Crash reporting is set up only in non-debug builds, so AppConfig.debug must already hold
        // its final value at this point.
        if (!AppConfig.debug) {
            // set up crash reporting with its kit
            Fabric.Builder fabricBuilder = new Fabric.Builder(this);
            Kit[] kits = {new Crashlytics()};
            // These guards reject a second assignment of kits and of the app identifier, so each
            // is set once on this builder.
            if (fabricBuilder.kits != null) {
                throw new IllegalStateException("Kits already set.");
            }
            fabricBuilder.kits = kits;
            // The identifier comes from CommandNames.mainPackageName rather than
            // AppConfig.appIdentifier; if it is null, startup aborts with
            // IllegalArgumentException.
            String appIdentifier = CommandNames.mainPackageName;
            if (appIdentifier == null) {
                throw new IllegalArgumentException("appIdentifier must not be null.");
            }
            if (fabricBuilder.appIdentifier != null) {
                throw new IllegalStateException("appIdentifier already set.");
            }
            fabricBuilder.appIdentifier = appIdentifier;
            // Any unset collaborator gets a default: a priority thread pool, a handler on the main
            // looper so callbacks run on the UI thread, and a logger at DEBUG level only when the
            // builder is debuggable.
            if (fabricBuilder.threadPoolExecutor == null) {
                fabricBuilder.threadPoolExecutor = PriorityThreadPoolExecutor.create();
            }
            if (fabricBuilder.handler == null) {
                fabricBuilder.handler = new Handler(Looper.getMainLooper());
            }
            if (fabricBuilder.logger == null) {
                if (fabricBuilder.debuggable) {
                    fabricBuilder.logger = new DefaultLogger(Log.DEBUG);
                } else {
                    fabricBuilder.logger = new DefaultLogger();
                }
            }
            if (fabricBuilder.appIdentifier == null) {
                fabricBuilder.appIdentifier = fabricBuilder.context.getPackageName();
            }
            if (fabricBuilder.initializationCallback == null) {
                fabricBuilder.initializationCallback = InitializationCallback.EMPTY;
            }
            // The kit map is keyed by kit; with no kits an empty map is used, so IdManager and
            // Fabric still receive a collection.
            Map kitMap;
            if (fabricBuilder.kits == null) {
                kitMap = new HashMap<>();
            } else {
                kitMap = Fabric.getKitMap(Arrays.asList(fabricBuilder.kits));
            }
            IdManager identifiers = new IdManager(fabricBuilder.context, fabricBuilder.appIdentifier, fabricBuilder.appInstallIdentifier, kitMap.values());
            // Installs the assembled instance as the process-wide Fabric singleton, which the
            // Crashlytics.setString calls below depend on.
            Fabric.setFabric(new Fabric(fabricBuilder.context, kitMap, fabricBuilder.threadPoolExecutor, fabricBuilder.handler, fabricBuilder.logger,
                    fabricBuilder.debuggable, fabricBuilder.initializationCallback, identifiers));

            // Each key is attached to every later crash report: API URL, app identifier, a fixed
            // library version "2.0", codebase and device details.
            Crashlytics.setString(CommandNames.apiUrl, AppConfig.apiUrl);
            Crashlytics.setString(CommandNames.appIdentifier, AppConfig.appIdentifier);
            Crashlytics.setString(CommandNames.libVersion, "2.0");
            Crashlytics.setString(CommandNames.codebase, AppConfig.codeBase);
            Crashlytics.setString(CommandNames.deviceType, SGActivityAbstract.getDeviceType());
            // The device id is attached only when known, so no null is passed as a value.
            if (AppConfig.deviceId != null)
                Crashlytics.setString(CommandNames.deviceId,
                        AppConfig.deviceId);
            Crashlytics.setString(CommandNames.deviceName, DeviceInfo.getDeviceName());
            Crashlytics.setString(CommandNames.deviceManufacturer,
                    DeviceInfo.getDeviceManufacturer());

            // The two log markers show which branch ran at startup.
            Log.e("SG", "SGC-1");
        } else {
            Log.e("SG", "SGC-2");
        }

        // Controllers are created anew on each onCreate, replacing any earlier instances.
        // PreferenceStore is the only one given the context. The cache store is the CacheManager
        // implementation of CacheEngine.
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

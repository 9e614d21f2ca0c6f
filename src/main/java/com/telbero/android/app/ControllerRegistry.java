package com.telbero.android.app;

import com.telbero.android.lib.config.HostHandler;
import com.telbero.android.lib.controller.RequestDispatcher;
import com.telbero.android.lib.controller.tracking.AnalyticsController;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.logging.state.StateController;
import com.telbero.android.lib.controller.network.HttpClient;
import com.telbero.android.lib.controller.notification.NotificationCenter;
import com.telbero.android.lib.controller.preferences.PreferenceStore;
import com.telbero.android.lib.controller.store.CacheSaver;
import com.telbero.android.lib.controller.webview.message.TaggedBase;
import com.telbero.android.lib.core.cache.CacheEngine;
import com.telbero.android.lib.core.data.storage.local.DataStore;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.lang.ref.WeakReference;

/**
 * Holds the controllers shared across the application.
 */
public final class ControllerRegistry {

    private static CacheSaver dialogController;

    public static AnalyticsController coreController;

    public static HttpClient navigationController;

    public static DataStore dataStore;

    public static PreferenceStore pageController;
    public static RequestDispatcher appController;

    public static CacheEngine cacheStore;

    public static NotificationCenter pluginController;

    public static StateController stateController;

    public static ServerLogger eventController;

    public static WeakReference<SGActivityAbstract> currentActivity;
    public static HostHandler hostHandler;

    public static CacheSaver getDialogController() {
        if (dialogController == null) {
            dialogController = new CacheSaver();
        }

        return dialogController;
    }

	public static TaggedBase getWebViewController() {
		if (webViewManager == null) {
			webViewManager = new TaggedBase();
		}
		return webViewManager;
	}

    private static TaggedBase webViewManager;

    public static SGActivityAbstract getCurrentActivity() {
		return currentActivity.get();
	}

}

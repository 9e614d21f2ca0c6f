/*
 * Static holders for the controllers the whole app shares. SGAbstractApplication.onCreate assigns
 * most of the public fields. CacheSaver and TaggedBase are instead created on first use through
 * their getters. The current activity is kept behind a weak reference.
 */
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

    private static CacheSaver cacheSaver;

    public static AnalyticsController analyticsController;

    public static HttpClient httpClient;

    public static DataStore dataStore;

    public static PreferenceStore preferenceStore;
    public static RequestDispatcher requestDispatcher;

    public static CacheEngine cacheStore;

    public static NotificationCenter notificationCenter;

    public static StateController stateController;

    public static ServerLogger serverLogger;

    /**
     * A weak reference so the registry does not keep a finished activity alive; once the activity
     * is collected, get() returns null.
     */
    public static WeakReference<SGActivityAbstract> currentActivity;
    public static HostHandler hostHandler;

    /**
     * Built on the first call; every later call returns that same instance.
     */
    public static CacheSaver getCacheSaver() {
        if (cacheSaver == null) {
            cacheSaver = new CacheSaver();
        }

        return cacheSaver;
    }

	/**
	 * Same lazy pattern as getCacheSaver. The backing field is declared below it, which is fine
	 * because static fields start as null whatever their order.
	 */
	public static TaggedBase getTaggedBase() {
		if (taggedBase == null) {
			taggedBase = new TaggedBase();
		}
		return taggedBase;
	}

    private static TaggedBase taggedBase;

    /**
     * Requires currentActivity to have been assigned, or this throws NullPointerException; it can
     * still return null after the activity has been collected.
     */
    public static SGActivityAbstract getCurrentActivity() {
		return currentActivity.get();
	}

}

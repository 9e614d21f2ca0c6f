/*
 * Forwards the push registration id to the Facebook app events logger and keeps a stored flag
 * saying whether that hand-over is still pending. syncRegistrationId reads the flag, true by
 * default, and resends the token that RegisterPushTask cached after registering. It also detects
 * pushes the Facebook notifications library can present and passes them to it.
 */
package com.telbero.android.lib.controller.push;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.notifications.NotificationsManager;
import com.telbero.android.app.ControllerRegistry;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.LocalLogger;
import com.telbero.android.lib.controller.store.CacheSaver;
import com.telbero.android.lib.core.cache.CacheEntry;

public final class FacebookPushHelper {

    private static String tag = "SGPushNotificationHelperFacebook";
    private static String SHOULD_SET_PUSH_ID_KEY = "should_set_push_id_to_facebook";

    /**
     * When Facebook is disabled nothing is sent and the flag stays set, so a later sync tries
     * again.
     */
    public static void setRegistrationId(String regId) {
        // hand the push registration id to the facebook app events logger
        if (AppConfig.facebookEnabled) {
            LocalLogger.verboseRemote(tag, "setPushNotificationsRegistrationId to app events logger -> " + regId, true);
            AppEventsLogger.setPushNotificationsRegistrationId(regId);
                // mark the id as handed over
            ControllerRegistry.preferenceStore.setFlag(SHOULD_SET_PUSH_ID_KEY, false);
        }
    }

    public static void syncRegistrationId() {
        // A missing flag counts as pending, so a fresh install resends once a token is cached.
        if (ControllerRegistry.preferenceStore.getFlag(SHOULD_SET_PUSH_ID_KEY, true)) {
            // load saved push registration id from cache
            ControllerRegistry.getCacheSaver();
            CacheEntry cacheEntry = CacheSaver.loadEntry("pushMessageDeviceToken", "pushTokenContext");
            // No cached entry means no token has been saved yet; the flag stays set for the next
            // sync.
            if (cacheEntry != null) {
                setRegistrationId(cacheEntry.value);
            } else {
                LocalLogger.debugRemote(tag, "setPushNotificationRegistrationId to appEventsLogger cannot be done. No saved push registration id found", true);
            }
        } else {
            LocalLogger.debugRemote(tag,"setPushNotificationRegistrationId to appEventsLogger not necessary. It was set already", true);
        }
    }

    public static boolean isFacebookPush(Bundle bundle) {
        // A null bundle is never a Facebook push.
        if (bundle != null) {
            if (NotificationsManager.canPresentCard(bundle)) {
                return true;
            }
        }
        return false;
    }

    // let the facebook notifications library present the push content
    public static void handleFacebookPush(Activity activity, Bundle bundle) {
        NotificationsManager.presentCard(activity, bundle);
    }

}

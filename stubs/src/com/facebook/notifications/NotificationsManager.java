// Stand-in for Facebook's in-app notifications (com.facebook.notifications.NotificationsManager), which can't be had
// here: a push carries a Facebook card when it holds the "fb_push_card" payload; the card view itself can't be shown,
// so presenting one only records it.
package com.facebook.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class NotificationsManager {

    private static final String TAG = "NotificationsManager";
    private static final String CARD_PAYLOAD_KEY = "fb_push_card";

    /** The card payloads presented, in order. */
    public static final List<String> presentedCards = new ArrayList<>();

    private NotificationsManager() {
    }

    public static boolean canPresentCard(Bundle notificationBundle) {
        return notificationBundle.getString(CARD_PAYLOAD_KEY) != null;
    }

    public static boolean presentCard(Activity activity, Bundle notificationBundle) {
        if (!canPresentCard(notificationBundle)) {
            return false;
        }
        presentedCards.add(notificationBundle.getString(CARD_PAYLOAD_KEY));
        Log.i(TAG, "presentCard " + notificationBundle.getString(CARD_PAYLOAD_KEY));
        return true;
    }
}

package com.telbero.android.lib.controller.push;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.notifications.NotificationsManager;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification the app was opened from, replayed once the boot is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class PushOpenedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @After
    public void stopApp() throws Exception {
        app.stop();
    }

    @Test
    public void afterTheBootTheNotificationReachesTheSubscribedPage() throws Exception {
        // the server does not answer appStart: the test sends the boot once the page listens
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        new File(app.content, "appStart.json").delete();
        launchWith("n-7", "shop://product/7");
        SGWebView page = app.readyPage("start");
        app.subscribe(page, "openPushNotification");
        assertFalse(ServicePages.got(page, "openPushNotification"));

        app.serverSends("{'ver':'2.0','cmds':[{'c':'bootApp','p':{'identifier':'boot-12','cmds':[]}}]}");
        JSONObject push = ServicePages.lastEvent(page, "openPushNotification").getJSONObject(0);
        assertEquals("n-7", push.getString("notificationId"));
        assertEquals("shop://product/7", push.getString("link"));
        assertEquals("Sale", push.getString("text"));
    }

    @Test
    public void withoutASubscribedPageTheOverlayShowsAndTheServersPushResponseRuns() throws Exception {
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        app.serve("openPushNotification.json", "{\"ver\":\"2.0\",\"cmds\":["
                + "{\"c\":\"pushNotificationResponse\",\"p\":{\"notificationId\":\"n-7\",\"cmds\":[{\"c\":\"vibrate\",\"p\":{\"style\":\"once\"}}]}},"
                + "{\"c\":\"pushNotificationResponseFinished\",\"p\":{\"notificationId\":\"n-7\"}}]}");
        launchWith("n-7", null);

        String openPushNotification = app.received("openPushNotification");
        assertTrue(openPushNotification, openPushNotification.contains("\"notificationId\":\"n-7\""));
        SGInterjectionOverlay overlay = app.activity.getInterjectionOverlay();
        assertEquals(app.activity.getString(R.string.pushIsLoading),
                ((TextView) overlay.findViewById(R.id.interjection_text)).getText().toString());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ServicePages.waitFor(() -> shadowOf(vibrator).getPattern() != null);
        assertArrayEquals(new long[]{0, 400}, shadowOf(vibrator).getPattern());
        ServicePages.waitFor(() -> overlay.getVisibility() == View.GONE);
        assertTrue(app.activity.controllers.pushNotificationHandler.canHandle);
    }

    @Test
    public void aFacebookNotificationIsLoggedAsOpenedAndItsCardPresentedAfterTheBoot() throws Exception {
        NotificationsManager.presentedCards.clear();
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        Intent notification = new Intent(Intent.ACTION_MAIN).putExtra("fb_push_card", "{\"title\":\"Sale\"}")
                .putExtra("fb_push_payload", "{\"campaign\":\"c-3\"}");
        app.activity = Robolectric.buildActivity(SGActivity.class, notification).setup().get();
        ServicePages.waitFor(() -> !NotificationsManager.presentedCards.isEmpty());

        assertEquals("{\"title\":\"Sale\"}", NotificationsManager.presentedCards.get(0));
        String campaign = null;
        for (AppEventsLogger.LoggedEvent event : AppEventsLogger.events) {
            campaign = event.name.equals("fb_mobile_push_opened") ? event.parameters.getString("fb_push_campaign") : campaign;
        }
        assertEquals("c-3", campaign);
    }

    @Test
    public void aNotificationOpenedWhileTheAppRunsWaitsForTheBootThenGoesToTheServerAtOnce() throws Exception {
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        new File(app.content, "appStart.json").delete();
        app.serve("openPushNotification.json", "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"pushNotificationResponseFinished\",\"p\":{\"notificationId\":\"n-8\"}}]}");
        ActivityController<SGActivity> running = Robolectric.buildActivity(SGActivity.class).setup();
        app.activity = running.get();
        app.received("appStart");

        running.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("notificationId", "n-8").putExtra("text", "Sale"));
        assertNotNull(app.activity.controllers.pushOpenTracker.pushState);
        app.serverSends("{'ver':'2.0','cmds':[{'c':'bootApp','p':{'identifier':'boot-12','cmds':[]}}]}");
        String openPushNotification = app.received("openPushNotification");
        assertTrue(openPushNotification, openPushNotification.contains("\"notificationId\":\"n-8\""));
        ServicePages.waitFor(() -> app.activity.controllers.pushNotificationHandler.canHandle);

        running.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("notificationId", "n-9").putExtra("text", "Sale"));
        ServicePages.waitFor(() -> app.serverLog().contains("\"notificationId\":\"n-9\""));
    }

    private void launchWith(String notificationId, String link) {
        Intent notification = new Intent(Intent.ACTION_MAIN).putExtra("notificationId", notificationId).putExtra("link", link)
                .putExtra("text", "Sale");
        app.activity = Robolectric.buildActivity(SGActivity.class, notification).setup().get();
    }
}

package com.telbero.android.lib.controller.push;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.controller.store.CacheSaver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @After
    public void stopApp() throws Exception {
        GoogleCloudMessaging.setRegistrationToken(null);
        app.stop();
    }

    @Test
    public void theStartedAppRegistersSendsSetPushTokenAndStoresTheToken() throws Exception {
        GoogleCloudMessaging.setRegistrationToken("gcm-token-1");
        app.start(folder.newFolder());

        String setPushToken = app.received("setPushToken");
        assertTrue(setPushToken, setPushToken.contains("\"pushToken\":\"gcm-token-1\""));
        ServicePages.waitFor(() -> CacheSaver.loadEntry("pushMessageDeviceToken", "pushTokenContext") != null);
        assertEquals("gcm-token-1", CacheSaver.loadEntry("pushMessageDeviceToken", "pushTokenContext").value);
    }
}

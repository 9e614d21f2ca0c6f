package com.telbero.android.lib.controller.identity;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page logs in and out with Facebook (the stand-in of Facebook Login) through the started app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class IdentityServiceLoginTest {

    private static final String LOG_IN = "[{\"c\":\"logInWithIdentityService\",\"p\":{\"service\":\"facebook\",\"broadcastProfile\":true}}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();
    private SGActivity activity;
    private SGWebView page;

    @Before
    public void startApp() throws Exception {
        activity = app.start(folder.newFolder());
        page = app.readyPage("account");
        app.subscribe(page, "identityServiceDidLogIn", "identityServiceDidLogOut");
    }

    @After
    public void stopApp() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        app.stop();
    }

    @Test
    public void withAUsersTokenThePageIsLoggedInWithProfileAndThenOut() throws Exception {
        JSONObject user = new JSONObject("{\"id\":\"1001\",\"first_name\":\"Ada\",\"last_name\":\"Lovelace\","
                + "\"email\":\"ada@example.org\",\"picture\":{\"data\":{\"is_silhouette\":false,\"url\":\"https://pictures.example/1001.jpg\"}}}");
        Date expires = new Date(System.currentTimeMillis() + 3600_000L);
        AccessToken.setCurrentAccessToken(new AccessToken("token-1001", user, expires));

        app.pageSends(page, "4.0", LOG_IN);

        JSONObject login = ServicePages.lastEvent(page, "identityServiceDidLogIn").getJSONObject(0);
        assertEquals("facebook", login.getString("service"));
        assertTrue(login.getBoolean("success"));
        assertEquals("token-1001", login.getString("token"));
        assertEquals(expires.getTime() / 1000L, login.getLong("tokenExpiryDate"));
        JSONObject profile = login.getJSONObject("profile");
        assertEquals("Ada", profile.getString("first_name"));
        assertEquals("ada@example.org", profile.getString("email"));
        assertEquals("https://pictures.example/1001.jpg", profile.getString("picture"));

        app.pageSends(page, "4.0", "[{\"c\":\"logOutFromIdentityService\",\"p\":{\"service\":\"facebook\"}}]");
        JSONArray logout = ServicePages.lastEvent(page, "identityServiceDidLogOut");
        assertEquals("facebook", logout.getJSONObject(0).getString("service"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void withoutATokenTheLoginScreenEndsCancelledAndThePageGetsAFailedLogin() throws Exception {
        app.pageSends(page, "4.0", LOG_IN);

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, login.intent).setup().get();
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ServicePages.idle();

        JSONObject failed = ServicePages.lastEvent(page, "identityServiceDidLogIn").getJSONObject(0);
        assertEquals("facebook", failed.getString("service"));
        assertFalse(failed.getBoolean("success"));
        assertFalse(failed.has("token"));
    }
}

package com.telbero.android.lib.controller.permission;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page asks for the app's permissions and opens the app's settings, through the started app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebViewShadow.class, GrantedPermissionsShadow.class})
public class PermissionReportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @After
    public void stopApp() throws Exception {
        app.stop();
    }

    @Test
    public void thePageGetsThePermissionsAsGrantedAndOpensTheAppSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SGActivity activity = app.start(folder.newFolder());
        SGWebView page = app.readyPage("settings");

        app.pageSends(page, "7.0", "[{\"c\":\"getAppPermissions\",\"p\":{}}]");

        ServicePages.waitFor(() -> ServicePages.got(page, "getAppPermissionsResponse"));
        JSONObject permissions = ServicePages.lastEvent(page, "getAppPermissionsResponse").getJSONObject(0);
        assertEquals("allowed", permissions.getString("camera"));
        assertEquals("not_allowed", permissions.getString("location"));
        assertEquals("not_allowed", permissions.getString("phone"));

        app.pageSends(page, "7.0", "[{\"c\":\"openAppSettings\",\"p\":{}}]");
        Intent settings = null;
        for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null; started = shadowOf(activity).getNextStartedActivity()) {
            settings = started;
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void askedByTheServerThePermissionsGoToTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.start(folder.newFolder());

        app.serverSends("{\"ver\":\"7.0\",\"cmds\":[{\"c\":\"getAppPermissions\",\"p\":{}}]}");

        String answer = app.received("getAppPermissionsResponse");
        assertTrue(answer, answer.contains("\"location\":\"allowed\""));
        assertTrue(answer, answer.contains("\"camera\":\"not_allowed\""));
    }
}

package com.telbero.android.lib.controller.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class DeepLinkTest {

    private static final String BOOT = "{'ver':'2.0','cmds':[{'c':'bootApp','p':{'identifier':'boot-12','cmds':[]}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @After
    public void stopApp() throws Exception {
        app.stop();
    }

    @Test
    public void aLaunchLinkWaitsForTheBootThenReachesTheSubscribedPage() throws Exception {
        // the server does not answer appStart: the test sends the boot once the page listens
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        new File(app.content, "appStart.json").delete();
        launchWith("shop://product/42");
        SGWebView page = app.readyPage("start");
        app.subscribe(page, "openDeepLink");
        assertFalse(ServicePages.got(page, "openDeepLink"));

        app.serverSends(BOOT);
        JSONObject link = ServicePages.lastEvent(page, "openDeepLink").getJSONObject(0);
        assertEquals("shop://product/42", link.getString("link"));
        assertFalse(link.getBoolean("wasOpenedFromSearchIndex"));
    }

    @Test
    public void withoutASubscribedPageTheLinkGoesToTheServerBehindTheOverlayAndItsResponseRuns() throws Exception {
        int serial = (Integer) ReflectionHelpers.getStaticField(DeepLinkHandler.class, "serialCounter") + 1;
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        app.serve("openDeepLink.json", "{\"ver\":\"2.0\",\"cmds\":["
                + "{\"c\":\"deepLinkResponse\",\"p\":{\"linkSerial\":" + serial + ",\"cmds\":[{\"c\":\"vibrate\",\"p\":{\"style\":\"once\"}}]}},"
                + "{\"c\":\"deepLinkResponseFinished\",\"p\":{\"linkSerial\":" + serial + "}}]}");
        launchWith("shop://product/42");

        String openDeepLink = app.received("openDeepLink");
        assertTrue(openDeepLink, openDeepLink.contains("\"link\":\"shop://product/42\""));
        SGInterjectionOverlay overlay = app.activity.getInterjectionOverlay();
        assertEquals(app.activity.getString(R.string.deepLinkIsLoading),
                ((TextView) overlay.findViewById(R.id.interjection_text)).getText().toString());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        ServicePages.waitFor(() -> shadowOf(vibrator).getPattern() != null);
        assertArrayEquals(new long[]{0, 400}, shadowOf(vibrator).getPattern());
        ServicePages.waitFor(() -> overlay.getVisibility() == View.GONE);
    }

    @Test
    public void aLinkOfTheAppsSchemeOrItsSilentVariantOpensTheAppAndGoesToTheServer() throws Exception {
        AppConfig.apiServerUrl = app.startServer(folder.newFolder());
        for (String link : new String[]{"telbero-10610://product/42", "telbero-10610silent://product/42"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(SGActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        launchWith("telbero-10610silent://product/42");

        String openDeepLink = app.received("openDeepLink");
        assertTrue(openDeepLink, openDeepLink.contains("\"link\":\"telbero-10610silent://product/42\""));
    }

    private void launchWith(String link) {
        app.activity = Robolectric.buildActivity(SGActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }
}

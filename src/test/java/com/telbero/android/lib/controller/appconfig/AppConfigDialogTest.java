package com.telbero.android.lib.controller.appconfig;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.controller.appconfig.ui.ConfigDialogFragment;
import com.telbero.android.lib.controller.appconfig.util.AppConfigPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app-config dialog of a development app, through the started app and the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class AppConfigDialogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();
    private final ServicePages devServer = new ServicePages();
    private final ServicePages nextServer = new ServicePages();
    private String builtInIdentifier;

    @Before
    public void developmentApp() {
        AppConfig.debug = true;
        builtInIdentifier = AppConfig.appIdentifier;
    }

    @After
    public void stopApp() throws Exception {
        app.stop();
        devServer.stop();
        nextServer.stop();
        AppConfig.debug = false;
        AppConfig.appIdentifier = builtInIdentifier;
        AppConfig.forceForNewBootApp = false;
    }

    @Test
    public void aConfirmedConfigIsStoredAndTheNextBootUsesItACancelledOneChangesNothing() throws Exception {
        SGActivity activity = app.start(folder.newFolder());
        String devServerUrl = devServer.startServer(folder.newFolder());

        enter(activity, "com.example.devapp", devServerUrl);
        click(activity, R.id.btn_ConfirmInput);
        assertEquals("com.example.devapp", AppConfigPrefs.getAppIdentifier());
        assertEquals(devServerUrl, AppConfigPrefs.getApiServerUrl());
        assertNull(dialog(activity));

        app.stop();
        AppConfig.appIdentifier = builtInIdentifier;
        AppConfig.apiServerUrl = null;
        SGActivity next = Robolectric.buildActivity(SGActivity.class).setup().get();
        String appStart = devServer.received("appStart");
        assertTrue(appStart, appStart.contains("\"appIdentifier\":\"com.example.devapp\""));

        enter(next, "com.example.other", "http://127.0.0.1:1/api/");
        click(next, R.id.btn_CancelInput);
        assertEquals("com.example.devapp", AppConfig.appIdentifier);
        assertEquals(devServerUrl, AppConfig.apiServerUrl);
        assertEquals("com.example.devapp", AppConfigPrefs.getAppIdentifier());
    }

    @Test
    public void theServerUrlIsStoredNormalizedAndALoggerPortWithSpacesIsShownAgainAtTheNextStart() throws Exception {
        SGActivity activity = app.start(folder.newFolder());
        String devServerUrl = devServer.startServer(folder.newFolder());

        enter(activity, AppConfig.appIdentifier, " " + devServerUrl + " ");
        ((EditText) dialog(activity).getDialog().findViewById(R.id.et_NsLoggerPort)).setText(" 50000 ");
        click(activity, R.id.btn_ConfirmInput);
        assertEquals(devServerUrl, AppConfigPrefs.getApiServerUrl());

        app.stop();
        SGActivity next = Robolectric.buildActivity(SGActivity.class).setup().get();
        assertEquals("50000", ((EditText) dialog(next).getDialog().findViewById(R.id.et_NsLoggerPort)).getText().toString());
    }

    @Test
    public void aLoggerPortBeyondTheNumberRangeStillConfirmsTheConfig() throws Exception {
        SGActivity activity = app.start(folder.newFolder());

        ((EditText) dialog(activity).getDialog().findViewById(R.id.et_NsLoggerPort)).setText("99999999999");
        click(activity, R.id.btn_ConfirmInput);
        assertNull(dialog(activity));
    }

    @Test
    public void withForceNewBootAppTheNextStartCarriesNoBootAppIdentifier() throws Exception {
        SGActivity activity = app.start(folder.newFolder());
        String devServerUrl = devServer.startServer(folder.newFolder());

        enter(activity, AppConfig.appIdentifier, devServerUrl);
        ((CheckBox) dialog(activity).getDialog().findViewById(R.id.cb_ForceForNewBootApp)).setChecked(true);
        click(activity, R.id.btn_ConfirmInput);
        app.stop();
        // a fresh process: only the saved choice is left
        AppConfig.forceForNewBootApp = false;
        Robolectric.buildActivity(SGActivity.class).setup();

        String appStart = devServer.received("appStart");
        assertFalse(appStart, appStart.contains("bootAppIdentifier"));
    }

    @Test
    public void aChangedServerRestartsTheAppOnTheNewServer() throws Exception {
        SGActivity activity = app.start(folder.newFolder());
        String devServerUrl = devServer.startServer(folder.newFolder());
        enter(activity, AppConfig.appIdentifier, devServerUrl);
        click(activity, R.id.btn_ConfirmInput);
        app.stop();
        SGActivity next = Robolectric.buildActivity(SGActivity.class).setup().get();
        devServer.received("appStart");

        String nextServerUrl = nextServer.startServer(folder.newFolder());
        enter(next, AppConfig.appIdentifier, nextServerUrl);
        click(next, R.id.btn_ConfirmInput);

        nextServer.received("appStart");
        assertEquals(1, devServer.serverLog().split("\nappStart ").length - 1);
    }

    @Test
    public void anInvalidServerUrlIsRefused() throws Exception {
        SGActivity activity = app.start(folder.newFolder());

        enter(activity, AppConfig.appIdentifier, "http://not a server");
        click(activity, R.id.btn_ConfirmInput);

        assertEquals(app.server.getUrl(), AppConfig.apiServerUrl);
    }

    private static ConfigDialogFragment dialog(SGActivity activity) {
        ServicePages.idle();
        return (ConfigDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(AppConfigController.DIALOG_TAG);
    }

    private static void enter(SGActivity activity, String appIdentifier, String apiServerUrl) {
        Dialog dialog = dialog(activity).getDialog();
        ((EditText) dialog.findViewById(R.id.et_AppIdentifier)).setText(appIdentifier);
        ((EditText) dialog.findViewById(R.id.et_ApiServerUrl)).setText(apiServerUrl);
    }

    private static void click(SGActivity activity, int button) {
        dialog(activity).getDialog().findViewById(button).performClick();
        ServicePages.idle();
    }
}

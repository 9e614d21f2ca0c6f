package com.telbero.android.app;

import com.crashlytics.android.Crashlytics;
import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.ServicePages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An application that starts as a debug build would, through the app's own start. */
    public static class DebugApplication extends SGAbstractApplication {
        @Override
        public void onCreate() {
            AppConfig.debug = true;
            Crashlytics.keys.clear();
            super.onCreate();
        }
    }

    @Test
    public void theAppStartsWithItsConfigurationAndControllers() throws Exception {
        assertEquals("10610", AppConfig.codeBase);
        assertEquals("com.telbero.app10610", AppConfig.appIdentifier);
        assertEquals("SERVER_API_KEY", AppConfig.serverApiKey);
        assertEquals("Telbero", AppConfig.appName);
        assertEquals("com.telbero.android.app10610", AppConfig.packageName);
        for (Field field : ControllerRegistry.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers()) && !field.getName().equals("currentActivity")) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(null));
            }
        }
        assertEquals(AppConfig.appIdentifier, Crashlytics.keys.get("appIdentifier"));
        assertEquals(AppConfig.codeBase, Crashlytics.keys.get("codebase"));
    }

    @Test
    @Config(application = DebugApplication.class)
    public void aDebugStartSetsUpNoCrashReporting() {
        assertTrue(Crashlytics.keys.isEmpty());
    }

    @Test
    @Config(shadows = RecordingWebViewShadow.class)
    public void theStartCommandDrawsAndPrintsTheScreenSoTheBackgroundMenuOpensByCommand() throws Exception {
        ServicePages app = new ServicePages();
        File content = folder.newFolder();
        System.setProperty("start.server", app.startServer(content));
        app.serve("appStart.json", "{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"bootApp\",\"p\":{\"identifier\":\"boot-22\",\"cmds\":["
                + "{\"c\":\"setBackgroundMenu\",\"p\":{\"src\":\"https://shop.example/menu\",\"defaultPresentationType\":\"foregroundLeft\"}},"
                + "{\"c\":\"openPage\",\"p\":{\"src\":\"https://shop.example/start\"}}]}}]}");
        app.serve("start.script", "{\"ver\":\"1.0\",\"cmds\":[{\"c\":\"presentBackgroundMenu\",\"p\":{}}]}");
        System.setProperty("start.script", new File(content, "start.script").getPath());
        System.setProperty("start.seconds", "1");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new StartApp().run();
        } finally {
            System.setOut(out);
            System.clearProperty("start.seconds");
            System.clearProperty("start.server");
            System.clearProperty("start.script");
            app.activity = (SGActivity) ControllerRegistry.getCurrentActivity();
            app.stop();
        }
        assertTrue(printed.toString(), printed.toString().contains("#main_root visible"));
        assertTrue(printed.toString(), printed.toString().contains("#background_menu_drawer_container visible"));
    }
}

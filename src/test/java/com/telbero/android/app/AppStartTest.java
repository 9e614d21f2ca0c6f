package com.telbero.android.app;

import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.lib.R;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.logging.ServerLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** An application that starts as a debug build would, through the app's own start. */
    public static class DebugApplication extends SGAbstractApplication {
        @Override
        public void onCreate() {
            AppConfig.debug = true;
            com.a.a.a_2.keys.clear();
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
        assertEquals(AppConfig.appIdentifier, com.a.a.a_2.keys.get("appIdentifier"));
        assertEquals(AppConfig.codeBase, com.a.a.a_2.keys.get("codebase"));
    }

    @Test
    @Config(application = DebugApplication.class)
    public void aDebugStartSetsUpNoCrashReporting() {
        assertTrue(com.a.a.a_2.keys.isEmpty());
    }

    @Test
    public void theLauncherActivityOpensTheMainScreen() {
        AppConfig.apiServerUrl = "http://127.0.0.1:1/";
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        SGActivity activity = Robolectric.buildActivity(SGActivity.class).setup().get();
        assertSame(activity, ControllerRegistry.getCurrentActivity());
        assertNotNull(activity.findViewById(R.id.main_root));
    }

    @Test
    @Config(shadows = RecordingWebViewShadow.class)
    public void theStartCommandPrintsTheScreen() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("start.seconds", "1");
        System.setProperty("start.server", "http://127.0.0.1:1/");
        System.setOut(new PrintStream(printed, true));
        try {
            new StartApp().run();
        } finally {
            System.setOut(out);
            System.clearProperty("start.seconds");
            System.clearProperty("start.server");
        }
        assertTrue(printed.toString(), printed.toString().contains("== View tree"));
        assertTrue(printed.toString().contains("#main_root visible"));
    }
}

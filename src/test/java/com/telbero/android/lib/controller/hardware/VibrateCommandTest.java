package com.telbero.android.lib.controller.hardware;

import android.content.Context;
import android.os.Vibrator;

import com.telbero.android.lib.controller.ServicePages;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VibrateCommandTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();

    @After
    public void stopApp() throws Exception {
        app.stop();
    }

    @Test
    public void vibrateVibratesWithThePatternOfItsStyle() throws Exception {
        app.start(folder.newFolder());
        ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));

        app.serverSends("{'ver':'2.0','cmds':[{'c':'vibrate','p':{'style':'twice'}}]}");
        assertArrayEquals(new long[]{0, 400, 400, 400}, vibrator.getPattern());
    }
}

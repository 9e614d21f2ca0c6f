package com.telbero.android.lib.controller.hardware;

import android.content.Context;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VibrateCommandTest {

    @Test
    public void vibrateVibratesWithThePatternOfItsStyle() {
        Robolectric.buildActivity(SGActivity.class).setup();
        ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));

        send("{'ver':'2.0','cmds':[{'c':'vibrate','p':{'style':'twice'}}]}");
        assertArrayEquals(new long[]{0, 400, 400, 400}, vibrator.getPattern());

        send("{'ver':'2.0','cmds':[{'c':'vibrate','p':{'style':'thrice'}}]}");
        assertArrayEquals(new long[]{0, 400, 400, 400, 400, 400}, vibrator.getPattern());
    }

    private static void send(String collection) {
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(new Gson().fromJson(collection, Map.class), null);
    }
}

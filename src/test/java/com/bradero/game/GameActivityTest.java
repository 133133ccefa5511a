/*
 * Checks the game activity as the platform drives it on the Robolectric host: the view tree built
 * at start, finishing when OpenGL ES is absent, the accelerometer across pause and resume,
 * immersive mode on regained focus, volume keys and the renderer's native calls. Most tests go
 * through Start.launch, which first reports OpenGL ES 2 to the host. The OpenGL test builds the
 * activity directly, so that report is missing.
 */
package com.bradero.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.lib.GF2Activity;
import com.bradero.lib.GF2EditText;
import com.bradero.lib.GF2GLSurfaceView;
import com.buongiorno.wrapper.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Test
    public void startShowsTextFieldUnderGameView() {
        GameActivity activity = (GameActivity) Start.launch().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.context);
        // In the content view's first child, the text field comes first and the game view second,
        // and a later child draws over an earlier one.
        ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(mainView.getChildAt(0) instanceof GF2EditText);
        assertTrue(mainView.getChildAt(1) instanceof GF2GLSurfaceView);
        // On create, the activity also fills the static state: the weak reference to itself, the
        // package name and a save path equal to the files directory.
        assertSame(activity, GF2Activity.mainActivity.get());
        assertEquals("com.bradero.hm2clean", GF2Activity.getGF2PackageName());
        assertEquals(activity.getFilesDir().getPath(), GF2Activity.getSaveDataPath());
    }

    @Test
    public void withoutOpenGlEsTheActivityFinishes() {
        // the host reports no OpenGL ES unless told otherwise
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();

        // The activity finishes during create and adds no view.
        assertTrue(activity.isFinishing());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void resumeReEnablesTheAccelerometerOnlyIfTheEngineEnabledIt() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<? extends Activity> game = Start.launch();
        // Enabled as the engine would do it, after launch; the pause removes the listener, and the
        // resume brings it back because it was enabled.
        GF2Activity.enableAccelerometer();

        game.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        game.resume();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Once the accelerometer is disabled, a pause and resume leave no listener.
        GF2Activity.disableAccelerometer();
        game.pause().resume();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void regainedFocusHidesTheSystemBarsAgain() {
        GameActivity activity = (GameActivity) Start.launch().get();
        View decor = activity.getWindow().getDecorView();
        // The flags are cleared here, so only the focus call can set them again.
        decor.setSystemUiVisibility(0);

        // Losing focus leaves the flags alone.
        activity.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        activity.onWindowFocusChanged(true);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void volumeKeysChangeTheMusicStreamAndOtherKeysAreNotHandled() {
        GameActivity activity = (GameActivity) Start.launch().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5, one raise and then two lowers give 6 and then 4, so each press counts
        // once although it sends two events.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        press(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Other keys fall through and are reported as not handled.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    // a press sends a down and an up event, and both are handled
    private static void press(GameActivity activity, int keyCode) {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
    }

    @Test
    public void rendererPassesTheGlThreadsCallsToTheEngine() {
        GameActivity activity = (GameActivity) Start.launch().get();
        ViewGroup mainView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // the host doesn't run the GL thread, so its calls are made here
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(mainView.getChildAt(1), "mRenderer");

        // There is no assertion: the test passes when these calls, with null GL objects and a size
        // of 800 by 480, return without throwing.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onDrawFrame(null);
    }
}

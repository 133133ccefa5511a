/*
 * Calls GF2Activity's static entry points, the ones the engine uses, after Start.launch has
 * created the activity, and checks each through the host's shadows: device and memory info,
 * metadata, dialogs, browser intents, accelerometer, music, sound effects, haptics and shutdown.
 * Host state that the statics read, such as memory info, sensors or the network, is set on the
 * shadows before or just after launch. Calls that post to the UI thread are followed by idling the
 * main looper before anything is asserted.
 */
package com.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.HapticFeedbackConstants;

import com.bradero.game.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;

/** The services that the engine calls, on the activity that the start creates. */
@RunWith(RobolectricTestRunner.class)
public class GF2ActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfoReportsVersionMemorySnapshotLanguageAndWifi() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Memory values are set on the host before launch, and the getters return exactly these
        // numbers.
        memory.availMem = 3000;
        memory.threshold = 1000;
        memory.lowMemory = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Start.launch();
        // Wifi is marked connected after launch, so isOnWifiConnection must read it at call time.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));

        assertEquals("v8.1-120-android-clean", GF2Activity.getGameVersion());
        assertEquals(3000, GF2Activity.getAvailableMemory());
        assertEquals(1000, GF2Activity.getMemoryThreshold());
        assertTrue(GF2Activity.isLowOnMemory());
        assertEquals("en-US", GF2Activity.getCurrentLanguage());
        assertEquals(35, GF2Activity.getBuildVersionSDK());
        assertTrue(GF2Activity.isOnWifiConnection());
    }

    @Test
    public void withoutAnActivityLanguageFallsBackAndWifiIsOff() {
        // With the weak reference cleared, the statics have no activity: the language comes from
        // the fallback, and wifi reports false.
        GF2Activity.mainActivity = new WeakReference<GF2Activity>(null);

        assertEquals("en-US", GF2Activity.getCurrentLanguage());
        assertFalse(GF2Activity.isOnWifiConnection());
    }

    @Test
    public void metaDataGivesTheKeysValueOrElseTheDefault() throws Exception {
        Activity activity = Start.launch().get();
        // With no metadata for the key, the default string alone decides the result.
        assertTrue(GF2Activity.getMetaData("key", "true"));
        assertFalse(GF2Activity.getMetaData("key", ""));

        PackageManager packageManager = activity.getPackageManager();
        ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
        // The activity's own metadata now has the key, so its value wins over the default, while
        // other keys still fall back.
        info.metaData = new Bundle();
        info.metaData.putBoolean("key", true);
        shadowOf(packageManager).addOrUpdateActivity(info);
        assertTrue(GF2Activity.getMetaData("key", "false"));
        assertFalse(GF2Activity.getMetaData("other", "false"));
    }

    @Test
    public void messageBoxShowsTitleMessageAndOk() {
        Start.launch();

        GF2Activity.showMessageBox("Title", "Message");
        // The looper is idled before the dialog is looked up, so work posted to the UI thread has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Message", shadowOf(dialog).getMessage());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
    }

    @Test
    public void browserViewsTheUrl() {
        Activity activity = Start.launch().get();

        GF2Activity.showBrowser("https://example.com/");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/", started.getDataString());
    }

    @Test
    public void accelerometerReadingsReachTheEngineWhileEnabled() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(sensor);
        Start.launch();

        GF2Activity.enableAccelerometer();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), sensor));
        // One reading is sent through to the native side; what it receives isn't checked.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0f, 9.8f, 0f}).build());

        GF2Activity.disableAccelerometer();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void backgroundMusicPlaysPausesResumesAndStops() {
        Start.launch();

        playMusic("music.ogg");
        assertTrue(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.pauseBackgroundMusic();
        assertFalse(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.resumeBackgroundMusic();
        assertTrue(GF2Activity.isBackgroundMusicPlaying());
        GF2Activity.setBackgroundVolume(0.25f);
        assertEquals(0.25f, GF2Activity.getBackgroundVolume(), 0f);
        GF2Activity.stopBackgroundMusic();
        assertFalse(GF2Activity.isBackgroundMusicPlaying());
        // After the stop, rewind leaves the music silent.
        GF2Activity.rewindBackgroundMusic();
        assertFalse(GF2Activity.isBackgroundMusicPlaying());

        // music that can't be loaded plays nothing
        GF2Activity.playBackgroundMusic(new File(app.getFilesDir(), "missing.ogg").getPath(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GF2Activity.isBackgroundMusicPlaying());
    }

    @Test
    public void soundEffectsPlayWithLoopCountAndEffectsVolume() {
        Start.launch();
        String path = new File(app.getFilesDir(), "shot.ogg").getPath();
        // Reads the private static soundPlayer and its m_soundPool through reflection, so that the
        // pool's playbacks can be inspected.
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(GF2Activity.class, "soundPlayer"), "m_soundPool");

        GF2Activity.preloadEffect(path);
        GF2Activity.setEffectsVolume(0.5f);
        // The loop count 2 reaches the pool unchanged, as playback.loop shows below.
        int streamId = GF2Activity.playEffect(path, 2);

        // A stream id above 0 means the pool started a stream.
        assertTrue(streamId > 0);
        assertEquals(0.5f, GF2Activity.getEffectsVolume(), 0f);
        ShadowSoundPool.Playback playback = shadowOf(pool).getPathPlaybacks(path).get(0);
        assertEquals(2, playback.loop);
        assertEquals(0.5f, playback.leftVolume, 0f);
        // The remaining calls only need to run without throwing.
        GF2Activity.pauseEffect(streamId);
        GF2Activity.resumeEffect(streamId);
        GF2Activity.stopEffect(streamId);
        GF2Activity.pauseAllEffects();
        GF2Activity.resumeAllEffects();
        GF2Activity.stopAllEffects();
        GF2Activity.unloadEffect(path);
    }

    @Test
    public void hapticIsPerformedOnTheGameView() {
        Start.launch();

        GF2Activity.playHaptic("light");

        // Reads m_GLView straight from the activity held in mainActivity; the string "light" must
        // give a keyboard-tap haptic.
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP,
                shadowOf(GF2Activity.mainActivity.get().m_GLView).lastHapticFeedbackPerformed());
    }

    @Test
    public void endReleasesThePlayersAndTerminateKillsTheProcess() {
        Start.launch();
        playMusic("end.ogg");

        // end releases the music player, so nothing plays afterwards.
        GF2Activity.end();
        assertFalse(GF2Activity.isBackgroundMusicPlaying());

        GF2Activity.terminateProcess();
        // The host's process shadow records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Plays a music file that the host can decode, as the engine asks for it. */
    private void playMusic(String name) {
        String path = new File(app.getFilesDir(), name).getPath();
        // The host's media player decodes only registered data sources, so the file need not
        // exist; this one lasts 60000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        GF2Activity.playBackgroundMusic(path, true);
        // Idling lets anything the play call posted to the UI thread run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

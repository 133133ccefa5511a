package com.bradero.lib;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.SuperStartActivity;
import com.buongiorno.wrapper.util.Utils;
import com.bradero.game.BuildConfig;
import com.bradero.game.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base activity linking native game code to Android. Most static helpers read state set in
 * onCreate (mainActivity, players, memory info, save path), so they need an onCreate to have run
 * first.
 */
public class GF2Activity extends SuperStartActivity
{
    /**
     * Weak, so this static doesn't keep a destroyed activity alive. get() returns null once the
     * activity is collected, and the field itself is null until the first onCreate.
     */
    public static WeakReference<GF2Activity> mainActivity;

    protected FrameLayout m_mainView = null;
    protected GF2GLSurfaceView m_GLView = null;
    protected GF2CheatsButton m_cheatsButton = null;
    protected boolean m_GDPRValidated = true;

    /**
     * Stay empty unless a subclass assigns them; nothing in this class sets them.
     */
    protected static String m_OBBDirectory = "";
    protected static String m_OBBFilename = "";

    private static GF2Music backgroundMusicPlayer;
    private static GF2Sound soundPlayer;
    private static GF2Accelerometer accelerometer;
    private static boolean accelerometerEnabled;

    private static String packageName;
    /**
     * Internal files directory, stored by onCreate; empty before that.
     */
    private static String m_SaveDataPath = "";
    private static AssetManager assetManager;

    private AudioManager audio;
    /**
     * Filled once in onCreate. The memory getters report that moment, not live values.
     */
    private static ActivityManager.MemoryInfo minfo;

    private static final String TAG = "GF2Activity";

    /**
     * Used as the preferences file name, so each user value selects a separate file.
     */
    private String m_CurrentUser = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // create a static weak reference of the activity
        mainActivity = new WeakReference<GF2Activity>(this);

        // getPath on the internal files directory; setPackageName passes the same directory to
        // native code.
        m_SaveDataPath = getApplicationContext().getFilesDir().getPath();

        // set the volume control for music streams
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);

        // hand the asset manager to the native side
        assetManager = this.getAssets();
        // Native code gets the asset manager here, before any other native call in onCreate. The
        // static field also keeps the AssetManager reachable.
        this.nativeOnCreate(assetManager);
        minfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Snapshot only; getAvailableMemory, getMemoryThreshold and isLowOnMemory never refresh
        // it.
        am.getMemoryInfo(minfo);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A new onCreate replaces the static players, so objects from an earlier activity instance
        // are dropped.
        accelerometer = new GF2Accelerometer(this);
        backgroundMusicPlayer = new GF2Music(this);
        soundPlayer = new GF2Sound(this);
        GF2Bitmap.setContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void update()
    {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        // Native code gets the first chance at every key. super.dispatchKeyEvent is never called,
        // so unhandled keys reach neither views nor onKeyDown.
        if (this.nativeDispatchKeyEvent(event.getAction(), keyCode))
        {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
			return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
			return true;
        }
        return false;
    }

    /**
     * Get the amount of available space in bytes on the external storage.
     *
     * @return The amount of available space in bytes.
     */
    private static long getAvailableSpaceInBytes()
    {
        final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block count is cast to long before multiplying to avoid int overflow. For example,
        // 2,000,000 blocks × 4096 bytes = 8,192,000,000, which is past the int range.
        return (long)statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

	/**
	 * Checks if there's an active WIFI connection.
	 *
	 */
	public static boolean isOnWifiConnection()
	{
		// Returns false once the activity has been collected.
		GF2Activity activity = mainActivity.get();
		if (null != activity)
		{
			ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null on devices without Wi-Fi, hence the null check.
			NetworkInfo netInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((netInfo != null) && netInfo.isConnected())
				return true;
		}
		return false;
	}

	protected static boolean getMetaData(String aKey, String aDefaultValue)
	{
		Context context = mainActivity.get();
		try
		{
			ActivityInfo ai =
					context.getPackageManager().getActivityInfo(mainActivity.get().getComponentName(),
							PackageManager.GET_META_DATA);
			Bundle value = (ai.metaData != null) ? ai.metaData : Bundle.EMPTY;
			return Boolean.parseBoolean(value.containsKey(aKey) ? String.valueOf(value.get(aKey)) : aDefaultValue);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e(TAG, "Cannot find " + aKey, e);
		}
		catch (NullPointerException e)
		{
			// A collected activity ends up here, and the method returns false.
			Log.e(TAG, "Cannot find " + aKey, e);
		}
		return false;
	}

	public static String getCurrentLanguage()
	{
		Context context = mainActivity.get();

		// Falls back to "en-US" when no activity is available. Otherwise the resource string
		// follows the device locale's resource qualifiers.
		if (null == context)
			return "en-US";
        return context.getString(R.string.language_code);
	}

    public void toggleCheatsButton()
    {
        // Does nothing until a subclass creates the cheats button.
        if (m_cheatsButton != null)
            m_cheatsButton.sendMessage(1);
    }

    /**
     * Displays a message box on the UI thread.
     *
     * @param title
     * A string that represents the title of the message box.
     *
     * @param message
     * The message to display on the box.
     */
    public static void showMessageBox(final String title,
                                      final String message)
    {
        // Can be called from any thread; the dialog is built on the UI thread. mainActivity is
        // read again inside run, so the activity must still be alive when the task runs.
        mainActivity.get().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mainActivity.get().showDialog(title, message);
            }
        });
    }

    /**
     * Gets the path to the Android OBB (OBB) directory
     *
     * @return A string representing the path to the OBB directory
     * for the Android application.
     */
    public static String getOBBDirectory()
    {
        return m_OBBDirectory;
    }

    /**
     * Get the OBB filename associated with the app.
     *
     * @return The filename of the OBB currently associated with the app.
     */
    public static String getOBBFilename()
    {
        return m_OBBFilename;
    }

    /**
     * Get the current version of the game as a string.
     *
     * @return A string built from the version name, version code and flavor of the game client.
     */
    public static String getGameVersion()
    {
        // With the current BuildConfig this gives "v8.1-120-android-clean".
        return String.format("v%s-%d-android-%s", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, BuildConfig.FLAVOR);
    }

    /**
     * Get the absolute path to where save data files should be stored.
     *
     * @return The path to the file saving area.
     */
    public static String getSaveDataPath()
    {
        return m_SaveDataPath;
    }

    /**
     * Gets the available memory on the system.
     *
     * @return The available memory in bytes.
     */
    public static long getAvailableMemory()
    {
        return minfo.availMem;
    }

    /**
     * Query for the value in which memory is considered low on the device.
     *
     * @return The threshold value in bytes.
     */
    public static long getMemoryThreshold()
    {
        return minfo.threshold;
    }

    /**
     * Query for whether or not current memory availability is considered low for this device.
     *
     * @return A boolean value indicating whether or not the system is low on memory.
     */
    public static boolean isLowOnMemory()
    {
        return minfo.lowMemory;
    }

    /**
     * Get a string that represents the current version of the Android OS.
     *
     * @return A string representing the current OS version.
     */
    public static String getOsVersion()
    {
        // On Android this property holds the kernel version, not the OS release name.
        return System.getProperty("os.version");
    }

        /**
         * Get the current build version incremental string.
         *
         * @return The build version.
         */
        public static String getBuildVersionInc()
        {
            return Build.VERSION.INCREMENTAL;
        }

        /**
         * Get the current build version SDK number.
         *
         * @return An integer representing the user-visible SDK version of the framework.
         */
        public static int getBuildVersionSDK()
        {
            return Build.VERSION.SDK_INT;
        }

        /**
         * Get the name of the industrial design of the hardware.
         *
         * @return A string value that represents the device name, such as "GT-I9100".
         */
        public static String getBuildDevice()
        {
            return Build.DEVICE;
        }

        /**
         * Get the name of the constructed end-user visible model.
         *
         * @return A string value that represents the device model, such as "Galaxy S".
         */
        public static String getBuildModel()
        {
            return Build.MODEL;
        }

        /**
         * Get the name of the overall industrial design of the hardware.
         *
         * @return A string value that represents the device name, suc as "GT-I9100P".
         */
        public static String getBuildProduct()
        {
            return Build.PRODUCT;
        }

    public static void appsFlyerTrackEvent(String eventName, Map<String, Object> eventValues)
    {
    }

    public static void postStartSignIn()
    {
    }

    public static void postStartSignOut()
    {
    }

    public static boolean gameCircleIsConnected()
    {
        return false;
    }

    public static boolean gameCircleIsInitialized()
    {
        return true;
    }

    public static void updateAchievement(String achievementId, float percentComplete)
    {
    }

    public static void showAchievementWindow()
    {
    }

    public static void tryOpenRatingPrompt()
    {
    }

    public static boolean tryOpenGHOSApp()
    {
        return false;
    }

    public static String getAdmobAppId()
    {
        return "";
    }

    public static void cloudLoadData()
    {
    }

    public static void cloudSaveData(byte[] aData)
    {
    }

    /**
     * Show a web browser for the specified url.
     *
     * @param aURL
     * A valid URL string to be shown in the web browser.
     */
    public static void showBrowser(final String aURL)
    {
        // The intent is built even when no activity is available; in that case nothing is opened
        // and nothing is reported.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(aURL));

        Context context = mainActivity.get();
        if (null != context)
            StartActivity.startActivity(context, i);
    }

    /**
     * Enables the accelerometer, if it is not enabled already.
     */
    public static void enableAccelerometer()
    {
        // onResume and onPause read this flag, so it keeps the game's choice across lifecycle
        // changes while the sensor itself is switched on and off.
        accelerometerEnabled = true;
        accelerometer.enable();
    }

    /**
     * Disables the accelerometer, if it is enabled.
     */
    public static void disableAccelerometer()
    {
        accelerometerEnabled = false;
        accelerometer.disable();
    }

    /**
     * Preloads the background music.
     *
     * @param path
     * The path of the background music file.
     */
    public static void preloadBackgroundMusic(String path)
    {
        backgroundMusicPlayer.preloadBackgroundMusic(path);
    }

    /**
     * Plays background music.
     *
     * @param _path
     * The path of the background music file.
     *
     * @param _isLoop
     * Whether the background music loop or not.
     */
    public static void playBackgroundMusic(final String _path, final boolean _isLoop)
    {
        // Stop and preload run on the caller's thread. Only the start of playback is posted to the
        // UI thread, so it may begin after this method returns.
        backgroundMusicPlayer.stopBackgroundMusic();
        backgroundMusicPlayer.preloadBackgroundMusic(_path);
        mainActivity.get().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                backgroundMusicPlayer.playBackgroundMusic(_path, _isLoop);
            }
        });
    }

    /**
     * Stops the background music.
     */
    public static void stopBackgroundMusic()
    {
        backgroundMusicPlayer.stopBackgroundMusic();
    }

    /**
     * Pauses the background music.
     */
    public static void pauseBackgroundMusic()
    {
        backgroundMusicPlayer.pauseBackgroundMusic();
    }

    /**
     * Resumes the background music.
     */
    public static void resumeBackgroundMusic()
    {
        backgroundMusicPlayer.resumeBackgroundMusic();
    }

    /**
     * Rewinds the background music.
     */
    public static void rewindBackgroundMusic()
    {
        backgroundMusicPlayer.rewindBackgroundMusic();
    }

    /**
     * Returns whether or not the background music is playing.
     *
     * @return <b>true</b> If the background music is playing, <b>false</b> otherwise.
     */
    public static boolean isBackgroundMusicPlaying()
    {
        return backgroundMusicPlayer.isBackgroundMusicPlaying();
    }

    /**
     * Gets the volume of the background music.
     *
     * @return The volume value of the background music.
     */
    public static float getBackgroundVolume()
    {
        return backgroundMusicPlayer.getBackgroundVolume();
    }

    /**
     * Sets the volume of the background music.
     *
     * @param volume
     * The volume of the background (e.g.: 0.5).
     */
    public static void setBackgroundVolume(float volume)
    {
        backgroundMusicPlayer.setBackgroundVolume(volume);
    }

    /**
     * Plays a haptic feedback effect.
     *
     * @param feedbackEffect
     * The feedback effect to play.
     */
    public static void playHaptic(String feedbackEffect)
    {
        // feedbackEffect must not be null, because the first equals call would throw.
        if (feedbackEffect.equals("light"))
        {
        }
        else if (feedbackEffect.equals("medium"))
        {
        }
        else if (feedbackEffect.equals("heavy"))
        {
        }
        else if (feedbackEffect.equals("selection"))
        {
        }
        else if (feedbackEffect.equals("warning"))
        {
        }
        else if (feedbackEffect.equals("success"))
        {
        }
        else if (feedbackEffect.equals("error"))
        {
        }
        if (mainActivity.get().m_GLView != null)
            mainActivity.get().m_GLView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    /**
     * Play a sound effect with the specified filename.
     *
     * @param path
     * The filename of the sound file to play.
     *
     * @param n
     * Value passed on to the sound player.
     *
     * @return An integer representing the sound ID. This value is required by other
     * functions such as stopEffect and pauseEffect to stop or pause those
     * sounds.
     */
    public static int playEffect(String path, int n)
    {
        return soundPlayer.playEffect(path, n);
    }

    /**
     * Stop the sound with the specified ID.
     *
     * @param soundId
     * The ID of the sound to stop.
     */
    public static void stopEffect(int soundId)
    {
        soundPlayer.stopEffect(soundId);
    }

    /**
     * Pause the sound with the specified ID.
     *
     * @param soundId
     * The ID of the sound to pause.
     */
    public static void pauseEffect(int soundId)
    {
        soundPlayer.pauseEffect(soundId);
    }

    /**
     * Resume the sound with the specified ID.
     *
     * @param soundId
     * The ID of the sound to resume.
     */
    public static void resumeEffect(int soundId)
    {
        soundPlayer.resumeEffect(soundId);
    }

    /**
     * Gets the volume of all effects (sounds).
     *
     * @return The volume value of the effects (sounds).
     */
    public static float getEffectsVolume()
    {
        return soundPlayer.getEffectsVolume();
    }

    /**
     * Sets the volume of all effects (sounds).
     *
     * @param volume
     * The volume of the effects (e.g.: 0.5).
     */
    public static void setEffectsVolume(float volume)
    {
        soundPlayer.setEffectsVolume(volume);
    }

    /**
     * Preload a sound effect with the specified filename.
     *
     * @param path
     * The filename of the file to be preloaded.
     */
    public static void preloadEffect(String path)
    {
        soundPlayer.preloadEffect(path);
    }

    /**
     * Unload a sound effect with the specified filename.
     *
     * @param path
     * The filename of the file to be unloaded.
     */
    public static void unloadEffect(String path)
    {
        soundPlayer.unloadEffect(path);
    }

    /**
     * Stop all currently playing sound effects.
     */
    public static void stopAllEffects()
    {
        soundPlayer.stopAllEffects();
    }

    /**
     * Pause all currently playing sound effects.
     */
    public static void pauseAllEffects()
    {
        soundPlayer.pauseAllEffects();
    }

    /**
     * Resume all currently paused sound effects.
     */
    public static void resumeAllEffects()
    {
        soundPlayer.resumeAllEffects();
    }

    /**
     * End the usage of the GF2Music and GF2Sound classes.
     */
    public static void end()
    {
        // Releases both players; only the next onCreate creates new ones.
        backgroundMusicPlayer.end();
        soundPlayer.end();
    }

    /**
     * Gets the package name for this activity.
     *
     * @return The package name.
     */
    public static String getGF2PackageName()
    {
        // Null until setPackageName runs.
        return packageName;
    }

    /**
     * Terminate our process.
     */
    public static void terminateProcess()
    {
        int pid = android.os.Process.myPid();
        Utils.kill(pid);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-enables the sensor only if the game asked for it. onPause leaves the flag set, so the
        // next resume restores the sensor.
        if (accelerometerEnabled)
            accelerometer.enable();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (accelerometerEnabled)
            accelerometer.disable();
    }

    protected SharedPreferences getSharedPreferencesForCurrentUser()
    {
        // Each user value maps to its own private preferences file. Changing it with
        // setCurrentUser changes which file later reads and writes use.
        return getSharedPreferences(m_CurrentUser, Context.MODE_PRIVATE) ;
    }

    private SharedPreferences.Editor getSharedPreferencesEditor()
    {
        return getSharedPreferencesForCurrentUser().edit();
    }

    String getCurrentUser()
    {
        return m_CurrentUser;
    }

    void setCurrentUser(String aCurrentUser)
    {
        m_CurrentUser = aCurrentUser;
    }

    protected void setPackageName(String p)
    {
        packageName = p;
        // The absolute files directory; it is the same directory stored in m_SaveDataPath.
        nativeSetPaths(getApplicationContext().getFilesDir().getAbsolutePath());
    }

    /**
     * Display an alert with the given title and message.
     *
     * @param title
     * The title of the dialog.
     *
     * @param message
     * The message of the dialog.
     */
    private void showDialog(String title, final String message)
    {
        // Uses this activity as the dialog context, so the dialog must be built on the UI thread
        // while the activity is alive. The Ok button only closes the dialog.
        final AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                })
                .create();
        alert.show();
    }

    /**
     * Write the message in the log.
     *
     * @param message
     * The message to write.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    /**
     * Provided by the hm2 library that GameActivity loads in its static block. Calling one before
     * that load throws UnsatisfiedLinkError.
     */
    protected static native void nativeInitializeAndroid();
    private static native void nativeOnCreate(AssetManager assets);

    protected static native boolean nativeDispatchKeyEvent(int action, int keyCode);
    protected static native void nativeOnWindowFocusChanged(Boolean isFocusLost);
    private static native void nativeSetPaths(String path);

    protected static native void nativeOnCloudLoad(byte[] dataLoaded);
    protected static native void nativeOnGameCenterLoginFailed();
    protected static native void nativeOnGameCenterLoginSucceed();

    protected void rendererInitialized(GL10 gl) {}
}  // class GF2Activity

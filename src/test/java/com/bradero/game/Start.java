/*
 * Launches the app's launcher activity in the way the tests need it and, run as a test of its own,
 * prints the resulting view tree. launch first reports OpenGL ES 2 as the device configuration,
 * then resolves the launcher intent from the package manager and builds that activity up to
 * resumed. The other tests call launch, so they all start from the same state.
 */
package com.bradero.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app on Robolectric, its Android host here: `mvn -B test -Dtest=Start`. It plays the
 * host's part only (a device with OpenGL ES 2), starts the manifest's launcher activity with the
 * real Application and prints the views on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        print(launch().get().findViewById(android.R.id.content), "");
    }

    /** The launcher activity, created and resumed as Android does on a device with OpenGL ES 2. */
    public static ActivityController<? extends Activity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo openGlEs2 = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in the high 16 bits and the minor version in the
        // low 16, so this reads as 2.0.
        openGlEs2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(openGlEs2);
        // The launcher intent names the activity class, and a class that can't be found is
        // rethrown as an IllegalStateException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, post-create, resume and visible,
            // with the launcher intent as its intent.
            return Robolectric.buildActivity(activity, launcher).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prints one line per view, indented two spaces per level, with a TextView's text in quotes
     * and " (hidden)" for any view that isn't VISIBLE; children are printed depth first.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

package com.buongiorno.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the wrapper library's activity launcher: it starts the given intent.
 */
public class StartActivity {
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}

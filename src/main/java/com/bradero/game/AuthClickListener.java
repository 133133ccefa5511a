/*
 * On a click, runs the billing wrapper's auth actions for the game activity on a background
 * thread, and drops any exception they throw.
 */
package com.bradero.game;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class AuthClickListener implements View.OnClickListener {
    @Override
    public void onClick(View arg0) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run()  {
                try {
                    dvwaa_2.doAuthActions(activity);
                } catch(Exception ex) {
                    // errors are ignored
                }
            }
        });

    }

    /**
     * Activity passed to the auth call, set once by the constructor.
     */
    final GameActivity activity;

    AuthClickListener(GameActivity activity) {
        this.activity = activity;
    }
}

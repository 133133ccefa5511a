/*
 * A button whose visibility is changed through messages. sendMessage may be called from any
 * thread, because the handler is bound to the main looper and applies the change on the UI thread,
 * where views may be touched.
 */
package com.bradero.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

/**
 * The cheats button; messages sent from any thread are handled on the UI thread.
 */
public class GF2CheatsButton extends Button
{
    /**
     * Messages other than 1 are dropped without effect.
     */
    private final Handler m_handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 1: show the button if hidden, hide it if shown
            if (msg.what == 1)
                setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    };

    public GF2CheatsButton(Context context)
    {
        super(context);
    }

    /**
     * This queues the message rather than running it, so the visibility changes only after the
     * main looper processes it.
     */
    public void sendMessage(int what)
    {
        m_handler.sendEmptyMessage(what);
    }
}  // class GF2CheatsButton

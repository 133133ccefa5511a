/*
 * A plain text field with no behaviour beyond the platform's own, handed to GF2GLSurfaceView
 * through setTextField.
 */
package com.bradero.lib;

import android.content.Context;
import android.widget.EditText;

/**
 * The text field that lies under the game view.
 */
public class GF2EditText extends EditText
{
    public GF2EditText(Context context)
    {
        super(context);
    }
}  // class GF2EditText

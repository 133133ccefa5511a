/*
 * Holds one static context shared by every caller, and the last call to setContext replaces it.
 */
package com.bradero.lib;

import android.content.Context;

/**
 * Keeps the context that the game's bitmaps are made with.
 */
public class GF2Bitmap
{
    private static Context context;

    public static void setContext(Context c)
    {
        context = c;
    }
}  // class GF2Bitmap

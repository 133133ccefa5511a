/*
 * Bridges GLSurfaceView's renderer callbacks, which run on the GL thread, to three native
 * functions. Surface creation initialises the native side and then notifies the activity with the
 * GL object, size changes pass the new width and height, and each frame calls the native render.
 */
package com.bradero.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Passes the GL thread's surface and frame calls to the native game.
 */
public class GF2Renderer implements GLSurfaceView.Renderer
{
    private final GF2Activity activity;

    public GF2Renderer(GF2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        nativeInit();
        // Runs after nativeInit, so the activity hears of the surface only once the native side is
        // set up, and it is told on the GL thread, not the UI thread.
        activity.rendererInitialized(gl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        nativeResize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        nativeRender();
    }

    private static native void nativeInit();
    private static native void nativeResize(int width, int height);
    private static native void nativeRender();
}  // class GF2Renderer

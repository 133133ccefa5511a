/*
 * Sets up a GL surface for OpenGL ES 2 and hands its frame calls to a GF2Renderer. setGF2Renderer
 * may be called only once, because GLSurfaceView refuses a second setRenderer.
 */
package com.bradero.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The OpenGL ES 2 view that the native game draws in, through a GF2Renderer.
 */
public class GF2GLSurfaceView extends GLSurfaceView
{
    /**
     * Null until setTextField is called; the view keeps the reference.
     */
    private GF2EditText m_textField = null;

    public GF2GLSurfaceView(Context context)
    {
        super(context);
    }

    public void setGF2Renderer(GF2Renderer renderer)
    {
        // The context version must be set before setRenderer starts the GL thread.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }

    public void setTextField(GF2EditText textField)
    {
        m_textField = textField;
    }
}  // class GF2GLSurfaceView

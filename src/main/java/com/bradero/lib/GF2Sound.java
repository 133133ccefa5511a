/*
 * Wraps one SoundPool of at most eight simultaneous streams. Each path is loaded once and its
 * sound id cached, so playEffect loads a sound on first use. The streams that playEffect starts
 * are tracked so that stopAllEffects and setEffectsVolume can reach them, while pausing and
 * resuming everything go through the pool's autoPause and autoResume. The pool is final and end
 * releases it, so the object isn't reused after end.
 */
package com.bradero.lib;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the game's sound effects. Relative paths name assets, absolute paths name files.
 */
public class GF2Sound
{
    private static final String TAG = "GF2Sound";
    private static final int MAX_STREAMS = 8;

    private final Context m_context;
    private final SoundPool m_soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
    // sound id of each loaded path
    private final HashMap<String, Integer> m_soundIds = new HashMap<String, Integer>();
    // streams started by playEffect and not stopped
    private final ArrayList<Integer> m_streamIds = new ArrayList<Integer>();
    private float m_volume = 1.0f;

    public GF2Sound(Context context)
    {
        m_context = context;
    }

    public void preloadEffect(String path)
    {
        // A path already in the map is never loaded twice, even if its load is still in progress.
        if (m_soundIds.containsKey(path))
            return;
        try
        {
            // load returns an id at once while decoding continues in the background, so a play
            // right after a first load can find the sound not ready, and the pool then returns
            // stream id 0.
            int soundId = path.startsWith("/") ? m_soundPool.load(path, 1)
                    : m_soundPool.load(m_context.getAssets().openFd(path), 1);
            m_soundIds.put(path, soundId);
        }
        catch (IOException e)
        {
            Log.e(TAG, "Cannot load " + path, e);
        }
    }

    public void unloadEffect(String path)
    {
        // Removing before unloading means an unknown path does nothing.
        Integer soundId = m_soundIds.remove(path);
        if (soundId != null)
            m_soundPool.unload(soundId);
    }

    /**
     * @return the stream id, or 0 when the sound can't be played.
     */
    public int playEffect(String path, int n)
    {
        preloadEffect(path);
        Integer soundId = m_soundIds.get(path);
        if (soundId == null)
            return 0;
        // n is the loop count: 0 plays once, -1 loops forever.
        int streamId = m_soundPool.play(soundId, m_volume, m_volume, 1, n, 1.0f);
        // A stream id of 0 means the pool started nothing, so nothing is tracked.
        if (streamId != 0)
            m_streamIds.add(streamId);
        return streamId;
    }

    public void stopEffect(int streamId)
    {
        m_soundPool.stop(streamId);
        // Integer.valueOf makes remove drop the element equal to the id, not the element at index
        // streamId.
        m_streamIds.remove(Integer.valueOf(streamId));
    }

    public void pauseEffect(int streamId)
    {
        m_soundPool.pause(streamId);
    }

    public void resumeEffect(int streamId)
    {
        m_soundPool.resume(streamId);
    }

    public void stopAllEffects()
    {
        for (int streamId : m_streamIds)
            m_soundPool.stop(streamId);
        m_streamIds.clear();
    }

    public void pauseAllEffects()
    {
        // autoPause acts on every active stream of the pool, whether or not it is tracked.
        m_soundPool.autoPause();
    }

    public void resumeAllEffects()
    {
        m_soundPool.autoResume();
    }

    public float getEffectsVolume()
    {
        return m_volume;
    }

    public void setEffectsVolume(float volume)
    {
        m_volume = volume;
        // Only tracked streams are changed; an effect played later picks up m_volume in
        // playEffect.
        for (int streamId : m_streamIds)
            m_soundPool.setVolume(streamId, m_volume, m_volume);
    }

    public void end()
    {
        m_soundPool.release();
        m_soundIds.clear();
        m_streamIds.clear();
    }
}  // class GF2Sound

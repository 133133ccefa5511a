/*
 * Owns at most one MediaPlayer at a time, keyed by the path it was loaded from. preload loads only
 * a path that differs from the current one, play preloads and then starts, and end releases the
 * player and forgets the path. The volume is kept apart from the player, so it outlives reloads
 * and is applied to each new player. m_isPaused lets resume tell paused music from music that
 * never started, since isPlaying is false in both cases.
 */
package com.bradero.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays the game's background music, one file at a time. Relative paths name assets, absolute
 * paths name files.
 */
public class GF2Music
{
    private static final String TAG = "GF2Music";

    private final Context m_context;
    /**
     * Null when nothing is loaded or the last load failed, so every method checks it before use.
     */
    private MediaPlayer m_backgroundMediaPlayer = null;
    /**
     * Cleared together with the player by end, so the same path loads again after a stop.
     */
    private String m_currentPath = null;
    private boolean m_isPaused = false;
    private float m_volume = 1.0f;

    public GF2Music(Context context)
    {
        m_context = context;
    }

    public void preloadBackgroundMusic(String path)
    {
        // A new path replaces the loaded music; the same path keeps it.
        if (!path.equals(m_currentPath))
        {
            end();
            m_backgroundMediaPlayer = createMediaPlayer(path);
            m_currentPath = path;
        }
    }

    public void playBackgroundMusic(String path, boolean isLoop)
    {
        preloadBackgroundMusic(path);
        // A path that could not be loaded leaves no player, so play returns without starting
        // anything.
        if (m_backgroundMediaPlayer == null)
            return;
        m_backgroundMediaPlayer.setLooping(isLoop);
        m_backgroundMediaPlayer.start();
        // Clearing the flag keeps a later resume from calling start on music that is already
        // playing.
        m_isPaused = false;
    }

    public void stopBackgroundMusic()
    {
        // The stopped player can't start again, so the next play loads the music anew.
        end();
    }

    public void pauseBackgroundMusic()
    {
        // Only a playing player is paused, so m_isPaused stays false for stopped or unstarted
        // music, and resume can't start those.
        if (isBackgroundMusicPlaying())
        {
            m_backgroundMediaPlayer.pause();
            m_isPaused = true;
        }
    }

    public void resumeBackgroundMusic()
    {
        if (m_backgroundMediaPlayer != null && m_isPaused)
        {
            m_backgroundMediaPlayer.start();
            m_isPaused = false;
        }
    }

    public void rewindBackgroundMusic()
    {
        if (m_backgroundMediaPlayer != null)
        {
            // Rewinding also starts playback, even from a pause; after a stop there is no player
            // and nothing happens.
            m_backgroundMediaPlayer.seekTo(0);
            m_backgroundMediaPlayer.start();
            m_isPaused = false;
        }
    }

    public boolean isBackgroundMusicPlaying()
    {
        return m_backgroundMediaPlayer != null && m_backgroundMediaPlayer.isPlaying();
    }

    public float getBackgroundVolume()
    {
        return m_volume;
    }

    public void setBackgroundVolume(float volume)
    {
        // Stored first so that a player made later by createMediaPlayer gets the same value, which
        // is applied to both channels.
        m_volume = volume;
        if (m_backgroundMediaPlayer != null)
            m_backgroundMediaPlayer.setVolume(m_volume, m_volume);
    }

    /**
     * With no player loaded, this only resets the fields.
     */
    public void end()
    {
        if (m_backgroundMediaPlayer != null)
            m_backgroundMediaPlayer.release();
        m_backgroundMediaPlayer = null;
        m_currentPath = null;
        m_isPaused = false;
    }

    /**
     * Returns a prepared player, or null on any failure. A path starting with "/" is given to the
     * player as a file path. Any other path is opened from the app's assets and passed as
     * descriptor, offset and length, because an asset can lie inside the package file at an
     * offset. prepare is synchronous, so the returned player can start at once.
     */
    private MediaPlayer createMediaPlayer(String path)
    {
        MediaPlayer player = new MediaPlayer();
        try
        {
            if (path.startsWith("/"))
            {
                player.setDataSource(path);
            }
            else
            {
                AssetFileDescriptor fd = m_context.getAssets().openFd(path);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // Closed once setDataSource has taken the descriptor.
                fd.close();
            }
            player.prepare();
            player.setVolume(m_volume, m_volume);
            return player;
        }
        catch (Exception e)
        {
            Log.e(TAG, "Cannot load " + path, e);
            // The failed player is released, and callers see null and skip playback.
            player.release();
            return null;
        }
    }
}  // class GF2Music

/*
 * Keeps one static MediaPlayer for the whole process, so starting a new voice always releases the
 * one before it. Callers may pause or release the player at any time, and the completion listener
 * they pass is told when playback ends.
 */
package com.selvara.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one cached result voice at a time: the file fileName in
 * filesDir/Constants.MUSIC_DIR_PATCH, where the result screen downloads it.
 */
public class MediaManager {
    private static MediaPlayer mPlayer;

    public static void playSound(Context context, String fileName, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Releasing first makes sure only one player exists and that a voice still playing is
        // stopped.
        release();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(onCompletionListener);
            mPlayer.setDataSource(context.getFilesDir().getAbsolutePath() + "/" + Constants.MUSIC_DIR_PATCH + "/" + fileName);
            // prepare is synchronous, so a missing or unreadable file fails here and goes to the
            // catch block.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // On failure only a log line is written; the listener is not called and mPlayer keeps
            // the failed player until the next release.
            RLog.e("MediaManager", "playSound " + e.getMessage());
        }
    }

    public static void pause() {
        // pause is only valid while playing, so a stopped or finished player is left alone.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}

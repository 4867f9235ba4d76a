/*
 * Gives the success signal after a decode: a 200 ms vibration, and a 200 ms acknowledgement tone
 * when the sound setting is on. The tone generator is kept so that release can free it once the
 * caller is done.
 */
package com.selvara.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * The success signal of a decode: a short tone (when sound is on in the settings) and a
 * vibration.
 */
public class MediaUtil {
    private final Context mContext;
    private ToneGenerator mToneGenerator;

    public MediaUtil(Context context) {
        mContext = context;
    }

    public void setVibrator() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    public void initMedia() {
        // The sound setting defaults to on when it has never been stored.
        if (GlobInfo.getConfigValue(GlobInfo.STR_REG_ISSOUNDOPEN, true)) {
            // 80 is the volume on the ToneGenerator's 0..100 scale, played on the music stream.
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, 200);
        }
    }

    public void release() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
            mToneGenerator = null;
        }
    }
}

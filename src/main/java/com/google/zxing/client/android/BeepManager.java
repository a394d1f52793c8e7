/*
 * Plays a short tone and a short vibration after a scan, each only if its preference is on at the
 * moment of the call. The tone generator is built on the first beep and reused until close
 * releases it. Both methods lock on the instance, so a beep and a release never run at the same
 * time.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.google.zxing.client.android.util.PreferencesUtils;

/**
 * Beeps and/or vibrates after a successful scan, as the beep and vibrate preferences say.
 */
public final class BeepManager {
    private final Context context;
    private ToneGenerator toneGenerator;

    public BeepManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (PreferencesUtils.getPlayBeep()) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (PreferencesUtils.getPlayVibrate()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            // Cleared so that a later beep builds a fresh generator and does not use the released
            // one.
            toneGenerator = null;
        }
    }
}

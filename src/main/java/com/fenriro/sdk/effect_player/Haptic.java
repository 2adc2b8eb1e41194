/*
 * Runs one-shot vibrations through the Android Vibrator service, logging a warning instead of
 * vibrating when the device reports no vibrator.
 */
package com.fenriro.sdk.effect_player;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.fenriro.sdk.utils.ContextProvider;

public class Haptic {
    private final static String TAG = "Haptic";
    private Vibrator mVibrator = null;

    /**
     * Looks up the service once through the context from ContextProvider; both vibrate methods
     * reuse it.
     */
    public Haptic() {
        final Context context = ContextProvider.getContext();
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate() {
        if (mVibrator.hasVibrator()) {
            // Fixed 300 ms duration using the duration-only call.
            mVibrator.vibrate(300);
        } else {
            Log.w(TAG, "vibration is not supported on current device");
        }
    }

    public void vibrate_with_params(long milliseconds, int amplitude) {
        if (mVibrator.hasVibrator()) {
            // VibrationEffect exists only from API 26; older devices take the duration-only call
            // and the amplitude is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only warns: the one-shot still runs when amplitude control is missing.
                if (amplitude != VibrationEffect.DEFAULT_AMPLITUDE && !mVibrator.hasAmplitudeControl()) {
                    Log.w(TAG, "Amplitude control is not supported on current device");
                }
                mVibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
            } else {
                Log.w(TAG, "vibration(milliseconds, amplitude) is not supported on current device");
                mVibrator.vibrate(milliseconds);
            }
        } else {
            Log.w(TAG, "vibration is not supported on current device");
        }
    }
}

/*
 * Plays the camera shutter sound and the video start and stop sounds through one shared
 * MediaActionSound. A sound plays only when the device ringer is in normal mode and the app's
 * silentMode preference is false. Each method is an AppCompatActivity extension because it needs
 * the activity to get the AudioManager.
 */
package com.zenvevel.kr.app.utils.render

import android.content.Context
import android.media.AudioManager
import android.media.MediaActionSound
import androidx.appcompat.app.AppCompatActivity
import com.zenvevel.kr.app.BlossomApplication

object SoundEffect {
    // One player for every sound, kept for the process, rather than a new one per sound.
    private val mCameraSound by lazy { MediaActionSound() }

    fun AppCompatActivity.setSoundCapture() {
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Silent and vibrate modes play nothing, and any other ringer value also falls through
        // with no sound.
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
            }
            AudioManager.RINGER_MODE_NORMAL -> {
                // This compares with false, so a null prefs or a null silentMode also plays
                // nothing.
                if (BlossomApplication.prefs?.silentMode == false) {
                    mCameraSound.play(MediaActionSound.SHUTTER_CLICK)
                }
            }
        }
    }

    /**
     * Same gating as setSoundCapture, differing only in the sound played.
     */
    fun AppCompatActivity.setSoundStartVideo() {
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
            }
            AudioManager.RINGER_MODE_NORMAL -> {
                if (BlossomApplication.prefs?.silentMode == false) {
                    mCameraSound.play(MediaActionSound.START_VIDEO_RECORDING)
                }
            }
        }
    }

    /**
     * Same gating again, playing the stop-recording sound.
     */
    fun AppCompatActivity.setSoundStopVideo() {
        val audioManager =
            getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> {
            }
            AudioManager.RINGER_MODE_VIBRATE -> {
            }
            AudioManager.RINGER_MODE_NORMAL -> {
                if (BlossomApplication.prefs?.silentMode == false) {
                    mCameraSound.play(MediaActionSound.STOP_VIDEO_RECORDING)
                }
            }
        }
    }
}

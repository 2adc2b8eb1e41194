/*
 * Immutable holder for the settings that EffectPlayer.create passes to native code: effect width
 * and height, NN mode, face search mode and two booleans, fixed in the constructor and exposed
 * through getters.
 */
package com.fenriro.sdk.effect_player;

import androidx.annotation.NonNull;

import com.fenriro.sdk.recognizer.FaceSearchMode;

public final class EffectPlayerConfiguration {

    /**
     * Package-private and final, so code in this package can read them directly and they never
     * change after construction.
     */
    final int fxWidth;
    final int fxHeight;
    final NnMode nnEnable;
    final FaceSearchMode faceSearch;
    final boolean jsDebuggerEnable;
    final boolean manualAudio;

    /**
     * @param nnEnable allow using NN
     * @param jsDebuggerEnable allow javascript debugger for JS environment
     * @param manualAudio enable manual audio mode in EffectPlayer
     */
    public EffectPlayerConfiguration(
            int fxWidth,
            int fxHeight,
            @NonNull NnMode nnEnable,
            @NonNull FaceSearchMode faceSearch,
            boolean jsDebuggerEnable,
            boolean manualAudio
    ) {
        // Stores each argument as given: zero or negative sizes are kept, and nulls are kept
        // despite @NonNull, since nothing is checked.
        this.fxWidth = fxWidth;
        this.fxHeight = fxHeight;
        this.nnEnable = nnEnable;
        this.faceSearch = faceSearch;
        this.jsDebuggerEnable = jsDebuggerEnable;
        this.manualAudio = manualAudio;
    }

    public FaceSearchMode getFaceSearch() {
        return faceSearch;
    }

    public int getFxHeight() {
        return fxHeight;
    }

    public int getFxWidth() {
        return fxWidth;
    }

    public boolean getJsDebuggerEnable() {
        return jsDebuggerEnable;
    }

    public boolean getManualAudio() {
        return manualAudio;
    }

    public NnMode getNnEnable() {
        return nnEnable;
    }

    @Override
    public String toString() {
        // Joins all six fields as name=value pairs separated by commas; a null mode prints as null
        // through string concatenation.
        return "EffectPlayerConfiguration{" +
                "fxWidth=" + fxWidth +
                ",fxHeight=" + fxHeight +
                ",nnEnable=" + nnEnable +
                ",faceSearch=" + faceSearch +
                ",jsDebuggerEnable=" + jsDebuggerEnable +
                ",manualAudio=" + manualAudio +
                "}";
    }
}

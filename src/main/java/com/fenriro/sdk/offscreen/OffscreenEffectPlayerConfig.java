/*
 * Holds the immutable settings for the offscreen effect player, which are assembled through the
 * nested Builder from an output resolution, a buffer allocator and optional switches. The
 * constructor copies every Builder field, so changing the Builder afterwards does not alter a
 * config that was already built. The package-private accessors put the resolution in portrait
 * order, with the smaller side as width. getEffectPlayerConfig passes those values to
 * EffectPlayerConfiguration, together with the neural network, face search, JS debugger and manual
 * audio settings. getSimpleConfig separately hands the allocator and the debug frame settings to
 * OffscreenSimpleConfig.
 */
package com.fenriro.sdk.offscreen;

import android.util.Size;

import androidx.annotation.NonNull;

import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.effect_player.NnMode;
import com.fenriro.sdk.recognizer.FaceSearchMode;

/**
 * Configuration class for OffscreenEffectPlayer.
 * All effect player config params are calculated depending on
 * {@link this#fxWidth} and {@link this#fxHeight}
 */
public class OffscreenEffectPlayerConfig {
    private final int fxWidth;
    private final int fxHeight;
    private final NnMode nnEnable;
    private final FaceSearchMode faceSearch;
    private final boolean jsDebuggerEnable;

    private final boolean manualAudio;

    private final BufferAllocator bufferAllocator;

    private final boolean debugSaveFrames;
    private final int debugSaveFramesDivider;

    private OffscreenEffectPlayerConfig(final Builder builder) {
        fxWidth = builder.fxWidth;
        fxHeight = builder.fxHeight;
        nnEnable = builder.nnEnable;
        faceSearch = builder.faceSearch;
        jsDebuggerEnable = builder.jsDebuggerEnable;
        manualAudio = builder.manualAudio;

        bufferAllocator = builder.bufferAllocator;

        debugSaveFrames = builder.debugSaveFrames;
        debugSaveFramesDivider = builder.debugSaveFramesDivider;
    }

    /**
     * The result does not depend on orientation: 1280x720 and 720x1280 both give 720 here and 1280
     * from getVerticalPictureHeight.
     */
    int getVerticalPictureWidth() {
        return Math.min(fxWidth, fxHeight);
    }

    /**
     * Returns the same value as getVerticalPictureWidth, since both take the minimum of the two
     * sides.
     */
    int getMinDimension() {
        return Math.min(fxWidth, fxHeight);
    }

    int getMaxDimension() {
        return Math.max(fxWidth, fxHeight);
    }

    int getVerticalPictureHeight() {
        return Math.max(fxWidth, fxHeight);
    }

    /**
     * The effect player is always sized in portrait order, so a landscape 1920x1080 output yields
     * a 1080x1920 configuration.
     */
    EffectPlayerConfiguration getEffectPlayerConfig() {
        return new EffectPlayerConfiguration(getVerticalPictureWidth(), getVerticalPictureHeight(),
                nnEnable, faceSearch, jsDebuggerEnable, manualAudio);
    }

    /**
     * Builds a simple config from the buffer allocator and the debug frame saving settings.
     *
     * @return simple config
     */
    public OffscreenSimpleConfig getSimpleConfig() {
        // A new OffscreenSimpleConfig is built on each call, and each one receives the same
        // allocator instance.
        return OffscreenSimpleConfig.newBuilder(bufferAllocator)
                .setDebugSaveFrames(debugSaveFrames)
                .setDebugSaveFramesDivider(debugSaveFramesDivider)
                .build();
    }

    public static Builder newBuilder(@NonNull final Size outputResolution,
                                     @NonNull final BufferAllocator bufferAllocator) {
        // Only the width and height are read from the Size, and the Size object itself is not
        // kept.
        return new Builder(outputResolution.getWidth(),
                outputResolution.getHeight(),
                bufferAllocator);
    }

    public static class Builder {
        private final int fxWidth;
        private final int fxHeight;
        private final BufferAllocator bufferAllocator;
        /**
         * These defaults apply when the matching setter is never called: neural networks enabled,
         * GOOD face search, JS debugger and manual audio off, and frame saving off with a divider
         * of 100.
         */
        private NnMode nnEnable = NnMode.ENABLE;
        private FaceSearchMode faceSearch = FaceSearchMode.GOOD;
        private boolean jsDebuggerEnable = false;
        private boolean manualAudio = false;

        private boolean debugSaveFrames = false;
        private int debugSaveFramesDivider = 100;

        /**
         * Width and height are stored as given, in either order, because the config sorts them
         * later. No range check is made, so zero or negative values pass through unchanged.
         */
        public Builder(final int fxWidth, final int fxHeight,
                       @NonNull final BufferAllocator bufferAllocator) {
            this.fxWidth = fxWidth;
            this.fxHeight = fxHeight;
            this.bufferAllocator = bufferAllocator;
        }

        public Builder setNNMode(@NonNull final NnMode nnEnable) {
            this.nnEnable = nnEnable;
            return this;
        }

        public Builder setFaceSearchMode(@NonNull final FaceSearchMode faceSearch) {
            this.faceSearch = faceSearch;
            return this;
        }

        public Builder setJsDebuggerEnable(final boolean jsDebuggerEnable) {
            this.jsDebuggerEnable = jsDebuggerEnable;
            return this;
        }

        /**
         * Enables saving of some frames (selected by {@link this#debugSaveFramesDivider}).
         *
         * @param debugSaveFrames enable or disable
         * @return builder
         */
        public Builder setDebugSaveFrames(final boolean debugSaveFrames) {
            this.debugSaveFrames = debugSaveFrames;
            return this;
        }

        /**
         * Defines how often frames should be saved
         *
         * @param debugSaveFramesDivider - defaults to 100
         * @return builder
         */
        public Builder setDebugSaveFramesDivider(final int debugSaveFramesDivider) {
            this.debugSaveFramesDivider = debugSaveFramesDivider;
            return this;
        }

        /**
         * Each call produces an independent snapshot, so the same builder can be reused or changed
         * after building.
         */
        public OffscreenEffectPlayerConfig build() {
            return new OffscreenEffectPlayerConfig(this);
        }
    }
}

/*
 * Immutable settings for the offscreen player, built through Builder. They hold the allocator for
 * output buffers and decide whether, and how often, debug frames are saved.
 */
package com.fenriro.sdk.offscreen;

public final class OffscreenSimpleConfig {
    private final BufferAllocator bufferAllocator;
    private final boolean debugSaveFrames;
    private final int debugSaveFramesDivider;

    private OffscreenSimpleConfig(Builder builder) {
        this.bufferAllocator = builder.bufferAllocator;
        this.debugSaveFrames = builder.debugSaveFrames;
        this.debugSaveFramesDivider = builder.debugSaveFramesDivider;
    }

    public BufferAllocator getBufferAllocator() {
        return bufferAllocator;
    }

    /**
     * With the default divider of 100, frames 0, 100, 200 and so on are saved. Because of the
     * short-circuit, a divider of 0 throws ArithmeticException only when saving is enabled.
     */
    public boolean isSaveFrame(int frameNumber) {
        return debugSaveFrames && frameNumber % debugSaveFramesDivider == 0;
    }

    /**
     * The allocator may be null, in which case the player falls back to direct buffers.
     */
    public static Builder newBuilder(BufferAllocator bufferAllocator) {
        return new Builder(bufferAllocator);
    }

    public static class Builder {
        private final BufferAllocator bufferAllocator;
        private boolean debugSaveFrames = false;
        /**
         * Saving is off by default, so the divider only matters after setDebugSaveFrames(true).
         */
        private int debugSaveFramesDivider = 100;

        private Builder(BufferAllocator bufferAllocator) {
            this.bufferAllocator = bufferAllocator;
        }

        public Builder setDebugSaveFrames(boolean debugSaveFrames) {
            this.debugSaveFrames = debugSaveFrames;
            return this;
        }

        public Builder setDebugSaveFramesDivider(int debugSaveFramesDivider) {
            this.debugSaveFramesDivider = debugSaveFramesDivider;
            return this;
        }

        public OffscreenSimpleConfig build() {
            return new OffscreenSimpleConfig(this);
        }
    }
}

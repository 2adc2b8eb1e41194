package com.fenriro.sdk.offscreen;

/** Receives each frame the offscreen player processed, on the Handler given with it. */
public interface ImageProcessedListener {
    /**
     * Runs on the given Handler's thread, once for each processed frame.
     */
    void onImageProcessed(ImageProcessResult result);
}

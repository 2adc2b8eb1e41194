package com.fenriro.sdk.utils;

/** Told by the engine when it has read a pushed frame, so the frame's owner can free it. */
public interface ImageReleaser {
    /**
     * Once this is called, the owner may free or reuse the pushed frame.
     */
    void release();
}

package com.fenriro.sdk.offscreen;

/** Told once the offscreen player no longer needs a frame's buffers, whether it rendered the frame or dropped it. */
public interface ReleaseCallback {
    /**
     * After this, the player no longer uses the frame's buffers.
     */
    void onRelease();
}

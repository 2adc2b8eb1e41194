package com.fenriro.sdk.offscreen;

import com.fenriro.sdk.utils.ImageReleaser;

/** Hands the engine's release of a frame on to the caller's {@link ReleaseCallback}. */
class ImageReleaserImpl implements ImageReleaser {
    private final ReleaseCallback mCallback;

    ImageReleaserImpl(ReleaseCallback callback) {
        mCallback = callback;
    }

    @Override
    public void release() {
        // The callback is called with no null check, so a null one fails here.
        mCallback.onRelease();
    }
}

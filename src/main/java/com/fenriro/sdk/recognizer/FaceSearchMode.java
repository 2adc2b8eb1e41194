package com.fenriro.sdk.recognizer;

/** How hard the recognizer searches for faces; passed to the engine by ordinal. */
public enum FaceSearchMode {
    /**
     * Passed by ordinal, so reordering or inserting constants changes what the engine receives.
     */
    GOOD
}

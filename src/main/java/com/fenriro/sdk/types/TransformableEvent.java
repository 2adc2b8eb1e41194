/*
 * Holder with final fields for a float list and a PixelRect, as returned by
 * FrxRecognitionResult.getTransform. The list is stored and returned by reference, not copied.
 */
package com.fenriro.sdk.types;

import java.util.ArrayList;

public final class TransformableEvent {
    final ArrayList<Float> basisTransform;
    final PixelRect fullRoi;

    public TransformableEvent(
            ArrayList<Float> basisTransform,
            PixelRect fullRoi
    ) {
        this.basisTransform = basisTransform;
        this.fullRoi = fullRoi;
    }

    public ArrayList<Float> getBasisTransform() {
        return this.basisTransform;
    }

    public PixelRect getFullRoi() {
        return this.fullRoi;
    }

    /**
     * Prints both fields using their own toString output.
     */
    @Override
    public String toString() {
        return "TransformableEvent{" +
                "basisTransform=" + basisTransform +
                ",fullRoi=" + fullRoi +
                "}";
    }
}

/*
 * Holder with final fields that pairs a byte mask with two float bounds, vMin and vMax, as
 * returned by FrameData.getLipsShine.
 */
package com.fenriro.sdk.types;

public final class LipsShineMask {
    final TransformedMaskByte meta;
    final float vMin;
    final float vMax;

    /**
     * Stores the three values as given, without comparing vMin and vMax.
     */
    public LipsShineMask(
            TransformedMaskByte meta,
            float vMin,
            float vMax
    ) {
        this.meta = meta;
        this.vMin = vMin;
        this.vMax = vMax;
    }

    public TransformedMaskByte getMeta() {
        return this.meta;
    }

    public float getVMax() {
        return this.vMax;
    }

    public float getVMin() {
        return this.vMin;
    }

    @Override
    public String toString() {
        return "LipsShineMask{" +
                "meta=" + meta +
                ",vMin=" + vMin +
                ",vMax=" + vMax +
                "}";
    }

}

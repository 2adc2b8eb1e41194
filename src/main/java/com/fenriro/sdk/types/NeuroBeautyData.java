/*
 * Holds the values returned by FrameData.getNeuroBeautyData: four PixelRect regions, three float
 * lists, one byte mask, four float masks and a brightness value. Fields are final and set once in
 * the constructor, but the lists are kept and returned by reference, so changing a returned list
 * changes what this object holds.
 */
package com.fenriro.sdk.types;

import java.util.ArrayList;

public final class NeuroBeautyData {
    final PixelRect textureRoi;
    final PixelRect eyesRoi;
    final PixelRect browsRoi;
    final PixelRect lipsRoi;
    final ArrayList<Float> targetLats;
    /**
     * The only byte-typed mask here; the four masks that follow are TransformedMaskFloat.
     */
    final TransformedMaskByte targetFiltered;
    final TransformedMaskFloat skinSegmentationMask;
    final TransformedMaskFloat faceMaskB;
    final TransformedMaskFloat faceMaskSmooth;
    final TransformedMaskFloat lipsMask;

    final ArrayList<Float> targetFinalMesh;
    final ArrayList<Float> lashesMesh;
    /**
     * A plain float copied in at construction, and the only field not shared by reference.
     */
    final float faceBrightness;

    /**
     * Parameters follow field declaration order. With thirteen values of repeating types, swapping
     * two PixelRect or mask arguments still compiles.
     */
    public NeuroBeautyData(
            PixelRect textureRoi,
            PixelRect eyesRoi,
            PixelRect browsRoi,
            PixelRect lipsRoi,
            ArrayList<Float> targetLats,
            TransformedMaskByte targetFiltered,
            TransformedMaskFloat skinSegmentationMask,
            TransformedMaskFloat faceMaskB,
            TransformedMaskFloat faceMaskSmooth,
            TransformedMaskFloat lipsMask,
            ArrayList<Float> targetFinalMesh,
            ArrayList<Float> lashesMesh,
            float faceBrightness
    ) {
        this.textureRoi = textureRoi;
        this.eyesRoi = eyesRoi;
        this.browsRoi = browsRoi;
        this.lipsRoi = lipsRoi;
        this.targetLats = targetLats;
        this.targetFiltered = targetFiltered;
        this.skinSegmentationMask = skinSegmentationMask;
        this.faceMaskB = faceMaskB;
        this.faceMaskSmooth = faceMaskSmooth;
        this.lipsMask = lipsMask;
        this.targetFinalMesh = targetFinalMesh;
        this.lashesMesh = lashesMesh;
        this.faceBrightness = faceBrightness;
    }

    public PixelRect getBrowsRoi() {
        return this.browsRoi;
    }

    public PixelRect getEyesRoi() {
        return this.eyesRoi;
    }

    public float getFaceBrightness() {
        return this.faceBrightness;
    }

    public TransformedMaskFloat getFaceMaskB() {
        return this.faceMaskB;
    }

    public TransformedMaskFloat getFaceMaskSmooth() {
        return this.faceMaskSmooth;
    }

    /**
     * Returns the stored list itself, not a copy, and so do the other list getters.
     */
    public ArrayList<Float> getLashesMesh() {
        return this.lashesMesh;
    }

    public TransformedMaskFloat getLipsMask() {
        return this.lipsMask;
    }

    public PixelRect getLipsRoi() {
        return this.lipsRoi;
    }

    public TransformedMaskFloat getSkinSegmentationMask() {
        return this.skinSegmentationMask;
    }

    public TransformedMaskByte getTargetFiltered() {
        return this.targetFiltered;
    }

    public ArrayList<Float> getTargetFinalMesh() {
        return this.targetFinalMesh;
    }

    public ArrayList<Float> getTargetLats() {
        return this.targetLats;
    }

    public PixelRect getTextureRoi() {
        return this.textureRoi;
    }

    /**
     * Concatenates every field in declaration order; nested objects and lists contribute their own
     * toString output.
     */
    @Override
    public String toString() {
        return "NeuroBeautyData{" +
                "textureRoi=" + textureRoi +
                ",eyesRoi=" + eyesRoi +
                ",browsRoi=" + browsRoi +
                ",lipsRoi=" + lipsRoi +
                ",targetLats=" + targetLats +
                ",targetFiltered=" + targetFiltered +
                ",skinSegmentationMask=" + skinSegmentationMask +
                ",faceMaskB=" + faceMaskB +
                ",faceMaskSmooth=" + faceMaskSmooth +
                ",lipsMask=" + lipsMask +
                ",targetFinalMesh=" + targetFinalMesh +
                ",lashesMesh=" + lashesMesh +
                ",faceBrightness=" + faceBrightness +
                "}";
    }
}

/*
 * Holds three analytics settings, a frame count, a delay and an output path, set once in the
 * constructor and read back through getters or toString. The fields are package-private, so code
 * in the same package may read them directly.
 */
package com.fenriro.sdk.effect_player;

/**
 * This Config can be passed into EffectPlayer in order to check that everything works fine
 */
public final class AnalyticsConfig {
    
    final int framesCount;
    
    final int delayForRecordWithFace;
    
    final String outputPath;
    
    public AnalyticsConfig(int framesCount, int delayForRecordWithFace, String outputPath) {
        this.framesCount = framesCount;
        this.delayForRecordWithFace = delayForRecordWithFace;
        this.outputPath = outputPath;
    }

    public int getDelayForRecordWithFace() {
        return delayForRecordWithFace;
    }

    public int getFramesCount() {
        return framesCount;
    }

    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public String toString() {
        // With (30, 5, "out") this yields
        // AnalyticsConfig{framesCount=30,delayForRecordWithFace=5,outputPath=out}; a null path
        // prints as null.
        return "AnalyticsConfig{" +
                "framesCount=" + framesCount +
                ",delayForRecordWithFace=" + delayForRecordWithFace +
                ",outputPath=" + outputPath +
                "}";
    }
}

/*
 * Carries an effect's URL, render type, recognizer feature set and four usage flags, which the
 * constructor fills once and the getters read back, with toString printing all seven values. The
 * fields are final and package-private, so same-package code can read them without the getters.
 */
package com.fenriro.sdk.effect_player;

import com.fenriro.sdk.recognizer.FeatureId;

import java.util.HashSet;

/**
 * Meta-information about Effect, which can be useful in conversation with JS
 */
public final class EffectInfo {
    
    final String url;
    
    final EffectRenderType renderType;
    
    final HashSet<FeatureId> recognizerFeatures;
    
    final boolean usesAudio;
    
    final boolean usesVideo;
    
    final boolean usesTouches;
    
    final boolean usesBgSeparation;
    
    /**
     * No argument is checked, and the feature set kept is the same object the caller passed, not a
     * copy.
     */
    public EffectInfo(String url, EffectRenderType renderType, HashSet<FeatureId> recognizerFeatures, boolean usesAudio, boolean usesVideo, boolean usesTouches, boolean usesBgSeparation) {
        this.url = url;
        this.renderType = renderType;
        this.recognizerFeatures = recognizerFeatures;
        this.usesAudio = usesAudio;
        this.usesVideo = usesVideo;
        this.usesTouches = usesTouches;
        this.usesBgSeparation = usesBgSeparation;
    }

    /**
     * Returns that stored set itself, so edits made through it show up in this object and in later
     * calls.
     */
    public HashSet<FeatureId> getRecognizerFeatures() {
        return recognizerFeatures;
    }

    public EffectRenderType getRenderType() {
        return renderType;
    }

    public String getUrl() {
        return url;
    }

    public boolean getUsesAudio() {
        return usesAudio;
    }

    public boolean getUsesBgSeparation() {
        return usesBgSeparation;
    }

    public boolean getUsesTouches() {
        return usesTouches;
    }

    public boolean getUsesVideo() {
        return usesVideo;
    }

    @Override
    public String toString() {
        // Features print through HashSet.toString, whose element order follows hashing rather than
        // insertion.
        return "EffectInfo{" +
                "url=" + url +
                ",renderType=" + renderType +
                ",recognizerFeatures=" + recognizerFeatures +
                ",usesAudio=" + usesAudio +
                ",usesVideo=" + usesVideo +
                ",usesTouches=" + usesTouches +
                ",usesBgSeparation=" + usesBgSeparation +
                "}";
    }
}

package com.fenriro.sdk.effect_player;

/**
 * Constants are declared in a fixed order, and their ordinal() values shift if entries are
 * reordered or inserted.
 */
public enum ConsistencyMode {
    /**
     * All-synchronous:
     * CPU wait readback results from the previous inference
     * GPU wait for the rendering result of the previous frame
     */
    SYNCHRONOUS, 
    /**
     * Special mode for onscreen rendering. GPU wait until camera texture will be completely uploaded before do rendering
     */
    SYNCHRONOUS_WHEN_EFFECT_LOADED, 
    /**
     * An inconsistent case most related to offscreen rendering
     * CPU readback on neural network doesn't wait the previous frame
     * GPU doesn't wait any fence
     */
    ASYNCHRONOUS_INCONSISTENT, 
    /**
     * CPU readback on neural network waits the previous frame
     * GPU waits the readback
     */
    ASYNCHRONOUS_CONSISTENT, 
    /**
     * Onscreen rendering for constrained devices on which camera upload takes too long time. GPU don't wait for camera texture.
     */
    ASYNCHRONOUS_CONSISTENT_WHEN_EFFECT_LOADED;
    
}

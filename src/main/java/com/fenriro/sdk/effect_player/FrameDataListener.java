package com.fenriro.sdk.effect_player;

import androidx.annotation.Nullable;

import com.fenriro.sdk.types.FrameData;

/**
 * Listener for processed FrameData
 */
@SuppressWarnings("unused")
public interface FrameDataListener {
    /**
     * Callback is called with the FrameData of a processed frame.
     *
     * @param data Contains information about processed frame
     */
    void onFrameDataProcessed(@Nullable FrameData data);
}

package com.fenriro.sdk.offscreen;

import java.nio.ByteBuffer;

/** Gives the offscreen player the buffer each processed frame is written into. */
public interface BufferAllocator {
    /**
     * size is in bytes, for one processed frame.
     */
    ByteBuffer allocateBuffer(int size);
}

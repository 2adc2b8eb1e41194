package gpu.compute;

import gpu.Releasable;

/**
 * A tensor on the GPU: a shader storage buffer (or a byte range of one) or a 2D array texture (or
 * a channel view of one). Shapes are N, C, H, W; data moves in NHW_C4 order.
 */
public interface Tensor extends Releasable {
  /**
   * Width and height count elements of the N, C, H, W shape, not bytes.
   */
  int getWidth();

  int getHeight();

  /** The channel count. */
  int getDepth();

  /** Byte offset into the parent buffer, or channel offset into the parent texture. */
  int getOffset();

  /** Bytes per element for buffers; the GL internal format for textures. */
  int getFormat();

  /** The GL buffer or texture name. */
  int getHandle();

  int getSizeInBytes();

  /** Binds the tensor to a storage-buffer binding or an image unit with the given GL access. */
  void bindToSlot(int slot, int access);

  /**
   * Channels go in groups of four, counted as (depth + 3) / 4: six channels take two groups, eight
   * slots per pixel.
   */
  void upload(float[] data);

  float[] download();
}

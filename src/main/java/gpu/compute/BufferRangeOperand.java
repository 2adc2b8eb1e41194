/*
 * Views a byte range of a BufferOperand as a tensor of its own. The shape only sets the reported
 * dimensions, while the handle and element size come from the parent buffer. The offset is checked
 * against the device's storage-buffer offset alignment. The range does not own the buffer, so
 * release does nothing and the parent must be released separately.
 */
package gpu.compute;

import android.opengl.GLES31;

import gpu.GlBuffers;

public class BufferRangeOperand implements Tensor {
  /**
   * The alignment is shared by all instances and 0 means it has not been queried yet, so the first
   * construction needs a current GL context.
   */
  private static int alignment;
  private final int width;
  private final int height;
  private final int depth;
  private final BufferOperand buffer;
  private final int offset;
  private final int sizeBytes;

  public BufferRangeOperand(BufferOperand buffer, int[] shape, int offset, int size) {
    this.width = ShapeArrays.getWidth(shape);
    this.height = ShapeArrays.getHeight(shape);
    this.depth = ShapeArrays.getDepth(shape);
    this.buffer = buffer;
    this.offset = offset;
    this.sizeBytes = size;

    if (alignment == 0) {
      int[] result = new int[1];
      GLES31.glGetIntegerv(GLES31.GL_SHADER_STORAGE_BUFFER_OFFSET_ALIGNMENT, result, 0);
      alignment = result[0];
    }
    // With an alignment of 256, an offset of 512 passes, while an offset of 300 throws because 300
    // % 256 = 44.
    if (offset % alignment != 0) {
      throw new RuntimeException("Wrong Buffer alignment Offset = " + offset + "   Alignment = " + alignment + "   Offset % Alignment = " + (offset % alignment));
    }
  }

  @Override
  public int getDepth() {
    return depth;
  }

  @Override
  public void bindToSlot(int slot, int accessMode) {
    // Binds only the sizeBytes bytes that start at offset, so the shader sees the range as if it
    // were a whole buffer.
    GLES31.glBindBufferRange(GLES31.GL_SHADER_STORAGE_BUFFER, slot, buffer.getHandle(), offset, sizeBytes);
  }

  @Override
  public void upload(float[] data) {
    GlBuffers.writeBufferRange(data, buffer.getHandle(), offset, buffer.getFormat());
  }

  @Override
  public float[] download() {
    return GlBuffers.readBufferRange(buffer.getHandle(), offset, sizeBytes, buffer.getFormat());
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getOffset() {
    return offset;
  }

  @Override
  public int getFormat() {
    return buffer.getFormat();
  }

  @Override
  public int getHandle() {
    return buffer.getHandle();
  }

  @Override
  public int getSizeInBytes() {
    return sizeBytes;
  }

  @Override
  public void release() {
  }
}

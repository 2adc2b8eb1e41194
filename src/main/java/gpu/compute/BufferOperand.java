/*
 * Wraps an OpenGL ES 3.1 shader storage buffer that holds a tensor of width × height × depth
 * values, stored at 4 bytes each for float or 2 for half float. The constructor reads a
 * four-element shape, creates the GL buffer and sizes it. It fills the buffer only when data is
 * given, and all three factories pass null, so their buffers start with undefined contents. Upload
 * and download go through GlBuffers with the element size, binding attaches the whole buffer to an
 * indexed storage slot, and release deletes the GL name.
 */
package gpu.compute;

import android.opengl.GLES31;

import gpu.GlBuffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferOperand implements Tensor {
  private final int width;
  private final int height;
  private final int depth;
  private final int floatSize;     // 4 - Float, 2 - Half Float
  private final int sizeInBytes;

  private final int bufferId;

  /**
   * Needs a current GL context. Index 3 of the shape is width, 2 is height and 1 is depth, while
   * index 0 is ignored.
   */
  private BufferOperand(int[] shape, float[] data, int floatSizeInBytes) {
    if (shape.length != 4) {
      throw new RuntimeException("Wrong OperandBuffer size = " + shape.length + " !!! ");
    }

    this.width = shape[3];
    this.height = shape[2];
    this.depth = shape[1];
    this.floatSize = floatSizeInBytes;

    // For example, shape {1, 3, 8, 8} with 2-byte half floats gives 8 * 8 * 3 * 2 = 384 bytes.
    this.sizeInBytes = this.width * this.height * this.depth * this.floatSize;

    int[] buffer = new int[1];

    GLES31.glGenBuffers(1, buffer, 0);
    GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, buffer[0]);

    FloatBuffer floats = null;
    if (data != null) {
      floats = ByteBuffer.allocateDirect(this.sizeInBytes).order(ByteOrder.nativeOrder()).asFloatBuffer();
      floats.put(data).rewind();
    }

    GLES31.glBufferData(GLES31.GL_SHADER_STORAGE_BUFFER, this.sizeInBytes, floats, GLES31.GL_DYNAMIC_COPY);
    // Unbinds the generic SSBO target so later glBindBuffer users do not see this buffer still
    // bound.
    GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, 0);

    this.bufferId = buffer[0];
  }

  /**
   * Creates a flat 1 × 1 × N buffer. For example, 100 half floats gives 200 bytes.
   */
  public static BufferOperand ofHalfLength(int halfFloats) {
    return new BufferOperand(new int[]{1, 1, 1, halfFloats}, null, Short.BYTES);
  }

  public static BufferOperand ofShape(int[] shape) {
    return new BufferOperand(shape, null, Float.BYTES);
  }

  public static BufferOperand ofHalfShape(int[] shape) {
    return new BufferOperand(shape, null, Short.BYTES);
  }

  @Override
  public int getDepth() {
    return depth;
  }

  @Override
  public void bindToSlot(int slot, int accessMode) {
    // Binds the whole buffer, starting at offset 0, to the indexed binding point that the shader
    // declares as binding = slot.
    GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, slot, bufferId);
  }

  @Override
  public void upload(float[] data) {
    GlBuffers.writeBuffer(data, bufferId, floatSize);
  }

  @Override
  public float[] download() {
    return GlBuffers.readBuffer(bufferId, sizeInBytes, floatSize);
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
    return 0;
  }

  @Override
  public int getFormat() {
    // Returns the element byte size (4 or 2), not a GL format enum. BufferRangeOperand passes this
    // value on as its own element size.
    return floatSize;
  }

  @Override
  public int getHandle() {
    return bufferId;
  }

  @Override
  public int getSizeInBytes() {
    return sizeInBytes;
  }

  @Override
  public void release() {
    int[] arr = new int[1];
    arr[0] = this.bufferId;
    GLES31.glDeleteBuffers(1, arr, 0);
  }

  @Override
  public String toString() {
    return "OperandBuffer{" +
        "mBufferID=" + bufferId +
        ", mSize_X_Width=" + width +
        ", mSize_Y_Height=" + height +
        ", mSize_Z_Channel=" + depth +
        ", mBufferSizeBytes=" + sizeInBytes +
        ", mFloatSizeInBytes=" + floatSize +
        '}';
  }
}

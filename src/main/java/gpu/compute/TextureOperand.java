/*
 * Holds a tensor in an immutable 2D array texture, which compute shaders bind as an image. The
 * constructor reads a four-element shape the way BufferOperand does and allocates one mip level of
 * depth layers. It then either zero-fills every layer or uploads the layers from data. Both
 * factories pass null, so their textures start as zeros. Upload and download hand the operand
 * itself to TextureBufferCopy, and release deletes the texture.
 */
package gpu.compute;

import android.opengl.GLES31;

import gpu.TextureBufferCopy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureOperand implements Tensor {
  private final int internalFormat;   // GL_R32F or GL_RGBA16F
  private final int width;
  private final int height;
  private final int depth;
  private final int sizeBytes;

  private final int textureId;

  private TextureOperand(int[] shape, float[] data, int type) {
    this.internalFormat = type;

    // R32F uploads as GL_RED, and every other format uploads as GL_RGBA.
    int pixelFormat = (type == GLES31.GL_R32F) ? GLES31.GL_RED : GLES31.GL_RGBA;
    if (shape.length != 4) {
      throw new RuntimeException("Wrong OperandBuffer size !");
    }

    this.width = shape[3];
    this.height = shape[2];
    this.depth = shape[1];
    // Counts 4 bytes per element whatever the format. For example, shape {1, 4, 16, 16} gives 16 *
    // 16 * 4 * 4 = 4096 bytes.
    this.sizeBytes = (this.width * this.height * this.depth * 4);

    int[] textures = new int[1];
    GLES31.glGenTextures(1, textures, 0);
    // A generated name of 0 means no texture was created, so construction stops here.
    if (textures[0] == 0) {
      throw new RuntimeException("Can not create texture !!!");
    }

    if (data == null) {
      GLES31.glBindTexture(GLES31.GL_TEXTURE_2D_ARRAY, textures[0]);
      // Storage is immutable with one mip level, its contents undefined; each layer is then filled
      // with zeros, as a tensor read before its first write (an input layer's mask) takes it.
      GLES31.glTexStorage3D(GLES31.GL_TEXTURE_2D_ARRAY,1, internalFormat, width, height, depth);
      // Each layer needs 16 bytes per RGBA texel or 4 bytes per red texel. For example, a 16 × 16
      // RGBA16F layer needs 4096 bytes. A direct buffer starts zeroed and is never written, so the
      // same buffer is reused for every layer.
      ByteBuffer zeros = ByteBuffer.allocateDirect(width * height * (pixelFormat == GLES31.GL_RGBA ? 16 : 4));
      for (int layer =0; layer < depth; layer++) {
        GLES31.glTexSubImage3D (GLES31.GL_TEXTURE_2D_ARRAY, 0, 0,0, layer, width, height, 1, pixelFormat, GLES31.GL_FLOAT, zeros);
      }
      GLES31.glBindTexture(GLES31.GL_TEXTURE_2D_ARRAY, 0);
    }

    if (data != null) {
      // Only RGBA32F counts 4 channels, so the number of layers uploaded is depth / channelCount.
      // For example, depth 8 in RGBA32F uploads 2 layers of width * height * 4 floats each.
      int channelCount = (this.internalFormat == GLES31.GL_RGBA32F) ? 4 : 1;
      int texelBytes = (this.internalFormat == GLES31.GL_RGBA32F) ? 16 : 4;

      int layerFloats = width * height * channelCount;
      int layerbytes = width * height * texelBytes;

      FloatBuffer buffer = ByteBuffer.allocateDirect(layerbytes).order(ByteOrder.nativeOrder()).asFloatBuffer();
      GLES31.glBindTexture(GLES31.GL_TEXTURE_2D_ARRAY, textures[0]);
      GLES31.glTexStorage3D(GLES31.GL_TEXTURE_2D_ARRAY,1, internalFormat, width, height, depth);
      // Layer i takes its floats from data starting at i * layerFloats. If data is shorter than
      // the number of layers times layerFloats, put throws.
      for (int layer =0; layer < depth / channelCount; layer++) {
        // Rewinding before put makes each layer overwrite the buffer from position 0, and
        // rewinding after put lets GL read from the start.
        buffer.rewind();
        buffer.put(data, layer*layerFloats, layerFloats);
        buffer.rewind();

        GLES31.glTexSubImage3D (GLES31.GL_TEXTURE_2D_ARRAY, 0, 0,0, layer, width, height, 1, pixelFormat, GLES31.GL_FLOAT, buffer);
      }
      GLES31.glBindTexture(GLES31.GL_TEXTURE_2D_ARRAY, 0);
    }

    this.textureId = textures[0];
  }

  public static TextureOperand ofR32f(int[] shape) {
    return new TextureOperand(shape, null, GLES31.GL_R32F);
  }

  /**
   * Used only by toString.
   */
  private String formatName(int format) {
    switch (format) {
      case GLES31.GL_R32F:   return "GLES31.GL_R32F";
      case GLES31.GL_RGBA16F: return "GLES31.GL_RGBA16F";
      case GLES31.GL_RGBA32F: return "GLES31.GL_RGBA32F";
    }
    return "UNKNOWN";
  }

  public static TextureOperand ofRgba16f(int[] shape) {
    return new TextureOperand(shape, null, GLES31.GL_RGBA16F);
  }

  @Override
  public int getDepth() {
    return depth;
  }

  @Override
  public void bindToSlot(int slot, int accessMode) {
    // Layered = true binds every layer of mip level 0, which is why the layer argument of 0 has no
    // effect. accessMode is a GL access value such as GL_READ_ONLY.
    GLES31.glBindImageTexture(slot, this.textureId, 0, true, 0, accessMode, this.internalFormat);
  }

  @Override
  public void upload(float[] data) {
    TextureBufferCopy.uploadFloats(this, data);
  }

  @Override
  public float[] download() {
    return TextureBufferCopy.downloadFloats(this);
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
    return internalFormat;
  }

  @Override
  public int getHandle() { return textureId; }

  @Override
  public int getSizeInBytes() {
    return sizeBytes;
  }

  @Override
  public void release() {
    GLES31.glDeleteTextures(1, new int[] { this.textureId }, 0);
  }

  @Override
  public String toString() {
    return "OperandTexture{ c = " + depth + " h = " + height + " w = " + width + " mType = " + formatName(internalFormat) + "}";
  }
}

/*
 * Presents a tensor shape and offset over an existing TextureOperand without owning it. Binding,
 * format and handle all come from the parent texture. Upload and download pass the view itself to
 * TextureBufferCopy. release does nothing, so the parent must be released on its own.
 */
package gpu.compute;

import android.opengl.GLES31;

import gpu.TextureBufferCopy;

public class TextureViewOperand implements Tensor {
  private final int width;
  private final int height;
  private final int depth;
  private final TextureOperand texture;
  private final int offset;

  public TextureViewOperand(TextureOperand arrayTexture, int[] shape, int offset) {
    this.width = ShapeArrays.getWidth(shape);
    this.height = ShapeArrays.getHeight(shape);
    this.depth = ShapeArrays.getDepth(shape);
    this.texture = arrayTexture;
    this.offset = offset;
  }

  @Override
  public int getDepth() {
    return depth;
  }

  @Override
  public void bindToSlot(int slot, int accessMode) {
    // Binds the whole layered parent texture. The offset is not applied here and is only reported
    // through getOffset.
    GLES31.glBindImageTexture(slot, texture.getHandle(), 0, true, 0, accessMode, texture.getFormat());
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
    return offset;
  }

  @Override
  public int getFormat() {
    return texture.getFormat();
  }

  @Override
  public int getHandle() {
    return texture.getHandle();
  }

  @Override
  public int getSizeInBytes() {
    // The size comes from the view's own shape at 4 bytes per element. For example, 8 × 8 × 2
    // gives 512 bytes.
    return width * height * depth * 4;
  }

  @Override
  public void release() {

  }
}

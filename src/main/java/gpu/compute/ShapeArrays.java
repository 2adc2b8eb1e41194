/*
 * Static accessors for four-element shape arrays. Index 0 is the batch or group count, index 1 is
 * depth, channels or slices, index 2 is height or rows, and index 3 is width. Several names read
 * the same index, so they can be used interchangeably, and no accessor checks the array length.
 */
package gpu.compute;

public final class ShapeArrays {
  public static int getFirstDim(int[] shape) {
    return shape[0];
  }

  public static int getLastDim(int[] shape) {
    return shape[3];
  }

  public static int getSliceCount(int[] shape) {
    return shape[1];
  }

  public static int getRowCount(int[] shape) {
    return shape[2];
  }

  /**
   * Reads index 1, the same slot that getDepth, getSliceCount and getChannels read.
   */
  public static int getColumnCount(int[] shape) {
    return shape[1];
  }

  public static int getGroupCount(int[] shape) {
    return shape[0];
  }

  public static int[] newQuad(int a, int b, int c, int d) {
    return new int[]{a, b, c, d};
  }

  public static int getDepth(int[] shape) {
    return shape[1];
  }

  public static int getHeight(int[] shape) {
    return shape[2];
  }

  public static int getWidth(int[] shape) {
    return shape[3];
  }

  public static int getBatch(int[] shape) {
    return getGroupCount(shape);
  }

  /**
   * makePair and newPair return the same two-element array.
   */
  public static int[] makePair(int a, int b) {
    return new int[]{a, b};
  }

  public static int[] newPair(int a, int b) {
    return makePair(a, b);
  }

  // [0] - width, [1] - height, the rest stays zero
  public static int[] sizesOf(Tensor operand) {
    int[] sizes = new int[4];
    sizes[0] = operand.getWidth();
    sizes[1] = operand.getHeight();
    return sizes;
  }

  public static int getChannels(int[] shape) {
    return getSliceCount(shape);
  }
}

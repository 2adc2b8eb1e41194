/*
 * Holds a compute shader's workgroup layout (the local size on each axis) and its dispatch group
 * counts. It renders the layout as a GLSL input-layout declaration and can log both sets of sizes
 * together with their per-axis products. The z layout is clamped to at least 1, while every other
 * value is stored as given.
 */
package gpu.compute;

import android.util.Log;

public class ComputeSize {
  private int mLayoutSizeX;
  private int mLayoutSizeY;
  private int mLayoutSizeZ;

  private int mDispatchSizeX;
  private int mDispatchSizeY;
  private int mDispatchSizeZ;

  public ComputeSize(int xLayoutSize, int yLayoutSize, int zLayoutSize, int xDispatchSize, int yDispatchSize, int zDispatchSize) {
    mLayoutSizeX = xLayoutSize;
    mLayoutSizeY = yLayoutSize;
    // A zero or negative z still yields a valid shader layout. For example, 0 is stored as 1, and
    // toLayoutString then emits local_size_z = 1.
    mLayoutSizeZ = Math.max(zLayoutSize, 1);

    mDispatchSizeX = xDispatchSize;
    mDispatchSizeY = yDispatchSize;
    mDispatchSizeZ = zDispatchSize;
  }

  public int getDispatchX() {
    return mDispatchSizeX;
  }

  public String toLayoutString() {
    // For a layout of (8, 8, 1) this gives "layout (local_size_x = 8, local_size_y = 8,
    // local_size_z = 1) in;", ready to paste into compute shader source.
    return "layout (local_size_x = " + getLayoutX() + ", local_size_y = " + getLayoutY() + ", local_size_z = " + getLayoutZ() + ") in;";
  }

  /**
   * The incoming sizes and max are only printed. The last line shows the extent covered on each
   * axis as layout times dispatch, so a layout of 8 with a dispatch of 4 covers 32.
   */
  public void logSizes(int incX, int incY, int incZ, int max) {
    Log.w("DEV5", " --------------------------------------- ");
    Log.w("DEV5", " INCOME   [" + incX + "," + incY + "," + incZ + "]");
    Log.w("DEV5", " Layout   [" + mLayoutSizeX + "," + mLayoutSizeY + "," + mLayoutSizeZ + "] = " + mLayoutSizeX * mLayoutSizeY * mLayoutSizeZ + " MAX = " + max);
    Log.w("DEV5", " Dispatch [" + mDispatchSizeX + "," + mDispatchSizeY + "," + mDispatchSizeZ + "] ");
    Log.w("DEV5", " RESULT   [" + mLayoutSizeX + "*" + mDispatchSizeX + "=" + (mLayoutSizeX * mDispatchSizeX) + "," + mLayoutSizeY + "*" + mDispatchSizeY + "=" + (mLayoutSizeY * mDispatchSizeY) +
        "," + mLayoutSizeZ + "*" + mDispatchSizeZ + "=" + (mLayoutSizeZ * mDispatchSizeZ) + "]");
  }

  public int getDispatchY() {
    return mDispatchSizeY;
  }

  public int getDispatchZ() {
    return mDispatchSizeZ;
  }

  public int getLayoutX() {
    return mLayoutSizeX;
  }

  public int getLayoutY() {
    return mLayoutSizeY;
  }

  public int getLayoutZ() {
    return mLayoutSizeZ;
  }

  @Override
  public String toString() {
    return "ComputeSize{" +
        "mLayoutSizeX=" + mLayoutSizeX +
        ", mLayoutSizeY=" + mLayoutSizeY +
        ", mLayoutSizeZ=" + mLayoutSizeZ +
        ", mDispatchSizeX=" + mDispatchSizeX +
        ", mDispatchSizeY=" + mDispatchSizeY +
        ", mDispatchSizeZ=" + mDispatchSizeZ +
        '}';
  }
}

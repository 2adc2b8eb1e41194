/*
 * A GPU compute step that runs with an orientation matrix, texture ids and a rect, and can be
 * released.
 */
package gpu.compute;

import gpu.Releasable;

public interface ComputeKernel extends Releasable {
  void compute(float[] orientation, int[] shaderTextureIds, int[] rect);
}

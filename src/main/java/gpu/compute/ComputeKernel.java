package gpu.compute;

import gpu.Releasable;

/**
 * A GPU job that can be run with uniform data and released.
 */
public interface ComputeKernel extends Releasable {
  void compute(float[] uniformMem, int[] out, int[] local_out);
}

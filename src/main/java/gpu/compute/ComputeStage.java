/*
 * A compute kernel that exposes its operand tensor, which tests download after computing.
 */
package gpu.compute;

public interface ComputeStage extends ComputeKernel {
  Tensor getOperand();
}

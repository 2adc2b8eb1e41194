/*
 * Runs max pooling as a GPU compute step inside the ComputeOperation pipeline. The constructor
 * hands storage, layout and config to the base class, and getShaderName picks the GLSL source the
 * base class loads. fillUniforms copies the layer's geometry from the config into named int
 * uniforms for that shader.
 */
package ops;

import compute.ComputeConfig;
import compute.ComputeOperation;

import gpu.compute.Uniform;

import java.util.List;

/**
 * Max pooling over a kernel window with stride and padding; padding cells are skipped.
 */
public class MaxPoolingOp extends ComputeOperation {
    public MaxPoolingOp(int storage, int layout, ComputeConfig config) {
        super(storage, layout, config, null, 2);
    }

    @Override
    protected String getShaderName() {
        return "shaders/max_pooling.glsl";
    }

    @Override
    protected void fillUniforms(List<Uniform> uniforms, ComputeConfig config) {
        uniforms.add(Uniform.ofInt("IN_W", config.getInputWidth()));
        uniforms.add(Uniform.ofInt("IN_H", config.getInputHeight()));
        // Output width is read through the output object, while every other size comes straight
        // from the config.
        uniforms.add(Uniform.ofInt("OUT_W", config.getOutput().getWidth()));
        uniforms.add(Uniform.ofInt("OUT_H", config.getOutputHeight()));
        uniforms.add(Uniform.ofInt("KERNEL_W", config.getKernelWidth()));
        uniforms.add(Uniform.ofInt("KERNEL_H", config.getKernelHeight()));
        uniforms.add(Uniform.ofInt("STRIDE_X", config.getStrideX()));
        uniforms.add(Uniform.ofInt("STRIDE_Y", config.getStrideY()));
        // Only left and top padding are sent; right and bottom padding never reach the shader.
        uniforms.add(Uniform.ofInt("PAD_LEFT", config.getPadLeft()));
        uniforms.add(Uniform.ofInt("PAD_TOP", config.getPadTop()));
    }
}

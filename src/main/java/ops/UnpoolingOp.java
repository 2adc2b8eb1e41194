package ops;

import compute.ComputeConfig;
import compute.ComputeOperation;

import gpu.compute.Uniform;

import java.util.List;

/**
 * Nearest-neighbour upsampling by the scale UnpoolingBuilder.setSize(x, y) gives.
 */
public class UnpoolingOp extends ComputeOperation {
    public UnpoolingOp(int storage, int layout, ComputeConfig config) {
        super(storage, layout, config, null, 2);
    }

    @Override
    protected String getShaderName() {
        return "shaders/unpooling.glsl";
    }

    @Override
    protected void fillUniforms(List<Uniform> uniforms, ComputeConfig config) {
        uniforms.add(Uniform.ofInt("OUT_W", config.getOutput().getWidth()));
        uniforms.add(Uniform.ofInt("OUT_H", config.getOutputHeight()));
        // The scale travels as the kernel pair setKernel(x, y), whose first value the config reads
        // as the kernel height.
        uniforms.add(Uniform.ofInt("SCALE_X", config.getKernelHeight()));
        // The second value, read as the kernel width, is the vertical scale: setKernel(2, 3) gives
        // SCALE_X 2 and SCALE_Y 3.
        uniforms.add(Uniform.ofInt("SCALE_Y", config.getKernelWidth()));
    }
}

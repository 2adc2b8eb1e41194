package ops;

import compute.ComputeConfig;
import compute.ComputeOperation;

import gpu.compute.Uniform;

import java.util.List;

/**
 * The output layer: softmax over the four channels of its input, writing the probability of
 * channel OUT_CHANNEL to the one-channel mask.
 */
public class SoftmaxOp extends ComputeOperation {
    public SoftmaxOp(int storage, int layout, ComputeConfig config) {
        super(storage, layout, config, null, 2);
    }

    @Override
    protected String getShaderName() {
        return "shaders/softmax.glsl";
    }

    @Override
    protected void fillUniforms(List<Uniform> uniforms, ComputeConfig config) {
        uniforms.add(Uniform.ofInt("OUT_W", config.getOutput().getWidth()));
        uniforms.add(Uniform.ofInt("OUT_H", config.getOutputHeight()));
        // Picks one of the four softmaxed channels, so it must be 0 to 3.
        uniforms.add(Uniform.ofInt("OUT_CHANNEL", config.getConstant("OUT_CHANNEL")));
    }
}

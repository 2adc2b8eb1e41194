/*
 * Copies this layer's weight range and then its bias range into one GPU buffer, once, at
 * construction. fillUniforms gives the shader the layer's geometry and where the biases start,
 * beforeCompute attaches the buffer before each run, and release frees it.
 */
package ops;

import android.opengl.GLES31;

import compute.ComputeConfig;
import compute.ComputeOperation;

import gpu.compute.Uniform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * A 2D convolution with bias and activation. Its weights and biases, fp16 ranges of the network's
 * weights, go to a storage buffer of their own at binding 0.
 */
public class ConvolutionOp extends ComputeOperation {
    /**
     * GL name of the buffer this op creates and deletes in release.
     */
    private final int weightBuffer;

    public ConvolutionOp(int storage, int layout, ComputeConfig config, ShortBuffer weights) {
        super(storage, layout, config, weights, 2);
        int weightSize = config.getConstant("WEIGHT_SIZE");
        int biasSize = config.getConstant("BIAS_SIZE");
        // A direct buffer in native order, which GL can read. With WEIGHT_SIZE 864 and BIAS_SIZE
        // 32 it holds 896 halves, 1792 bytes.
        ShortBuffer data = ByteBuffer.allocateDirect((weightSize + biasSize) * Short.BYTES).order(ByteOrder.nativeOrder()).asShortBuffer();
        // Weights go in first and biases straight after. BIAS_START depends on that order.
        data.put(range(weights, config.getConstant("WEIGHT_OFFSET"), weightSize));
        // rewind moves the position back to 0 so glBufferData reads from the start.
        data.put(range(weights, config.getConstant("BIAS_OFFSET"), biasSize)).rewind();
        int[] id = new int[1];
        GLES31.glGenBuffers(1, id, 0);
        GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, id[0]);
        GLES31.glBufferData(GLES31.GL_SHADER_STORAGE_BUFFER, data.capacity() * Short.BYTES, data, GLES31.GL_STATIC_DRAW);
        // Unbinds the target so later buffer calls can't touch this buffer by accident.
        GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, 0);
        weightBuffer = id[0];
    }

    private static ShortBuffer range(ShortBuffer weights, int offset, int count) {
        // duplicate shares the data but has its own position and limit, so the caller's weights
        // buffer keeps its own.
        ShortBuffer view = weights.duplicate();
        // The limit is set before the position. Setting the position first would throw whenever
        // offset lies past the old limit.
        view.limit(offset + count).position(offset);
        return view;
    }

    @Override
    protected String getShaderName() {
        return "shaders/convolution.glsl";
    }

    @Override
    protected void fillUniforms(List<Uniform> uniforms, ComputeConfig config) {
        uniforms.add(Uniform.ofInt("IN_W", config.getInputWidth()));
        uniforms.add(Uniform.ofInt("IN_H", config.getInputHeight()));
        // Rounds channels up to groups of four, so 3 channels give 1 and 5 give 2.
        uniforms.add(Uniform.ofInt("IN_C4", (config.getInputDepth() + 3) / 4));
        uniforms.add(Uniform.ofInt("OUT_W", config.getOutput().getWidth()));
        uniforms.add(Uniform.ofInt("OUT_H", config.getOutputHeight()));
        uniforms.add(Uniform.ofInt("KERNEL_W", config.getKernelWidth()));
        uniforms.add(Uniform.ofInt("KERNEL_H", config.getKernelHeight()));
        uniforms.add(Uniform.ofInt("STRIDE_X", config.getStrideX()));
        uniforms.add(Uniform.ofInt("STRIDE_Y", config.getStrideY()));
        uniforms.add(Uniform.ofInt("PAD_LEFT", config.getPadLeft()));
        uniforms.add(Uniform.ofInt("PAD_TOP", config.getPadTop()));
        // The weight count over four, so 864 weights give 216. The biases sit right after the
        // weights, so this offset leads the shader to them.
        uniforms.add(Uniform.ofInt("BIAS_START", config.getConstant("WEIGHT_SIZE") / 4));
    }

    @Override
    protected void beforeCompute(float[] orientation, int[] shaderTextureIds, int[] rect) {
        // Binding point 0 is shared GL state, so it is set again before every dispatch instead of
        // once.
        GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, 0, weightBuffer);
    }

    @Override
    public void release() {
        // The base class is released first, then this op's own weight buffer.
        super.release();
        GLES31.glDeleteBuffers(1, new int[]{weightBuffer}, 0);
    }
}

/*
 * Base for GPU compute stages: the constructor asks the subclass for a shader name and uniform
 * values, builds the shader source with ShaderBuilder, compiles it, and for layout 0 uploads the
 * integer uniforms into a uniform buffer. compute() then binds the program, the config's tensors
 * and that buffer, dispatches the workgroups and issues a memory barrier; release() frees the
 * program and, for layout 0, the buffer.
 */
package compute;

import android.opengl.GLES31;

import com.fenriro.utils.GlUtils;

import gpu.compute.ComputeSize;
import gpu.compute.ComputeStage;
import gpu.compute.Tensor;
import gpu.compute.Uniform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class ComputeOperation implements ComputeStage {
    protected final int layout;
    protected final int storage;
    protected final ComputeSize dispatchSize;
    protected final int program;
    private final ComputeConfig config;
    private final int buffer;

    public ComputeOperation(int storage, int layout, ComputeConfig config, ShortBuffer aux, int dType) {
        this.storage = storage;
        this.layout = layout;
        this.config = config;

        // getShaderName and fillUniforms are called from this constructor, before any subclass
        // constructor body runs, so their implementations cannot rely on the subclass's own
        // instance fields.
        List<Uniform> uniforms = new ArrayList<>();
        fillUniforms(uniforms, config);

        ShaderBuilder builder = new ShaderBuilder(getShaderName(), dType)
                .setActivation(config.getActivation())
                .addInputs(config.getInputs())
                .addOutputs(config.getOutputs())
                .setStorage(storage)
                .setLayout(layout)
                .setInputSize(config.getSizeX(), config.getSizeY())
                .addParams(uniforms);
        // detectSize must run before toSource, which throws while no compute size has been set.
        dispatchSize = builder.detectSize(dType);
        // A uniform buffer is only needed for layout 0 (params passed through a uniform block)
        buffer = layout != 0 ? 0 : createUniformBuffer(uniforms);

        program = GlUtils.createComputeProgram(builder.toSource());
    }

    protected abstract String getShaderName();

    protected abstract void fillUniforms(List<Uniform> uniforms, ComputeConfig config);

    protected void beforeCompute(float[] orientation, int[] shaderTextureIds, int[] rect) {
    }

    @Override
    public final void compute(float[] orientation, int[] shaderTextureIds, int[] rect) {
        GLES31.glUseProgram(program);
        // Inputs are bound read-only starting at image unit 1, outputs write-only starting at unit 5
        List<Tensor> inputs = config.getInputs();
        for (int i = 0, size = inputs.size(); i < size; i++) {
            Tensor operand = inputs.get(i);
            operand.bindToSlot(i + 1, GLES31.GL_READ_ONLY);
        }
        List<Tensor> outputs = config.getOutputs();
        for (int i = 0, size = outputs.size(); i < size; i++) {
            Tensor operand = outputs.get(i);
            operand.bindToSlot(i + 5, GLES31.GL_WRITE_ONLY);
        }
        // The hook runs after all tensors are bound and before the uniform buffer bind and
        // dispatch, so a subclass can bind extra resources there.
        beforeCompute(orientation, shaderTextureIds, rect);
        // With a layout other than 0, buffer is 0, which unbinds uniform binding point 0.
        GLES31.glBindBufferBase(GLES31.GL_UNIFORM_BUFFER, 0, buffer);
        GLES31.glDispatchCompute(dispatchSize.getDispatchX(), dispatchSize.getDispatchY(), dispatchSize.getDispatchZ());
        // The barrier makes the shader's writes visible to later GL commands that read the output
        // tensors.
        GLES31.glMemoryBarrier(GLES31.GL_ALL_BARRIER_BITS);
    }

    @Override
    public void release() {
        GLES31.glDeleteProgram(program);
        if (layout == 0) {
            GLES31.glDeleteBuffers(1, new int[]{buffer}, 0);
        }
    }

    private int createUniformBuffer(List<Uniform> uniforms) {
        int integersCount = 0;
        for (int i = 0; i < uniforms.size(); i++) {
            if (uniforms.get(i).isInt()) ++integersCount;
        }
        // Size in bytes, rounded up to a multiple of 16 ints
        int bufferSize = (int) (Math.ceil(integersCount / 16.0) * 16) * Integer.BYTES;
        ByteBuffer buff = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
        IntBuffer paramsBuff = buff.asIntBuffer();
        // Only integer uniforms are written, in list order, which matches ShaderBuilder's layout-0
        // block that declares only the integer params in the same order.
        for (int i = 0; i < uniforms.size(); i++) {
            Uniform uniform = uniforms.get(i);
            if (uniform.isInt()) {
                uniform.writeTo(paramsBuff);
            }
        }
        int[] paramsUBO = new int[1];
        GLES31.glGenBuffers(1, paramsUBO, 0);
        GLES31.glBindBuffer(GLES31.GL_UNIFORM_BUFFER, paramsUBO[0]);
        GLES31.glBufferData(GLES31.GL_UNIFORM_BUFFER, bufferSize, buff, GLES31.GL_STATIC_DRAW);
        GLES31.glBindBuffer(GLES31.GL_UNIFORM_BUFFER, 0);
        return paramsUBO[0];
    }

    @Override
    public final Tensor getOperand() {
        return config.getOutput();
    }
}

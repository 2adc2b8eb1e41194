package ops;

import android.opengl.GLES31;

import compute.ComputeConfig;
import compute.ComputeOperation;

import gpu.compute.Uniform;

import java.util.List;

/**
 * The network input from a frame: samples the texture shaderTextureIds[0] through the 4x4
 * orientation matrix, scaled to the output tensor, and puts the layer's input (the previous mask),
 * if it has one, in the fourth channel.
 */
public class CameraInputOp extends ComputeOperation {
    private final int frameLocation;
    private final int transformLocation;
    private final int cropLocation;

    public CameraInputOp(int storage, int layout, ComputeConfig config) {
        super(storage, layout, config, null, 2);
        // The locations are read after super returns, because they need its program. A name the
        // shader lacks gives -1, and GL ignores uniform calls to -1.
        frameLocation = GLES31.glGetUniformLocation(program, "frame");
        transformLocation = GLES31.glGetUniformLocation(program, "transform");
        cropLocation = GLES31.glGetUniformLocation(program, "crop");
    }

    @Override
    protected String getShaderName() {
        return "shaders/input.glsl";
    }

    @Override
    protected void fillUniforms(List<Uniform> uniforms, ComputeConfig config) {
        uniforms.add(Uniform.ofInt("OUT_W", config.getOutput().getWidth()));
        uniforms.add(Uniform.ofInt("OUT_H", config.getOutputHeight()));
        uniforms.add(Uniform.ofInt("MASK_INPUTS", config.getInputs().size()));
    }

    /**
     * The part of the frame to read, x, y, width, height in pixels; a width of 0 is the whole frame.
     */
    protected int[] crop(int[] rect) {
        // All zeros, width 0, so by default the whole frame is read.
        return new int[4];
    }

    @Override
    protected void beforeCompute(float[] orientation, int[] shaderTextureIds, int[] rect) {
        // The texture goes to unit 0, and the sampler is set to 0 to match. Change both together.
        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, shaderTextureIds[0]);
        GLES31.glUniform1i(frameLocation, 0);
        // Reads 16 floats from orientation[0], untransposed, so they are taken column-major.
        GLES31.glUniformMatrix4fv(transformLocation, 1, false, orientation, 0);
        // Uniform calls apply to the program in use, so this runs after that program is made
        // current.
        GLES31.glUniform4iv(cropLocation, 1, crop(rect), 0);
    }
}

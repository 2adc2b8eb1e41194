/*
 * Copies a Tensor's contents between its GL texture and a temporary shader storage buffer,
 * building a one-off compute shader on each call. Each method loads a GLSL template and fills its
 * format, layout and offset placeholders from the tensor's format and size. It then compiles the
 * shader, binds the texture as an image and the buffer as an SSBO, dispatches, waits with
 * glFinish, and deletes the buffer and program. RGBA32F and RGBA16F are handled as vec4 texels, so
 * depth and offset are divided by 4; other formats use scalar floats.
 */
package gpu;

import static android.opengl.GLES31.*;

import com.fenriro.utils.ComputeUtils;
import com.fenriro.utils.GlUtils;

import gpu.compute.ComputeSize;
import gpu.compute.ShapeArrays;
import gpu.compute.Tensor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 *  Copy Data <br>
 *
 *  Buffer -> Texture <br>
 *  Buffer <- Texture <br>
 *
 */
public class TextureBufferCopy {

    /**
     * copy Tensor data from Texture to Buffer
     * @param tensor to read from
     * @return result
     */
    public static float[] downloadFloats(Tensor tensor) {

        // Only RGBA32F and RGBA16F count as vector textures; every other format is copied one
        // float per texel.
        boolean vectorTexture = (tensor.getFormat() == GL_RGBA32F ||
                                 tensor.getFormat() == GL_RGBA16F);

        int program;

        int ssbo;

        int paramsLocation;

        int floatSize = vectorTexture ? 4 : 1;

        String shaderPath = "shaders/utils/test_texture_2_buffer.glsl";
        // Depth is measured in texels: a depth of 8 on an RGBA tensor gives a z extent of 2.
        ComputeSize size = ComputeUtils.detectComputeSizes(tensor.getWidth(), tensor.getHeight(), tensor.getDepth() / floatSize);

        String computeShader = ComputeUtils.readShader(shaderPath);

        // The default is rgba32f, so any format other than R32F or RGBA16F is declared as rgba32f
        // in the shader.
        String textureFormat = "rgba32f";

        if (tensor.getFormat() == GL_R32F) textureFormat = "r32f";
        if (tensor.getFormat() == GL_RGBA16F) textureFormat = "rgba16f";


        computeShader = computeShader.replace("format_texture", textureFormat).replace("format_buffer", vectorTexture ? "vec4" : "float");

        // vector textures are read as whole texels, not only the red channel
        if (vectorTexture) {
            // String.replace strips every ".r" in the shader source, not only channel selects.
            computeShader = computeShader.replace(".r", "");
        }

        computeShader = ComputeUtils.setupPrecisionAndLayout(computeShader, size);

        // The offset is turned into texel units: an offset of 8 on an RGBA tensor becomes 2.
        computeShader = computeShader.replace("IN_OFFSET", Integer.toString(tensor.getOffset() / floatSize));

        program = GlUtils.createComputeProgram(computeShader);

        paramsLocation = glGetUniformLocation(program, "paramsC");

        // glUniform4iv below reads four ints from this array.
        int[] props = ShapeArrays.sizesOf(tensor);

        int[] buff = new int[1];

        glGenBuffers(1, buff, 0);

        ssbo = buff[0];


        glBindBuffer(GL_SHADER_STORAGE_BUFFER, ssbo);
        // Storage is sized to the whole tensor with no initial data; the dispatch fills it.
        glBufferData(GL_SHADER_STORAGE_BUFFER, tensor.getSizeInBytes(), null, GL_DYNAMIC_COPY);
        glBindBuffer(GL_SHADER_STORAGE_BUFFER, 0);

        glUseProgram(program);

        // Image unit 0 and SSBO binding 1 are the slots the shader is bound through. layered is
        // true, so every layer of the texture is accessible.
        glBindImageTexture(0, tensor.getHandle(), 0, true, 0, GL_READ_ONLY, tensor.getFormat());
        glBindBufferBase(GL_SHADER_STORAGE_BUFFER, 1, ssbo);

        glUniform4iv(paramsLocation, 1, props, 0);

        glDispatchCompute(size.getDispatchX(), size.getDispatchY(), size.getDispatchZ());
        // The barrier and the glFinish below make the shader writes complete before the buffer is
        // mapped for reading.
        glMemoryBarrier(GL_ALL_BARRIER_BITS);

        GlUtils.checkGlError(" getFloatsFromTexture.glDispatchCompute() ");

        glFinish();

        // The data is read back as 32-bit floats, so the array holds getSizeInBytes() / 4 values.
        float[] result = GlBuffers.readBuffer(ssbo, tensor.getSizeInBytes(),Float.BYTES);

        glUseProgram(0);

        glDeleteBuffers(1, buff, 0);
        glDeleteProgram(program);

        return result;
    }

    /**
     * Copy Tensor data from Buffer to Texture
     * @param tensor to save to
     * @param data to save
     */
    public static void uploadFloats(Tensor tensor, float[] data) {

        int program;
        int ssbo;

        int paramsLocation;

        boolean vectorTexture = (tensor.getFormat() == GL_RGBA32F || tensor.getFormat() == GL_RGBA16F);

        int floatSize = vectorTexture ? 4 : 1;

        String shaderPath = "shaders/utils/test_buffer_2_texture.glsl";
        ComputeSize size = ComputeUtils.detectComputeSizes(tensor.getWidth(), tensor.getHeight(), tensor.getDepth() / floatSize);

        String computeShader = ComputeUtils.readShader(shaderPath);

        String textureFormat = "rgba32f";
        if (tensor.getFormat() == GL_R32F) textureFormat = "r32f";
        if (tensor.getFormat() == GL_RGBA16F) textureFormat = "rgba16f";

        computeShader = computeShader.replace("format_texture", textureFormat).replace("format_buffer", vectorTexture ? "vec4" : "float");

        computeShader = ComputeUtils.setupPrecisionAndLayout(computeShader, size);

        computeShader = computeShader.replace("OUT_OFFSET", Integer.toString(tensor.getOffset() / floatSize));

        program = GlUtils.createComputeProgram(computeShader);

        paramsLocation = glGetUniformLocation(program, "paramsC");

        int[] props = ShapeArrays.sizesOf(tensor);

        int[] buff = new int[1];

        glGenBuffers(1, buff, 0);

        ssbo = buff[0];

        // glBufferData is given a direct, native-order buffer, so the Java array is copied into
        // one first.
        FloatBuffer srcBuffer = ByteBuffer.allocateDirect(data.length * Float.BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        srcBuffer.put(data).rewind();

        glBindBuffer(GL_SHADER_STORAGE_BUFFER, ssbo);
        // The SSBO is sized from data.length, not from the tensor, so data must cover what the
        // dispatch reads.
        glBufferData(GL_SHADER_STORAGE_BUFFER, data.length * Float.BYTES, srcBuffer, GL_STATIC_READ);
        glBindBuffer(GL_SHADER_STORAGE_BUFFER, 0);

        glUseProgram(program);

        // Here the buffer sits at binding 0 and the image at unit 1, the reverse of
        // downloadFloats.
        glBindBufferBase(GL_SHADER_STORAGE_BUFFER, 0, ssbo);

        glBindImageTexture(1, tensor.getHandle(), 0, true, 0, GL_WRITE_ONLY, tensor.getFormat());

        glUniform4iv(paramsLocation, 1, props, 0);

        glDispatchCompute(size.getDispatchX(), size.getDispatchY(), size.getDispatchZ());
        glMemoryBarrier(GL_ALL_BARRIER_BITS);
        GlUtils.checkGlError(" setFloatsToTexture.glDispatchCompute() ");

        glFinish();

        // The temporary SSBO and program are deleted here too, as in downloadFloats.
        glDeleteBuffers(1, buff, 0);
        glDeleteProgram(program);

    }
}

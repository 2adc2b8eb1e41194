/*
 * Moves float arrays between Java and OpenGL ES shader storage buffers. Each method maps a buffer
 * range, copies through a native-order ByteBuffer view, then unmaps. Every method binds the given
 * id to GL_SHADER_STORAGE_BUFFER, so it needs a current GL context, and on success it leaves that
 * target bound to 0. bytesPerItem picks the element encoding: 4 copies raw 32-bit floats, and 2
 * goes through FloatCompare for 16-bit values. The range variants map from a byte offset instead
 * of 0.
 */
package gpu;

import static android.opengl.GLES31.*;

import numeric.FloatCompare;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GlBuffers {

    public static void writeBuffer(float[] data, int id, int bytesPerItem) {

        // Mapped byte length: 10 floats at 2 bytes each map 20 bytes, and at 4 bytes each they map
        // 40.
        int count = data.length * bytesPerItem;

        glBindBuffer(GL_SHADER_STORAGE_BUFFER, id);

        Buffer buffer = glMapBufferRange(GL_SHADER_STORAGE_BUFFER, 0, count, GL_MAP_WRITE_BIT);

        if (buffer != null) {

            // Native order makes the float and short views match the GPU's byte layout. A
            // bytesPerItem other than 4 or 2 matches neither branch, so nothing is written, but
            // the range is still mapped and unmapped.
            ByteBuffer bb = ((ByteBuffer) buffer).order(ByteOrder.nativeOrder());
            bb.rewind();
            if (bytesPerItem == Float.BYTES) {
                bb.asFloatBuffer().put(data).rewind();
            } else if (bytesPerItem == Short.BYTES) {
                bb.asShortBuffer().put(FloatCompare.toHalfBits(data)).rewind();
            }
        }
        else {
            // The exception is thrown before unmap and unbind, so id stays bound to the storage
            // target.
            throw new RuntimeException("Error write Buffer ID = " + id);
        }

        glUnmapBuffer(GL_SHADER_STORAGE_BUFFER);
        glBindBuffer(GL_SHADER_STORAGE_BUFFER, 0);

    }

    /**
     * offset is a byte offset into the buffer, not an element index.
     */
    public static void writeBufferRange(float[] data, int id, int offset, int bytesPerItem) {

        int count = data.length * bytesPerItem;

        glBindBuffer(GL_SHADER_STORAGE_BUFFER, id);

        final Buffer buffer = glMapBufferRange(GL_SHADER_STORAGE_BUFFER, offset, count, GL_MAP_WRITE_BIT);

        if (buffer != null) {

            ByteBuffer bb = ((ByteBuffer) buffer).order(ByteOrder.nativeOrder());

            if (bytesPerItem == Float.BYTES) {
                bb.asFloatBuffer().put(data).rewind();
            } else if (bytesPerItem == Short.BYTES) {
                bb.asShortBuffer().put(FloatCompare.toHalfBits(data)).rewind();
            }
        }
        else {
            throw new RuntimeException("Error write Buffer ID = " + id);
        }

        glUnmapBuffer(GL_SHADER_STORAGE_BUFFER);
        glBindBuffer(GL_SHADER_STORAGE_BUFFER, 0);

    }

    public static float[] readBuffer(int id, int bytesSize, int bytesPerItem) {

        // Element count from bytes: 64 bytes at 2 bytes per item give 32 floats. A bytesPerItem of
        // 0 throws ArithmeticException here.
        final int count = bytesSize / bytesPerItem;

        glBindBuffer(GL_SHADER_STORAGE_BUFFER, id);

        final Buffer buffer = glMapBufferRange(GL_SHADER_STORAGE_BUFFER, 0, bytesSize, GL_MAP_READ_BIT);

        float[] data;

        if (buffer != null) {
            data = new float[count];
            ByteBuffer bb = ((ByteBuffer) buffer).order(ByteOrder.nativeOrder());
            bb.rewind();
            if (bytesPerItem == Float.BYTES) {
                bb.asFloatBuffer().get(data).rewind();
            } else if (bytesPerItem == Short.BYTES) {
                // The 16-bit values are expanded by FloatCompare into data. For any bytesPerItem
                // other than 4 or 2, the returned array stays all zeros.
                FloatCompare.fromHalfBits(bb.asShortBuffer(), data);
            }
        }
        else {
            throw new RuntimeException("Error READ Buffer ID = " + id);
        }

        glUnmapBuffer(GL_SHADER_STORAGE_BUFFER);
        glBindBuffer(GL_SHADER_STORAGE_BUFFER, 0);

        return data;
    }

    public static float[] readBufferRange(int id, int offset, int bytesSize, int bytesPerItem) {

        final int count = bytesSize / bytesPerItem;

        glBindBuffer(GL_SHADER_STORAGE_BUFFER, id);

        final Buffer buffer = glMapBufferRange(GL_SHADER_STORAGE_BUFFER, offset, bytesSize, GL_MAP_READ_BIT);

        float[] data;

        if (buffer != null) {
            data = new float[count];
            ByteBuffer bb = ((ByteBuffer) buffer).order(ByteOrder.nativeOrder());
            bb.rewind();
            if (bytesPerItem == Float.BYTES) {
                bb.asFloatBuffer().get(data).rewind();
            } else if (bytesPerItem == Short.BYTES) {
                FloatCompare.fromHalfBits(bb.asShortBuffer(), data);
            }

        }
        else {
            throw new RuntimeException("Error READ Buffer Range ID = " + id);
        }

        glUnmapBuffer(GL_SHADER_STORAGE_BUFFER);
        glBindBuffer(GL_SHADER_STORAGE_BUFFER, 0);

        return data;
    }

}

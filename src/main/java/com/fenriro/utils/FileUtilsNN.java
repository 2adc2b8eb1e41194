package com.fenriro.utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

/**
 * Files of the compute library: the fp16 weights and the float32 reference data of the debug
 * pass, both little-endian, found by path.
 */
public final class FileUtilsNN {
    /** Turns on the layer checks made while a network is built. */
    public static boolean isDebug;

    private FileUtilsNN() {
    }

    /**
     * The float32 values of a reference file, or null when there is no such file.
     */
    public static float[] readFloats(String name) {
        File file = new File(name);
        // Missing files and directories give null, while an unreadable file throws instead.
        if (!file.isFile()) {
            return null;
        }
        ByteBuffer bytes = ByteBuffer.wrap(read(file)).order(ByteOrder.LITTLE_ENDIAN);
        // Trailing bytes short of a whole float are ignored: 10 bytes give 2 values.
        float[] values = new float[bytes.remaining() / Float.BYTES];
        bytes.asFloatBuffer().get(values);
        return values;
    }

    /**
     * The weights file as half-float bits.
     */
    public static ShortBuffer readShortBuffer(String path) {
        // The shorts are raw half-float bits and are not converted. An odd last byte is dropped.
        return ByteBuffer.wrap(read(new File(path))).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(file.getPath(), e);
        }
    }
}

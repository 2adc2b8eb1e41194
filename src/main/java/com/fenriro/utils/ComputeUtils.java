package com.fenriro.utils;

import gpu.compute.ComputeSize;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Compute dispatch sizes and shader text for the compute library.
 */
public final class ComputeUtils {
    /** Work-group size in X and Y; Z goes one layer per group. */
    private static final int GROUP = 8;

    private ComputeUtils() {
    }

    /**
     * Groups of 8x8x1 invocations, enough of them to cover x * y * z; shaders skip the extra ones.
     */
    public static ComputeSize detectComputeSizes(int x, int y, int z) {
        // Rounds up: x = 100, y = 30, z = 3 gives 13 x 4 x 3 groups, which is 104 x 32 invocations
        // per layer.
        return new ComputeSize(GROUP, GROUP, 1, (x + GROUP - 1) / GROUP, (y + GROUP - 1) / GROUP, z);
    }

    /**
     * The text of a shader shipped on the class path (src/main/resources), e.g. "shaders/utils/x.glsl".
     */
    public static String readShader(String path) {
        try (InputStream in = ComputeUtils.class.getClassLoader().getResourceAsStream(path)) {
            // getResourceAsStream gives null, not an exception, for a missing resource.
            if (in == null) {
                throw new IllegalArgumentException("No shader " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
                out.write(chunk, 0, n);
            }
            // Decoded once at the end, so UTF-8 characters split across chunks stay whole.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new UncheckedIOException(path, e);
        }
    }

    /**
     * Fills the //[PRECISION] and //[LAYOUT] markers, as ShaderBuilder does for the op templates.
     */
    public static String setupPrecisionAndLayout(String source, ComputeSize size) {
        // Every occurrence is replaced, and text without the markers comes back unchanged.
        return source.replace("//[PRECISION]", "precision highp float;\nprecision highp int;")
                .replace("//[LAYOUT]", size.toLayoutString());
    }
}

package com.fenriro.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads an op's shader template as lines that ShaderBuilder edits in place.
 */
public final class ShaderLoader {
    private ShaderLoader() {
    }

    public static List<String> readShaderLines(String name) {
        // Copied because Arrays.asList is fixed-size. split also drops trailing empty lines.
        return new ArrayList<>(Arrays.asList(ComputeUtils.readShader(name).split("\n")));
    }
}

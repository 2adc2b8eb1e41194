/*
 * Turns a shader template into compute shader source: toSource loads the template lines, replaces
 * marker lines for precision, workgroup layout, storage mode, activation and constants, then fills
 * in or removes the IN_OFFSET, OUT_OFFSET, IN_SIZE_X and IN_SIZE_Y placeholders. The chained
 * setters only record values, and detectSize must be called before toSource because the workgroup
 * layout comes from the ComputeSize it stores. Offset placeholders are removed when the offset is
 * 0 or less, and size placeholders when the size is 1, together with the arithmetic operators
 * around them.
 */
package compute;

import com.fenriro.utils.ComputeUtils;
import com.fenriro.utils.ShaderLoader;

import gpu.compute.ComputeSize;
import gpu.compute.Tensor;
import gpu.compute.Uniform;

import java.util.ArrayList;
import java.util.List;

public class ShaderBuilder {
    private final String source;
    private final List<Tensor> inputs = new ArrayList<>();
    private final List<Tensor> outputs = new ArrayList<>();
    private final List<Uniform> params = new ArrayList<>();
    private final int dataType;
    private ComputeSize computeSize;
    private int sizeX = 1;
    private int sizeY = 1;
    private int layout;
    private int storage;
    private int activation;

    public ShaderBuilder(String source, int dataType) {
        this.source = source;
        this.dataType = dataType;
    }

    private String joinLines(List<String> comp) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < comp.size(); i++) {
            sb.append(comp.get(i));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Blanks operators moving right from i and stops at the first character that is neither an
     * operator nor a space; writing spaces instead of deleting keeps the string's indices
     * unchanged.
     */
    private void stripOperators(StringBuilder sb, int i) {
        while (i < sb.length()) {
            if (isOperator(sb.charAt(i))) {
                sb.setCharAt(i, ' ');
            } else if (sb.charAt(i) != ' ') {
                return;
            }
            i++;
        }
    }

    /**
     * A size of 1 removes the placeholder and its operators, so a term like "x * IN_SIZE_X" is
     * left as "x" followed by spaces; any other size is written in as a number.
     */
    private void addInputSizeDefines(List<String> lines) {
        if (sizeX != 1) {
            replaceAllText(lines, "IN_SIZE_X", Integer.toString(sizeX));
        } else {
            removeTextAndOperators(lines, "IN_SIZE_X");
        }
        if (sizeY != 1) {
            replaceAllText(lines, "IN_SIZE_Y", Integer.toString(sizeY));
        } else {
            removeTextAndOperators(lines, "IN_SIZE_Y");
        }
    }

    /**
     * text is used as a regular expression by String.replaceAll, and every match in every line is
     * removed.
     */
    private static void removeSubstring(List<String> lines, String text) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.contains(text)) {
                lines.set(i, line.replaceAll(text, ""));
            }
        }
    }

    /**
     * The whole line holding the marker is replaced, and only on the first line that contains it;
     * later lines with the same marker stay unchanged.
     */
    public static void replaceMarker(List<String> lines, String marker, String replacement) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).contains(marker)) {
                lines.set(i, replacement);
                return;
            }
        }
    }

    /**
     * Only the first operand's offset is used; with dataType 2 it is divided by 4 in integer
     * arithmetic, so 10 becomes 2. An offset of 0 or less, or no operands at all, removes the
     * placeholder instead.
     */
    private void addOffsetDefine(List<String> lines, List<Tensor> operands, String placeholder) {
        int offset = operands.size() > 0 ? operands.get(0).getOffset() : 0;
        if (dataType == 2) {
            offset /= 4;
        }

        if (offset > 0) {
            replaceAllText(lines, placeholder, Integer.toString(offset));
        } else {
            removeTextAndOperators(lines, placeholder);
        }
    }

    private boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '/' || c == '*';
    }

    private String buildParams() {
        StringBuilder sb = new StringBuilder();
        for (Uniform param : params) {
            param.appendDeclaration(sb);
        }
        return sb.toString();
    }

    private void stripOperatorsBackward(StringBuilder sb, int i) {
        for (int j = i - 1; j >= 0; j--) {
            if (isOperator(sb.charAt(j))) {
                sb.setCharAt(j, ' ');
            } else if (sb.charAt(j) != ' ') {
                return;
            }
        }
    }

    private void addActivation(List<String> lines) {
        String code;
        // 1: ReLU, 3: ReLU6, 4: PReLU; any other value leaves the marker untouched
        switch (activation) {
            case 1:
                code = " result = max(result, 0.0);";
                break;
            case 3:
                code = " result = min(max(result, 0.0), 6.0);";
                break;
            case 4:
                StringBuilder sb = new StringBuilder();
                // With storage 0, alpha is read from a buffer as two packed half-float pairs at
                // index gid.z; otherwise it is loaded from an image at (0, 0, gid.z).
                sb.append(storage == 0 ? "uvec2 unpackAlpha = alpha_data.elements[gid.z];\nvec4 alpha = vec4(unpackHalf2x16(unpackAlpha.x), unpackHalf2x16(unpackAlpha.y));\n" : "vec4 alpha = imageLoad(alpha_data, ivec3(0, 0, gid.z));\n");
                sb.append("result = max(result, vec4(0.0)) + alpha * min(result, vec4(0.0));");
                code = sb.toString();
                break;
            default:
                return;
        }
        replaceMarker(lines, "//[RELU]", code);
    }

    /**
     * Only the first occurrence in each line is handled. Operators are blanked on both sides
     * before the delete, and because blanking keeps the length, start and end still point at the
     * text. For example "IN_OFFSET + i" turns into three spaces followed by "i".
     */
    private void removeTextAndOperators(List<String> lines, String text) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.contains(text)) {
                int start = line.indexOf(text);
                int end = start + text.length();
                StringBuilder sb = new StringBuilder(line);
                stripOperatorsBackward(sb, start);
                stripOperators(sb, end);
                sb.delete(start, end);
                lines.set(i, sb.toString());
            }
        }
    }

    private static void replaceAllText(List<String> lines, String text, String replacement) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.contains(text)) {
                lines.set(i, line.replaceAll(text, replacement));
            }
        }
    }

    /**
     * Layout 1 strips every "params." match and declares all params directly; layout 0 puts the
     * integer params in a std140 uniform block at binding 0, the point ComputeOperation binds its
     * buffer to, and declares float params outside it. Any other layout leaves the //[CONSTANTS]
     * marker line as it is.
     */
    private void addConstants(List<String> lines) {
        String code;
        if (layout == 1) {
            // Params are declared directly, without the uniform block prefix
            removeSubstring(lines, "params.");
            code = buildParams();
        } else if (layout == 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("layout(std140, binding = 0) uniform inputUniform {\n");
            for (int i = 0; i < params.size(); i++) {
                Uniform param = params.get(i);
                if (param.isInt()) {
                    param.appendInlineDeclaration(sb, i);
                }
            }
            sb.append("} params;\n");
            for (int i = 0; i < params.size(); i++) {
                Uniform param = params.get(i);
                if (param.isFloat()) {
                    param.appendDeclaration(sb);
                }
            }
            code = sb.toString();
        } else {
            return;
        }
        replaceMarker(lines, "//[CONSTANTS]", code);
    }

    public ShaderBuilder setActivation(int value) {
        activation = value;
        return this;
    }

    public ShaderBuilder setInputSize(int x, int y) {
        sizeX = x;
        sizeY = y;
        return this;
    }

    public ShaderBuilder addInputs(List<Tensor> operands) {
        inputs.addAll(operands);
        return this;
    }

    public ComputeSize detectSize(int dataType) {
        // The first output decides the size, or the first input when there are no outputs; with
        // both lists empty get(0) throws. The dataType argument is used here, not the one given to
        // the constructor.
        Tensor tensor = !outputs.isEmpty() ? outputs.get(0) : inputs.get(0);
        // The Z extent is 1 for dataType 0, channels / 4 rounded up for dataType 2, and channels
        // otherwise, never below 1. For example, 6 channels with dataType 2 gives 2.
        computeSize = ComputeUtils.detectComputeSizes(tensor.getWidth(), tensor.getHeight(), Math.max(1, dataType == 0 ? 1 : dataType == 2 ? (tensor.getDepth() + 3) / 4 : tensor.getDepth()));
        return computeSize;
    }

    public ShaderBuilder addOutputs(List<Tensor> operands) {
        outputs.addAll(operands);
        return this;
    }

    public ShaderBuilder setStorage(int st) {
        storage = st;
        return this;
    }

    public ShaderBuilder setLayout(int value) {
        layout = value;
        return this;
    }

    public ShaderBuilder addParams(List<Uniform> uniforms) {
        params.addAll(uniforms);
        return this;
    }

    public String toSource() {
        if (computeSize == null) {
            throw new RuntimeException("Compute Size == null");
        }
        List<String> lines = ShaderLoader.readShaderLines(source);
        replaceMarker(lines, "//[PRECISION]", "precision highp float;\nprecision highp int;\n");
        replaceMarker(lines, "//[LAYOUT]", computeSize.toLayoutString());
        replaceMarker(lines, "//[MODE]", storage == 0 ? "#define BUFFER" : "#define TEXTURE");
        addActivation(lines);
        addConstants(lines);
        // Marker replacements come first, and the offsets and sizes are then substituted across
        // every line, including code inserted for the markers.
        addOffsetDefine(lines, inputs, "IN_OFFSET");
        addOffsetDefine(lines, outputs, "OUT_OFFSET");
        addInputSizeDefines(lines);
        return joinLines(lines);
    }
}

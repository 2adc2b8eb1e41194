/*
 * Holds the settings of one GPU compute operation: input and output tensors, kernel, stride,
 * padding, activation, an X/Y size and named integer constants. Values are collected through the
 * chained setters of the nested Builder, and build() hands the builder to the private constructor,
 * which checks the operand counts. The getters then derive shapes from the first input and the
 * first output tensor, and read kernel, stride and padding through ShapeArrays accessors.
 */
package compute;

import gpu.compute.ShapeArrays;
import gpu.compute.Tensor;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ComputeConfig {
    private final Map<String, Integer> constants;
    private final List<Tensor> inputs;
    private final List<Tensor> outputs;
    private final int activation;
    private final int[] dilation;
    private final int[] kernel;
    private final int[] padding;
    private final int[] size;
    private final int[] stride;

    /**
     * size, dilation and constants are copied, but the two tensor lists and the kernel, stride and
     * padding arrays are the builder's own objects, so adding operands to the builder after
     * build() also changes this config.
     */
    private ComputeConfig(Builder builder) {
        this.size = new int[]{1, 1};
        this.dilation = new int[]{1, 1};
        this.outputs = builder.outputs;
        this.inputs = builder.inputs;
        this.kernel = builder.kernel;
        this.stride = builder.stride;
        this.padding = builder.padding;
        this.activation = builder.activation;
        this.size[0] = builder.size[0];
        this.size[1] = builder.size[1];
        this.dilation[0] = builder.dilation[0];
        this.dilation[1] = builder.dilation[1];
        this.constants = new HashMap<>(builder.constants);
        // More than two inputs is rejected first; only with at most two inputs are more than four
        // outputs rejected. Zero inputs or zero outputs pass here, but getOutput and the getInput
        // getters then fail on get(0).
        if (this.inputs.size() > 2) {
            throw new RuntimeException("Wrong IN Operand Count");
        } else if (this.outputs.size() <= 4) {
        } else {
            throw new RuntimeException("Wrong OUT Operand Count");
        }
    }

    public int getActivation() {
        return activation;
    }

    /**
     * A missing name reads as 0, so a constant set to 0 and an absent one look the same.
     */
    public int getConstant(String name) {
        Integer value = this.constants.get(name);
        return value != null ? value : 0;
    }

    /**
     * Only the first output is returned; with an empty output list List.get throws
     * IndexOutOfBoundsException.
     */
    public Tensor getOutput() {
        return this.outputs.get(0);
    }

    public List<Tensor> getInputs() {
        return this.inputs;
    }

    public int getSizeY() {
        return this.size[1];
    }

    public List<Tensor> getOutputs() {
        return this.outputs;
    }

    public int getSizeX() {
        return this.size[0];
    }

    public int getInputDepth() {
        return this.inputs.get(0).getDepth();
    }

    public int getInputHeight() {
        return this.inputs.get(0).getHeight();
    }

    /**
     * Width times height of the first input, with depth left out; for example 8 by 4 gives 32.
     */
    public int getInputVolume() {
        return this.inputs.get(0).getWidth() * this.inputs.get(0).getHeight();
    }

    public int getInputWidth() {
        return this.inputs.get(0).getWidth();
    }

    /**
     * getInputRows, getInputTileSize and getInputChannels return the same values as
     * getInputHeight, getInputDepth and getInputWidth respectively.
     */
    public int getInputRows() {
        return this.inputs.get(0).getHeight();
    }

    public int getInputTileSize() {
        return this.inputs.get(0).getDepth();
    }

    public int getInputChannels() {
        return this.inputs.get(0).getWidth();
    }

    public int getKernelHeight() {
        return ShapeArrays.getBatch(this.kernel);
    }

    /**
     * Product of the two kernel dimensions, so a 3 by 3 kernel gives 9.
     */
    public int getKernelArea() {
        return ShapeArrays.getChannels(this.kernel) * ShapeArrays.getBatch(this.kernel);
    }

    public int getKernelWidth() {
        return ShapeArrays.getChannels(this.kernel);
    }

    public int getOutputHeight() {
        return this.outputs.get(0).getHeight();
    }

    public int getOutputVolume() {
        return this.outputs.get(0).getWidth() * this.outputs.get(0).getHeight();
    }

    public int getOutputChannels() {
        return this.outputs.get(0).getWidth();
    }

    public int getOutputBatch() {
        return this.outputs.get(0).getDepth();
    }

    /**
     * Padding comes from setPadding(top, left, bottom, right), stored right, left, bottom, top, and
     * each side is read through its own ShapeArrays accessor.
     */
    public int getPadLeft() {
        return ShapeArrays.getSliceCount(this.padding);
    }

    public int getPadRight() {
        return ShapeArrays.getGroupCount(this.padding);
    }

    public int getPadTop() {
        return ShapeArrays.getLastDim(this.padding);
    }

    public int getPadBottom() {
        return ShapeArrays.getRowCount(this.padding);
    }

    public int getStrideX() {
        return ShapeArrays.getFirstDim(this.stride);
    }

    public int getStrideY() {
        return ShapeArrays.getColumnCount(this.stride);
    }

    public static class Builder {
        /**
         * kernel, stride and padding stay null until their setters run, and build() does not fill
         * them in, so set them before using the matching getters.
         */
        private int[] kernel;
        private int activation;
        private int[] stride;
        private int[] padding;
        private Float scale;
        private ShortBuffer auxBuffer;
        private final List<Tensor> outputs = new ArrayList<>();
        private final List<Tensor> inputs = new ArrayList<>();
        private final Map<String, Integer> constants = new HashMap<>();
        private final int[] size = new int[]{1, 1};
        private final int[] dilation = new int[]{1, 1};

        /**
         * The value is handed on to ShaderBuilder, where 1, 3 and 4 select the activation code
         * written into the shader.
         */
        public Builder setActivation(int activation) {
            this.activation = activation;
            return this;
        }

        public Builder setSize(int x, int y) {
            size[0] = x;
            size[1] = y;
            return this;
        }

        public Builder setPadding(int top, int left, int bottom, int right) {
            padding = ShapeArrays.newQuad(right, left, bottom, top);
            return this;
        }

        /**
         * Null operands are skipped here, while addOutput and addOutputs add whatever they are
         * given, nulls included.
         */
        public Builder addInput(Tensor operand) {
            if (operand != null) {
                this.inputs.add(operand);
            }
            return this;
        }

        public Builder putConstant(String name, int value) {
            this.constants.put(name, value);
            return this;
        }

        public Builder setAuxBuffer(ShortBuffer auxBuffer) {
            this.auxBuffer = auxBuffer;
            return this;
        }

        public Builder addOutputs(List<Tensor> operands) {
            this.outputs.addAll(operands);
            return this;
        }

        public ComputeConfig build() {
            return new ComputeConfig(this);
        }

        public Builder setKernel(int x, int y) {
            kernel = ShapeArrays.newPair(x, y);
            return this;
        }

        public Builder addOutput(Tensor operand) {
            this.outputs.add(operand);
            return this;
        }

        public Builder setStride(int x, int y) {
            this.stride = ShapeArrays.makePair(x, y);
            return this;
        }
    }
}

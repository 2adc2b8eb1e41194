/*
 * Stores pooling geometry, an input, outputs and an activation. On submit it hands them to the
 * ComputeGraph as a ComputeConfig through addMaxPooling.
 */
package layers;

import compute.ComputeConfig;

import gpu.compute.Tensor;

import java.util.ArrayList;
import java.util.List;

public class MaxPoolingBuilder extends LayerBuilder {

    private final List<Tensor> outputs = new ArrayList<>();

    private final ComputeGraph graph;

    private Tensor input;

    private String layerName;

    /**
     * Kernel size stays 0 unless setKernelSize is called.
     */
    private int kernelWidth;
    private int kernelHeight;

    /**
     * Stride defaults to 1; padding and activation default to 0.
     */
    private int strideX = 1;
    private int strideY = 1;

    private int padTop;
    private int padLeft;
    private int padBottom;
    private int padRight;

    private int activation = 0;

    public MaxPoolingBuilder(ComputeGraph graph) {
        this.graph = graph;
    }

    public MaxPoolingBuilder setInput(Tensor input) {
        this.input = input;
        return this;
    }

    public MaxPoolingBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    /**
     * Height comes first here, and submit passes the kernel on as height, then width.
     */
    public MaxPoolingBuilder setKernelSize(int height, int width) {
        this.kernelHeight = height;
        this.kernelWidth = width;
        return this;
    }

    public MaxPoolingBuilder setStride(int x, int y) {
        this.strideX = x;
        this.strideY = y;
        return this;
    }

    public MaxPoolingBuilder addOutput(Tensor tensor) {
        this.outputs.add(tensor);
        return this;
    }

    public MaxPoolingBuilder setPadding(int top, int left, int bottom, int right) {
        this.padTop = top;
        this.padLeft = left;
        this.padBottom = bottom;
        this.padRight = right;
        return this;
    }

    public MaxPoolingBuilder setActivation(int activation) {
        this.activation = activation;
        return this;
    }

    public void submit() {
        // Nothing is checked here, so an unset kernel, a null input or an empty output list all
        // reach the graph as they are.
        ComputeConfig cfg = new ComputeConfig.Builder()
                .addInput(this.input)
                .addOutputs(this.outputs)
                .setActivation(activation)
                .setKernel(kernelHeight, kernelWidth)
                .setStride(strideX, strideY)
                .setPadding(padTop, padLeft, padBottom, padRight)
                .build();
        graph.addMaxPooling(cfg, layerName);
    }
}

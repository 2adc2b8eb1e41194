/*
 * Collects the convolution parameters for one layer, checks them on submit and registers the
 * result with the ComputeGraph as a ComputeConfig. The setters only store values and return the
 * builder; all checks run in submit. The weight buffer is the one the graph held when it created
 * this builder. The weight, bias and alpha ranges are passed through as named constants alongside
 * that buffer.
 */
package layers;

import compute.ComputeConfig;
import compute.ReduceValidator;

import gpu.compute.ShapeArrays;
import gpu.compute.Tensor;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class ConvolutionBuilder extends LayerBuilder {

    private final List<Tensor> outputs = new ArrayList<>();
    private final ComputeGraph graph;
    private final ShortBuffer weightBuffer;

    private int kernelHeight;
    private int kernelWidth;
    /**
     * Stride and scale default to 1, while kernel size, padding and ranges default to 0, so a
     * kernel size must be set before submit.
     */
    private int strideX = 1;
    private int strideY = 1;

    private int scaleX = 1;
    private int scaleY = 1;

    private int padTop;
    private int padLeft;
    private int padBottom;
    private int padRight;

    private int weightOffset;
    private int weightSize;

    private int biasOffset;
    private int biasSize;

    /**
     * Unlike weight and bias, the alpha range is not checked in submit and may stay 0.
     */
    private int alphaOffset;
    private int alphaSize;

    /**
     * Passed to the config as the activation; 0 unless setActivation is called.
     */
    private int activation = 0;

    private Tensor input;

    private String layerName;

    ConvolutionBuilder(ComputeGraph graph, ShortBuffer weightBuffer) {
        this.graph = graph;
        this.weightBuffer = weightBuffer;
    }

    public ConvolutionBuilder setActivation(int activation) {
        this.activation = activation;
        return this;
    }

    public ConvolutionBuilder setKernelSize(int height, int width) {
        this.kernelHeight = height;
        this.kernelWidth = width;
        return this;
    }

    /**
     * Scale multiplies the input size in the size check and is also forwarded to the config
     * through setSize.
     */
    public ConvolutionBuilder setScale(int scaleX, int scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public ConvolutionBuilder setStride(int x, int y) {
        this.strideX = x;
        this.strideY = y;
        return this;
    }

    public ConvolutionBuilder setWeightRange(int offset, int size) {
        this.weightOffset = offset;
        this.weightSize = size;
        return this;
    }

    public ConvolutionBuilder setBiasRange(int offset, int size) {
        this.biasOffset = offset;
        this.biasSize = size;
        return this;
    }

    public ConvolutionBuilder setAlphaRange(int offset, int size) {
        this.alphaOffset = offset;
        this.alphaSize = size;
        return this;
    }

    public ConvolutionBuilder setPadding(int top, int left, int bottom, int right) {
        this.padTop = top;
        this.padLeft = left;
        this.padBottom = bottom;
        this.padRight = right;
        return this;
    }

    public ConvolutionBuilder setInput(Tensor input) {
        this.input = input;
        return this;
    }

    public ConvolutionBuilder addOutput(Tensor tensor) {
        this.outputs.add(tensor);
        return this;
    }

    public ConvolutionBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    public void submit() {

        // check all parameters from builder

        if (kernelHeight <=0 || kernelWidth <= 0) throw new RuntimeException("Wrong kernel size in Convolution");
        if (strideX <= 0 || strideY <= 0) throw new RuntimeException("Wrong stride size in Convolution");
        if (padTop < 0 || padLeft < 0 || padBottom < 0 || padRight < 0) throw new RuntimeException("Wrong padding size in Convolution");
        // Zero offsets are accepted, but zero weight or bias sizes are rejected; the checks run in
        // order and the first failure throws.
        if (weightOffset < 0 || biasOffset < 0) throw new RuntimeException("Wrong offsets in Convolution");
        if (weightSize <= 0 || biasSize <= 0) throw new RuntimeException("Wrong sizes in Convolution");
        if (input == null) throw new RuntimeException("IN Operand Cannot be NULL");
        if (outputs.isEmpty()) throw new RuntimeException("OUTS Operands list Cannot be EMPTY");

        // additional check
        if (outputs.size() > 1) {
            // With several outputs, each must share the first output's width and height; depth is
            // not compared.
            int w = outputs.get(0).getWidth();
            int h = outputs.get(0).getHeight();
            for (int i = 1; i < outputs.size(); i++) {
                if ((outputs.get(i).getWidth() != w) || (outputs.get(i).getHeight() != h)) {
                    throw new RuntimeException("Convolution outputs must be same size");
                }
            }
        }

        // Sizes come from the input and the first output. For a 32x16 input with scale 2 by 1, the
        // check below sees 64x16.
        int sizeIW = input.getWidth();
        int sizeIH = input.getHeight();
        int sizeOW = outputs.get(0).getWidth();
        int sizeOH = outputs.get(0).getHeight();
        // Padding goes in as top, left, bottom, right and the kernel as height then width, while
        // the stride pair is x then y.
        int[] paddingTLBR = ShapeArrays.newQuad(padTop, padLeft, padBottom, padRight);
        int[] strideXY = ShapeArrays.makePair(strideX, strideY);
        int[] kernelXY = ShapeArrays.newPair(kernelHeight, kernelWidth);

        // The input size is multiplied by the scale before the check, scaleX for width and scaleY
        // for height.
        ReduceValidator.validateReduce( "CONVOLUTION", sizeIW * scaleX, sizeIH * scaleY, sizeOW, sizeOH, kernelXY,strideXY, paddingTLBR);

        // Besides the geometry, the config carries the scale through setSize and the weight buffer
        // through setAuxBuffer.
        ComputeConfig cfg = new ComputeConfig.Builder()
                .addInput(this.input)
                .addOutputs(this.outputs)
                .setActivation(activation)
                .setKernel(kernelHeight, kernelWidth)
                .setStride(strideX, strideY)
                .setPadding(padTop, padLeft, padBottom, padRight)
                .setSize(scaleX, scaleY)
                .putConstant("WEIGHT_OFFSET", weightOffset)
                .putConstant("WEIGHT_SIZE", weightSize)
                .putConstant("BIAS_OFFSET", biasOffset)
                .putConstant("BIAS_SIZE", biasSize)
                .putConstant("ALPHA_OFFSET", alphaOffset)
                .putConstant("ALPHA_SIZE", alphaSize)
                .setAuxBuffer(weightBuffer)
                .build();

        graph.addConvolution(cfg, layerName);
    }
}

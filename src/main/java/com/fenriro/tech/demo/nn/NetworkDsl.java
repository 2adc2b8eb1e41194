/*
 * Wraps the compute graph's layer builders in chainable objects so a network subclass can declare
 * its layers as short call chains. Each factory method asks the graph for a fresh builder and
 * wraps it. Each setter passes one value on and returns the wrapper, and build() submits the layer
 * to the graph. The output wrapper also records its mask tensor in masks when it is built, and
 * BaseNetwork.getMask reads it from there, so a mask only becomes visible after its output layer's
 * build() has run.
 */
package com.fenriro.tech.demo.nn;

import gpu.compute.Tensor;

import layers.CameraInputBuilder;
import layers.ComputeGraph;
import layers.ConvolutionBuilder;
import layers.ImageInputBuilder;
import layers.MaxPoolingBuilder;
import layers.SoftmaxBuilder;
import layers.TensorBuilder;
import layers.UnpoolingBuilder;

import java.util.Map;
import java.util.TreeMap;

/**
 * The layer language the networks are written in (BaseNetwork.nn): each call goes to the layers
 * builder of the graph that it names.
 */
public final class NetworkDsl {
    /**
     * The graph BaseNetwork passes in; every wrapper's builder comes from it, so all layers go
     * into the one graph whose weights were already loaded.
     */
    private final ComputeGraph graph;
    /** The mask tensor of each output layer, by its index. */
    final Map<Integer, Tensor> masks = new TreeMap<>();

    /**
     * BaseNetwork creates this right after graph.loadWeights, so weight and bias ranges given to
     * layers refer to data already read.
     */
    NetworkDsl(ComputeGraph graph) {
        this.graph = graph;
    }

    /**
     * Each call starts a new tensor builder; two chains never share one.
     */
    public Tensors tensorBuilder() {
        return new Tensors(graph.newTensorBuilder());
    }

    public CameraInput inputLayer() {
        return new CameraInput(graph.newCameraInputBuilder());
    }

    public ImageInput indexedInputLayer() {
        return new ImageInput(graph.newImageInputBuilder());
    }

    public Conv conv() {
        return new Conv(graph.newConvolutionBuilder());
    }

    public Pool pool() {
        return new Pool(graph.newMaxPoolingBuilder());
    }

    public Upsample upsample() {
        return new Upsample(graph.newUnpoolingBuilder());
    }

    public Output outputLayer() {
        return new Output(graph.newSoftmaxBuilder());
    }

    /**
     * Collects a tensor's description (an element count, n-c-h-w dims, or a source tensor to view)
     * and creates it in build(); that Tensor is what the layer wrappers take.
     */
    public static final class Tensors {
        private final TensorBuilder builder;

        Tensors(TensorBuilder builder) {
            this.builder = builder;
        }

        public Tensors size(int elements) {
            builder.setSize(elements);
            return this;
        }

        public Tensors shape(int n, int c, int h, int w) {
            builder.setDims(n, c, h, w);
            return this;
        }

        public Tensors slice(Tensor source, int offset, int length) {
            builder.setSourceView(source, offset, length);
            return this;
        }

        /**
         * Unlike slice, which takes an offset and a length, alias names one channel of parent.
         */
        public Tensors alias(Tensor parent, int channel) {
            builder.setSourceTensor(parent, channel);
            return this;
        }

        public Tensor build() {
            return builder.build();
        }
    }

    /**
     * Writes the network input (input) from the frame and the previous mask (output).
     */
    public static final class CameraInput {
        private final CameraInputBuilder builder;

        CameraInput(CameraInputBuilder builder) {
            this.builder = builder;
        }

        /**
         * The tensor is added as the builder's output, because this layer writes the network input
         * into it; later layers take that same tensor as their input.
         */
        public CameraInput input(Tensor tensor) {
            builder.addOutput(tensor);
            return this;
        }

        /**
         * The mask goes into the builder's input slot, so this layer reads it; pass the tensor an
         * output layer fills.
         */
        public CameraInput output(Tensor mask) {
            builder.setInput(mask);
            return this;
        }

        public CameraInput name(String name) {
            builder.setLayerName(name);
            return this;
        }

        public void build() {
            builder.submit();
        }
    }

    /**
     * Like CameraInput, for the crop index of the frame.
     */
    public static final class ImageInput {
        private final ImageInputBuilder builder;

        ImageInput(ImageInputBuilder builder) {
            this.builder = builder;
        }

        public ImageInput input(Tensor tensor) {
            builder.addOutput(tensor);
            return this;
        }

        public ImageInput output(Tensor mask) {
            builder.setInput(mask);
            return this;
        }

        /**
         * Selects which crop, from the rect array BaseNetwork.compute receives, this layer reads.
         */
        public ImageInput index(int index) {
            builder.setInputNum(index);
            return this;
        }

        public ImageInput name(String name) {
            builder.setLayerName(name);
            return this;
        }

        public void build() {
            builder.submit();
        }
    }

    /**
     * A convolution layer that reads one input tensor and writes to the tensors added with output,
     * using the kernel, padding, stride, activation, and its ranges within the loaded weights.
     */
    public static final class Conv {
        private final ConvolutionBuilder builder;

        Conv(ConvolutionBuilder builder) {
            this.builder = builder;
        }

        public Conv input(Tensor tensor) {
            builder.setInput(tensor);
            return this;
        }

        public Conv output(Tensor tensor) {
            builder.addOutput(tensor);
            return this;
        }

        /**
         * kernel takes height before width, but stride takes x before y: a 3-high, 5-wide kernel
         * is kernel(3, 5), while a horizontal stride of 2 is stride(2, 1).
         */
        public Conv kernel(int height, int width) {
            builder.setKernelSize(height, width);
            return this;
        }

        /**
         * Order is top, left, bottom, right, passed to the builder unchanged.
         */
        public Conv pad(int top, int left, int bottom, int right) {
            builder.setPadding(top, left, bottom, right);
            return this;
        }

        public Conv stride(int x, int y) {
            builder.setStride(x, y);
            return this;
        }

        /**
         * An int code passed straight through; ConvolutionBuilder defines what it means.
         */
        public Conv activation(int activation) {
            builder.setActivation(activation);
            return this;
        }

        /**
         * offset and size select this layer's part of the weights read from nnPath; bias does the
         * same for the bias values.
         */
        public Conv weightsRange(int offset, int size) {
            builder.setWeightRange(offset, size);
            return this;
        }

        public Conv bias(int offset, int size) {
            builder.setBiasRange(offset, size);
            return this;
        }

        public Conv name(String name) {
            builder.setLayerName(name);
            return this;
        }

        public void build() {
            builder.submit();
        }
    }

    /**
     * Max pooling with the same kernel, pad and stride argument order as Conv, and no weights.
     */
    public static final class Pool {
        private final MaxPoolingBuilder builder;

        Pool(MaxPoolingBuilder builder) {
            this.builder = builder;
        }

        public Pool input(Tensor tensor) {
            builder.setInput(tensor);
            return this;
        }

        public Pool output(Tensor tensor) {
            builder.addOutput(tensor);
            return this;
        }

        public Pool kernel(int height, int width) {
            builder.setKernelSize(height, width);
            return this;
        }

        public Pool pad(int top, int left, int bottom, int right) {
            builder.setPadding(top, left, bottom, right);
            return this;
        }

        public Pool stride(int x, int y) {
            builder.setStride(x, y);
            return this;
        }

        public Pool name(String name) {
            builder.setLayerName(name);
            return this;
        }

        public void build() {
            builder.submit();
        }
    }

    public static final class Upsample {
        private final UnpoolingBuilder builder;

        Upsample(UnpoolingBuilder builder) {
            this.builder = builder;
        }

        public Upsample input(Tensor tensor) {
            builder.setInput(tensor);
            return this;
        }

        public Upsample output(Tensor tensor) {
            builder.addOutput(tensor);
            return this;
        }

        /**
         * x and y are passed to the builder's setSize.
         */
        public Upsample scale(int x, int y) {
            builder.setSize(x, y);
            return this;
        }

        public Upsample name(String name) {
            builder.setLayerName(name);
            return this;
        }

        public void build() {
            builder.submit();
        }
    }

    /**
     * Softmax of input into the mask given with its channel; index numbers the network's masks.
     */
    public final class Output {
        /**
         * An inner class, unlike the other wrappers, because build() writes into this NetworkDsl's
         * masks.
         */
        private final SoftmaxBuilder builder;
        /**
         * Recorded by input(mask, channel) so build() can publish it; it stays null if that
         * overload is never called.
         */
        private Tensor mask;
        /**
         * Stays 0 if index() is never called, so two outputs built without an index both use key
         * 0.
         */
        private int index;

        Output(SoftmaxBuilder builder) {
            this.builder = builder;
        }

        public Output input(Tensor tensor) {
            builder.setInput(tensor);
            return this;
        }

        /**
         * Despite sharing a name with input(tensor), which sets the softmax source, this overload
         * sets where the result goes: the given channel of mask.
         */
        public Output input(Tensor mask, int channel) {
            builder.setOutChannel(mask, channel);
            this.mask = mask;
            return this;
        }

        public Output index(int index) {
            builder.setOutputNum(index);
            this.index = index;
            return this;
        }

        public Output name(String name) {
            builder.setLayerName(name);
            return this;
        }

        /**
         * The mask is recorded only after submit() returns, and put replaces any mask stored
         * earlier under the same index.
         */
        public void build() {
            builder.submit();
            masks.put(index, mask);
        }
    }
}

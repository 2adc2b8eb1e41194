package com.fenriro.tech.demo.nn;

import gpu.compute.ComputeKernel;
import gpu.compute.Tensor;

import layers.ComputeGraph;

/**
 * A network on the GPU: its graph, with the fp16 weights read from nnPath before the subclass
 * builds its layers through nn. Needs a current GLES 3.1 context on the calling thread.
 */
public abstract class BaseNetwork implements ComputeKernel {
    protected final ComputeGraph graph;
    protected final NetworkDsl nn;

    protected BaseNetwork(String nnPath) {
        graph = new ComputeGraph();
        graph.loadWeights(nnPath);
        // The weights are loaded first, and nn is ready before any subclass constructor body runs.
        nn = new NetworkDsl(graph);
    }

    public abstract int getInputSizeX();

    public abstract int getInputSizeY();

    public abstract int getMaskChannel();

    /**
     * Runs one frame: the frame texture, its 4x4 orientation matrix and the crops of the input
     * layers (x, y, width, height in pixels, one per input index).
     */
    @Override
    public void compute(float[] orientation, int[] shaderTextureIds, int[] rect) {
        // Needs the GLES 3.1 context current on the calling thread, as construction does.
        graph.compute(orientation, shaderTextureIds, rect);
    }

    /**
     * The mask tensor the output layer of the given index writes.
     */
    public Tensor getMask(int index) {
        // Returns null for an index that no output layer was built with.
        return nn.masks.get(index);
    }

    @Override
    public void release() {
        graph.release();
    }
}

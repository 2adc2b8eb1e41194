/*
 * Records size, dimension and source settings, and build picks one ComputeGraph factory method to
 * make the tensor. The choice also depends on graph.isArmGpu(), so the same settings can yield a
 * buffer range on ARM and a texture elsewhere.
 */
package layers;

import gpu.compute.Tensor;

/**
 * Picks how a tensor is created, in this order: by size, by view of a source, then by shape.
 */
public class TensorBuilder {

    private final ComputeGraph graph;

    private Tensor source;

    private int viewOffset;

    /**
     * Dimensions default to 0 and are passed in the order setDims takes them.
     */
    private int dim0;
    private int dim1;
    private int dim2;
    private int dim3;

    private boolean useSize;

    private int size;

    private Tensor sourceTensor;

    private int sourceOffset;

    TensorBuilder(ComputeGraph graph) {
        this.graph = graph;
    }

    /**
     * setSize wins over every other setting.
     */
    public Tensor build() {
        if (useSize) {
            return graph.createTensor(size);
        }
        if (source != null) {
            int[] dims = new int[] { dim0, dim1, dim2, dim3 };
            // On ARM the result is a range of source at viewOffset with the view size. For
            // example, offset 16 and size 64 are each multiplied by the source's getFormat() in
            // createCropped.
            if (graph.isArmGpu()) {
                return graph.createCropped(source, dims, viewOffset, size);
            }
            else {
                // Off ARM, source only selects this branch. The tensor is a view of sourceTensor
                // if one is set, or is made fresh from the dims.
                if (sourceTensor == null) {
                    return graph.createTensorFromDims(new int[] { dim0, dim1, dim2, dim3 });
                }
                else {
                    return graph.createView(sourceTensor, dims, sourceOffset);
                }
            }
        }
        return graph.createTensorFromShape(new int[] { dim0, dim1, dim2, dim3 });
    }

    public TensorBuilder setSourceTensor(Tensor sourceTensor, int sourceOffset) {
        this.sourceTensor = sourceTensor;
        this.sourceOffset = sourceOffset;
        return this;
    }

    public TensorBuilder setSourceView(Tensor source, int viewOffset, int viewSize) {
        this.source = source;
        this.viewOffset = viewOffset;
        // viewSize is stored in size, so a later setSize call overwrites it.
        this.size = viewSize;
        return this;
    }

    public TensorBuilder setSize(int size) {
        this.useSize = true;
        this.size = size;
        return this;
    }

    public TensorBuilder setDims(int N, int C, int H, int W) {
        this.dim0 = N;
        this.dim1 = C;
        this.dim2 = H;
        this.dim3 = W;
        return this;
    }
}

/*
 * Collects an input tensor, a layer name and one or more output tensors. On submit it packs them
 * into a ComputeConfig and registers a camera input node with the owning ComputeGraph.
 */
package layers;

import compute.ComputeConfig;

import gpu.compute.Tensor;

import java.util.ArrayList;
import java.util.List;

public class CameraInputBuilder extends LayerBuilder {

    private final List<Tensor> outputs = new ArrayList<>();
    private final ComputeGraph graph;

    private Tensor input;
    private String layerName;

    public CameraInputBuilder(ComputeGraph graph) {
        this.graph = graph;
    }

    public CameraInputBuilder setInput(Tensor input) {
        this.input = input;
        return this;
    }

    public CameraInputBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    public CameraInputBuilder addOutput(Tensor tensor) {
        this.outputs.add(tensor);
        return this;
    }

    public void submit() {
        // At least one output is required; the input is passed on unchecked and may be null.
        if (outputs.isEmpty()) throw new RuntimeException("Cannot find Output Operand");

        ComputeConfig cfg = new ComputeConfig.Builder()
                .addInput(this.input)
                .addOutputs(this.outputs)
                .build();
        graph.addCameraInput(cfg, layerName);
    }
}

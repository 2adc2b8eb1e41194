/*
 * Stores an input, outputs, a size pair and a layer name. On submit it registers them with the
 * ComputeGraph through addUnpooling.
 */
package layers;

import compute.ComputeConfig;

import gpu.compute.Tensor;

import java.util.ArrayList;
import java.util.List;

public class UnpoolingBuilder extends LayerBuilder {

    private final List<Tensor> outputs = new ArrayList<>();
    private final ComputeGraph graph;

    private Tensor input;

    private int sizeX;
    private int sizeY;

    private String layerName;

    UnpoolingBuilder(ComputeGraph graph) {
        this.graph = graph;
    }

    public UnpoolingBuilder setSize(int x, int y) {
        this.sizeX = x;
        this.sizeY = y;
        return this;
    }

    public UnpoolingBuilder setInput(Tensor input) {
        this.input = input;
        return this;
    }

    public UnpoolingBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    public UnpoolingBuilder addOutput(Tensor tensor) {
        this.outputs.add(tensor);
        return this;
    }

    public void submit() {
        // The size pair goes to setKernel as x, then y. Nothing is checked: sizes default to 0 and
        // outputs may be empty.
        ComputeConfig cfg = new ComputeConfig.Builder()
                .addInput(this.input)
                .addOutputs(this.outputs)
                .setKernel(sizeX, sizeY)
                .build();
        graph.addUnpooling(cfg, layerName);
    }
}

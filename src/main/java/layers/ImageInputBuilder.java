/*
 * Collects an input tensor, an input number, outputs and a layer name. On submit it registers an
 * image input node with the ComputeGraph.
 */
package layers;

import compute.ComputeConfig;

import gpu.compute.Tensor;

import java.util.ArrayList;
import java.util.List;

public class ImageInputBuilder extends LayerBuilder {

    private final List<Tensor> outputs = new ArrayList<>();

    private final ComputeGraph graph;

    private Tensor input;

    /**
     * Passed as the INPUT_NUM constant; it stays 0 unless setInputNum is called.
     */
    private int inputNum;

    private String layerName;

    public ImageInputBuilder(ComputeGraph graph) {
        this.graph = graph;
    }

    public ImageInputBuilder setInput(Tensor input) {
        this.input = input;
        return this;
    }

    public ImageInputBuilder setInputNum(int inputNum) {
        this.inputNum = inputNum;
        return this;
    }

    public ImageInputBuilder addOutput(Tensor tensor) {
        this.outputs.add(tensor);
        return this;
    }

    public ImageInputBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    public void submit() {
        // Only an empty output list is rejected; the input is not checked.
        if (outputs.isEmpty()) throw new RuntimeException("Cannot find Output Operand");

        ComputeConfig cfg = new ComputeConfig.Builder()
                .addInput(this.input)
                .putConstant("INPUT_NUM", inputNum)
                .addOutputs(this.outputs)
                .build();
        graph.addImageInput(cfg, layerName);
    }
}

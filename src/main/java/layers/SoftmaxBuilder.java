/*
 * Gathers an input, a mask tensor with an output channel, an output count and a layer name. On
 * submit it registers them with the ComputeGraph through addSoftmax.
 */
package layers;

import compute.ComputeConfig;

import gpu.compute.Tensor;

/**
 * Builds a softmax node. There is no output list; the results are described by mask,
 * OUT_CHANNEL and OUTPUT_NUM.
 */
public class SoftmaxBuilder extends LayerBuilder {

    private final ComputeGraph graph;

    private Tensor input;

    private String layerName;

    private int outChannel;
    private int outputNum;

    private Tensor mask;

    public SoftmaxBuilder(ComputeGraph graph) {
        this.graph = graph;
    }

    public SoftmaxBuilder setOutputNum(int outputNum) {
        this.outputNum = outputNum;
        return this;
    }

    public SoftmaxBuilder setInput(Tensor input) {
        this.input = input;
        return this;
    }

    public SoftmaxBuilder setOutChannel(Tensor mask, int outChannel) {
        this.mask = mask;
        this.outChannel = outChannel;
        return this;
    }

    public SoftmaxBuilder setLayerName(String layerName) {
        this.layerName = layerName;
        return this;
    }

    public void submit() {
        // The mask is the only output added. If setOutChannel was never called, the mask is null,
        // and OUT_CHANNEL and OUTPUT_NUM default to 0.
        ComputeConfig cfg = new ComputeConfig.Builder()
                .addInput(this.input)
                .addOutput(mask)
                .putConstant("OUT_CHANNEL", outChannel)
                .putConstant("OUTPUT_NUM", outputNum)
                .build();
        graph.addSoftmax(cfg, layerName);
    }
}

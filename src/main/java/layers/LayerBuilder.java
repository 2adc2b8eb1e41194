package layers;

/**
 * A builder of one layer: submit adds the layer's node to its graph.
 */
public abstract class LayerBuilder {
    /**
     * Abstract, so each kind of layer builds its own node. This class shares nothing.
     */
    public abstract void submit();
}

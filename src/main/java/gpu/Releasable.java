package gpu;

/**
 * Free GPU Resources
 */
public interface Releasable {
    /**
     * Frees the GPU objects held by the implementer.
     */
    void release();
}

/*
 * Owns the tensors and operation nodes of a compute network and runs the nodes in the order they
 * were added. The constructor reads the GL vendor string once and uses it to pick storage: on ARM
 * GPUs most tensors are shader storage buffers, elsewhere they are textures. Layer builders gather
 * parameters and call the add methods, which wrap each op in a TestOperation. The weight
 * ShortBuffer from loadWeights is handed to convolution builders and ops, and release frees the
 * nodes and then the tracked tensors.
 */
package layers;

import android.opengl.GLES31;

import ops.CameraInputOp;
import ops.ConvolutionOp;
import ops.ImageInputOp;
import ops.MaxPoolingOp;
import ops.SoftmaxOp;
import ops.UnpoolingOp;

import com.fenriro.utils.FileUtilsNN;
import com.fenriro.utils.GlUtils;

import compute.ComputeConfig;

import gpu.Releasable;
import gpu.compute.BufferOperand;
import gpu.compute.BufferRangeOperand;
import gpu.compute.ComputeKernel;
import gpu.compute.ShapeArrays;
import gpu.compute.Tensor;
import gpu.compute.TestOperation;
import gpu.compute.TextureOperand;
import gpu.compute.TextureViewOperand;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ComputeGraph implements Releasable, ComputeKernel {

    private final int nonArmGpu;
    private final int armGpu;

    private List<Tensor> tensors = new ArrayList<>();
    private List<TestOperation> nodes = new ArrayList<>();

    private ShortBuffer weights;

    public ComputeGraph() {
        // glGetString needs a current GL context. Upper-casing with a fixed locale keeps the "ARM"
        // match independent of the device language.
        String vendor = GLES31.glGetString(GLES31.GL_VENDOR).toUpperCase(Locale.ENGLISH);
        // nonArmGpu is 0 when the vendor string contains "ARM", so isArmGpu() returns true only on
        // ARM GPUs.
        nonArmGpu = !vendor.contains("ARM") ? 1 : 0;
        // armGpu and nonArmGpu always hold opposite 0/1 values, and both are passed to every op
        // constructor.
        armGpu = vendor.contains("ARM") ? 1 : 0;
    }

    public Tensor createTensor(int size) {
        Tensor tensor;
        // On ARM this is a half-length buffer of the given size. Elsewhere size is ignored and a
        // 1x1x1x1 R32F texture is made.
        if (nonArmGpu == 0) {
            tensor = BufferOperand.ofHalfLength(size);
        }
        else {
            tensor = TextureOperand.ofR32f(new int[]{ 1, 1, 1, 1});
        }
        // Tracked so that release() frees it.
        tensors.add(tensor);
        return tensor;
    }

    public Tensor createView(Tensor source, int[] dims, int offset) {
        // The cast throws ClassCastException for a source that is not a TextureOperand. Views are
        // not added to tensors, so release() does not free them.
        TextureOperand src = (TextureOperand) source;
        return new TextureViewOperand(src, dims, offset);
    }

    /**
     * source must be a BufferOperand. Offset and size are multiplied by the source's bytes per
     * element (getFormat) before the range is made. The range is not tracked.
     */
    public Tensor createCropped(Tensor source, int[] dims, int offset, int size) {
        BufferOperand src = (BufferOperand) source;
        return new BufferRangeOperand(src, dims, offset * source.getFormat(), size * source.getFormat());
    }

    public Tensor createTensorFromShape(int[] dims) {

        Tensor tensor;

        // four or more channels are stored as RGBA vectors
        if (nonArmGpu == 0) {
            if (ShapeArrays.getDepth(dims) >= 4) {
                tensor = BufferOperand.ofHalfShape(dims);
            } else {
                tensor = BufferOperand.ofShape(dims);
            }
        } else {
            if (ShapeArrays.getDepth(dims) >= 4) {
                tensor = TextureOperand.ofRgba16f(dims);
            } else {
                tensor = TextureOperand.ofR32f(dims);
            }
        }
        tensors.add(tensor);
        return tensor;
    }

    /**
     * Always a texture, whatever the GPU: depth 1 gives R32F, and any other depth, 2 or 3
     * included, gives RGBA16F.
     */
    public Tensor createTensorFromDims(int[] dims) {
        Tensor tensor;
        if (ShapeArrays.getDepth(dims) == 1) {
            tensor = TextureOperand.ofR32f(dims);
        }
        else {
            tensor = TextureOperand.ofRgba16f(dims);
        }
        tensors.add(tensor);
        return tensor;
    }

    public boolean isArmGpu() {
        return nonArmGpu == 0;
    }

    public ConvolutionBuilder newConvolutionBuilder() {
        // The builder captures weights as they are now, so loadWeights must run before convolution
        // builders are created, or they receive null.
        return new ConvolutionBuilder(this, weights);
    }

    public CameraInputBuilder newCameraInputBuilder() {
        return new CameraInputBuilder(this);
    }

    public ImageInputBuilder newImageInputBuilder() {
        return new ImageInputBuilder(this);
    }

    public MaxPoolingBuilder newMaxPoolingBuilder() {
        return new MaxPoolingBuilder(this);
    }

    public SoftmaxBuilder newSoftmaxBuilder() {
        return new SoftmaxBuilder(this);
    }

    public UnpoolingBuilder newUnpoolingBuilder() {
        return new UnpoolingBuilder(this);
    }

    public TensorBuilder newTensorBuilder() {
        return new TensorBuilder(this);
    }

    public void runDebugPass() {
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            // Each node receives its position in the list as its argument.
            nodes.get(i).run(i);
        }
    }

    public void loadWeights(String path) {
        this.weights = FileUtilsNN.readShortBuffer(path);
    }

    public void addCameraInput(ComputeConfig config, String layerName) {
        GlUtils.checkGlError("createCameraInput Start");
        // The GL error checks around construction attribute errors raised while building the op to
        // this layer.
        CameraInputOp operation = new CameraInputOp(this.nonArmGpu,this.armGpu, config);
        GlUtils.checkGlError("createCameraInput End");
        nodes.add(new TestOperation(1, operation, layerName));
    }

    public void addConvolution(ComputeConfig config, String layerName) {
        GlUtils.checkGlError("createConvolution2D Start");
        ConvolutionOp operation = new ConvolutionOp(this.nonArmGpu,this.armGpu, config, weights);
        GlUtils.checkGlError("createConvolution2D End");
        nodes.add(new TestOperation(2, operation, layerName));
    }

    public void addImageInput(ComputeConfig config, String layerName) {
        GlUtils.checkGlError("createCameraInput Start");
        ImageInputOp operation = new ImageInputOp(this.nonArmGpu,this.armGpu, config);
        GlUtils.checkGlError("createCameraInput End");
        nodes.add(new TestOperation(1, operation, layerName));
    }

    public void addMaxPooling(ComputeConfig config, String layerName) {
        GlUtils.checkGlError("createMaxPooling Start");
        MaxPoolingOp operation = new MaxPoolingOp(this.nonArmGpu,this.armGpu, config);
        GlUtils.checkGlError("createMaxPooling End");
        nodes.add(new TestOperation(2, operation, layerName));
    }

    public void addSoftmax(ComputeConfig config, String layerName) {
        GlUtils.checkGlError("create SoftMax Start");
        SoftmaxOp operation = new SoftmaxOp(this.nonArmGpu,this.armGpu, config);
        GlUtils.checkGlError("create SoftMax End");
        nodes.add(new TestOperation(3, operation, layerName));
    }

    public void addUnpooling(ComputeConfig config, String layerName) {
        GlUtils.checkGlError("create UnPooling START");
        UnpoolingOp operation = new UnpoolingOp(this.nonArmGpu,this.armGpu, config);
        GlUtils.checkGlError("create UnPooling END");
        nodes.add(new TestOperation(2, operation, layerName));
    }

    @Override
    public void release() {
        // Nodes are released before the tensors, and clearing both lists afterwards makes a second
        // call release nothing.
        for(TestOperation node : nodes) {
            node.release();
        }
        for(Tensor tensor : tensors) {
            tensor.release();
        }
        nodes.clear();
        tensors.clear();
    }

    @Override
    public void compute(float[] orientation, int[] shaderTextureIds, int[] rect) {
        for(int i = 0, size = nodes.size(); i < size; i++) {
            TestOperation node = nodes.get(i);
            // Errors are checked before and after each node, labelled with its index and
            // toString(), so a failure points at one node.
            GlUtils.checkGlError(" ERROR BEFORE [" + i+"] = " + node.toString());
            node.compute(orientation, shaderTextureIds, rect);
            GlUtils.checkGlError(" ERROR AFTER [" + i+"]= " + node.toString());
        }
    }
}

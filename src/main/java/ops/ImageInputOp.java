package ops;

import compute.ComputeConfig;

/**
 * The network input from one crop of a frame: rect holds one x, y, width, height (pixels) per
 * input, and INPUT_NUM picks this layer's. With no crop for it, the whole frame is read.
 */
public class ImageInputOp extends CameraInputOp {
    private final int inputNum;

    public ImageInputOp(int storage, int layout, ComputeConfig config) {
        super(storage, layout, config);
        inputNum = config.getConstant("INPUT_NUM");
    }

    @Override
    protected int[] crop(int[] rect) {
        int start = inputNum * 4;
        // INPUT_NUM 1 reads rect[4..7], so rect needs at least 8 values. A shorter rect falls back
        // to the whole frame.
        return rect.length < start + 4 ? super.crop(rect) : new int[]{rect[start], rect[start + 1], rect[start + 2], rect[start + 3]};
    }
}

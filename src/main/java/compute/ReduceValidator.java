package compute;

import com.fenriro.utils.FileUtilsNN;

import gpu.compute.ShapeArrays;

public class ReduceValidator {
    public static void validateReduce(
            String label,
            int inputWidth,
            int inputHeight,
            int outputWidth,
            int outputHeight,
            int[] kernel,
            int[] stride,
            int[] padding) {
        // The checks run only when FileUtilsNN.isDebug is set; otherwise nothing is validated.
        if (!FileUtilsNN.isDebug) return;
        if (padding.length != 4) {
            throw new RuntimeException("Wrong padding for REDUCE. Padding.length = " + padding.length);
        }
        if (kernel.length != 2) {
            throw new RuntimeException("Wrong kernel for REDUCE. Kernel.length = " + kernel.length);
        }
        if (stride.length != 2) {
            throw new RuntimeException("Wrong stride for REDUCE. Stride.length = " + stride.length);
        }
        int padTop = ShapeArrays.getGroupCount(padding);
        int padLeft = ShapeArrays.getSliceCount(padding);
        int padBottom = ShapeArrays.getRowCount(padding);
        int padRight = ShapeArrays.getLastDim(padding);
        // The expected width is (in + pads - kernel) / stride + 1. For example, 10 + 1 + 1 - 3 =
        // 9, then 9 / 2 = 4, then 4 + 1 = 5. Padding comes as top, left, bottom, right, the kernel
        // as height, width and the stride as x, y.
        int computedWidth = ((inputWidth + padLeft) + padRight) - ShapeArrays.getChannels(kernel);
        int expectedWidth = computedWidth / ShapeArrays.getFirstDim(stride);
        expectedWidth++;
        int computedHeight = ((inputHeight + padTop) + padBottom) - ShapeArrays.getBatch(kernel);
        int expectedHeight = computedHeight / ShapeArrays.getColumnCount(stride);
        expectedHeight++;
        // This throws when either computed size differs from the given output size.
        if (expectedWidth != outputWidth || expectedHeight != outputHeight) {
            throw new RuntimeException("Operation "  + label +" Wrong Reduce Size ");
        }
    }
}

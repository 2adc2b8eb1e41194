/*
 * Builds a fixed convolutional encoder–decoder graph on one flat float buffer, weights1, where
 * every activation is a slice at a fixed offset. Each layer reads one slice and writes another. A
 * 4-channel 144×256 input goes through four stages of 3×3 convs and 2×2 max-pooling (8, 16, 32 and
 * 64 channels), then two 96-channel convs at 9×16. Four stages of 2× upsampling and convs bring it
 * back to full size, and a 4-channel conv feeds the output layer. Skip connections need no copy:
 * an encoder conv and a decoder conv each write one channel half of a concat slice, and the next
 * conv reads that slice whole.
 */
package com.fenriro.tech.demo.nn;

import gpu.compute.Tensor;

public class NHW_C4_2019_02_11_hair_exp_0009_val_v2_256_144_acc_0_957_loss_0_110 extends BaseNetwork {
    public NHW_C4_2019_02_11_hair_exp_0009_val_v2_256_144_acc_0_957_loss_0_110(String nnPath) {
        super(nnPath);
        // Apart from the concat slices and their aliased halves, the slices below do not overlap.
        // Sorted by offset, each one starts where the previous one ends, so changing one shape
        // means shifting every later offset. The last slice, pre_out, ends at 3796992, inside the
        // 3944448-float buffer.
        Tensor weights1 = nn.tensorBuilder()
                .size(3944448)
                .build();

        // Each slice length is the product of its shape. For example, in1 is 4×144×256 = 147456
        // floats, so out1_M starts at 147456.
        Tensor in1 = nn.tensorBuilder().shape(1, 4, 144, 256).slice(weights1, 0, 147456).build();
        Tensor out1_M = nn.tensorBuilder().shape(1, 1, 144, 256).slice(weights1, 147456, 36864).build();
        //pool0_0
        Tensor tensor1_M = nn.tensorBuilder().shape(1, 8, 144, 256).slice(weights1, 184320, 294912).build();
        Tensor pool0_M = nn.tensorBuilder().shape(1, 8, 72, 128).slice(weights1, 1069056, 73728).build();
        //pool0_1
        Tensor tensor3_M = nn.tensorBuilder().shape(1, 16, 72, 128).slice(weights1, 1142784, 147456).build();
        Tensor pool1_M = nn.tensorBuilder().shape(1, 16, 36, 64).slice(weights1, 1585152, 36864).build();
        //pool0_2
        Tensor unpool1_M = nn.tensorBuilder().shape(1, 32, 36, 64).slice(weights1, 1622016, 73728).build();
        Tensor pool2_M = nn.tensorBuilder().shape(1, 32, 18, 32).slice(weights1, 1843200, 18432).build();
        //pool0_3
        Tensor tensor6_M = nn.tensorBuilder().shape(1, 64, 18, 32).slice(weights1, 1861632, 36864).build();
        Tensor tensor7_M = nn.tensorBuilder().shape(1, 64, 18, 32).slice(weights1, 1898496, 36864).build();
        Tensor pool3_M = nn.tensorBuilder().shape(1, 64, 9, 16).slice(weights1, 1935360, 9216).build();

        Tensor tensor1_M_M_M = nn.tensorBuilder().shape(1, 96, 9, 16).slice(weights1, 1944576, 13824).build();
        //upS0_0
        Tensor unpool1_M_M_M = nn.tensorBuilder().shape(1, 96, 9, 16).slice(weights1, 1958400, 13824).build();
        Tensor unpool_0_M = nn.tensorBuilder().shape(1, 96, 18, 32).slice(weights1, 1972224, 55296).build();
        //upS0_1
        Tensor tensor1_M_M = nn.tensorBuilder().shape(1, 64, 18, 32).slice(weights1, 2027520, 36864).build();
        Tensor unpool_1_M = nn.tensorBuilder().shape(1, 64, 18, 32).slice(weights1, 2064384, 36864).build();
        Tensor unpool1_M_ = nn.tensorBuilder().shape(1, 64, 36, 64).slice(weights1, 2101248, 147456).build();
        // concat2 holds 64 channels at 36×64. Its second half starts 32 channels in, at 1695744 +
        // 32×2304 = 1769472, which is where unpool_2_M's slice begins.
        Tensor concat2 = nn.tensorBuilder().shape(1, 64, 36, 64).slice(weights1, 1695744, 147456).build();
        //upS0_2
        Tensor unpool2_M_M = nn.tensorBuilder().shape(1, 32, 36, 64).slice(weights1, 1695744, 73728).alias(concat2, 0).build();
        Tensor unpool_2_M = nn.tensorBuilder().shape(1, 32, 36, 64).slice(weights1, 1769472, 73728).alias(concat2, 32).build();
        Tensor tensor3_M_M = nn.tensorBuilder().shape(1, 32, 36, 64).slice(weights1, 2248704, 73728).build();
        Tensor unpool3_M_ = nn.tensorBuilder().shape(1, 32, 72, 128).slice(weights1, 2322432, 294912).build();
        // concat1 holds 16 + 16 channels at 72×128, so its second half starts 16×9216 = 147456
        // floats in.
        Tensor concat1 = nn.tensorBuilder().shape(1, 32, 72, 128).slice(weights1, 1290240, 294912).build();
        //upS0_3
        Tensor unpool3_M_M = nn.tensorBuilder().shape(1, 16, 72, 128).slice(weights1, 1290240, 147456).alias(concat1, 0).build();
        Tensor unpool_3_M = nn.tensorBuilder().shape(1, 16, 72, 128).slice(weights1, 1437696, 147456).alias(concat1, 16).build();
        Tensor tensor6_M_M = nn.tensorBuilder().shape(1, 16, 72, 128).slice(weights1, 2617344, 147456).build();
        Tensor tensor4_M = nn.tensorBuilder().shape(1, 16, 144, 256).slice(weights1, 2764800, 589824).build();
        // concat0 holds 8 + 8 channels at full size. Its halves are out, written by the second
        // encoder conv, and out_M, written by Conv_out_0_6.
        Tensor concat0 = nn.tensorBuilder().shape(1, 16, 144, 256).slice(weights1, 479232, 589824).build();
        Tensor out = nn.tensorBuilder().shape(1, 8, 144, 256).slice(weights1, 479232, 294912).alias(concat0, 0).build();
        Tensor out_M = nn.tensorBuilder().shape(1, 8, 144, 256).slice(weights1, 774144, 294912).alias(concat0, 8).build();
        Tensor out_M_M = nn.tensorBuilder().shape(1, 8, 144, 256).slice(weights1, 3354624, 294912).build();
        Tensor pre_out = nn.tensorBuilder().shape(1, 4, 144, 256).slice(weights1, 3649536, 147456).build();

        // out1_M is a separate one-channel full-size slice. The output layer also receives it,
        // with argument 0.
        nn.inputLayer().output(out1_M).input(in1)
                .name("operation_INPUT.float32")
                .build();

        // weightsRange and bias take an offset and a count in the flat parameter list. Here 288 =
        // 4 inputs × 8 outputs × 3×3, and the 8 biases follow at 288. Each later layer starts
        // where the previous biases end (288 + 8 = 296). Padding 1 with stride 1 keeps the size at
        // 144×256.
        nn.conv().input(in1).output(tensor1_M).kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(0, 288).bias(288, 8)
                .name("operation_Conv_in_0_0_M_M.float32").build();
        // This writes the first half of concat0. No later layer writes that region, so the
        // activation survives until Conv_out_0_7 reads concat0.
        nn.conv().input(tensor1_M).output(out)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(296, 576).bias(872, 8)
                .name("operation_Conv_in_0_1_M_M.float32").build();
        // A 2×2, stride-2 pool with no padding halves each side, 144×256 → 72×128. The four pools
        // need sizes that stay even, as in 144/16 = 9 and 256/16 = 16.
        nn.pool().input(out).output(pool0_M).kernel(2,2).pad(0,0,0,0).stride(2,2)
                .name("operation_MaxP_0_0.float32").build();

        nn.conv().input(pool0_M).output(tensor3_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(880, 1152).bias(2032, 16)
                .name("operation_Conv_in_0_2_M_M.float32").build();
        // This writes the first half of concat1, which is kept for Conv_out_0_5.
        nn.conv().input(tensor3_M).output(unpool3_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(2048, 2304).bias(4352, 16)
                .name("operation_Conv_in_0_3_M_M.float32").build();
        nn.pool().input(unpool3_M_M).output(pool1_M).kernel(2,2).pad(0,0,0,0).stride(2,2)
                .name("operation_MaxP_0_1.float32").build();

        nn.conv().input(pool1_M).output(unpool1_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(4368, 4608).bias(8976, 32)
                .name("operation_Conv_in_0_4_M_M.float32").build();
        // This writes the first half of concat2, which is kept for Conv_out_0_3.
        nn.conv().input(unpool1_M).output(unpool2_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(9008, 9216).bias(18224, 32)
                .name("operation_Conv_in_0_5_M_M.float32").build();
        nn.pool().input(unpool2_M_M).output(pool2_M).kernel(2,2).pad(0,0,0,0).stride(2,2)
                .name("operation_MaxP_0_2.float32").build();

        nn.conv().input(pool2_M).output(tensor6_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(18256, 18432).bias(36688, 64)
                .name("operation_Conv_in_0_6_M_M.float32").build();
        nn.conv().input(tensor6_M).output(tensor7_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(36752, 36864).bias(73616, 64)
                .name("operation_Conv_in_0_7_M_M.float32").build();
        nn.pool().input(tensor7_M).output(pool3_M).kernel(2,2).pad(0,0,0,0).stride(2,2)
                .name("operation_MaxP_0_3.float32").build();

        // Weight counts grow with channel counts: 64×96×9 = 55296, and 129072 = 73680 + 55296 +
        // 96.
        nn.conv().input(pool3_M).output(tensor1_M_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(73680, 55296).bias(128976, 96)
                .name("operation_Conv_inter_0_0_M_M.float32").build();
        nn.conv().input(tensor1_M_M_M).output(unpool1_M_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(129072, 82944).bias(212016, 96)
                .name("operation_Conv_inter_0_1_M_M.float32").build();
        // The 18×32 encoder outputs tensor6_M and tensor7_M are not joined to a concat. At this
        // level, the upsampled 96 channels go straight into Conv_out_0_0.
        nn.upsample().input(unpool1_M_M_M).output(unpool_0_M).scale(2,2)
                .name("operation_UpS_0_0.float32").build();

        nn.conv().input(unpool_0_M).output(tensor1_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(212112, 55296).bias(267408, 64)
                .name("operation_Conv_out_0_0_M_M.float32").build();
        nn.conv().input(tensor1_M_M).output(unpool_1_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(267472, 36864).bias(304336, 64)
                .name("operation_Conv_out_0_1_M_M.float32").build();
        nn.upsample().input(unpool_1_M).output(unpool1_M_).scale(2,2)
                .name("operation_UpS_0_1.float32").build();

        // This fills the second half of concat2, completing it.
        nn.conv().input(unpool1_M_).output(unpool_2_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(304400, 18432).bias(322832, 32)
                .name("operation_Conv_out_0_2_M_M.float32").build();
        // This reads all 64 channels of concat2 (18432 = 64×32×9), so it must come after both
        // Conv_in_0_5 and Conv_out_0_2.
        nn.conv().input(concat2).output(tensor3_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(322864, 18432).bias(341296, 32)
                .name("operation_Conv_out_0_3_M_M.float32").build();
        nn.upsample().input(tensor3_M_M).output(unpool3_M_).scale(2,2)
                .name("operation_UpS_0_2.float32").build();

        // This writes the second half of concat1. The next conv reads all 32 channels (4608 =
        // 32×16×9).
        nn.conv().input(unpool3_M_).output(unpool_3_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(341328, 4608).bias(345936, 16)
                .name("operation_Conv_out_0_4_M_M.float32").build();
        nn.conv().input(concat1).output(tensor6_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(345952, 4608).bias(350560, 16)
                .name("operation_Conv_out_0_5_M_M.float32").build();
        nn.upsample().input(tensor6_M_M).output(tensor4_M).scale(2,2)
                .name("operation_UpS_0_3.float32").build();

        // This writes the second half of concat0. Conv_out_0_7 then reads 16 channels (1152 =
        // 16×8×9).
        nn.conv().input(tensor4_M).output(out_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(350576, 1152).bias(351728, 8)
                .name("operation_Conv_out_0_6_M_M.float32").build();
        nn.conv().input(concat0).output(out_M_M)
                .kernel(3,3).pad(1,1,1,1).stride(1,1).activation(1)
                .weightsRange(351736, 1152).bias(352888, 8)
                .name("operation_Conv_out_0_7_M_M.float32").build();
        // Unlike every other conv here, this one has no activation(1). Its 288 = 8×4×9 weights and
        // 4 biases end the parameters at 353188.
        nn.conv().input(out_M_M).output(pre_out)
                .kernel(3,3).pad(1,1,1,1).stride(1,1)
                .weightsRange(352896, 288).bias(353184, 4)
                .name("operation_pre_output.float32").build();
        nn.outputLayer().input(pre_out).input(out1_M, 0)
                .name("operation_OUTPUT.float32")
                .build();
    }

    /**
     * 256 and 144 match the width and height of in1's shape (1, 4, 144, 256).
     */
    @Override
    public int getInputSizeX() {
        return 256;
    }

    @Override
    public int getInputSizeY() {
        return 144;
    }

    /**
     * Returns 1, the channel count of out1_M.
     */
    @Override
    public int getMaskChannel() {
        return 1;
    }
}

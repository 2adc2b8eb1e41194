/*
 * Builds a small encoder–decoder graph for 96×96 four-channel input and registers it twice, for
 * index 0 and index 1. Both copies use the same weight ranges and the same intermediate slices of
 * one flat buffer. For each index, the constructor registers an indexed input layer, then the
 * layer chain from processNN, then an output layer reading tensor2. processNN runs three pooled
 * encoder stages (8, 12 and 32 channels), a 64-channel middle at 12×12, then upsampling stages
 * back to 96×96. Skips are made by writing into channel ranges of concat slices instead of
 * copying.
 */
package com.fenriro.tech.demo.nn;

import gpu.compute.Tensor;

public class NHW_C4_2019_02_13_EyeIris_96x96_v03_PrunerFine_2019_01_02__0_9967145_00000108686 extends BaseNetwork {

    public NHW_C4_2019_02_13_EyeIris_96x96_v03_PrunerFine_2019_01_02__0_9967145_00000108686(String nnPath) {
        super(nnPath);
        // These four tensors have a shape but no slice, so each index's input and output are built
        // apart from the shared tensors buffer.
        Tensor in_layers_ = nn.tensorBuilder()
                .shape(1,4,96,96)
                .build();
        Tensor out_layers_ = nn.tensorBuilder()
                .shape(1,1,96,96)
                .build();
        Tensor in_layers_r_ = nn.tensorBuilder()
                .shape(1,4,96,96)
                .build();
        Tensor out_layers_r_ = nn.tensorBuilder()
                .shape(1,1,96,96)
                .build();

        // Each slice length is the product of its shape. The slices sit back to back from 46080 to
        // 663552 in this 700416-float buffer, apart from the aliased halves.
        Tensor tensors = nn.tensorBuilder()
                .size(700416)
                .build();

        // tensor1_2 is 8×48×48 = 18432 floats at 156672, right after tensor4_1 ends (46080 +
        // 110592).
        Tensor tensor1_2 = nn.tensorBuilder()
                .shape(1,8,48,48)
                .slice(tensors, 156672, 18432)
                .build();

        Tensor tensor1_4 = nn.tensorBuilder()
                .shape(1,12,24,24)
                .slice(tensors, 221184, 6912)
                .build();

        Tensor tensor1_3 = nn.tensorBuilder()
                .shape(1,32,24,24)
                .slice(tensors, 228096, 18432)
                .build();

        Tensor tensor1_1 = nn.tensorBuilder()
                .shape(1,64,12,12)
                .slice(tensors, 281088, 9216)
                .build();

        Tensor tensor1_M = nn.tensorBuilder()
                .shape(1,64,12,12)
                .slice(tensors, 290304, 9216)
                .build();

        Tensor tensor2_M = nn.tensorBuilder()
                .shape(1,32,12,12)
                .slice(tensors, 299520, 4608)
                .build();

        // This 64-channel concat at 12×12 holds tensor1_M_M (decoder) in channels 0–31 and
        // tensor2_M_M (pooled encoder output) in channels 32–63. The second half starts at 271872
        // + 32×144 = 276480.
        Tensor tensor1_M_ = nn.tensorBuilder()
                .shape(1,64,12,12)
                .slice(tensors, 271872, 9216)
                .build();

            Tensor tensor1_M_M = nn.tensorBuilder()
                    .shape(1,32,12,12)
                    .slice(tensors, 271872, 4608)
                    .alias(tensor1_M_, 0)
                    .build();

            Tensor tensor2_M_M = nn.tensorBuilder()
                    .shape(1,32,12,12)
                    .slice(tensors, 276480, 4608)
                    .alias(tensor1_M_, 32)
                    .build();

        Tensor tensor2_1 = nn.tensorBuilder()
                .shape(1,64,24,24)
                .slice(tensors, 304128, 36864)
                .build();

        // 44 channels = 12 from tensor1_ (decoder_conv_1_0) + 32 from tensor1 (encoder_conv_2_1).
        // The second half starts at 246528 + 12×576 = 253440.
        Tensor tensor2_2 = nn.tensorBuilder()
                .shape(1,44,24,24)
                .slice(tensors, 246528, 25344)
                .build();
            Tensor tensor1_ = nn.tensorBuilder()
                    .shape(1,12,24,24)
                    .slice(tensors, 246528, 6912)
                    .alias(tensor2_2, 0)
                    .build();

            Tensor tensor1 = nn.tensorBuilder()
                    .shape(1,32,24,24)
                    .slice(tensors, 253440, 18432)
                    .alias(tensor2_2, 12)
                    .build();

        Tensor tensor3_2 = nn.tensorBuilder()
                .shape(1,44,48,48)
                .slice(tensors, 340992, 101376)
                .build();

        // 20 channels = 8 from tensor1__ (decoder) + 12 from tensor2__ (encoder_conv_1_0). The
        // second half starts at 175104 + 8×2304 = 193536.
        Tensor tensor3_1 = nn.tensorBuilder()
                .shape(1,20,48,48)
                .slice(tensors, 175104, 46080)
                .build();
            Tensor tensor1__ = nn.tensorBuilder()
                    .shape(1,8,48,48)
                    .slice(tensors, 175104, 18432)
                    .alias(tensor3_1, 0)
                    .build();

            Tensor tensor2__ = nn.tensorBuilder()
                    .shape(1,12,48,48)
                    .slice(tensors, 193536, 27648)
                    .alias(tensor3_1, 8)
                    .build();

        Tensor tensor4_2 = nn.tensorBuilder()
                .shape(1,20,96,96)
                .slice(tensors, 442368, 184320)
                .build();

        // 12 channels = 4 from tensor1___ (last_conv) + 8 from tensor2___ (the first encoder
        // conv), starting at 46080 + 4×9216 = 82944.
        Tensor tensor4_1 = nn.tensorBuilder()
                .shape(1,12,96,96)
                .slice(tensors, 46080, 110592)
                .build();
            Tensor tensor1___ = nn.tensorBuilder()
                    .shape(1,4,96,96)
                    .slice(tensors, 46080, 36864)
                    .alias(tensor4_1, 0)
                    .build();

            Tensor tensor2___ = nn.tensorBuilder()
                    .shape(1,8,96,96)
                    .slice(tensors, 82944, 73728)
                    .alias(tensor4_1, 4)
                    .build();

        Tensor tensor2 = nn.tensorBuilder()
                .shape(1,4,96,96)
                .slice(tensors, 626688, 36864)
                .build();

        nn.indexedInputLayer()
                .output(out_layers_).input(in_layers_)
                .index(0)
                .name("operation_Iris__input.float32")
                .build();

        // Every slice passed here is written by processNN. tensor2 ends up holding this pass's
        // 4-channel result.
        processNN(in_layers_, tensor1_2,  tensor1_4,  tensor1_3,
                tensor1_1,  tensor1_M,  tensor2_M,  tensor1_M_,  tensor1_M_M,  tensor2_M_M,
                tensor2_1,  tensor2_2,  tensor1_,  tensor1,
                tensor3_2,  tensor3_1,  tensor1__,  tensor2__,
                tensor4_2,  tensor4_1,  tensor1___,  tensor2___,
                tensor2
        );
        // The second processNN call rewrites tensor2 and every intermediate. Each output layer is
        // therefore registered right after its own pass.
        nn.outputLayer().input(tensor2).input(out_layers_, 1)
                .index(0)
                .name("operation_Iris__output.float32")
                .build();


        // Index 1 uses its own input and output tensors but the same layer name as index 0.
        nn.indexedInputLayer()
                .output(out_layers_r_).input(in_layers_r_)
                .index(1)
                .name("operation_Iris__input.float32")
                .build();

        // Same weight ranges and slices as the first call, so both indices share one set of
        // parameters.
        processNN(in_layers_r_, tensor1_2,  tensor1_4,  tensor1_3,
                tensor1_1,  tensor1_M,  tensor2_M,  tensor1_M_,  tensor1_M_M,  tensor2_M_M,
                tensor2_1,  tensor2_2,  tensor1_,  tensor1,
                tensor3_2,  tensor3_1,  tensor1__,  tensor2__,
                tensor4_2,  tensor4_1,  tensor1___,  tensor2___,
                tensor2
        );
        nn.outputLayer().input(tensor2).input(out_layers_r_, 1)
                .index(1)
                .name("operation_Iris__output.float32")
                .build();
    }

    /**
     * processNN only registers layers on nn, in an order where each concat's encoder half is
     * written, then its decoder half, before anything reads the whole concat. Every weight offset
     * is the previous bias end. For example, 296 = 288 + 8, and the parameters end at 108304.
     */
    private void processNN(Tensor in_layers_, Tensor tensor1_2, Tensor tensor1_4, Tensor tensor1_3, Tensor tensor1_1, Tensor tensor1_M, Tensor tensor2_M, Tensor tensor1_M_, Tensor tensor1_M_M, Tensor tensor2_M_M, Tensor tensor2_1, Tensor tensor2_2, Tensor tensor1_, Tensor tensor1, Tensor tensor3_2, Tensor tensor3_1, Tensor tensor1__, Tensor tensor2__, Tensor tensor4_2, Tensor tensor4_1, Tensor tensor1___, Tensor tensor2___, Tensor tensor2) {
        // 288 = 4×8×9. The output fills channels 4–11 of tensor4_1 and is kept there for
        // out_convolution.
        nn.conv().input(in_layers_).output(tensor2___)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(0, 288).bias(288, 8)
                .name("operation_Iris__encoder_conv_0_0_M_M.float32").build();

        //pool0
        nn.pool().input(tensor2___).output(tensor1_2).kernel(2, 2).pad(0, 0, 0, 0).stride(2, 2)
                .name("operation_Iris__pool_0.float32").build();

        // 864 = 8×12×9. The output fills channels 8–19 of tensor3_1.
        nn.conv().input(tensor1_2).output(tensor2__)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(296, 864).bias(1160, 12)
                .name("operation_Iris__encoder_conv_1_0_M_M.float32").build();

        //pool1
        nn.pool().input(tensor2__).output(tensor1_4).kernel(2, 2).pad(0, 0, 0, 0).stride(2, 2)
                .name("operation_Iris__pool_1.float32").build();

        nn.conv().input(tensor1_4).output(tensor1_3)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(1172, 3456).bias(4628, 32)
                .name("operation_Iris__encoder_conv_2_0_M_M.float32").build();

        // The output fills channels 12–43 of tensor2_2 and is also pooled into tensor2_M_M.
        nn.conv().input(tensor1_3).output(tensor1)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(4660, 9216).bias(13876, 32)
                .name("operation_Iris__encoder_conv_2_1_M_M.float32").build();

        //pool2
        nn.pool().input(tensor1).output(tensor2_M_M).kernel(2, 2).pad(0, 0, 0, 0).stride(2, 2)
                .name("operation_Iris__pool_2.float32").build();

        // The preceding pool wrote tensor2_M_M, the upper half of tensor1_M_, so that skip carries
        // the pooled 12×12 values. The weight count is 18432 = 32×64×9.
        nn.conv().input(tensor2_M_M).output(tensor1_1)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(13908, 18432).bias(32340, 64)
                .name("operation_Iris__mid_conv_0_M_M.float32").build();

        nn.conv().input(tensor1_1).output(tensor1_M)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(32404, 36864).bias(69268, 64)
                .name("operation_Iris__mid_conv_1_M_M.float32").build();

        nn.conv().input(tensor1_M).output(tensor2_M)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(69332, 18432).bias(87764, 32)
                .name("operation_Iris__decoder_conv_2_0_M_M.float32").build();

        // This writes channels 0–31 of tensor1_M_, completing it for the upsample that follows.
        nn.conv().input(tensor2_M).output(tensor1_M_M)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(87796, 9216).bias(97012, 32)
                .name("operation_Iris__decoder_conv_2_1_M_M.float32").build();

        // Upsamples all 64 channels of tensor1_M_ from 12×12 to 24×24.
        nn.upsample().input(tensor1_M_).output(tensor2_1).scale(2, 2).name("operation_Iris__upsampling_2.float32")
                .build();

        // 6912 = 64×12×9. The output fills channels 0–11 of tensor2_2, completing its 44 channels.
        nn.conv().input(tensor2_1).output(tensor1_)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(97044, 6912).bias(103956, 12)
                .name("operation_Iris__decoder_conv_1_0_M_M.float32").build();

        nn.upsample().input(tensor2_2).output(tensor3_2).scale(2, 2).name("operation_Iris__upsampling_1.float32")
                .build();

        // 3168 = 44×8×9. The output fills channels 0–7 of tensor3_1.
        nn.conv().input(tensor3_2).output(tensor1__)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(103968, 3168).bias(107136, 8)
                .name("operation_Iris__decoder_conv_0_0_M_M.float32").build();

        nn.upsample().input(tensor3_1).output(tensor4_2).scale(2, 2).name("operation_Iris__upsampling_0.float32")
                .build();

        // 720 = 20×4×9. The output fills channels 0–3 of tensor4_1.
        nn.conv().input(tensor4_2).output(tensor1___)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1).activation(1)
                .weightsRange(107144, 720).bias(107864, 4)
                .name("operation_Iris__last_conv_0_M_M.float32").build();

        // This conv has no activation(1), unlike the others. It reads all 12 channels of tensor4_1
        // (432 = 12×4×9).
        nn.conv().input(tensor4_1).output(tensor2)
                .kernel(3, 3).pad(1, 1, 1, 1).stride(1, 1)
                .weightsRange(107868, 432).bias(108300, 4)
                .name("operation_Iris__out_convolution.float32").build();
    }

    /**
     * 96 matches the width and height of the input shape (1, 4, 96, 96).
     */
    @Override
    public int getInputSizeX() {
        return 96;
    }

    @Override
    public int getInputSizeY() {
        return 96;
    }

    /**
     * Returns 1, the channel count of out_layers_ and out_layers_r_.
     */
    @Override
    public int getMaskChannel() {
        return 1;
    }
}

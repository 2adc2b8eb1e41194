/*
 * Exercises the GPU compute library on the GL stubs installed by GpuTestRunner and the GLES
 * shadows. A fresh GlContext is made current before each test and closed after it. Graph tests
 * build ComputeGraphs from tensor and layer builders over weights written by writeWeights, upload
 * data in NHW_C4 order, run compute with an identity matrix, and compare the downloads with values
 * recomputed on the CPU through at(). Other tests check upload and download round trips, the debug
 * pass's DEV8 log, ShaderBuilder's generated GLSL and ComputeConfig's derived sizes. Each test
 * releases the graphs and tensors it made.
 */
package compute

import android.app.Application
import android.opengl.GLES20
import android.opengl.Matrix
import com.fenriro.utils.FileUtilsNN
import gpu.compute.BufferOperand
import gpu.compute.Tensor
import gpu.compute.TextureOperand
import gpu.compute.TextureViewOperand
import gpu.compute.Uniform
import layers.ComputeGraph
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.gpu.GpuTestRunner
import stubs.gpu.ShadowEGL14
import stubs.gpu.ShadowGLES20
import stubs.gpu.ShadowGLES30
import stubs.gpu.ShadowGLES31
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.exp
import kotlin.math.max

/** The compute library on the GPU stand-in: a small graph against the CPU, tensor transfers, the debug pass, shaders. */
@RunWith(GpuTestRunner::class)
@Config(application = Application::class,
    shadows = [ShadowEGL14::class, ShadowGLES20::class, ShadowGLES30::class, ShadowGLES31::class])
class ComputeLibraryTest {
    /**
     * Holds the weight files and the debug reference file, and is deleted after each test.
     */
    @get:Rule val folder = TemporaryFolder()
    private lateinit var gl: GlContext

    /**
     * Made before any tensor is created, since every GL call needs a current context.
     */
    @Before fun makeCurrent() { gl = GlContext() }
    @After fun release() = gl.close()

    private val h = 6
    /**
     * For example, with the 6x8 size, channel 5 at (1, 2) is in slice 1, lane 1: ((1*6+1)*8+2)*4+1
     * = 233.
     */
    private val w = 8
    /** Index of channel c at (y, x) in the NHW_C4 order tensors upload and download in. */
    private fun at(c: Int, y: Int, x: Int, height: Int = h, width: Int = w) = ((c / 4 * height + y) * width + x) * 4 + c % 4

    /**
     * A 3x3 convolution from 4 to 8 channels with ReLU, a 2x2 max pool, unpooling by 2, then a
     * softmax over channels 4 to 7 written to a one-channel mask; convName becomes the
     * convolution's layer name.
     */
    private inner class SmallGraph(val weightsFile: File, convName: String? = null) {
        /**
         * 296 halves are 288 weights (8 outputs x 4 inputs x 9 taps) followed by 8 biases,
         * matching the ranges set on the convolution below.
         */
        val weights = writeWeights(weightsFile, 296)
        val graph = ComputeGraph().apply { loadWeights(weightsFile.path) }
        val input = graph.newTensorBuilder().setDims(1, 4, h, w).build()
        val conv = graph.newTensorBuilder().setDims(1, 8, h, w).build()
        val pooled = graph.newTensorBuilder().setDims(1, 8, h / 2, w / 2).build()
        val upsampled = graph.newTensorBuilder().setDims(1, 8, h, w).build()
        /**
         * A view of upsampled starting at channel 4, so the softmax reads only its upper four
         * channels.
         */
        val upper = graph.newTensorBuilder().setDims(1, 4, h, w).setSourceView(upsampled, 0, 0).setSourceTensor(upsampled, 4).build()
        val mask = graph.newTensorBuilder().setDims(1, 1, h, w).build()
        /**
         * The values lie in [-1, 1]: the remainder runs 0..16, so (0-8)/8 = -1 and (16-8)/8 = 1.
         */
        val x = FloatArray(4 * h * w) { (it * 7 % 17 - 8) / 8f }

        init {
            // Padding top 2, left 1, bottom 0, right 1 keeps the 6x8 size only when each side is read as set.
            graph.newConvolutionBuilder().setInput(input).addOutput(conv).setKernelSize(3, 3).setPadding(2, 1, 0, 1)
                .setStride(1, 1).setActivation(1).setWeightRange(0, 288).setBiasRange(288, 8).setLayerName(convName).submit()
            graph.newMaxPoolingBuilder().setInput(conv).addOutput(pooled).setKernelSize(2, 2).setStride(2, 2)
                .setPadding(0, 0, 0, 0).submit()
            // Unpooling by 2 copies each pooled value into a 2x2 block, which is what the CPU
            // check expects.
            graph.newUnpoolingBuilder().setInput(pooled).addOutput(upsampled).setSize(2, 2).submit()
            // Only softmax channel 1 is written to the mask.
            graph.newSoftmaxBuilder().setInput(upper).setOutChannel(mask, 1).submit()
            input.upload(x)
        }

        fun run() = compute(graph)
    }

    /**
     * An identity orientation, one texture id of 0 and an empty rectangle; none of these graphs
     * reads a camera texture.
     */
    private fun compute(graph: ComputeGraph) = graph.compute(FloatArray(16).also { Matrix.setIdentityM(it, 0) }, IntArray(1), IntArray(0))

    @Test
    fun smallGraphGivesOnTheGpuWhatTheCpuComputes() {
        val net = SmallGraph(folder.newFile())
        net.run()
        val wt = net.weights
        val conv = FloatArray(8 * h * w)
        for (o in 0 until 8) for (y in 0 until h) for (xx in 0 until w) {
            var sum = wt[288 + o]
            for (ci in 0 until 4) for (ky in 0 until 3) for (kx in 0 until 3) {
                // Offsets of 2 rows and 1 column match the top and left padding, and taps that
                // fall outside are skipped as zero padding.
                val iy = y - 2 + ky
                val ix = xx - 1 + kx
                // Weights come in groups of four outputs: o=5, ci=2, ky=1, kx=0 gives
                // ((4+2)*9+3)*4+1 = 229.
                if (iy in 0 until h && ix in 0 until w) sum += net.x[at(ci, iy, ix)] * wt[((o / 4 * 4 + ci) * 9 + ky * 3 + kx) * 4 + o % 4]
            }
            // Activation 1 is checked as ReLU, so negative sums become 0.
            conv[at(o, y, xx)] = max(sum, 0f)
        }
        val upsampled = FloatArray(8 * h * w)
        for (c in 0 until 8) for (y in 0 until h) for (xx in 0 until w) {
            // Pooling then unpooling gives each pixel the maximum of the 2x2 block it falls in;
            // for example, (3, 5) takes the block at (2, 4).
            val py = y / 2 * 2
            val px = xx / 2 * 2
            upsampled[at(c, y, xx)] = maxOf(conv[at(c, py, px)], conv[at(c, py, px + 1)], conv[at(c, py + 1, px)], conv[at(c, py + 1, px + 1)])
        }
        val mask = FloatArray(h * w) { i ->
            val e = FloatArray(4) { exp(upsampled[at(4 + it, i / w, i % w)]) }
            // e[1] is channel 5, the second channel of the view, which is the channel
            // setOutChannel(mask, 1) picks.
            e[1] / e.sum()
        }
        assertArrayEquals(upsampled, net.upsampled.download(), 2e-3f)
        assertArrayEquals(mask, net.mask.download(), 1e-3f)
        net.graph.release()
    }

    @Test
    fun anInputLayerReadsTheMaskOfTheFirstFrameAsZero() {
        // The driver may hand out freed storage again with its old values.
        TextureOperand.ofR32f(intArrayOf(1, 1, h, w)).apply { upload(FloatArray(h * w) { 50f }) }.release()
        val graph = ComputeGraph()
        val mask = graph.newTensorBuilder().setDims(1, 1, h, w).build()
        val input = graph.newTensorBuilder().setDims(1, 4, h, w).build()
        // The camera input layer reads the mask into the input's fourth channel, which must be
        // zero on the first frame.
        graph.newCameraInputBuilder().setInput(mask).addOutput(input).submit()
        compute(graph)
        val values = input.download()
        // With four channels in one slice, lane 3 of pixel i is at i*4+3.
        assertArrayEquals(FloatArray(h * w), FloatArray(h * w) { values[it * 4 + 3] }, 0f)
        graph.release()
    }

    @Test
    fun uploadThenDownloadReturnsTheDataOfABufferAndOfATextureViewAndKeepsNoProgram() {
        // Counts live program ids from 1 to 100, to show that transfers leave no program behind.
        val programs = { (1..100).count { GLES20.glIsProgram(it) } }
        val before = programs()
        val buffer = BufferOperand.ofHalfShape(intArrayOf(1, 4, 2, 3))
        // Steps of 0.5 from -11.5 are exact in half precision, so the round trip is compared with
        // zero tolerance.
        val data = FloatArray(24) { it - 11.5f }
        buffer.upload(data)
        assertArrayEquals(data, buffer.download(), 0f)

        val texture = TextureOperand.ofRgba16f(intArrayOf(1, 8, 2, 3))
        // The view covers channels 4 to 7 of the 8-channel texture, so uploading to it rewrites
        // only the second slice.
        val upper = TextureViewOperand(texture, intArrayOf(1, 4, 2, 3), 4)
        texture.upload(FloatArray(48) { it.toFloat() })
        upper.upload(data)
        assertArrayEquals(data, upper.download(), 0f)
        // The first slice keeps the values 0 to 23 and the second holds the view's data.
        assertArrayEquals(FloatArray(24) { it.toFloat() } + data, texture.download(), 0f)
        assertEquals(before, programs())
        listOf(buffer, texture).forEach(Tensor::release)
    }

    @Test
    fun debugChecksAndTheShaderTakeEachSidesPaddingStrideAndScale() {
        // isDebug is global, so it is reset in finally to keep other tests from running debug
        // checks.
        FileUtilsNN.isDebug = true
        try {
            val file = folder.newFile()
            // 148 halves are 144 weights (4 outputs x 4 inputs x 9 taps) followed by 4 biases.
            val wt = writeWeights(file, 148)
            val graph = ComputeGraph().apply { loadWeights(file.path) }
            val input = graph.newTensorBuilder().setDims(1, 4, h, w).build()
            fun conv(outW: Int, outH: Int, stride: Int = 1, scale: Int = 1) = graph.newTensorBuilder().setDims(1, 4, outH, outW).build().also {
                graph.newConvolutionBuilder().setInput(input).addOutput(it).setKernelSize(3, 3).setPadding(2, 2, 0, 1)
                    .setStride(stride, 1).setScale(scale, 1).setWeightRange(0, 144).setBiasRange(144, 4).submit()
            }
            // Width (8 * 2 + 2 + 1 - 3) / 2 + 1 = 9, height (6 + 2 + 0 - 3) / 1 + 1 = 6; without stride and scale
            // the width is 8 + 2 + 1 - 3 + 1 = 9 too.
            val out = conv(w + 1, h, stride = 2, scale = 2)
            // Under the debug checks, an output of a wrong size makes the builder throw.
            listOf(w + 2 to h, w + 1 to h + 1).forEach { (ow, oh) -> assertThrows(RuntimeException::class.java) { conv(ow, oh) } }
            val x = FloatArray(4 * h * w) { (it * 7 % 17 - 8) / 8f }
            input.upload(x)
            compute(graph)
            val expected = FloatArray(4 * h * (w + 1))
            for (o in 0 until 4) for (y in 0 until h) for (xx in 0..w) {
                var sum = wt[144 + o]
                for (ci in 0 until 4) for (ky in 0 until 3) for (kx in 0 until 3) {
                    val iy = y - 2 + ky
                    // Scale 2 reads the input widened to 16 columns, and stride 2 steps over it:
                    // xx=3, kx=0 gives ix = 4, which reads input column 2.
                    val ix = xx * 2 - 2 + kx
                    // With a single output slice the weight index drops the group term: ci=1,
                    // ky=0, kx=2, o=3 gives (9+2)*4+3 = 47.
                    if (iy in 0 until h && ix in 0 until 2 * w) sum += x[at(ci, iy, ix / 2)] * wt[(ci * 9 + ky * 3 + kx) * 4 + o]
                }
                // No activation is set, so the sum is kept unclamped.
                expected[at(o, y, xx, width = w + 1)] = sum
            }
            assertArrayEquals(expected, out.download(), 2e-3f)
            graph.release()
        } finally {
            FileUtilsNN.isDebug = false
        }
    }

    @Test
    fun aSixChannelTensorBetweenTwoConvolutionsKeepsItsLastTwoChannels() {
        val file = folder.newFile()
        val wt = writeWeights(file, 76)
        // 76 halves are split as 32 weights and 8 biases for the first convolution, then 32
        // weights and 4 biases for the second.
        val graph = ComputeGraph().apply { loadWeights(file.path) }
        val (input, six, out) = listOf(4, 6, 4).map { graph.newTensorBuilder().setDims(1, it, h, w).build() }
        // 1x1 kernels, weights and biases padded to whole slices of four channels.
        fun conv(from: Tensor, to: Tensor, offset: Int, biases: Int) = graph.newConvolutionBuilder().setInput(from).addOutput(to)
            .setKernelSize(1, 1).setPadding(0, 0, 0, 0).setWeightRange(offset, 32).setBiasRange(offset + 32, biases).submit()
        // Six channels occupy two slices of four, so this convolution takes 8 biases and writes
        // all eight lanes.
        conv(input, six, 0, 8)
        // The second convolution reads all eight lanes, with its weights starting at 40 and its
        // biases at 72.
        conv(six, out, 40, 4)
        val x = FloatArray(4 * h * w) { (it * 7 % 17 - 8) / 8f }
        input.upload(x)
        compute(graph)
        // The CPU check keeps every lane of the middle tensor, padding lanes included; for o=6 and
        // input 1 the weight is at (4+1)*4+2 = 22.
        val mid = List(h * w) { p -> FloatArray(8) { o -> wt[32 + o] + (0 until 4).map { x[p * 4 + it] * wt[(o / 4 * 4 + it) * 4 + o % 4] }.sum() } }
        // Output lane i%4 sums all eight middle lanes, using the weight at 40 + lane*4 + output.
        val expected = FloatArray(4 * h * w) { i -> wt[72 + i % 4] + (0 until 8).map { mid[i / 4][it] * wt[40 + it * 4 + i % 4] }.sum() }
        assertArrayEquals(expected, out.download(), 2e-3f)
        graph.release()
    }

    @Test
    fun debugPassReportsAChangedReferenceAndRunsOnFromIt() {
        // The reference file is named after the layer, and SmallGraph receives this path as the
        // convolution's layer name.
        val reference = File(folder.root, "operation_conv.float32")
        val net = SmallGraph(folder.newFile(), reference.path)
        net.run()
        val output = net.conv.download()
        // The reference is written as little-endian float32, one value per channel entry.
        fun write(values: FloatArray) = reference.writeBytes(ByteBuffer.allocate(values.size * 4).order(ByteOrder.LITTLE_ENDIAN)
            .apply { asFloatBuffer().put(values) }.array())
        // Takes the last DEV8 message that names this reference file.
        fun lastReport() = ShadowLog.getLogsForTag("DEV8").last { it.msg.contains("FILE = ${reference.path}") }.msg

        // A reference equal to the GPU output must be reported OK.
        write(output)
        net.graph.runDebugPass()
        assertTrue(lastReport(), lastReport().contains("OK !!"))

        // Changing only index 5 must make the report fail and name [5] as the first delta.
        val changed = output.copyOf().also { it[5] += 1f }
        write(changed)
        net.graph.runDebugPass()
        assertTrue(lastReport(), lastReport().contains("FAILED !!"))
        assertTrue(ShadowLog.getLogsForTag("DEV8").any { it.msg.contains("FIRST DELTA ON [5]") })
        // After a failed check the conv tensor holds the reference values, so later layers run on
        // from it.
        assertArrayEquals(changed, net.conv.download(), 1e-3f)
        net.graph.release()
    }

    @Test
    fun shaderBuilderFillsTheMarkersAndPlaceholders() {
        // The input is a view starting at channel 8 of a 16-channel parent, which is slice 8/4 =
        // 2, hence "c4 + 2" in the source.
        val parent = TextureOperand.ofRgba16f(intArrayOf(1, 16, 6, 10))
        val input = TextureViewOperand(parent, intArrayOf(1, 8, 6, 10), 8)
        val output = TextureOperand.ofRgba16f(intArrayOf(1, 12, 6, 10))
        // Activation 3 clamps to [0, 6]; layout 1 inlines the params as constants and layout 0
        // puts them in a std140 uniform block.
        fun builder(layout: Int) = ShaderBuilder("shaders/convolution.glsl", 2).setActivation(3).addInputs(listOf(input))
            .addOutputs(listOf(output)).setStorage(1).setLayout(layout).setInputSize(1, 1)
            .addParams(listOf(Uniform.ofInt("IN_W", 10), Uniform.ofInt("OUT_H", 6)))
        // With 8x8x1 groups, a 10x6 output over 12 channels dispatches ceil(10/8)=2 by ceil(6/8)=1
        // by 12/4=3.
        val size = builder(1).detectSize(2)
        assertEquals(listOf(8, 8, 1, 2, 1, 3), listOf(size.layoutX, size.layoutY, size.layoutZ, size.dispatchX, size.dispatchY, size.dispatchZ))
        val constants = builder(1).apply { detectSize(2) }.toSource()
        listOf("precision highp float;", "layout (local_size_x = 8, local_size_y = 8, local_size_z = 1) in;", "#define TEXTURE",
            "result = min(max(result, 0.0), 6.0);", "const int IN_W = 10;", "const int OUT_H = 6;", "ivec3(p, c4 + 2)")
            .forEach { assertTrue(it, constants.contains(it)) }
        // Markers and offset placeholders must all be replaced in the final source.
        listOf("params.", "//[", "IN_OFFSET", "OUT_OFFSET", "IN_SIZE").forEach { assertFalse(it, constants.contains(it)) }
        assertTrue(Regex("""ivec3\(gid\.xy, gid\.z\s*\)""").containsMatchIn(constants))
        assertTrue(Regex("""p\.x >= IN_W\s*\|\|""").containsMatchIn(constants))
        val block = builder(0).apply { detectSize(2) }.toSource()
        assertTrue(block, block.contains("layout(std140, binding = 0) uniform inputUniform {\nint  IN_W;   //0\nint  OUT_H;   //1\n} params;"))
        assertTrue(block.contains("params.IN_W"))
        // toSource before detectSize must throw, because no size is known yet.
        assertThrows(RuntimeException::class.java) { builder(0).toSource() }
        listOf(parent, output).forEach(Tensor::release)
    }

    @Test
    fun computeConfigCountsAndDerivedSizes() {
        val input = TextureOperand.ofRgba16f(intArrayOf(1, 8, 6, 10))
        val output = TextureOperand.ofR32f(intArrayOf(1, 1, 3, 5))
        // A null input is dropped, so only one input counts; the kernel is given as height 3 by
        // width 5 and the stride as x 2 by y 1.
        val config = ComputeConfig.Builder().addInput(input).addInput(null).addOutput(output).setKernel(3, 5).setStride(2, 1)
            .setPadding(1, 2, 3, 4).build()
        // Padding is read in the order top, left, bottom, right.
        assertEquals(listOf(1, 2, 3, 4), listOf(config.padTop, config.padLeft, config.padBottom, config.padRight))
        assertEquals(listOf(3, 5, 15, 2, 1), listOf(config.kernelHeight, config.kernelWidth, config.kernelArea, config.strideX, config.strideY))
        assertEquals(listOf(1, 8, 8, 10, 6, 60), listOf(config.inputs.size, config.inputDepth, config.inputTileSize, config.inputWidth,
            config.inputHeight, config.inputVolume))
        // The output volume is 5 x 3 = 15, and the input volume is 10 x 6 = 60.
        assertEquals(listOf(1, 3, 15), listOf(config.outputBatch, config.outputHeight, config.outputVolume))
        assertThrows("Wrong IN Operand Count", RuntimeException::class.java) {
            // Three inputs are rejected, and so are five outputs below.
            ComputeConfig.Builder().addInput(input).addInput(input).addInput(input).addOutput(output).build()
        }
        assertThrows("Wrong OUT Operand Count", RuntimeException::class.java) {
            ComputeConfig.Builder().addInput(input).addOutputs(List(5) { output }).build()
        }
        listOf(input, output).forEach(Tensor::release)
    }
}

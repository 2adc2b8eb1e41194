/*
 * Tests FloatCompare's fp16 conversions through two one-value helpers. half() masks the signed
 * short to 0..0xffff so that hex literals compare, and float() decodes one half through a
 * ShortBuffer. One test maps edge floats to expected bits; the other round-trips every non-NaN
 * half.
 */
package numeric

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.ShortBuffer

class FloatCompareTest {
    private fun half(f: Float) = FloatCompare.toHalfBits(floatArrayOf(f))[0].toInt() and 0xffff
    private fun float(h: Int) = FloatArray(1).also { FloatCompare.fromHalfBits(ShortBuffer.wrap(shortArrayOf(h.toShort())), it) }[0]

    @Test
    fun floatToHalfRoundsToNearestEvenAtEveryEdge() {
        // 65520 lies halfway between 65504 and 65536, so ties-to-even gives 65536, which overflows
        // to 0x7c00; 65519 rounds down to 0x7bff. 2.98e-8 is half the smallest subnormal and
        // rounds to 0, and 1 + 2^-11 ties back to 0x3c00, while 1 + 3·2^-11 ties up to the even
        // 0x3c02.
        val cases = mapOf(0f to 0x0000, -0f to 0x8000, 1f to 0x3c00, -2f to 0xc000, 65504f to 0x7bff, 65519f to 0x7bff,
            65520f to 0x7c00, Float.POSITIVE_INFINITY to 0x7c00, Float.NEGATIVE_INFINITY to 0xfc00, 1e-8f to 0x0000,
            6.1035156e-5f to 0x0400, 5.9604645e-8f to 0x0001, 2.9802322e-8f to 0x0000, 4.4703484e-8f to 0x0001,
            1f + 4.8828125e-4f to 0x3c00, 1f + 1.4648438e-3f to 0x3c02, 6.102e-5f to 0x0400)
        cases.forEach { (f, h) -> assertEquals("$f", h, half(f)) }
        val nan = half(Float.NaN)
        assertEquals(0x7c00, nan and 0x7c00)
        assertTrue(nan and 0x3ff != 0)
    }

    @Test
    fun everyHalfComesBackThroughFloatUnchanged() {
        assertEquals(5.9604645e-8f, float(0x0001))
        assertEquals(1023 * 5.9604645e-8f, float(0x03ff))
        // A zero's sign shows only through division: 1 / -0 gives negative infinity.
        assertEquals(Float.NEGATIVE_INFINITY, 1 / float(0x8000))
        assertTrue(float(0x7e00).isNaN())
        // NaN patterns are left out because the round trip compares bits exactly. That leaves
        // 65536 − 2046 = 63490 halves, the two infinities included.
        val all = (0..0xffff).filter { it and 0x7c00 != 0x7c00 || it and 0x3ff == 0 }
        val floats = FloatArray(all.size).also { FloatCompare.fromHalfBits(ShortBuffer.wrap(ShortArray(all.size) { i -> all[i].toShort() }), it) }
        assertArrayEquals(ShortArray(all.size) { all[it].toShort() }, FloatCompare.toHalfBits(floats))
    }
}

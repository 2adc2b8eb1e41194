package numeric;

import java.nio.ShortBuffer;

/**
 * Float helpers for the compute library: tolerance compares and IEEE float32 to binary16 (half)
 * conversion, rounding to nearest even.
 */
public final class FloatCompare {
    private FloatCompare() {
    }

    /**
     * The difference is taken in float, then compared inclusively. NaN, or two equal infinities,
     * never count as close.
     */
    public static boolean isClose(double tolerance, float a, float b) {
        return Math.abs(a - b) <= tolerance;
    }

    public static short[] toHalfBits(float[] values) {
        short[] halves = new short[values.length];
        for (int i = 0; i < values.length; i++) {
            halves[i] = toHalf(values[i]);
        }
        return halves;
    }

    /**
     * Reads src from its position into dst, as many values as dst holds.
     */
    public static void fromHalfBits(ShortBuffer src, float[] dst) {
        // Each get() moves src forward one value. If fewer than dst.length values remain, it
        // throws BufferUnderflowException.
        for (int i = 0; i < dst.length; i++) {
            dst[i] = fromHalf(src.get());
        }
    }

    private static short toHalf(float value) {
        int bits = Float.floatToRawIntBits(value);
        int sign = (bits >>> 16) & 0x8000;
        int abs = bits & 0x7fffffff;
        if (abs > 0x7f800000) return (short) (sign | 0x7e00);            // NaN
        if (abs >= 0x477ff000) return (short) (sign | 0x7c00);           // 65520 and up round to infinity
        if (abs < 0x38800000) {                                          // below 2^-14: subnormal or zero
            // The value is scaled into units of 2^-24, for example 2^-15 gives 512. A result that
            // rounds up to 1024 becomes the smallest normal half.
            return (short) (sign | (int) Math.rint(Float.intBitsToFloat(abs) * 0x1p24));
        }
        int rounded = abs + 0x0fff + ((abs >>> 13) & 1);                 // round the low 13 bits to even
        // For 1.0f: 0x3f800000 >>> 13 is 0x1fc00, minus 0x1c000 gives 0x3c00. A rounding carry
        // moves up into the exponent by itself.
        return (short) (sign | ((rounded >>> 13) - (112 << 10)));        // rebias the exponent 127 -> 15
    }

    private static float fromHalf(short half) {
        int sign = (half & 0x8000) << 16;
        int exponent = (half >>> 10) & 0x1f;
        int mantissa = half & 0x3ff;
        // copySign against ±1 keeps the sign of zero, so 0x8000 gives -0.0.
        if (exponent == 0) return Math.copySign(mantissa * 0x1p-24f, Float.intBitsToFloat(sign | 0x3f800000));
        // The mantissa is shifted up with the rest, so a NaN half stays NaN and never turns into
        // infinity.
        if (exponent == 31) return Float.intBitsToFloat(sign | 0x7f800000 | (mantissa << 13));
        return Float.intBitsToFloat(sign | ((exponent + 112) << 23) | (mantissa << 13));
    }
}

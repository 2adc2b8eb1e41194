#version 310 es
//[PRECISION]
//[LAYOUT]
//[MODE]
//[CONSTANTS]
// One invocation writes four output channels (one texel) of one pixel.
layout(rgba16f, binding = 1) readonly uniform highp image2DArray inputImage;
layout(rgba16f, binding = 5) writeonly uniform highp image2DArray outputImage;
// The layer's weights, then its biases, as halves packed four output channels to an element:
// weights [Cout/4][Cin][KERNEL_H][KERNEL_W][4], biases [Cout/4][4], with Cin and Cout rounded up
// to multiples of 4.
layout(std430, binding = 0) readonly buffer Weights { uvec2 elements[]; } weights;

vec4 unpack4(uvec2 halves) {
    return vec4(unpackHalf2x16(halves.x), unpackHalf2x16(halves.y));
}

void main() {
    ivec3 gid = ivec3(gl_GlobalInvocationID);
    if (gid.x >= params.OUT_W || gid.y >= params.OUT_H) return;
    vec4 result = unpack4(weights.elements[params.BIAS_START + gid.z]);
    int taps = params.KERNEL_H * params.KERNEL_W;
    for (int ky = 0; ky < params.KERNEL_H; ky++) {
        for (int kx = 0; kx < params.KERNEL_W; kx++) {
            // The input is read as if scaled up by the layer size (nearest).
            ivec2 p = gid.xy * ivec2(params.STRIDE_X, params.STRIDE_Y) - ivec2(params.PAD_LEFT, params.PAD_TOP) + ivec2(kx, ky);
            if (p.x < 0 || p.y < 0 || p.x >= params.IN_W * IN_SIZE_X || p.y >= params.IN_H * IN_SIZE_Y) continue;
            p = p / ivec2(1 * IN_SIZE_X, 1 * IN_SIZE_Y);
            int w = (gid.z * params.IN_C4 * 4 * params.KERNEL_H + ky) * params.KERNEL_W + kx;
            for (int c4 = 0; c4 < params.IN_C4; c4++) {
                vec4 x = imageLoad(inputImage, ivec3(p, c4 + IN_OFFSET));
                for (int j = 0; j < 4; j++) {
                    result += x[j] * unpack4(weights.elements[w + (c4 * 4 + j) * taps]);
                }
            }
        }
    }
    //[RELU]
    imageStore(outputImage, ivec3(gid.xy, gid.z + OUT_OFFSET), result);
}

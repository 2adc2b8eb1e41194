#version 310 es
//[PRECISION]
//[LAYOUT]
//[MODE]
//[CONSTANTS]
layout(rgba16f, binding = 1) readonly uniform highp image2DArray inputImage;
layout(rgba16f, binding = 5) writeonly uniform highp image2DArray outputImage;

void main() {
    ivec3 gid = ivec3(gl_GlobalInvocationID);
    if (gid.x >= params.OUT_W || gid.y >= params.OUT_H) return;
    vec4 result = vec4(-65504.0);
    for (int ky = 0; ky < params.KERNEL_H; ky++) {
        for (int kx = 0; kx < params.KERNEL_W; kx++) {
            ivec2 p = gid.xy * ivec2(params.STRIDE_X, params.STRIDE_Y) - ivec2(params.PAD_LEFT, params.PAD_TOP) + ivec2(kx, ky);
            if (p.x < 0 || p.y < 0 || p.x >= params.IN_W || p.y >= params.IN_H) continue;
            result = max(result, imageLoad(inputImage, ivec3(p, gid.z + IN_OFFSET)));
        }
    }
    //[RELU]
    imageStore(outputImage, ivec3(gid.xy, gid.z + OUT_OFFSET), result);
}

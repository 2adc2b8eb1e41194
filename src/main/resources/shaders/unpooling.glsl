#version 310 es
//[PRECISION]
//[LAYOUT]
//[MODE]
//[CONSTANTS]
// Nearest-neighbour upsampling by SCALE_X, SCALE_Y.
layout(rgba16f, binding = 1) readonly uniform highp image2DArray inputImage;
layout(rgba16f, binding = 5) writeonly uniform highp image2DArray outputImage;

void main() {
    ivec3 gid = ivec3(gl_GlobalInvocationID);
    if (gid.x >= params.OUT_W || gid.y >= params.OUT_H) return;
    vec4 result = imageLoad(inputImage, ivec3(gid.xy / ivec2(params.SCALE_X, params.SCALE_Y), gid.z + IN_OFFSET));
    //[RELU]
    imageStore(outputImage, ivec3(gid.xy, gid.z + OUT_OFFSET), result);
}

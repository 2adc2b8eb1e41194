#version 310 es
//[PRECISION]
//[LAYOUT]
//[MODE]
//[CONSTANTS]
// Softmax over the four channels of a pixel; the mask gets the probability of OUT_CHANNEL.
layout(rgba16f, binding = 1) readonly uniform highp image2DArray inputImage;
layout(r32f, binding = 5) writeonly uniform highp image2DArray outputImage;

void main() {
    ivec3 gid = ivec3(gl_GlobalInvocationID);
    if (gid.x >= params.OUT_W || gid.y >= params.OUT_H) return;
    vec4 logits = imageLoad(inputImage, ivec3(gid.xy, 0 + IN_OFFSET));
    vec4 e = exp(logits - max(max(logits.x, logits.y), max(logits.z, logits.w)));
    imageStore(outputImage, ivec3(gid.xy, 0 + OUT_OFFSET), vec4(e[params.OUT_CHANNEL] / dot(e, vec4(1.0))));
}

#version 310 es
//[PRECISION]
//[LAYOUT]
//[MODE]
//[CONSTANTS]
// The network input: the frame's colour, sampled over the crop through the transform, and the
// previous mask (when the layer has one) as the fourth channel.
layout(r32f, binding = 1) readonly uniform highp image2DArray maskImage;
layout(rgba16f, binding = 5) writeonly uniform highp image2DArray outputImage;
uniform highp sampler2D frame;
uniform mat4 transform;
uniform ivec4 crop; // x, y, width, height in frame pixels; width 0 takes the whole frame

void main() {
    ivec3 gid = ivec3(gl_GlobalInvocationID);
    if (gid.x >= params.OUT_W || gid.y >= params.OUT_H) return;
    vec2 size = vec2(textureSize(frame, 0));
    vec4 area = crop.z > 0 ? vec4(crop) : vec4(0.0, 0.0, size);
    vec2 uv = (area.xy + (vec2(gid.xy) + 0.5) / vec2(params.OUT_W, params.OUT_H) * area.zw) / size;
    uv = (transform * vec4(uv, 0.0, 1.0)).xy;
    float mask = params.MASK_INPUTS > 0 ? imageLoad(maskImage, ivec3(gid.xy, 0 + IN_OFFSET)).r : 0.0;
    imageStore(outputImage, ivec3(gid.xy, 0 + OUT_OFFSET), vec4(textureLod(frame, uv, 0.0).rgb, mask));
}

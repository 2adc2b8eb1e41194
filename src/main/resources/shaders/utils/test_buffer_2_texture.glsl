#version 310 es
//[PRECISION]
//[LAYOUT]
// Copies a buffer, laid out layer by layer, row by row, into the layers of a texture tensor.
layout(std430, binding = 0) readonly buffer Values { format_buffer values[]; } buffer_in;
layout(format_texture, binding = 1) writeonly uniform highp image2DArray tensorImage;
uniform ivec4 paramsC; // width, height

void main() {
    ivec3 gid = ivec3(gl_GlobalInvocationID);
    if (gid.x >= paramsC.x || gid.y >= paramsC.y) return;
    imageStore(tensorImage, ivec3(gid.xy, gid.z + OUT_OFFSET), vec4(buffer_in.values[(gid.z * paramsC.y + gid.y) * paramsC.x + gid.x]));
}

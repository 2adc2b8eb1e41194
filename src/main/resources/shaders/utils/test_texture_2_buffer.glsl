#version 310 es
//[PRECISION]
//[LAYOUT]
// Copies the layers of a texture tensor into a buffer, laid out layer by layer, row by row.
layout(format_texture, binding = 0) readonly uniform highp image2DArray tensorImage;
layout(std430, binding = 1) writeonly buffer Values { format_buffer values[]; } buffer_out;
uniform ivec4 paramsC; // width, height

void main() {
    ivec3 gid = ivec3(gl_GlobalInvocationID);
    if (gid.x >= paramsC.x || gid.y >= paramsC.y) return;
    buffer_out.values[(gid.z * paramsC.y + gid.y) * paramsC.x + gid.x] = imageLoad(tensorImage, ivec3(gid.xy, gid.z + IN_OFFSET)).r;
}

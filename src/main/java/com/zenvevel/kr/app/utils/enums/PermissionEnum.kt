/*
 * Five named sets of permissions, from camera with audio to read-write access.
 */
package com.zenvevel.kr.app.utils.enums

enum class PermissionEnum {
    CAMERA_AUDIO, READ, WRITE, READ_WRITE, CAMERA_AUDIO_READ
}

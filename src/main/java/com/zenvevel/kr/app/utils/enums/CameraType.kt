/*
 * Camera modes, each tagged with an integer code given to the constructor.
 */
package com.zenvevel.kr.app.utils.enums

enum class CameraType(type: Int){
    HOME(0),
    DIFF(1)
}

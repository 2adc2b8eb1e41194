/*
 * Five channel orders, separate from android.graphics.PixelFormat, which FullImageData uses.
 */
package com.fenriro.sdk.types;

public enum  PixelFormat {
    RGB, RGBA, BGR, BGRA, ARGB
}

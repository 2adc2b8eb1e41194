/*
 * Quarter turns in ascending order, so ordinal times 90 gives degrees.
 */
package com.fenriro.sdk.types;

public enum Rotation {
    DEG_0,
    DEG_90,
    DEG_180,
    DEG_270,
}

/* Working replacement for the photo filter library: its pixel work runs in the native library NativeImageProcessor (stubs/native). */
package com.zomato.photofilters.geometry;

/** A control point of a tone curve, both values in 0..255. */
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

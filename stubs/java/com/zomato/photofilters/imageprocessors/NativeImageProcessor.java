/* Working replacement for the photo filter library: its pixel work runs in the native library NativeImageProcessor (stubs/native). */
package com.zomato.photofilters.imageprocessors;

/**
 * The native pixel operations, on ARGB pixels in place. The library is loaded by the app
 * (System.loadLibrary("NativeImageProcessor")) before any filter runs.
 */
public class NativeImageProcessor {
    public static native void colorOverlay(int[] pixels, int depth, float red, float green, float blue);

    public static native void contrast(int[] pixels, float contrast);

    public static native void toneCurve(int[] pixels, int[] rgb, int[] red, int[] green, int[] blue);

    public static native void vignette(int[] pixels, int width, int height, int alpha);
}

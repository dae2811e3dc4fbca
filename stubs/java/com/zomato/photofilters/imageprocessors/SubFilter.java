/* Working replacement for the photo filter library: its pixel work runs in the native library NativeImageProcessor (stubs/native). */
package com.zomato.photofilters.imageprocessors;

/** One step of a Filter: changes ARGB pixels in place. */
public interface SubFilter {
    void process(int[] pixels, int width, int height);
}

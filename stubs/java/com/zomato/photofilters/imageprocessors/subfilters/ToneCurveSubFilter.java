/* Working replacement for the photo filter library: its pixel work runs in the native library NativeImageProcessor (stubs/native). */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Maps the channels through curves joined linearly through their control points: first the
 * rgb curve on all three, then each channel's own. A null curve leaves its channels alone.
 */
public class ToneCurveSubFilter implements SubFilter {
    private final int[] rgb, red, green, blue;

    public ToneCurveSubFilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        this.rgb = table(rgb);
        this.red = table(red);
        this.green = table(green);
        this.blue = table(blue);
    }

    private static int[] table(Point[] points) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = v;
        }
        if (points == null) {
            return table;
        }
        for (int i = 0; i + 1 < points.length; i++) {
            Point a = points[i], b = points[i + 1];
            for (int v = Math.round(a.x); v <= Math.round(b.x); v++) {
                float t = b.x == a.x ? 1 : (v - a.x) / (b.x - a.x);
                table[v] = Math.max(0, Math.min(255, Math.round(a.y + t * (b.y - a.y))));
            }
        }
        return table;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.toneCurve(pixels, rgb, red, green, blue);
    }
}

/* Working replacement for the photo filter library: its pixel work runs in the native library NativeImageProcessor (stubs/native). */
package com.zomato.photofilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

/** Five ready-made filters built from the sub-filters. */
public class SampleFilters {

    /** Warm and faded. */
    public static Filter getStarLitFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(new Point[]{new Point(0, 40), new Point(255, 230)}, null, null, null));
        filter.addSubFilter(new ColorOverlaySubFilter(60, 0.5f, 0.3f, 0.0f));
        return filter;
    }

    /** Cool blue. */
    public static Filter getBlueMessFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(null,
                new Point[]{new Point(0, 0), new Point(255, 200)}, null,
                new Point[]{new Point(0, 40), new Point(255, 255)}));
        return filter;
    }

    /** Bright with deep shadows. */
    public static Filter getAweStruckVibeFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(new Point[]{new Point(0, 0), new Point(80, 60), new Point(170, 210), new Point(255, 255)}, null, null, null));
        return filter;
    }

    /** Saturated: strong contrast with lifted reds and greens. */
    public static Filter getLimeStutterFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(1.3f));
        filter.addSubFilter(new ToneCurveSubFilter(null,
                new Point[]{new Point(0, 0), new Point(128, 150), new Point(255, 255)},
                new Point[]{new Point(0, 0), new Point(128, 140), new Point(255, 255)}, null));
        return filter;
    }

    /** Vintage: lowered contrast and a sepia tint. */
    public static Filter getNightWhisperFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(0.8f));
        filter.addSubFilter(new ColorOverlaySubFilter(50, 0.45f, 0.3f, 0.1f));
        return filter;
    }
}

package com.dalnedor.photosquare.emoji.custom;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * The larger side of the display, in pixels.
     */
    public static int getScreenDimension() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}

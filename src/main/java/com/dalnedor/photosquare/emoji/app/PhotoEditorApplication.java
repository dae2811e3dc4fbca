package com.dalnedor.photosquare.emoji.app;

import android.app.Application;
import android.graphics.Color;
import android.util.Log;

/**
 * The application object. The instance the system creates is kept for getInstance(); MainActivity
 * also makes its own instance to hold the text dialog's font and colour.
 */
public class PhotoEditorApplication extends Application {
    private static PhotoEditorApplication instance;

    private int fontIndex = 0;
    private int color = Color.BLACK;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static PhotoEditorApplication getInstance() {
        return instance;
    }

    /**
     * No analytics service is configured, so events go to the log.
     */
    public void trackEvent(String category, String action, String label) {
        Log.i("trackEvent", category + " / " + action + " / " + label);
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}

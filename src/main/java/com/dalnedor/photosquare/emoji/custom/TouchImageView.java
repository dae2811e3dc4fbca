package com.dalnedor.photosquare.emoji.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a two-finger pinch zooms about the pinch's centre, between the minimum and the
 * maximum zoom.
 */
public class TouchImageView extends ImageView {
    private float minZoom = 1f;
    private float maxZoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPivotX(0);
        setPivotY(0);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(minZoom, Math.min(maxZoom, getScaleX() * detector.getScaleFactor()));
                // The focus is in untransformed coordinates: the image point under it stays there.
                float x = detector.getFocusX(), y = detector.getFocusY();
                setTranslationX(x - zoom * (x - getTranslationX()) / getScaleX());
                setTranslationY(y - zoom * (y - getTranslationY()) / getScaleY());
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector gets the event before this view's zoom, so that spans compare across moves.
        MotionEvent untransformed = MotionEvent.obtain(event);
        untransformed.transform(getMatrix());
        scaleDetector.onTouchEvent(untransformed);
        untransformed.recycle();
        return true;
    }
}

package com.dalnedor.photosquare.emoji.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer over the photo frame. Each sticker is a bitmap placed by a matrix about the
 * layer's centre. One finger drags the sticker under it; two fingers pinch to scale it.
 */
public class StickerBtn extends View {
    private final List<Bitmap> stickers = new ArrayList<>();
    private final List<Matrix> placements = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int active = -1;
    private float lastX, lastY, lastSpan;

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the sticker on top of the others. A null matrix centres it on the layer.
     */
    public void addSticker(Bitmap bitmap, Matrix matrix) {
        Matrix placement = new Matrix();
        if (matrix != null) {
            placement.set(matrix);
        } else {
            placement.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        }
        stickers.add(bitmap);
        placements.add(placement);
        invalidate();
    }

    public int getTotalSize() {
        return stickers.size();
    }

    public void clearStickers() {
        stickers.clear();
        placements.clear();
        active = -1;
        invalidate();
    }

    /**
     * Returns a copy of base with the stickers drawn on it where they show on this layer, scaled
     * from the layer's size to the bitmap's.
     */
    public Bitmap mergeStickers(Bitmap base) {
        Bitmap merged = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(merged);
        canvas.scale((float) base.getWidth() / getWidth(), (float) base.getHeight() / getHeight());
        drawStickers(canvas);
        return merged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), placements.get(i), paint);
        }
        canvas.restore();
    }

    /**
     * The index of the topmost sticker under the point (in view coordinates), or -1.
     */
    private int stickerAt(float x, float y) {
        float[] point = new float[2];
        Matrix inverse = new Matrix();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            point[0] = x - getWidth() / 2f;
            point[1] = y - getHeight() / 2f;
            placements.get(i).invert(inverse);
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0
                    && point[0] < stickers.get(i).getWidth() && point[1] < stickers.get(i).getHeight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = stickerAt(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // A touch that misses every sticker goes on to the views below.
                return active >= 0;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (active < 0) {
                    break;
                }
                Matrix placement = placements.get(active);
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    float scale = span / lastSpan;
                    placement.postScale(scale, scale,
                            (event.getX(0) + event.getX(1)) / 2f - getWidth() / 2f,
                            (event.getY(0) + event.getY(1)) / 2f - getHeight() / 2f);
                    lastSpan = span;
                } else {
                    placement.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}

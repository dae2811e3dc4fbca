/*
 * Hands RelativeLayout the width's measure spec for both dimensions, so the height is measured
 * under exactly the width's constraint and the view comes out square.
 */
package com.dalnedor.photosquare.emoji.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A square RelativeLayout: its height follows its width.
 */
public class RatioRelativeLayout extends RelativeLayout {

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

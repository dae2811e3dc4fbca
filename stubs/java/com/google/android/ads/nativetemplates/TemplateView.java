/* Stand-in for the native ad template of the Google Mobile Ads SDK: a plain placeholder. */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows "Ad" on the style's background once an ad is set.
 */
public class TemplateView extends TextView {
    private NativeTemplateStyle styles;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        if (styles != null) {
            setBackground(styles.mainBackground);
        }
        setText("Ad");
    }
}

/* Stand-in for the native ad template of the Google Mobile Ads SDK: a plain placeholder. */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    ColorDrawable mainBackground;

    public static class Builder {
        private final NativeTemplateStyle style = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable background) {
            style.mainBackground = background;
            return this;
        }

        public NativeTemplateStyle build() {
            return style;
        }
    }
}

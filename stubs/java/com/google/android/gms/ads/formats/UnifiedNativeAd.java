/* Stand-in for the Google Mobile Ads SDK: no network, no real ads. */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }
}

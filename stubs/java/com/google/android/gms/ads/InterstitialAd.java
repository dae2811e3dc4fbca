/* Stand-in for the Google Mobile Ads SDK: no network, no real ads. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd makes the ad loaded at once; show() "shows" it (nothing is drawn) and reports it closed.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

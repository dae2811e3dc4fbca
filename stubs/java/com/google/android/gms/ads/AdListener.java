/* Stand-in for the Google Mobile Ads SDK: no network, no real ads. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

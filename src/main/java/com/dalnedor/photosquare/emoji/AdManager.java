/*
 * Holds the two interstitial ads shared between screens and registers a fixed list of test device
 * ids with the ads SDK. SplashActivity creates and loads both ads, and SavedActivity only reads
 * saveScreenAd.
 */
package com.dalnedor.photosquare.emoji;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

class AdManager {
    public static InterstitialAd fullScreenAd;
    public static InterstitialAd saveScreenAd;

    /**
     * SplashActivity calls this before it builds any ad request, so the global request
     * configuration is already in place when those requests are sent.
     */
    public static void setTestDeviceIds()
    {
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("2E9C36BA7FB67326CC7CCF570072CA6D");
        testDeviceIds.add("AA4FDFE4B0828F18CD21791613CF4907");
        testDeviceIds.add("F9607AC1586673F7AA2E3959D0726535");
        testDeviceIds.add("C8B30A2AA3413F30B9B04B3C4C294511");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
        MobileAds.setRequestConfiguration(configuration);
    }
}

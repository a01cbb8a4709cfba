/*
 * Holds one process-wide interstitial ad and loads it with a default ad request.
 */
package com.ralvolix.age.calculator.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdClass {

    /**
     * Null until AdManager.loadAdMobInterstitial assigns it, so requestNewInterstitial must not
     * run before that call.
     */
    public static InterstitialAd mInterstitialAd;

    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}

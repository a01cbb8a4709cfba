/*
 * Builds a new interstitial ad for the given context with a fixed ad unit id, puts it in
 * InterstitialAdClass's shared static field and starts loading it.
 */
package com.ralvolix.age.calculator.utils;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    public static void loadAdMobInterstitial(Context context) {
        InterstitialAdClass.mInterstitialAd = new InterstitialAd(context);
        InterstitialAdClass.mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        InterstitialAdClass.requestNewInterstitial();
    }
}

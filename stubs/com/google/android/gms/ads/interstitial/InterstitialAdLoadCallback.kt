// Stands in for AdMob's InterstitialAdLoadCallback (play-services-ads 20.x is not served in the Maven registry; an ad service is not rebuilt).
package com.google.android.gms.ads.interstitial

import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

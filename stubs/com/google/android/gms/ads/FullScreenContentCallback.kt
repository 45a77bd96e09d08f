// Stands in for AdMob's FullScreenContentCallback (play-services-ads 20.x is not served in the Maven registry; an ad service is not rebuilt).
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

// Stands in for AdMob's LoadAdError (play-services-ads 20.x is not served in the Maven registry; an ad service is not rebuilt): what every load of the stand-in reports.
package com.google.android.gms.ads

class LoadAdError : AdError()

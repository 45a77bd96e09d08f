// Stands in for AdMob's AdError (play-services-ads 20.x is not served in the Maven registry; an ad service is not rebuilt): what a failed load or show reports.
package com.google.android.gms.ads

open class AdError

// Stands in for AdMob's AdRequest (play-services-ads 20.x is not served in the Maven registry; an ad service is not rebuilt).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

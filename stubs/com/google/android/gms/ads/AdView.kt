// Stands in for AdMob's AdView (play-services-ads 20.x is not served in the Maven registry; an ad service is not rebuilt): it never has an ad and shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

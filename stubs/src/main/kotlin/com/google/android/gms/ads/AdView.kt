// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A banner slot that stays empty. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var adUnitId: String? = null
    /**
     * Unlike the real AdView, loadAd never checks that the size and adUnitId are set.
     */
    private var adSize: AdSize? = null

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    /** No listener can be set on the banner, so the failed load has no one to tell. */
    fun loadAd(request: AdRequest) {}
}

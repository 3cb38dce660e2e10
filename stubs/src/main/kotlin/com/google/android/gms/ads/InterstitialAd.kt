// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /** Never true: no ad is ever loaded. */
    val isLoaded: Boolean get() = false
    var isLoading: Boolean = false
        private set

    /**
     * The real loadAd throws when adUnitId is unset; this one never checks.
     */
    fun loadAd(request: AdRequest) {
        isLoading = true
        reportNoFill(adListener) { isLoading = false }
    }

    /** Like the real SDK, showing an ad that is not loaded does nothing. */
    fun show() {}
}

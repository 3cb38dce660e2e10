// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.formats.UnifiedNativeAd

/** Loads native ads; each load fails with no fill, so the loaded-ad listener is never called. */
class AdLoader private constructor(private val adListener: AdListener?) {

    fun loadAd(request: AdRequest) {
        reportNoFill(adListener)
    }

    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        /**
         * Ignores the listener, which the real builder keeps.
         */
        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener): Builder = this

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun build(): AdLoader = AdLoader(adListener)
    }
}

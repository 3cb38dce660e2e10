// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads.formats

/** The assets of a native ad; the stand-in never makes one. */
abstract class UnifiedNativeAd : NativeAd() {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: NativeAd.Image?
    abstract val price: String?
    abstract val store: String?
    abstract val starRating: Double?
    abstract val advertiser: String?

    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}

// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads.formats

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract class Image {
        abstract val drawable: Drawable?
    }
}

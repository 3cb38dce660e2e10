// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** An anchored banner is the given width (dp) and 15% of the screen height, 50 to 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val metrics = context.resources.displayMetrics
            val screenHeight = metrics.heightPixels / metrics.density
            return AdSize(width, (screenHeight * 0.15f).toInt().coerceIn(50, 90))
        }
    }
}

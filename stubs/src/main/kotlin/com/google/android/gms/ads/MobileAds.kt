// Stand-in for Google Mobile Ads (play-services-ads 19.x API, not served here): never serves an ad.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** Does nothing: there is no ad service to reach. */
    @JvmStatic
    fun initialize(context: Context, applicationCode: String) {}

    /** Does nothing: no ad is ever requested from a service. */
    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}
